/*
 * Exercises WindowManager directly and through the window, sidebar, login and logout actions,
 * against portal.xml and a fresh user store for each test. The manager from setUp serves the
 * history and sidebar tests with nobody signed on. login() builds a new authenticator and manager
 * for each sign-on, so a later login sees only what an earlier one saved to the user's property
 * set.
 */
package com.cyteto.webgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyteto.webgui.action.LoginAction;
import com.cyteto.webgui.action.LogoutAction;
import com.cyteto.webgui.action.SidebarAction;
import com.cyteto.webgui.action.WindowAction;
import com.cyteto.webgui.beans.Favorite;
import com.cyteto.webgui.beans.Portal;
import com.cyteto.webgui.beans.Screen;
import com.cyteto.webgui.beans.Window;
import com.cyteto.webgui.security.Authenticator;
import com.opensymphony.module.propertyset.PropertySet;
import com.opensymphony.user.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Windows, sidebar and the window state kept in the user's property set. */
public class WindowManagerTest {
	private Portal _portal;
	private UserManager _userManager;
	private Authenticator _authenticator;
	private WindowManager _manager;

	@Before
	public void setUp() throws Exception {
		_portal = new Portal("portal.xml");
		_userManager = OSUserStore.create();
		OSUserStore.user(_userManager, "anna", "secret1", new String[] {"staff"});
		_authenticator = new Authenticator(_userManager);
		// The third argument caps the history in these tests: after three distinct screens, only
		// the newest two remain.
		_manager = new WindowManager(_portal, _authenticator, 2);
	}

	private List names(Iterator iter) {
		List names = new ArrayList();
		while (iter.hasNext()) {
			names.add(((Screen) iter.next()).getName());
		}
		return names;
	}

	/**
	 * The authenticator and manager are new on each call, as in a new session, so nothing is
	 * carried over in memory from one login to the next.
	 */
	private WindowManager login() throws Exception {
		Authenticator authenticator = new Authenticator(_userManager);
		WindowManager manager = new WindowManager(_portal, authenticator);
		LoginAction login = new LoginAction(authenticator, manager);
		login.setLogin("anna");
		login.setPassword("secret1");
		assertEquals("success", login.execute());
		return manager;
	}

	@Test
	public void historyKeepsTheNewestFirstWithoutRepeatsAndTrims() {
		// openUrl returns true for a new screen and false for the one already current, which adds
		// no history entry.
		assertTrue(_manager.openUrl("/main/home.jsp"));
		assertFalse(_manager.openUrl("/main/home.jsp"));
		_manager.openUrl("/main/news.jsp");
		// Revisiting home moves it to the front instead of adding a second entry, giving [home,
		// news].
		_manager.openUrl("/main/home.jsp");
		assertEquals("[home, news]", names(_manager.getHistory().iterator()).toString());
		// The query string is ignored when the URL is matched to a screen. staffnews goes in front
		// and news, the oldest entry, drops out under the limit of two.
		_manager.openUrl("/main/staffnews.jsp?x=1");
		assertEquals("[staffnews, home]", names(_manager.getHistory().iterator()).toString());
		_manager.openUrl("/main/news.jsp");
		// openScreen changes the history as openUrl does, so the current path becomes staffnews's.
		_manager.openScreen(_portal.getWindow("main").getScreen("staffnews"));
		assertEquals("[staffnews, news]", names(_manager.getHistory().iterator()).toString());
		assertEquals("/main/staffnews.jsp", _manager.getCurrentPath());
		_manager.goBack();
		assertEquals("/main/news.jsp", _manager.getCurrentPath());
		// After goBack makes news current, clearHistory keeps only that current screen.
		_manager.clearHistory();
		assertEquals("[news]", names(_manager.getHistory().iterator()).toString());
	}

	@Test
	public void windowCommandsOpenCloseAndStepBack() throws Exception {
		WindowAction action = new WindowAction(_manager, _portal);
		action.setName("office");
		action.setScreen("files");
		action.doOpen();
		assertEquals("office", _manager.getActiveWindow().getName());
		assertEquals("/office/files.jsp", _manager.getCurrentPath());
		// A window name that the portal lacks changes nothing: opening and closing it leaves both
		// windows open.
		action.setName("nowhere");
		action.doOpen();
		action.doClose();
		assertEquals(2, _manager.getOpenWindows().size());
		action.setName("main");
		action.doOpen();
		// Closing the active window makes another one active: office after main, then main after
		// office.
		action.doClose();
		assertEquals("office", _manager.getActiveWindow().getName());
		action.setName("office");
		action.doClose();
		assertEquals("main", _manager.getActiveWindow().getName());
		// Nothing is asserted here; doBack must only not throw.
		action.doBack();
	}

