/*
 * Resolves a requested URL to the portal window and screen it belongs to, and exposes them with
 * the current user's profile through getters. doExecute must run before getWindow, getScreen or
 * getRequiredGroups hold results for the URL, and each run replaces the group list with a new
 * empty one.
 */
package com.cyteto.webgui.action;

import com.cyteto.webgui.beans.Portal;
import com.cyteto.webgui.beans.Screen;
import com.cyteto.webgui.beans.UserProfile;
import com.cyteto.webgui.beans.Window;
import com.cyteto.webgui.security.Authenticator;

import java.util.ArrayList;
import java.util.Collection;

import webwork.action.ActionSupport;

/**
 * Determines permission required to execute the requested action. This depends on the portal and its windows and
 * screens.
 */
public class PermissionAction extends ActionSupport {
	private Authenticator _authenticator;

	private String _url;

	private Window _window;

	private Screen _screen;

	/**
	 * Starts as null and becomes an empty ArrayList on every run that has a URL.
	 */
	private Collection _requiredGroups;

	private Portal _portal;

	public PermissionAction(Authenticator authenticator, Portal portal) {
		setAuthenticator(authenticator);
		setPortal(portal);
	}

	public Portal getPortal() {
		return _portal;
	}

	public Authenticator getAuthenticator() {
		return (_authenticator);
	}

	public String getUrl() {
		return _url;
	}

	public Window getWindow() {
		return _window;
	}

	public Screen getScreen() {
		return _screen;
	}

	public Collection getRequiredGroups() {
		return _requiredGroups;
	}

	public UserProfile getUserProfile() {
		return (getAuthenticator().getProfile());
	}

	public void setPortal(Portal portal) {
		_portal = portal;
	}

	public void setAuthenticator(Authenticator authenticator) {
		_authenticator = authenticator;
	}

	public void setUrl(String url) {
		_url = url;
	}

	public void setWindow(Window window) {
		_window = window;
	}

	public void setScreen(Screen screen) {
		_screen = screen;
	}

	public void setRequiredGroups(Collection requiredGroups) {
		_requiredGroups = requiredGroups;
	}

	public String doExecute() throws Exception {
		// Without a URL nothing is looked up, and the window, screen and groups keep whatever they
		// held before.
		if (getUrl() == null) {
			return ("none");
		}

		setRequiredGroups(new ArrayList());

		setWindow(getPortal().locateWindow(getUrl()));

		// The screen is searched only inside a found window; if no window matches, the screen
		// field keeps its earlier value.
		if (getWindow() != null) {
			setScreen(getWindow().locateScreen(getUrl()));
		}

		return ("none");
	}
}
