/*
 * Stand-in for the maker's validator library, which is not served: checks a bean's properties
 * against the rules that ValidatorFactory read.
 */
package com.cyteto.validator;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Validator {
	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+");

	private Element _rules;

	Validator(Element rules) {
		_rules = rules;
	}

	/**
	 * Returns the failures as {property, message} pairs: for each field, the first rule it
	 * breaks.
	 */
	public List validate(Object bean) throws ValidationException {
		List failures = new ArrayList();
		NodeList fields = _rules.getElementsByTagName("field");
		for (int i = 0; i < fields.getLength(); i++) {
			Element field = (Element) fields.item(i);
			String property = field.getAttribute("property");
			Object value = getProperty(bean, property);
			NodeList rules = field.getElementsByTagName("*");
			for (int j = 0; j < rules.getLength(); j++) {
				Element rule = (Element) rules.item(j);
				if (!passes(rule, value, bean)) {
					failures.add(new String[] {property, rule.getAttribute("message")});
					break;
				}
			}
		}
		return failures;
	}

	private boolean passes(Element rule, Object value, Object bean) throws ValidationException {
		String text = (value == null) ? "" : value.toString().trim();
		String type = rule.getTagName();
		if ("required".equals(type)) {
			return text.length() > 0;
		} else if ("email".equals(type)) {
			return text.length() == 0 || EMAIL.matcher(text).matches();
		} else if ("equals".equals(type)) {
			return String.valueOf(value).equals(String.valueOf(getProperty(bean, rule.getAttribute("property"))));
		}
		throw new ValidationException("unknown rule " + type);
	}

	private static Object getProperty(Object bean, String path) throws ValidationException {
		Object value = bean;
		StringTokenizer st = new StringTokenizer(path, ".");
		try {
			while (value != null && st.hasMoreTokens()) {
				String name = st.nextToken();
				PropertyDescriptor[] descriptors = Introspector.getBeanInfo(value.getClass()).getPropertyDescriptors();
				PropertyDescriptor found = null;
				for (int i = 0; i < descriptors.length; i++) {
					if (descriptors[i].getName().equals(name) && descriptors[i].getReadMethod() != null) {
						found = descriptors[i];
					}
				}
				if (found == null) {
					throw new ValidationException("no property " + path + " in " + bean.getClass().getName());
				}
				value = found.getReadMethod().invoke(value, new Object[0]);
			}
			return value;
		} catch (ValidationException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new ValidationException("cannot read property " + path, ex);
		}
	}
}
