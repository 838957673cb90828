package com.cyteto.webgui.pico;

import com.opensymphony.user.UserManager;
import com.opensymphony.user.provider.UserProvider;

import java.util.Iterator;

import org.picocontainer.Startable;

/**
 * OSUser's file profile provider keeps the property sets (profile, status, window state, ACL bits)
 * in memory; this application component writes them back when the application stops.
 */
public class UserManagerFlusher implements Startable {

	private UserManager _userManager;

	public UserManagerFlusher(UserManager userManager) {
		_userManager = userManager;
	}

	public void start() {
	}

	public void stop() {
		for (Iterator iter = _userManager.getProfileProviders().iterator(); iter.hasNext();) {
			((UserProvider) iter.next()).flushCaches();
		}
	}
}
