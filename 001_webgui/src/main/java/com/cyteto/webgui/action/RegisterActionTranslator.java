/*
 * Looks up messages in the RegisterAction resource bundle by lower-cased key, optionally formats
 * them with MessageFormat, and returns the key itself when no text is found.
 */
package com.cyteto.webgui.action;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class RegisterActionTranslator {
    public static final String _bundleKey =
        "com/cyteto/webgui/action/" +
        "RegisterAction";

    public static String getString(String resourceKey) {
        try {
            return getBundle().getString(resourceKey.toLowerCase());
        } catch (MissingResourceException ex) {
            // This also catches a missing bundle, since getBundle throws the same exception; a key
            // such as "Missing" falls back unchanged, not lower-cased.
            return resourceKey;
        }
    }

    public static String getString(String resourceKey, Object[] arguments) throws MissingResourceException {
        try {
            // For a bundle value "{0} too short" and arguments {"password"}, the result is
            // "password too short".
            return MessageFormat.format(getBundle().getString(resourceKey.toLowerCase()),
                                        arguments);
        } catch (MissingResourceException ex) {
            return resourceKey;
        }
    }

    private static ResourceBundle getBundle() throws MissingResourceException {
        return (ResourceBundle.getBundle(_bundleKey));
    }
}
