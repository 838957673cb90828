/*
 * Tracks the portal windows a session has open and which one is active. It keeps a screen history
 * per window with the newest screen first, favorites per window, and per-window flags that hide
 * the history or favorites pane. Per-window collections are created lazily in maps keyed by
 * Window. When the authenticator has a user, saveState writes all of this into that user's
 * PropertySet as DELIMITER-joined names under keys built from WINDOW_MANAGER_KEY. loadState parses
 * it back and resolves names through the portal, dropping names it cannot find. stop() saves
 * state, and the constructor opens the portal's first window so an active window exists from the
 * start.
 */
package com.cyteto.webgui;

import com.cyteto.webgui.beans.Favorite;
import com.cyteto.webgui.beans.Portal;
import com.cyteto.webgui.beans.Screen;
import com.cyteto.webgui.beans.UserProfile;
import com.cyteto.webgui.beans.Window;
import com.cyteto.webgui.security.Authenticator;
import com.opensymphony.module.propertyset.PropertySet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.picocontainer.Startable;

/**
 * Manages history of visited screens and favorite urls, user information and open windows<br>
 * for user session.<br>
 * <br>
 * If user is authenticated, browser state will be stored in user's property set. An authenticator<br> 
 * must be passed into window manager constructor.<br>
 * <br>
 * Favorites are stored with title and url and will be shown in favorites list.<br>
 *
 */
public class WindowManager implements Startable {

	// --- CLASS CONSTANTS ---

	public static final String WINDOW_MANAGER_KEY = "webgui_window_manager";

	/**
	 * Property keys shared by saveState and loadState. History and favorites keys append a window
	 * name to their prefix, e.g. the history of window main is stored under
	 * webgui_window_manager.history.main.
	 */
	static final String ACTIVE =                 WINDOW_MANAGER_KEY + ".active";
	static final String OPEN =                   WINDOW_MANAGER_KEY + ".open";
	static final String SHOW_HISTORY =           WINDOW_MANAGER_KEY + ".show_history";
	static final String SHOW_FAVORITES =         WINDOW_MANAGER_KEY + ".show_favorites";
	static final String HISTORY_PREFIX =         WINDOW_MANAGER_KEY + ".history.";
	static final String FAVORITES_PREFIX =       WINDOW_MANAGER_KEY + ".favorites.";

	private static Log _log = LogFactory.getLog(WindowManager.class);

	/**
	 * StringTokenizer treats each of '[', '|' and ']' as a separator, while saving writes all
	 * three together. Stored window and screen names therefore must not contain any of these
	 * characters; favorites are split on the whole delimiter, so their titles and urls must only
	 * not contain it.
	 */
	private static final String DELIMITER = "[|]";

	// --- ATTRIBUTES ---

		// --- INSTANCE ATTRIBUTES ---
	private int _maxHistorySize; // maximum size of history per window
	/**
	 * Open windows in opening order; closeWindow activates entry 0 when the active window is
	 * closed.
	 */
	private ArrayList/*Window*/                                  _openWindows = new ArrayList();
	private Window                               _activeWindow;
	private HashMap /*<Window,Collection<Favorite>>*/ _favoritesMap = new HashMap();
	/**
	 * Each history is a Vector with the most recent screen at index 0; goBack, clearHistory and
	 * removeHistory cast to Vector and depend on that.
	 */
	private HashMap /*<Window,Collection<Screen>>*/ _historyMap = new HashMap();
	/**
	 * A window in one of these sets has that pane hidden, so presence means false and absence
	 * means true; a window never set defaults to shown.
	 */
	private HashSet/*<Window>*/                   _showFavorites = new HashSet();
	private HashSet/*<Window>*/                   _showHistory = new HashSet();

	private Portal                               _portal;
	private Authenticator                        _authenticator;

	// --- ACCESSORS ---

		// --- INSTANCE ACCESSORS ---
	public Authenticator getAuthenticator() {
		return _authenticator;
	}

	public int getMaxHistorySize() {
		return _maxHistorySize;
	}

	public Portal getPortal() {
		return _portal;
	}

	public Window getActiveWindow() {
		return _activeWindow;
	}

	public List getOpenWindows() {
		return _openWindows;
	}