	@Test
	public void sidebarCommandsChangeTheListsOfTheActiveWindow() {
		SidebarAction sidebar = new SidebarAction(_manager);
		// An empty title is rejected, so the favorites list stays empty.
		sidebar.setTitle("");
		sidebar.setFavoriteUrl("/x");
		sidebar.doAddFavorite();
		assertTrue(_manager.getFavorites().isEmpty());
		sidebar.setTitle("X");
		sidebar.doAddFavorite();
		sidebar.setTitle("Y");
		sidebar.doAddFavorite();
		sidebar.setTitle("Z");
		sidebar.doAddFavorite();
		// The checkbox numbers are positions in the favorites list: 0 and 2 remove X and Z and
		// leave Y.
		sidebar.setCheckboxNumber(new int[] {0, 2});
		sidebar.doRemoveFavorite();
		assertEquals(Collections.singletonList(new Favorite("Y", "/x")), _manager.getFavorites());
		sidebar.doHideFavorites();
		sidebar.doHideHistory();
		assertFalse(_manager.getShowFavorites() || _manager.getShowHistory());
		sidebar.doShowHistory();
		assertTrue(_manager.getShowHistory());
		_manager.openUrl("/main/home.jsp");
		_manager.openUrl("/main/news.jsp");
		// Of the two history entries, numbers 0 and 2 remove nothing, while 1 removes home and
		// leaves [news].
		sidebar.setNumber(new Integer(0));
		sidebar.doRemoveHistory();
		sidebar.setNumber(new Integer(2));
		sidebar.doRemoveHistory();
		assertEquals(2, _manager.getHistory().size());
		sidebar.setNumber(new Integer(1));
		sidebar.doRemoveHistory();
		assertEquals("[news]", names(_manager.getHistory().iterator()).toString());
		sidebar.doClearHistory();
	}

	@Test
	public void windowStateIsSavedAtLogoutAndAtSessionEnd() throws Exception {
		// The first session opens office, visits desk, adds a favorite and hides the history, then
		// logs out. The next login must restore all of it, with favorites still shown.
		WindowManager manager = login();
		manager.openWindow(_portal.getWindow("office"));
		manager.openUrl("/office/desk.jsp");
		manager.addFavorite(new Favorite("Docs", "http://docs/"));
		manager.setShowHistory(false);
		new LogoutAction(manager.getAuthenticator(), manager).doExecute();
		assertFalse(manager.getAuthenticator().hasUser());

		manager = login();
		Window office = _portal.getWindow("office");
		assertEquals(office, manager.getActiveWindow());
		assertEquals(2, manager.getOpenWindows().size());
		assertEquals("[desk]", names(manager.getHistory().iterator()).toString());
		assertEquals(new Favorite("Docs", "http://docs/"), manager.getFavorites().iterator().next());
		assertFalse(manager.getShowHistory());
		assertTrue(manager.getShowFavorites());

		// Closing office and calling stop() saves the state without a logout, so the next login
		// finds main active.
		manager.closeWindow(office);
		manager.stop();
		assertEquals("main", login().getActiveWindow().getName());
	}

	@Test
	public void storedStateNamingGoneWindowsOrTitlesWithBarsLoadsAndSavesAgain() throws Exception {
		WindowManager manager = login();
		// The stored texts are written by hand with [|] between entries, gone as a window name,
		// and a favorite title that holds a plain bar.
		PropertySet properties = manager.getPropertySet();
		properties.setText(WindowManager.OPEN, "main[|]gone");
		properties.setText(WindowManager.SHOW_FAVORITES, "gone");
		properties.setText(WindowManager.SHOW_HISTORY, "gone[|]office");
		properties.setText(WindowManager.FAVORITES_PREFIX + "main", "Q | A[|]/q[|]B[|]/b");
		// A load followed by a save drops gone from each list, which empties the favorites flag,
		// and keeps both title and URL pairs, with the bar in the title intact.
		manager.loadState();
		manager.saveState();
		assertEquals("main", properties.getText(WindowManager.OPEN));
		assertEquals("", properties.getText(WindowManager.SHOW_FAVORITES));
		assertEquals("office", properties.getText(WindowManager.SHOW_HISTORY));
		assertEquals(Arrays.asList(new Favorite[] {new Favorite("Q | A", "/q"), new Favorite("B", "/b")}),
				manager.getFavorites());
	}
}
