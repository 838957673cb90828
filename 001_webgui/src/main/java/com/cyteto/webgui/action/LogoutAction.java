/*
 * Signs the current user out after saving the window state through the WindowManager.
 */
package com.cyteto.webgui.action;

import com.cyteto.webgui.WindowManager;
import com.cyteto.webgui.security.Authenticator;

import webwork.action.ActionSupport;

public class LogoutAction extends ActionSupport {
	private Authenticator _authenticator;

	private WindowManager _windowManager;

	public LogoutAction(Authenticator authenticator, WindowManager windowManager) {
		setAuthenticator(authenticator);
		setWindowManager(windowManager);
	}

	public WindowManager getWindowManager() {
		return _windowManager;
	}

	public Authenticator getAuthenticator() {
		return (_authenticator);
	}

	public void setWindowManager(WindowManager windowManager) {
		_windowManager = windowManager;
	}

	public void setAuthenticator(Authenticator authenticator) {
		_authenticator = authenticator;
	}

	/**
	 * Reads no input and always returns "success".
	 */
	public String doExecute() {
		// Saving comes first, while the user is still signed on; swapping the two calls would save
		// only after the sign-out.
		getWindowManager().saveState();

		getAuthenticator().signOut();

		return ("success");
	}
}
