/*
 * Resets a forgotten password. doValidation requires both a name and an e-mail; doExecute looks
 * the user up by lower-cased name through the UserManager it was given, compares the stored e-mail
 * with the given one and, on a match, sets a generated password and sends it with
 * PasswordRecoveryNotification.
 */
package com.cyteto.webgui.action;

import com.cyteto.webgui.beans.UserProfile;
import com.cyteto.webgui.email.PasswordRecoveryNotification;
import com.cyteto.webgui.util.EntityBeanMarshaller;
import com.cyteto.webgui.util.MessagesTranslator;
import com.cyteto.webgui.util.SecurityUtil;
import com.opensymphony.user.EntityNotFoundException;
import com.opensymphony.user.User;
import com.opensymphony.user.UserManager;

import webwork.action.ActionSupport;

/**
 * Generates a new password for a user whose name and e-mail address match and sends it to the user.
 */
public class RecoverPasswordAction extends ActionSupport {
	private static final String EMPTY = "";

	private PasswordRecoveryNotification _passwordRecoveryNotification;

	private UserManager _userManager;

	private String _name;

	private String _email;

	public RecoverPasswordAction(UserManager userManager, PasswordRecoveryNotification passwordRecoveryNotification)
			throws Exception {
		setUserManager(userManager);
		setPasswordRecoveryNotification(passwordRecoveryNotification);
	}

	public PasswordRecoveryNotification getPasswordRecoveryNotification() {
		return _passwordRecoveryNotification;
	}

	public UserManager getUserManager() {
		return _userManager;
	}

	public String getName() {
		return _name;
	}

	public String getEmail() {
		return _email;
	}

	public void setPasswordRecoveryNotification(PasswordRecoveryNotification passwordRecoveryNotification) {
		_passwordRecoveryNotification = passwordRecoveryNotification;
	}

	public void setUserManager(UserManager userManager) {
		_userManager = userManager;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setEmail(String email) {
		_email = email;
	}

	public String doExecute() throws Exception {
		// Both field errors and general error messages send the form back.
		if (getHasErrors() || getHasErrorMessages()) {
			return ("input");
		} else {
			try {
				// Lower-casing means "Smith" and "smith" find the same user.
				User user = getUserManager().getUser(getName().toLowerCase());

				if (user == null) {
					return ("success");
				}

				UserProfile profile = new UserProfile();

				EntityBeanMarshaller.populateBean(user, profile);

				if (profile == null) {
					return ("success");
				}

				// The comparison is exact and case-sensitive; the stored and entered e-mail must
				// have the same characters, otherwise nothing changes.
				if (profile.getEmail().equals(getEmail())) {
					String password = SecurityUtil.generatePassword();

					user.setPassword(password);

					getPasswordRecoveryNotification().notify(password, user.getName(), profile);
				}
			} catch (EntityNotFoundException ex) {
				// A lookup failure is logged and still ends in "success", just like an unknown
				// user or a wrong e-mail.
				log.error(new StringBuffer().append("no user found").append(ex).toString());
			}
		}

		// "success" is returned in every case except validation errors, so the result does not
		// show whether a password was reset.
		return ("success");
	}

	public void doValidation() {
		String missing = MessagesTranslator.getString("missing");

		// Null and empty count as missing; whitespace does not.
		if ((getName() == null) || EMPTY.equals(getName())) {
			addError("name", missing);
		}

		if ((getEmail() == null) || EMPTY.equals(getEmail())) {
			addError("email", missing);
		}
	}
}
