/*
 * Exposes the signed-on user, profile and status to the portal page and decides whether the
 * currently active window may be shown. Profile and status are read from the Authenticator once,
 * on first use, and then kept for the life of this action object.
 */
package com.cyteto.webgui.action;

import com.cyteto.webgui.WindowManager;
import com.cyteto.webgui.beans.Portal;
import com.cyteto.webgui.beans.UserProfile;
import com.cyteto.webgui.beans.UserStatus;
import com.cyteto.webgui.security.Authenticator;
import com.opensymphony.user.User;

import webwork.action.ActionSupport;

public class PortalAction extends ActionSupport {
	private Authenticator _authenticator;

	private WindowManager _windowManager;

	private Portal _portal;

	private UserProfile _userProfile;

	private UserStatus _userStatus;

	public PortalAction(Authenticator authenticator, Portal portal, WindowManager windowManager) {
		setAuthenticator(authenticator);
		setPortal(portal);
		setWindowManager(windowManager);
	}

	public WindowManager getWindowManager() {
		return _windowManager;
	}

	public Portal getPortal() {
		return _portal;
	}

	public Authenticator getAuthenticator() {
		return (_authenticator);
	}

	public User getUser() {
		return getAuthenticator().getUser();
	}

	public UserProfile getUserProfile() {
		// Once the value is cached, this instance no longer sees later changes to the
		// Authenticator's profile.
		if (_userProfile == null) {
			_userProfile = getAuthenticator().getProfile();
		}

		return (_userProfile);
	}

	public UserStatus getUserStatus() {
		if (_userStatus == null) {
			_userStatus = getAuthenticator().getStatus();
		}

		return (_userStatus);
	}

	public boolean isAuthorized() {
		// With no active window nothing is restricted; otherwise the Authenticator gives the
		// answer by checking that window's roles.
		if (getWindowManager().getActiveWindow() != null) {
			return (getAuthenticator().authorize(getWindowManager().getActiveWindow().getRoles()));
		} else {
			return (true);
		}
	}

	public void setWindowManager(WindowManager windowManager) {
		_windowManager = windowManager;
	}

	public void setPortal(Portal portal) {
		_portal = portal;
	}

	public void setAuthenticator(Authenticator authenticator) {
		_authenticator = authenticator;
	}
}
