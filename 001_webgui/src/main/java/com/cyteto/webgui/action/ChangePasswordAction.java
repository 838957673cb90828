/*
 * Changes the signed-on user's password. doValidation records field errors, and doExecute then
 * reads only that error state before writing the new password through the Authenticator's current
 * user.
 */
package com.cyteto.webgui.action;

import com.cyteto.webgui.security.Authenticator;
import com.cyteto.webgui.util.MessagesTranslator;

import webwork.action.ActionSupport;

public class ChangePasswordAction extends ActionSupport {
	private static final String EMPTY = "";

	private Authenticator _authenticator;

	private String _oldPassword;

	private String _password;

	private String _passwordAgain;

	public ChangePasswordAction(Authenticator authenticator) {
		setAuthenticator(authenticator);
	}

	public Authenticator getAuthenticator() {
		return (_authenticator);
	}

	public String getOldPassword() {
		return _oldPassword;
	}

	public String getPassword() {
		return (_password);
	}

	public String getPasswordAgain() {
		return _passwordAgain;
	}

	public void setAuthenticator(Authenticator authenticator) {
		_authenticator = authenticator;
	}

	public void setOldPassword(String oldPassword) {
		_oldPassword = oldPassword;
	}

	public void setPassword(String password) {
		_password = password;
	}

	public void setPasswordAgain(String passwordAgain) {
		_passwordAgain = passwordAgain;
	}

	public void doValidation() {
		// The old password is checked against the current user whatever the other fields hold, so
		// a wrong old password adds an error even when the new ones are fine.
		if (!getAuthenticator().getUser().authenticate(getOldPassword())) {
			addError("oldPassword", MessagesTranslator.getString("wrong_password"));
		}

		if ((getPassword() == null) || EMPTY.equals(getPassword())) {
			addError("password", MessagesTranslator.getString("missing"));
		} else {
			if (!getPassword().equals(getPasswordAgain())) {
				addError("passwordAgain", MessagesTranslator.getString("do_not_match"));
			}

			// Length is checked apart from the match, so "abc12" typed twice gives only too_short,
			// while "secret1" against "secret2" gives only do_not_match.
			if (getPassword().length() < 6) {
				addError("password", MessagesTranslator.getString("too_short"));
			}
		}
	}

	public String doExecute() throws Exception {
		// A missing user yields "error" before any errors are looked at; doExecute does not
		// validate by itself.
		if (!getAuthenticator().hasUser()) {
			return ("error");
		}

		if (getHasErrors()) {
			return ("input");
		}

		getAuthenticator().getUser().setPassword(getPassword());

		return ("success");
	}
}
