package com.cyteto.webgui.util;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class Validator {

  private Validator() {}
  
  /**
   * Check if an e-mail address is correct.
   */
  public static boolean checkEmail(String email) {
    // This rejects an empty local part and a trailing '@' before parsing, which then admits exactly
    // one address. A null email throws NullPointerException.
    int index = email.indexOf('@');
    if (index < 1 || (index+1) >= email.length()) {
      return false;
    }
    try {
      new InternetAddress(email);
      return true;
    } catch (AddressException ex) {
      return false;
    }
  }
  
}