	public String getCurrentPath() {
		Window window = getActiveWindow();
		
		// With no active window, the portal's first window is opened so a path can still be built.
		if (window == null) {
			openDefaultWindow();
			window = getActiveWindow();
		}
		
		Collection col = getHistory(window);
		
		if (col.isEmpty()) {
			return window.getPath();
		}
		else {
			// Appends the newest screen's path to the window path, e.g. window path /app and
			// newest screen /orders give /app/orders.
			return window.getPath() + ((Screen)col.iterator().next()).getPath();
		}
	}

	// --- CONSTRUCTORS ---

	public WindowManager(Portal portal,
						 Authenticator authenticator) {
		// Default history limit per window: the largest history size a profile may set.
		this(portal, authenticator, UserProfile.MAX_HISTORY_SIZE);
	}

	public WindowManager(Portal portal,
						 Authenticator authenticator,
						 int maxHistorySize) {
		// Fields are set before the default window is opened, because openWindow compares the
		// window's portal with getPortal(); the portal must list at least one window.
		setPortal(portal);
		setAuthenticator(authenticator);
		setMaxHistorySize(maxHistorySize);
		// open default window
		openWindow((Window)getPortal().getWindows().get(0));

	}

	// --- OPERATIONS ---

		// --- INSTANCE OPERATIONS ---
			// --- RETRIEVE ---

	public Collection getFavorites(Window window) {
		// Creates and stores an empty list on first access, so callers can add to the returned
		// collection; removeFavorite(int) casts it to List.
		Collection retval = (Collection)_favoritesMap.get(window);
		if (retval == null) {
			retval = new ArrayList();
			_favoritesMap.put(window, retval);
		}
		return retval;
	}

	public Collection getFavorites() {
		return getFavorites(getActiveWindow());
	}

	public boolean getShowHistory(Window window) {
		// True unless the window was hidden with setShowHistory(window, false).
		return _showHistory.contains(window) ? false : true;
	}

	public boolean getShowHistory() {
		return getShowHistory(getActiveWindow());
	}

	public boolean getShowFavorites(Window window) {
		return _showFavorites.contains(window) ? false : true;
	}

	public boolean getShowFavorites() {
		return getShowFavorites(getActiveWindow());
	}

	public Collection getHistory(Window window) {
		Collection retval = (Collection)_historyMap.get(window);
		if (retval == null) {
			// The capacity is only an initial size; the limit is enforced in addToHistory.
			retval = new Vector(getMaxHistorySize());
			_historyMap.put(window, retval);
		}
		return retval;

	}

	public Collection getHistory() {
		return getHistory(getActiveWindow());
	}

			// --- STORE ---

	public void setAuthenticator(Authenticator authenticator) {
		_authenticator = authenticator;
	}

	public void setMaxHistorySize(int maxHistorySize) {
		_maxHistorySize = maxHistorySize;
	}

	public void setShowFavorites(Window window, boolean status) {
		if (!status) {
			_showFavorites.add(window);
		}
		else {
			_showFavorites.remove(window);
		}
	}

	public void setShowHistory(Window window, boolean status) {
		if (!status) {
			_showHistory.add(window);
		}
		else {
			_showHistory.remove(window);
		}
	}

	public void setShowHistory(boolean status) {
		setShowHistory(getActiveWindow(), status);
	}

	public void setShowFavorites(boolean status) {
		setShowFavorites(getActiveWindow(), status);
	}

	public void setPortal(Portal portal) {
		_portal = portal;
	}

		// --- ACTION ---
	public void start() {
	}

	public void stop() {
		if (_log.isDebugEnabled()) _log.debug("stopping window manager. save state if possible");
		// Nothing is written unless a user is logged in, since saveState returns early otherwise.
		saveState();
	}

	public void openScreen(Screen screen) throws IllegalArgumentException {
		// add to history
		if (getActiveWindow().equals(screen.getWindow()) == false) {
			// Screens may only be opened in the active window, which exists from construction on.
			throw new IllegalArgumentException("attempt to open screen from not activatred window");
		}
		addToHistory(screen);
	}

	public void clearHistory() {
		// Keeps only the newest screen at index 0, so the current page stays in history; an empty
		// history is left as is.
		Vector v = (Vector)getHistory();
		if (v.size() > 0) {
			Object o = v.get(0);
			v.clear();
			v.add(o);
		}
	}

