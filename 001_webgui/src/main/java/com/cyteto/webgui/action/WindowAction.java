/*
 * Opens, closes and steps back through portal windows by name on the WindowManager. doOpen finds
 * the named window in the portal and opens it, then opens the named screen within that window if
 * one exists. Unknown names are ignored, and every command returns "success".
 */
package com.cyteto.webgui.action;

import com.cyteto.webgui.WindowManager;
import com.cyteto.webgui.beans.Portal;
import com.cyteto.webgui.beans.Screen;
import com.cyteto.webgui.beans.Window;

import webwork.action.ActionSupport;
import webwork.action.CommandDriven;

public class WindowAction extends ActionSupport implements CommandDriven {
	private WindowManager _windowManager;

	private String _name;

	private String _screen;

	private Portal _portal;

	public WindowAction(WindowManager windowManager, Portal portal) {
		setWindowManager(windowManager);
		setPortal(portal);
	}

	public Portal getPortal() {
		return _portal;
	}

	public WindowManager getWindowManager() {
		return _windowManager;
	}

	public String getName() {
		return _name;
	}

	public String getScreen() {
		return _screen;
	}

	public void setPortal(Portal portal) {
		_portal = portal;
	}

	public void setWindowManager(WindowManager windowManager) {
		_windowManager = windowManager;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setScreen(String screen) {
		_screen = screen;
	}

	public String doOpen() throws Exception {
		Window window = getPortal().getWindow(getName());

		if (window != null) {
			getWindowManager().openWindow(window);

			if (log.isDebugEnabled()) {
				log.debug(new StringBuffer().append("opened window: ").append(window.getName()).toString());
			}

			// The screen is looked up in the window just opened, not across the whole portal.
			Screen screen = window.getScreen(getScreen());

			// Without a matching screen, the window stays open and no screen is opened.
			if (screen != null) {
				if (log.isDebugEnabled()) {
					log.debug(new StringBuffer().append("opened screen: ").append(screen.getName()).toString());
				}

				getWindowManager().openScreen(screen);
			}
		}

		return ("success");
	}

	public String doBack() throws Exception {
		getWindowManager().goBack();

		return ("success");
	}

	public String doClose() throws Exception {
		// Closing looks the window up by name in the portal again; an unknown name closes nothing.
		Window window = getPortal().getWindow(getName());

		if (window != null) {
			getWindowManager().closeWindow(window);
		}

		return ("success");
	}
}
