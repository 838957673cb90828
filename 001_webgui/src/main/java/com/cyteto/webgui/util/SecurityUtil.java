package com.cyteto.webgui.util;

import com.cyteto.webgui.beans.UserProfile;
import com.cyteto.webgui.security.Authenticator;
import com.opensymphony.user.EntityNotFoundException;
import com.opensymphony.user.User;
import com.opensymphony.user.UserManager;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SecurityUtil {

  private static Log _log = LogFactory.getLog(SecurityUtil.class);

  private static final String PASSWORD_CHARACTERS =
      "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";

  private static final int PASSWORD_LENGTH = 8;

  private static SecureRandom _random = new SecureRandom();

  private SecurityUtil() {}

  /**
   * The groups of a visitor who is not signed on: the nobody group alone.
   */
  public static Collection getNobodyGroups() {
    Collection groups = new ArrayList();
    groups.add(Authenticator.NOBODY_GROUP);
    return groups;
  }

  /**
   * A random password of letters and digits, long enough for the password rules.
   */
  public static String generatePassword() {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < PASSWORD_LENGTH; i++) {
      sb.append(PASSWORD_CHARACTERS.charAt(_random.nextInt(PASSWORD_CHARACTERS.length())));
    }
    return sb.toString();
  }

  /**
   * Creates the user under the lower-cased login, since users are looked up lower-cased, sets the
   * password and stores the profile. Returns null when the user can't be created.
   */
  public static User createUser(UserManager userManager, String login, String password, UserProfile profile) {
    try {
      User user = userManager.createUser(login.toLowerCase());
      user.setPassword(password);
      EntityBeanMarshaller.saveBean(user, profile);
      return user;
    } catch (Exception ex) {
      _log.error("could not create user " + login, ex);
      return null;
    }
  }

  public static boolean userExist(UserManager userManager, String login) {
    try {
      userManager.getUser(login.toLowerCase());
      return true;
    } catch (EntityNotFoundException ex) {
      return false;
    }
  }
}