	public void openWindow(com.cyteto.webgui.beans.Window window) throws IllegalArgumentException {

		// Identity comparison: the window must belong to this very Portal instance.
		if (getPortal() != window.getPortal()) {
			throw new IllegalArgumentException("attempt to open window not known by portal");
		}

		setActiveWindow(window);
		// Re-opening an already open window only reactivates it, without a duplicate list entry.
		if (getOpenWindows().contains(window) == false) {
			getOpenWindows().add(window);
		}
		
	}

	public void closeWindow(com.cyteto.webgui.beans.Window window) {
		if (getPortal() != window.getPortal()) {
			throw new IllegalArgumentException("attempt to close window not known by portal");
		}
		getOpenWindows().remove(window);

        // if active, activate first in list
        if (getActiveWindow() == window) {
            // If the last open window was closed, the portal's first window is reopened so that an
            // active window remains.
            if (getOpenWindows().isEmpty()) {
                openDefaultWindow();
            }
            else {
                setActiveWindow((Window)getOpenWindows().get(0));
            }
        }
	}

	public void loadState() {
		PropertySet properties = getPropertySet();
		// Without a logged-in user there is nothing to restore, and the current state is kept.
		if (properties == null) {
			return;
		}

		Window window;

        // Resets the open windows to just the default window, which also stays active unless the
        // stored active name resolves below.
        _openWindows.clear();
        openWindow((Window)getPortal().getWindows().get(0));


		// active window
		if (properties.exists(ACTIVE) == true) {
			// A stored name that no longer resolves in the portal is skipped, keeping the default.
			window = getPortal().getWindow(properties.getString(ACTIVE));
			if (window != null) {
				_activeWindow = window;
			}
		}

		StringTokenizer st;
		// open windows
		if (properties.exists(OPEN) == true) {
			// Tokens are window names; unknown names and duplicates are ignored, and the default
			// window opened above stays first.
			st = new StringTokenizer(properties.getText(OPEN), DELIMITER);
			while (st.hasMoreTokens() == true) {
				window = getPortal().getWindow(st.nextToken());
				if (window != null && _openWindows.contains(window) == false) {
					_openWindows.add(window);
				}
			}
		}

		// favorites
		_favoritesMap.clear();
		// Each favorites key holds title/url pairs for one window, e.g.
		// Home[|]/home[|]Docs[|]/docs gives two favorites; a trailing title without a url is
		// dropped.
		Collection col = properties.getKeys(FAVORITES_PREFIX);
		Iterator iter = col.iterator();
		String key;
		Favorite favorite;
		while (iter.hasNext() == true) {
			key = (String)iter.next();
			_log.debug("processing favorites for window: " + key.substring(FAVORITES_PREFIX.length()));
			window = getPortal().getWindow(key.substring(FAVORITES_PREFIX.length()));
			if (window != null) {
				// Pattern.quote makes split treat [|] as literal text rather than a regex
				// character class.
				String[] values = properties.getText(key).split(Pattern.quote(DELIMITER));
				for (int i = 0; i < values.length; i++) {
					favorite = new Favorite();
					favorite.setTitle(values[i]);
					if (i + 1 < values.length) {
						// i is advanced past the url, so the loop consumes two values per
						// favorite.
						favorite.setUrl(values[++i]);
						addFavorite(window, favorite);
					}
				}
			}
		}

		// history
		_historyMap.clear();
		col = properties.getKeys(HISTORY_PREFIX);
		iter = col.iterator();
		Screen screen;
		while (iter.hasNext() == true) {
			key = (String)iter.next();
			_log.debug("processing history for window: " + key.substring(HISTORY_PREFIX.length()));
			window = getPortal().getWindow(key.substring(HISTORY_PREFIX.length()));
			if (window != null) {
				// Names were saved newest first and are appended in that order, so index 0 stays
				// the most recent; names the window cannot resolve are skipped.
				st = new StringTokenizer(properties.getText(key), DELIMITER);
				while (st.hasMoreTokens() == true) {
					screen = window.getScreen(st.nextToken());
					if (screen != null) {
						getHistory(window).add(screen);
					}
				}
			}
		}

		// show favorites
		_showFavorites.clear();
		// The hidden-pane sets are rebuilt from scratch, so a missing key leaves every window
		// shown.
		if (properties.exists(SHOW_FAVORITES) == true) {
			st = new StringTokenizer(properties.getText(SHOW_FAVORITES), DELIMITER);
			while (st.hasMoreTokens() == true) {
				window = getPortal().getWindow(st.nextToken());
				if (window != null && _showFavorites.contains(window) == false) {
					_showFavorites.add(window);
				}
			}
		}

		// show history
		_showHistory.clear();
		if (properties.exists(SHOW_HISTORY) == true) {
			st = new StringTokenizer(properties.getText(SHOW_HISTORY), DELIMITER);
			while (st.hasMoreTokens() == true) {
				window = getPortal().getWindow(st.nextToken());
				if (window != null && _showHistory.contains(window) == false) {
					_showHistory.add(window);
				}
			}
		}
	}

