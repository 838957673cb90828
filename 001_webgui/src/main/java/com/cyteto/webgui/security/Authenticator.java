package com.cyteto.webgui.security;

import com.cyteto.webgui.WebguiException;
import com.cyteto.webgui.beans.UserProfile;
import com.cyteto.webgui.beans.UserStatus;
import com.cyteto.webgui.util.EntityBeanMarshaller;
import com.cyteto.webgui.util.SecurityUtil;
import com.opensymphony.user.EntityNotFoundException;
import com.opensymphony.user.User;
import com.opensymphony.user.UserManager;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Authenticator {
  public static final String NOBODY_GROUP = "nobody";
  
  private static Log _log = LogFactory.getLog(Authenticator.class);
  
  private UserManager _userManager;
  private User _user;
  private int _maxAttempts = 3;
  private long _lockoutDuration = 900000;
  private UserProfile _profile;
  private UserStatus _status;

  private HashMap _userCache = new HashMap();

  /**
   * The lockout duration is taken in milliseconds, because it is added directly to the current
   * epoch time when an account is disabled.
   */
  public Authenticator(UserManager userManager, int maxAttempts, int lockoutDuration) {
    
    this(userManager);
    _maxAttempts = maxAttempts;
    _lockoutDuration = lockoutDuration;
    if (_log.isDebugEnabled()) {
      _log.debug("instantiated authenticator , max attempts: " + _maxAttempts + " lockout: " + _lockoutDuration);
    }
  }

  public Authenticator(UserManager userManager) {
    _userManager = userManager;
    if (_log.isDebugEnabled()) {
      _log.debug("instantiated authenticator");
    }
  }

  /**
   * Get an object from the user cache
   */
  public Object get(Object key) {
    return getUserCache().get(key);
  }

  /**
   * Get the user
   *
   * @return The user
   */
  public User getUser() {
    return _user;
  }

  public UserProfile getProfile() {
    return _profile;
  }

  public UserStatus getStatus() {
    return _status;
  }

  /**
   * Get the groups of the current user, or the nobody groups if no user is signed on.
   */
  public Collection getGroups() {
    return getUser() != null ? getUser().getGroups() : SecurityUtil.getNobodyGroups();
  }
  
  /**
   * Place an object in the user cache
   */
  public void set(Object key, Object value) {
    getUserCache().put(key, value);
  }

  /**
   * Set the user profile
   */
  public void setProfile(UserProfile profile) {
    _profile = profile;
  }

  /**
   * Set the user status
   */
  public void setStatus(UserStatus status) {
    _status = status;
  }

  /**
   * Check if the current user has a given role.
   */
  public boolean hasRole(String roleName) {
    if (NOBODY_GROUP.equals(roleName)) {
      return true;
    } else if (!hasUser()) {
      return false;
    } else {
      return getUser().inGroup(roleName);
    }
  }
  
  /**
   * Check if the authenticator has a user. If this method returns false, then
   * the user is not logged in.
   */
  public boolean hasUser() {
    return getUser() != null;
  }

  /**
   * Returns the user on success and null on every failure, whether that is an unknown name, a
   * locked account, a wrong credential or a reflection error, so callers cannot tell these cases
   * apart.
   */
  public User authenticate(final String name, final String credential) {
    if (name == null) {
      return null;
    }

    User user = null;
    // A single timestamp is used for the lockout check, the last login, the activation time and a
    // new lockout, so all of them agree.
    long now = new Date().getTime();

    if (_log.isDebugEnabled()) {
      _log.debug("attempt to authenticate user with name " + name);
    }

    try {
      // Names are lowercased, so stored user names must be lowercase to be found.
      user = _userManager.getUser(name.toLowerCase());

      // Check if the user is disabled
      UserStatus status = new UserStatus();
      EntityBeanMarshaller.populateBean(user, status);

      // A value of zero means the account is not disabled. An expired lockout is cleared here in
      // memory only and is written back by one of the saveBean calls below.
      if (status.getDisabledTill() > 0) {
        if (now < status.getDisabledTill()) {
          // While the account is locked, even a correct credential is rejected, and no attempt is
          // counted.
          return null;
        } else {
          // remove the disable flag
          status.setDisabledTill(0);
          status.setAttempts(0);
        }
      }
      
      // Authenticate user
      if (user.authenticate(credential)) {
        status.setLastLogin(now);
        status.setAttempts(0);
        status.setDisabledTill(0);
        // The activation time is set only on the first successful login and is kept after that.
        if (status.getActivated() == 0) {
          status.setActivated(now);
        }
        EntityBeanMarshaller.saveBean(user, status);
        return user;
      } else {
        status.setAttempts(status.getAttempts() + 1);
        // With the default of 3 attempts and 900000 ms, the third wrong credential in a row locks
        // the account for 15 minutes, and each later failure after the lockout expires extends it
        // again.
        if (status.getAttempts() >= _maxAttempts) {
          status.setDisabledTill(now + _lockoutDuration);
        }
        EntityBeanMarshaller.saveBean(user, status);
        return null;
      }

    } catch (EntityNotFoundException ex) {
      _log.debug("no such user found name: " + name);
      return null;
    } catch (IllegalAccessException iae) {
      _log.error("got exception while checking user status", iae);
      return null;
    } catch (InvocationTargetException ite) {
      _log.error("got exception while checking user status", ite);
      return null;
    } catch (NoSuchMethodException nse) {
      _log.error("got exception while checking user status", nse);
      return null;
    }
  }
  
  /**
   * Unlike authenticate, this checks no credential. It only replaces the current user, empties the
   * cache and reloads the profile and status from the user's property set.
   */
  public void signOn(User user) throws WebguiException {
    _user = user;

    // clear the user cache
    getUserCache().clear();

    try {
      UserProfile profile = new UserProfile();
      EntityBeanMarshaller.populateBean(_user, profile);
      setProfile(profile);

      UserStatus status = new UserStatus();
      EntityBeanMarshaller.populateBean(_user, status);
      setStatus(status);
    } catch (IllegalAccessException iae) {
      _log.error("got exception while checking user status", iae);
      throw new WebguiException(iae);
    } catch (InvocationTargetException ite) {
      _log.error("got exception while checking user status", ite);
      throw new WebguiException(ite);
    }
    
    if (_log.isDebugEnabled()) {
      _log.debug("user: " + user + " signed on");
    }
  }

  /**
   * Signs the current user off and clears the user cache
   */
  public void signOut() {
    if (_log.isDebugEnabled()) {
      _log.debug("signed off");
    }
    setUser(null);
    setProfile(null);
    setStatus(null);

    getUserCache().clear();
  }

  /**
   * Checks if the user has one of the given roles.
   *
   * @param col A <code>Collection</code> of objects of type <code>String</code>. These
   *            String objects represent roles.
   * @return <code>true</code>, if the user has a role contained in the given
   *         <code>Collection</code> of roles. Otherwise false.
   */
  public boolean authorize(Collection col) {
    if (_log.isDebugEnabled()) {
      _log.debug("authorizing user: " + getUser() + " for roles: " + col);
    }
    
    // A role list that contains the nobody group admits everyone, including callers who are not
    // signed on.
    if (col.contains(NOBODY_GROUP)) {
      if (_log.isDebugEnabled()) {
        _log.debug("nobody group found. everbody is authorized");
      }
      return true;
    }

    if (getUser() == null) {
      if (_log.isDebugEnabled()) {
        _log.debug("not logged in. not authorized");
      }
      return false;
    }
    
    User user = getUser();
    for (Iterator iter = col.iterator(); iter.hasNext();) {
      // Every element must be a String, or this cast throws ClassCastException.
      String role = (String)iter.next();
      if (_log.isDebugEnabled()) { 
        _log.debug("testing whether user is in group: " + role);
      }
      if (user.inGroup(role)) {
        if (_log.isDebugEnabled()) {
          _log.debug("he is");
        }
        return true;
      }
    }
    if (_log.isDebugEnabled()) {
      _log.debug("fallen through. returning false");
    }
    return false;
  }

  void setUser(User user) {
    this._user = user;
  }

  private HashMap getUserCache() {
    return _userCache;
  }

  private void setUserCache(HashMap userCache) {
    this._userCache = userCache;
  }
  
}
