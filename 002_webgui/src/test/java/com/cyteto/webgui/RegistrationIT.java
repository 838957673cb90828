/*
 * Drives a running portal over HTTP through one user's life: preview and create a registration,
 * log in, open a screen so it enters the history, add a favorite, end the session, then log in
 * again and find history and favorites kept. Each request goes through PortalIT.page, with form
 * data or with none.
 */
package com.cyteto.webgui;

import static com.cyteto.webgui.PortalIT.page;
import static org.junit.Assert.assertTrue;

import java.net.CookieHandler;
import java.net.CookieManager;

import org.junit.Test;

/** The second part started in Jetty and driven over HTTP: register, history, end of session. */
public class RegistrationIT {

	@Test
	public void registeredUserFindsHistoryAndFavoritesAfterTheSessionEnds() throws Exception {
		// A process-wide cookie manager keeps the session cookie between requests, which the
		// sign-on and the later end of the session rely on.
		CookieHandler.setDefault(new CookieManager());
		// A fresh login for each run, so registering never meets one taken by an earlier run.
		String login = "user" + System.nanoTime();
		String profile = "&password=secret1&userProfile/firstname=Rita&userProfile/surname=Berg"
				+ "&userProfile/email=rita@localhost&emailAgain=rita@localhost";
		assertTrue(page("/register!preview.action", "login=" + login + profile).contains("value=\"rita@localhost\""));
		assertTrue(page("/register!create.action", "login=" + login + profile).contains("You are registered"));
		assertTrue(page("/login.action", "login=" + login + "&password=secret1").contains("Signed on as " + login + ": Rita Berg"));
		String portal = page("/window!open.action?name=main&screen=news", null);
		// The opened screen is history entry 0, shown with a link that removes it.
		assertTrue(portal.contains("<a href=\"/main/news.jsp\">News</a> (<a href=\"sidebar!removeHistory.action?number=0\">"));
		assertTrue(page("/sidebar!addFavorite.action", "title=Docs&favoriteUrl=/docs").contains(">Docs</a>"));
		assertTrue(page("/invalidateSession.action", null).contains("Log in"));
		// The session is gone and no one is signed on; the next login must restore history and
		// favorites from the user's stored state.
		assertTrue(page("/portal.action", null).contains("Not signed on"));
		portal = page("/login.action", "login=" + login + "&password=secret1");
		assertTrue(portal.contains("<a href=\"/main/news.jsp\">News</a> (<a href=\"sidebar!removeHistory.action?number=0\">"));
		assertTrue(portal.contains(">Docs</a>"));
		// The new user is in no teacher group, so the educator page reports teacher: false.
		assertTrue(page("/educator.jsp", null).contains("name: " + login + ", teacher: false"));
	}
}