	public void saveState() {
		if (_log.isDebugEnabled()) _log.debug("saving state");

		// Returns without writing when no user is logged in; the set is fetched again below for
		// writing.
		if (getPropertySet() == null) {
			return;
		}
		PropertySet properties = getPropertySet();
		// Each key is removed before it is rewritten, so a value that is now absent, such as no
		// active window, does not survive from an earlier save.
		if (properties.exists(ACTIVE) == true) {
			properties.remove(ACTIVE);
		}
		if (getActiveWindow() != null) {
			properties.setString(ACTIVE, getActiveWindow().getName());
		}
		if (properties.exists(OPEN) == true) {
			properties.remove(OPEN);
		}
		StringBuffer sb;
		Iterator iter;
		if (getOpenWindows().isEmpty() == false) {
			sb = new StringBuffer();
			if (_log.isDebugEnabled()) _log.debug("open windows: " + getOpenWindows());
			iter = getOpenWindows().iterator();
			while (iter.hasNext() == true) {
				sb.append(((Window)iter.next()).getName());
				if (_log.isDebugEnabled()) _log.debug("sb now: " + sb);
				if (iter.hasNext() == true) {
					sb.append(DELIMITER);
				}
			}
			properties.setText(OPEN, sb.toString());
		}

		// history
		Map.Entry entry;
		String key;

		// remove old values
		Collection keys = properties.getKeys(HISTORY_PREFIX);
		iter = keys.iterator();
		while (iter.hasNext() == true) {
			properties.remove((String)iter.next());
		}

		// set new values
		iter = _historyMap.entrySet().iterator();
		while (iter.hasNext() == true) {
			entry = (Map.Entry)iter.next();
			// A window whose history is empty still gets a key, holding an empty string.
			key = HISTORY_PREFIX + ((Window)entry.getKey()).getName();
			sb = new StringBuffer();
			Iterator ii = ((Collection)entry.getValue()).iterator();
			while (ii.hasNext() == true) {
				sb.append(((Screen)ii.next()).getName());
				if (ii.hasNext() == true) {
					sb.append(DELIMITER);
				}
			}
			properties.setText(key, sb.toString());
		}

		// favorites
		keys = properties.getKeys(FAVORITES_PREFIX);
		iter = keys.iterator();
		while (iter.hasNext() == true) {
			properties.remove((String)iter.next());
		}
		iter = _favoritesMap.entrySet().iterator();
		while (iter.hasNext() == true) {
			entry = (Map.Entry)iter.next();
			key = FAVORITES_PREFIX + ((Window)entry.getKey()).getName();
			sb = new StringBuffer();
			Iterator ii = ((Collection)entry.getValue()).iterator();
			Favorite favorite;
			while (ii.hasNext() == true) {
				favorite = (Favorite)ii.next();
				// Written as title, delimiter, url for each favorite, matching the pairwise parse
				// in loadState.
				sb.append(favorite.getTitle());
				sb.append(DELIMITER);
				sb.append(favorite.getUrl());
				if (ii.hasNext() == true) {
					sb.append(DELIMITER);
				}
			}
			properties.setText(key, sb.toString());
		}

		// show history info
		if (properties.exists(SHOW_HISTORY) == true) {
			properties.remove(SHOW_HISTORY);
		}
		sb = new StringBuffer();
		iter = _showHistory.iterator();
		while (iter.hasNext() == true) {
			sb.append(((Window)iter.next()).getName());
			if (iter.hasNext() == true) {
				sb.append(DELIMITER);
			}
		}
		// Written even when no window is hidden, as an empty string.
		properties.setText(SHOW_HISTORY, sb.toString());

		// show favorites info
		if (properties.exists(SHOW_FAVORITES) == true) {
			properties.remove(SHOW_FAVORITES);
		}
		sb = new StringBuffer();
		iter = _showFavorites.iterator();
		while (iter.hasNext() == true) {
			sb.append(((Window)iter.next()).getName());
			if (iter.hasNext() == true) {
				sb.append(DELIMITER);
			}
		}
		properties.setText(SHOW_FAVORITES, sb.toString());

	}

