package com.cyteto.webgui.pico;

import com.opensymphony.user.UserManager;

import org.picocontainer.Startable;

/**
 * OSUser's file providers keep the property sets (profile, status, window state, ACL bits) in
 * memory; this application component writes the stores back when the application stops.
 */
public class UserManagerFlusher implements Startable {

	private UserManager _userManager;

	public UserManagerFlusher(UserManager userManager) {
		_userManager = userManager;
	}

	public void start() {
	}

	public void stop() {
		_userManager.flushCaches();
	}
}
