/*
 * Signs a user on from a login and a password: the Authenticator checks the credentials, and only
 * on success is the user signed on and the saved window state loaded.
 */
package com.cyteto.webgui.action;

import com.cyteto.webgui.WindowManager;
import com.cyteto.webgui.security.Authenticator;
import com.opensymphony.user.User;

import webwork.action.ActionSupport;

public class LoginAction extends ActionSupport {
	private Authenticator _authenticator;

	private WindowManager _windowManager;

	private String _login;

	private String _password;

	public LoginAction(Authenticator authenticator, WindowManager windowManager) {
		setAuthenticator(authenticator);
		setWindowManager(windowManager);
	}

	public WindowManager getWindowManager() {
		return _windowManager;
	}

	public Authenticator getAuthenticator() {
		return (_authenticator);
	}

	public String getLogin() {
		return _login;
	}

	public String getPassword() {
		return (_password);
	}

	public void setWindowManager(WindowManager windowManager) {
		_windowManager = windowManager;
	}

	public void setAuthenticator(Authenticator authenticator) {
		_authenticator = authenticator;
	}

	public void setLogin(String login) {
		_login = login;
	}

	public void setPassword(String password) {
		_password = password;
	}

	public String doExecute() throws Exception {
		User user;

		user = getAuthenticator().authenticate(getLogin(), getPassword());

		// A null user means the credentials were rejected; nothing is signed on or loaded, and the
		// form is shown again.
		if (user == null) {
			return ("input");
		}

		getAuthenticator().signOn(user);

		// Runs after signOn, so it only happens for a user who is already signed on.
		getWindowManager().loadState();

		return ("success");
	}
}
