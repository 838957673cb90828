/*
 * Answers infobit ACL capability checks for the current user. The permission bits that
 * GroupPermissionManager gives each of the user's groups are OR-ed together, and the result is
 * cached per ACL. The cache map lives inside the Authenticator under a fixed key, so it lasts as
 * long as the Authenticator's own storage. Names come from the authenticated user, and no user is
 * ever reported as superuser.
 */
package com.cyteto.webgui.infobit;

import com.cyteto.infobit.data.Acl;
import com.cyteto.infobit.security.AbstractSecurityProvider;
import com.cyteto.webgui.WebguiException;
import com.cyteto.webgui.security.Authenticator;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** A security provider for infobits.
  */
public class WebguiSecurityProvider extends AbstractSecurityProvider {


  /**
   * Key under which the per-ACL permission map is kept in the authenticator's storage.
   */
  private static final String PERMISSION_CACHE_KEY =
    "com.cyteto.webgui.infobit" +
    ".WebguiSecurityProvider.aclPermissionCache";

  private static Log _log = LogFactory.getLog( WebguiSecurityProvider.class );

  GroupPermissionManager _permissionManager;

  private Authenticator _authenticator;

  
  public WebguiSecurityProvider (
    Authenticator authenticator,
    GroupPermissionManager permissionManager ) {
    
    setAuthenticator( authenticator );
    setPermissionManager( permissionManager );
  }
  

  /**
   * Creates and stores the map on first use; the lock keeps two concurrent callers on this
   * provider from each storing a separate map.
   */
  public synchronized HashMap getAclPermissionCache() {
    HashMap retval =
      (HashMap) getAuthenticator().get( PERMISSION_CACHE_KEY );
    if ( retval == null ) {
      retval = new HashMap();
      getAuthenticator().set( PERMISSION_CACHE_KEY, retval );
    }
    
    return retval;
  }

  public Authenticator getAuthenticator() {
    return _authenticator;
  }

  
  /**
   * Returns null when the authenticator has no user.
   */
  public String getName() {
    if ( getAuthenticator().getUser() != null ) {
      return 
        getAuthenticator().getUser().getName();
    } else {
      return null;
    }
  }
  
  
  public boolean isSuperuser() {
    return false;
  }

  
  public void setAuthenticator ( Authenticator authenticator ) {
    _authenticator = authenticator;
  }


  /**
   * The properties are ignored; both collaborators come in through the constructor.
   */
  public void init (java.util.Properties property) {}


  public boolean canDo ( Acl acl, int capability ) {
    if ( _log.isDebugEnabled() ) {
      _log.debug( "checking capability: " +  capability +
        " for ACL: " + acl.getName() );
    }
    
    Map requestCache =
      getAclPermissionCache();
    
    // Locks on the shared map itself, so computing and caching an ACL's bits is atomic for every
    // caller using the same map.
    synchronized ( requestCache ) {
      Integer permission = (Integer) requestCache.get( acl );

      if ( permission == null ) {
        if ( _log.isDebugEnabled() ) {
          _log.debug( "no information about ACL " + acl.getName() );
        }

        Collection groups = getAuthenticator().getGroups();

        // Group bits are OR-ed, e.g. one group granting 5 (0101) and another 2 (0010) gives 7
        // (0111).
        int permval = 0;
        for ( Iterator iter = groups.iterator(); iter.hasNext(); ) {
          String groupName = (String) iter.next();

          if ( _log.isDebugEnabled() ) {
            _log.debug( "checking deifned permissions for group: " + groupName );
          }

          try {
            permval |= getPermissionManager().getAclPermission( groupName, acl.getName() );
          } catch ( WebguiException wx ) {
            _log.error( "got exception while gathering security information:", wx );
            // On failure nothing is cached, so the next check for this ACL queries the permission
            // manager again.
            return false;
          }
        }

        if ( _log.isDebugEnabled() ) {
          _log.debug( "created permission bits for ACL " + acl.getName() + ": " + permval );
        }

        permission = new Integer( permval );
        // Keyed by the Acl object, so later hits depend on Acl's equals and hashCode.
        getAclPermissionCache().put( acl, permission );
      }

      if ( _log.isDebugEnabled() ) {
        _log.debug( "capability bits for acl " + acl.getName() + 
                    ": " + permission.intValue() + 
                    " capability to be checked: " + capability );
      }
      
      // Every requested bit must be granted, e.g. permission 7 with capability 5 gives true, but
      // capability 8 gives false.
      return ( permission.intValue() & capability ) == capability;
    }
  }


  GroupPermissionManager getPermissionManager()
  {
    return _permissionManager;
  }


  void setPermissionManager( GroupPermissionManager permissionManager )
  {
    _permissionManager = permissionManager;
  }
}
