/*
 * Stand-in for the maker's validator library, which is not served: reads a rules file, for
 * example
 *
 *   <validation>
 *     <field property="userProfile.email">
 *       <required message="missing"/>
 *       <email message="not an e-mail address"/>
 *     </field>
 *     <field property="emailAgain">
 *       <equals property="userProfile.email" message="do not match"/>
 *     </field>
 *   </validation>
 *
 * A field names a bean property, nested ones by a dotted path; its rules run in order. The rules
 * are required (given and not blank), email (well formed when given) and equals (the same as
 * another property).
 */
package com.cyteto.validator;

import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

public class ValidatorFactory {

	public static Validator create(URL rules) throws ValidationException {
		if (rules == null) {
			throw new ValidationException("no rules file");
		}
		try {
			return new Validator(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(rules.toString()).getDocumentElement());
		} catch (Exception ex) {
			throw new ValidationException("cannot read rules from " + rules, ex);
		}
	}
}
