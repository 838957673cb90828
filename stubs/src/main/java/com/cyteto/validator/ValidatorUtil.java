/*
 * Stand-in for the maker's validator library, which is not served.
 */
package com.cyteto.validator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ValidatorUtil {

	/**
	 * Turns the failures that Validator.validate returns into a map of property name to message.
	 */
	public static Map failureMap(List failures) {
		Map map = new HashMap();
		for (Iterator iter = failures.iterator(); iter.hasNext();) {
			String[] failure = (String[]) iter.next();
			map.put(failure[0], failure[1]);
		}
		return map;
	}
}
