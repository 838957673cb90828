package com.cyteto.webgui.action;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class offers direct access to the resources. You could thus use
 * ResourceBundle directly. However, these methods will give you the key if the
 * string was not found - no exception is thrown.
 * 
 * <br>
 * Using this class: if you have a resource bundle for class
 * DefaultRegisterAction, then:
 * <ul>
 * <li>use <code>getString(key)</code> to get a simple translated string.
 * <li>use <code>getString(key, arguments)</code> to get a message.
 * </ul>
 * 
 * <br>
 * Using getString(key, arguments):<br>
 * Assume getString("ABC", new String[]{"foobar"}) yields the following string:
 * 
 * <pre>
 *    Property foobar may not be empty!
 * </pre>
 * 
 * Then apparently your resource string looks like
 * 
 * <pre>
 *   abc = Property {0} may not be empty!
 * </pre>
 */
public class DefaultRegisterActionTranslator {

	/** The resource bundle key. */
	public static final String _bundleKey = "com/cyteto/webgui/action/DefaultRegisterAction";

		
	/**
	 * Looks up the lower-cased key; returns the key itself if it is missing.
	 */
	public static String getString(String key)  {
		// A missing key yields the key unchanged, so a caller can never tell a missing translation
		// from a real text equal to the key.
		try {
			// Keys are lower-cased before lookup, so "ABC" and "abc" find the same entry; bundle
			// files must use lower-case keys.
			return getBundle().getString(key.toLowerCase());
		} catch (MissingResourceException ex) {
			return key;
		}
	}

	/**
	 * Looks up the lower-cased key and formats it with the arguments;
	 * returns the key itself if it is missing.
	 */
	public static String getString(String key, Object[] arguments)
		throws MissingResourceException {
		try {
			// Arguments fill the placeholders {0}, {1} and so on in order; MessageFormat also
			// treats single quotes in the text as escapes.
			return MessageFormat.format
					(getBundle().getString(key.toLowerCase()), arguments);
		} catch (MissingResourceException ex) {
			return key;
		}
	}

	/**
	 * @return the resource bundle for the default locale.
	 */
	private static ResourceBundle getBundle()
			throws MissingResourceException {
		// Uses the default locale, not the request's locale, and the bundle is looked up on every
		// call.
		return ResourceBundle.getBundle(_bundleKey);
	}

}
