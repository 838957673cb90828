/*
 * Checks how a WindowManager keeps a user's history and favorites: opened screens become titled
 * links, newest first; stop writes them into the signed-on user's property set one key per entry;
 * loadState on a new manager reads them back in the same order. A second test removes several
 * ticked favorites together through SidebarAction.
 */
package com.cyteto.webgui;

import static org.junit.Assert.assertEquals;

import com.cyteto.webgui.action.SidebarAction;
import com.cyteto.webgui.beans.Favorite;
import com.cyteto.webgui.beans.Portal;
import com.cyteto.webgui.security.Authenticator;
import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.user.UserManager;

import org.junit.Test;

/** History of titled links, stored one key per entry, and removing favorites. */
public class TitledHistoryTest {

	@Test
	public void openedScreensAreTitledLinksKeptOneKeyPerEntry() throws Exception {
		Portal portal = new Portal("portal.xml");
		UserManager userManager = OSUserStore.create();
		Authenticator authenticator = new Authenticator(userManager);
		authenticator.signOn(OSUserStore.user(userManager, "tina", "secret1", new String[0]));
		WindowManager manager = new WindowManager(portal, authenticator);
		manager.openScreen(portal.getWindow("main").getScreen("home"));
		manager.openScreen(portal.getWindow("main").getScreen("news"));
		// The path is already in the history, so this adds nothing: the list keeps two entries and
		// the title News.
		manager.addToHistory("Elsewhere", "/main/news.jsp");
		// The regex reduces each Favorite's printed form to title and URL, so the check does not
		// depend on object hashes.
		assertEquals("[News /main/news.jsp, Home /main/home.jsp]", manager.getHistory().toString()
				.replaceAll("com.cyteto.webgui.beans.Favorite@\\w+\\[_title=(\\w+),_url=([^\\]]+)\\]", "$1 $2"));
		assertEquals("/main/news.jsp", manager.getCurrentPath());
		manager.addFavorite(new Favorite("A", "/a"));
		manager.stop();

		PropertySet properties = userManager.getUser("tina").getPropertySet();
		// Each entry is stored as title, the [|] delimiter, then URL, under a key ending in the
		// window name and the entry's index.
		assertEquals("News[|]/main/news.jsp", properties.getText("webgui_window_manager.history.main.0"));
		assertEquals("A[|]/a", properties.getText("webgui_window_manager.favorites.main.0"));
		WindowManager next = new WindowManager(portal, authenticator);
		next.loadState();
		assertEquals(manager.getHistory(), next.getHistory());
		assertEquals(manager.getFavorites(), next.getFavorites());

		// more than ten entries each, titles empty or with the delimiter's characters: same order
		for (int i = 0; i < 12; i++) {
			// Twelve entries give two-digit indexes, and an empty title plus titles holding |, [
			// and ] check that reading back keeps the order and splits title from URL correctly.
			next.addToHistory(i == 0 ? "" : "H" + i, "/h" + i);
			next.addFavorite(new Favorite("F | [" + i + "]", "/f" + i));
		}
		next.stop();
		WindowManager third = new WindowManager(portal, authenticator);
		third.loadState();
		assertEquals(next.getHistory(), third.getHistory());
		assertEquals(next.getFavorites(), third.getFavorites());
	}

	@Test
	public void tickedFavoritesAreRemovedTogether() throws Exception {
		// No user is signed on here, and favorites are still kept in the manager.
		WindowManager manager = new WindowManager(new Portal("portal.xml"), new Authenticator(OSUserStore.create()));
		SidebarAction sidebar = new SidebarAction(manager);
		String[] titles = {"A", "B", "C", "D"};
		for (int i = 0; i < titles.length; i++) {
			manager.addFavorite(new Favorite(titles[i], "/" + i));
		}
		// Indexes 0 and 2 refer to the list before any removal, so A and C go and B and D stay;
		// removing one at a time with shifting indexes would take A and then D.
		sidebar.setCheckboxNumber(new int[] {0, 2});
		sidebar.doRemoveFavorite();
		assertEquals("[B, D]", "[" + ((Favorite) manager.getFavorites().get(0)).getTitle() + ", "
				+ ((Favorite) manager.getFavorites().get(1)).getTitle() + "]");
	}
}