	// opens passed url and returns true, if active window or its history has been changed
	public boolean openUrl(String path) {

		boolean retval = false;

		_log.debug("opening path: " + path);

		// Returns false when no portal window matches the path, or when the window stays the same
		// and the screen is already newest.
		Window newWindow = getPortal().locateWindow(path);
		if (newWindow != null) {
			_log.debug(" new window name: " + newWindow.getName() +
					   " acttive: " + getActiveWindow().getName());
			if (newWindow != getActiveWindow()) {
				_log.debug("...opening new window");
				retval = true;
				openWindow(newWindow);
			}
			// After openWindow the active window is newWindow, so getHistory() below reads that
			// window's history.
			Screen s = newWindow.locateScreen(path);
			_log.debug("found screen: " + s);
			if (s != null) {
				// A screen is added only if it differs from the newest entry, e.g. with history
				// [B, A], opening A gives [A, B] and opening B changes nothing.
				if ((getHistory().iterator().hasNext() == false)  || 
					(getHistory().iterator().hasNext() == true && 
					!s.equals(getHistory().iterator().next()))) {
					_log.debug("inserting into history");
					addToHistory(s);
					retval = true;
				}
			}
		}
		return retval;
	}


	// add new favorite
	public void addFavorite(Window window, Favorite favorite) {
		Collection favorites = getFavorites(window);
		// Favorites equal to an existing one are ignored; loadState adds through this method as
		// well.
		if (favorites.contains(favorite) == false) {
			favorites.add(favorite);
		}
	}

	public void addFavorite(Favorite favorite) {
		addFavorite(getActiveWindow(), favorite);
	}

	public void removeFavorite(Window window, Favorite favorite) {
		getFavorites(window).remove(favorite);
	}

	public void removeFavorite(Favorite favorite) {
		getFavorites().remove(favorite);
	}

	public void removeFavorite(int number) {
		// Indexes into the active window's favorites; an out-of-range index throws from
		// List.remove.
		List favorites = (List) getFavorites();
		favorites.remove(number);
	}

	public void removeHistory(int number) {
		Vector history = (Vector)getHistory();
		// Index 0 is the newest screen; an out-of-range index throws from Vector.remove.
		history.remove(number);
	}

	public void goBack() {
		Vector v = (Vector)getHistory(getActiveWindow());
		// Drops the newest screen, so the previous one becomes the current path; an empty history
		// is left alone.
		if (v.size() > 0) {
			v.remove(0);
		}
	}

	PropertySet getPropertySet() {
		// Persistence is tied to the authenticated user's property set; null means there is
		// nowhere to store state.
		if (getAuthenticator().hasUser() == true) {
			return getAuthenticator().getUser().getPropertySet();
		}
		return null;
	}

	void setActiveWindow(Window activeWindow) {
		_activeWindow = activeWindow;
	}

	void addToHistory(Screen screen) throws IllegalArgumentException {
		Window window = screen.getWindow();
		// The portal match is by identity, as in openWindow.
		if (window == null || this.getPortal() != window.getPortal()) {
			throw new IllegalArgumentException("screen is not known by portal");
		}

		Vector v = (Vector)getHistory(screen.getWindow());
		_log.debug("got history for window : " + screen.getWindow().getName() + " size: " + v.size());
		// Moving an existing screen to the front keeps each screen at most once.
		if (v.contains(screen) == true) {
			_log.debug("screen is already here. remove it");
			v.remove(screen);
		}
		v.add(0, screen);
		_log.debug("added screen on position 0: " + ((Screen)v.get(0)).getName());
		// remove last screen, if max size is reached
		if (v.size() > getMaxHistorySize()) {
			v.setSize(getMaxHistorySize());
		}
		_log.debug("history size now: " + v.size());
	}

	void openDefaultWindow() {
        // Expects the portal to have at least one window; get(0) throws on an empty list.
        openWindow((Window)getPortal().getWindows().get(0));
	}
}
