package com.cyteto.webgui.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up message strings in a resource bundle.
 *
 * Format is simple class MessageFormat so messages may include
 * any forms and brackets.
 * 
 */
public class MessagesTranslator {
  // General messages string constants
  public final static String _bundleKey = "com/cyteto/webgui/util/Messages";

    /**
     * @param	    resourceKey		identification string for resource message
     * @return		String			referenced message string from bundle or resource key
     */
    public static String getString(String resourceKey) {
      try{
          // Keys are lowercased, so bundle keys must be written in lowercase. A missing key
          // returns the key itself.
          return getBundle().getString(resourceKey.toLowerCase());
      } catch(MissingResourceException ex) {
          return resourceKey;
      }
    }

    /**
   * <p>
   * REMARK: the returned String is formated by the default locale
   * </p>
     * @param	    resourceKey		identification string for resource message
     * @param		arguments		arguments inserted into the message
     * @return		String			referenced message string from bundle or resource key
     */
    public static String getString(String resourceKey, Object[] arguments) throws MissingResourceException {
  try {
    // Substitution follows MessageFormat rules, so a single quote in a message must be doubled to
    // appear literally.
    return MessageFormat.format(getBundle().getString(resourceKey.toLowerCase()), arguments);
  } catch(MissingResourceException ex) {
    return resourceKey;
  }
    }

    private static ResourceBundle getBundle() throws MissingResourceException {
  // The bundle is looked up with the default locale on every call.
  return ResourceBundle.getBundle(_bundleKey);
    }


}
