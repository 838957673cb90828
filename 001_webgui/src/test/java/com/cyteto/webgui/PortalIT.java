/*
 * Drives the running application over HTTP as a browser would. The base URL comes from the
 * webgui.url system property, and one process-wide cookie manager carries the session from call to
 * call. The test signs on, opens a screen, adds a favorite, signs off and on again, and expects
 * the favorite and the screen's link to come back.
 */
package com.cyteto.webgui;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;

/** The first part started in Jetty (pre-integration-test) and driven over HTTP as a browser does. */
public class PortalIT {

	@BeforeClass
	public static void cookies() {
		// CookieHandler's default is process-wide, so every HttpURLConnection below sends the
		// session cookie; without it each request would arrive without the session.
		CookieHandler.setDefault(new CookieManager());
	}

	/** Sends the request, following redirects, and returns the page; a body makes it a POST. */
	public static String page(String path, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("webgui.url") + path).openConnection();
		if (body != null) {
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		InputStream in = connection.getInputStream();
		String page = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return page;
	}

	@Test
	public void favoriteAddedInAWindowIsBackAfterTheNextLogin() throws Exception {
		// nanoTime makes the title unique per run, so a favorite left in the store by an earlier
		// run cannot satisfy the assertions.
		String title = "Fav" + System.nanoTime();
		assertTrue(page("/login.action", "login=ida&password=secret1").contains("Signed on as ida"));
		assertTrue(page("/office/desk.jsp", null).contains("Not authorized"));
		assertTrue(page("/window!open.action?name=main&screen=news", null).contains("Welcome News</a>"));
		assertTrue(page("/sidebar!addFavorite.action", "title=" + title + "&favoriteUrl=/x").contains(title));
		assertTrue(page("/logout.action", null).contains("Log in"));
		assertTrue(!page("/portal.action", null).contains("Signed on"));
		String portal = page("/login.action", "login=ida&password=secret1");
		assertTrue(portal.contains(title));
		assertTrue(portal.contains("Welcome News</a>"));
	}
}
