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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.picocontainer.Startable;

/**
 * Window Manager offering window history and favorites, and handling
 * open and close operations.
 */

public class WindowManager implements Startable {

	public static final String WINDOW_MANAGER_KEY = "webgui_window_manager";

	static final String ACTIVE           = "webgui_window_manager.active";
	static final String OPEN             = "webgui_window_manager.open";
	
	static final String SHOW_HISTORY     = "webgui_window_manager.show_history";
	static final String SHOW_FAVORITES   = "webgui_window_manager.show_favorites";
	
	static final String HISTORY_PREFIX   = "webgui_window_manager.history.";
	static final String FAVORITES_PREFIX = "webgui_window_manager.favorites.";
	
	private static Log _log = LogFactory.getLog(WindowManager.class);

	private static final String DELIMITER = "[|]";

	/**
	 * Maximum Number of entries in history.
	 */
	private int _maxHistorySize;
	
	/**
	 * List of currently opened windows.
	 */
	private ArrayList _openWindows = new ArrayList();

	/**
	 * The currently active window.
	 */
	private Window _activeWindow;

	/**
	 * Map of favorites, organized as lists of favorites and keyed by window.
	 */
	private HashMap _favoritesMap = new HashMap();
	private HashMap _historyMap = new HashMap();
	
	private HashSet _showFavorites = new HashSet();	
	private HashSet _showHistory = new HashSet();
	
	/**
	 * The portal object.
	 */
	private Portal _portal;
	
	private Authenticator _authenticator;

	/**
	 * Creates a new window manager for a given portal, and uses the default history size.
	 */
	public WindowManager(Portal portal, Authenticator authenticator) {
		this(portal, authenticator, UserProfile.MAX_HISTORY_SIZE);
	}
	
	/**
	 * Creates a new window manager for a given portal with the given history size.
	 * 
	 * @param portal
	 */
	public WindowManager(Portal portal, Authenticator authenticator, int maxHistorySize) {
		setPortal(portal);
		setAuthenticator(authenticator);
		setMaxHistorySize(maxHistorySize);
		openWindow((Window)getPortal().getWindows().get(0));
	}
	
	public Authenticator getAuthenticator() {
		return _authenticator;
	}

	/**
	 * Get the maximum size of the history.
	 *
	 * @return The MaxHistorySize value
	 */
	public int getMaxHistorySize() {
		return _maxHistorySize;
	}

	/**
	 * Get the portal associated with this window manager.
	 *
	 * @return The Portal value
	 */
	public Portal getPortal() {
		return _portal;
	}

	/**
	 * Gets the active window. The active window is the window that is
	 * currently showing up.
	 *
	 * @return The ActiveWindow value
	 */
	public Window getActiveWindow() {
		return _activeWindow;
	}

	/**
	 * Gets the currently opened windows.
	 *
	 * @return The OpenWindows value
	 */
	public List getOpenWindows() {
		return _openWindows;
	}
	
	/**
	 * Gets the context path of the currently displayed web site. This is the
	 * current history path, if there is any history, or the default context
	 * path, if there is no history.
	 *
	 * @return The CurrentPath value
	 */
	public String getCurrentPath() {
		Window window = getActiveWindow();
		if (window==null) {
			openDefaultWindow();
			window = getActiveWindow();
		}
		Collection col = getHistory(window);
		if (col.isEmpty()) {
			if (_log.isDebugEnabled()) {
				_log.debug("current path for window " + window.getName() + ": " + window.getPath() );
			}
			return window.getPath();
		} else {
			if (_log.isDebugEnabled()) {
				_log.debug("current path for window history" + window.getName() + ": " + ((Favorite)col.iterator().next()).getUrl() );
			}
			return ((Favorite)col.iterator().next()).getUrl();
		}
	}

	/**
	 * Gets the favorites for specific window.
	 *
	 * @param window   the window for which the favorites are requested
	 * @return The Favorites
	 */
	public List getFavorites(Window window) {
		List retval = (List) _favoritesMap.get(window);
		if (null == retval) {
			retval = new ArrayList();
			_favoritesMap.put(window, retval);
		}
		return retval;
	}

	/**
	 * Gets the favorites of the currently active window.
	 *
	 * @return The Favorites value
	 */
	public List getFavorites() {
		return getFavorites(getActiveWindow());
	}

	/**
	 * Determine whether a dynamic history for given window shall be displayed.
	 *
	 * @param window   the window for which the history is demanded
	 * @return The ShowHistory status
	 */
	public boolean getShowHistory(Window window) {
		return (!_showHistory.contains(window));
	}
	

	/**
	 * Determine whether the dynamic history for the currently active window shall be displayed.
	 *
	 * @return The ShowHistory status
	 */
	public boolean getShowHistory() {
		return getShowHistory(getActiveWindow());
	}

	/**
	 * Determine whether the favorities for given window shall be displayed.
	 *
	 * @param window   the window for which the favorites are demanded
	 * @return The ShowFavorities status
	 */
	public boolean getShowFavorites(Window window) {
		return (!_showFavorites.contains(window));
	}

	/**
	 * Determine whether the favorites for the currently active window shall be displayed.
	 *
	 * @return The ShowFavorites status
	 */
	public boolean getShowFavorites() {
		return getShowFavorites(getActiveWindow());
	}
	
	/**
	 * Gets the history, i.e. the list of the most recently used screens.
	 *
	 * @param window
	 * @return The History value
	 */
	public Collection getHistory(Window window) {
		Collection retval = (Collection) _historyMap.get(window);
		if (null == retval) {
			if (_log.isDebugEnabled()) {
				_log.debug("create new history collection");
			}
			retval = new Vector(getMaxHistorySize());
			_historyMap.put(window,retval);
		}
		return retval;
	}

	/**
	 * Gets the history, i.e. the list of the most recently used screens.
	 *
	 * @return The History value
	 */
	public Collection getHistory() {
		return getHistory(getActiveWindow());
	}

	
	/**
	 * Set the Authenticator that this window manager uses.
	 *
	 * @param authenticator The new Authenticator value
	 */
	public void setAuthenticator(Authenticator authenticator) {
		_authenticator = authenticator;
	}

	/**
	 * Set the maximum history size.
	 *
	 * @param history    history size
	 */
	public void setMaxHistorySize(int history) {
		_maxHistorySize = history;
	}

	/**
	 * Set whether the favorites for the given window shall be displayed.
	 *
	 * @param window   the window for which the favorities are to be switched
	 * @param status   true if favorites shall be displayed
	 */
	public void setShowFavorites(Window window, boolean status) {
		if (!status) {
			_showFavorites.add(window);
		} else {
			_showFavorites.remove(window);
		}
	}
	
	/**
	 * Set whether the history for the given window shall be displayed.
	 *
	 * @param window   the window for which the history is to be switched
	 * @param status   true if history shall be displayed
	 */
	public void setShowHistory(Window window, boolean status) {
		if (!status) {
			_showHistory.add(window);
		} else {
			_showHistory.remove(window);
		}
	}

	/**
	 * Set whether the history for the currently active window shall be
	 * displayed.
	 *
	 * @param status   true if history shall be displayed
	 */
	public void setShowHistory(boolean status) {
		setShowHistory(getActiveWindow(),status);
	}

	/**
	 * Set whether the favorites for the currently active Window shall be
	 * displayed.
	 *
	 * @param status   true if favorites shall be displayed
	 */
	public void setShowFavorites(boolean status) {
		setShowFavorites(getActiveWindow(),status);
	}


	/**
	 * Set the portal which this window manager manages.
	 *
	 * @param portal The new Portal value
	 */
	public void setPortal(Portal portal) {
		_portal = portal;
	}

	/**
	 * Nothing to do on start.
	 */
	public void start(){
	}

	/**
	 * Saves the state on stop.
	 */
	public void stop(){
		if (_log.isDebugEnabled()) {
			_log.debug("stopping window manager. save state if possible");
		}
		saveState();
	}

	/**
	 * Opens a specific screen in the context of the active window.
	 *
	 * @param screen The screen to open
	 * @exception IllegalArgumentException   thrown if the screen does not belong to the active window
	 */
	public void openScreen ( Screen screen )
		throws IllegalArgumentException
	{
		if (! getActiveWindow().equals(screen.getWindow()) ) {
			throw new IllegalArgumentException("attempt to open screen from not activatred window");
		}
		addToHistory(
			screen.getTitle(),
			screen.getApplicationPath()
		);
	}

	/**
	 * Clears the history of the active window, keeping only the most recent entry.
	 *
	 */
	public void clearHistory() {
		Vector v = (Vector) getHistory();
		if (v.size() > 0){
			Object o = v.get(0);
			v.clear();
			v.add(o);
		}
	}

	/**
	 * Activate a certain window and add it to the open windows if it is not
	 * open yet.
	 *
	 * @param window   The new Window value
	 * @exception IllegalArgumentException   thrown if the window does not belong to the portal
	 */
	public void openWindow ( Window window )
		throws IllegalArgumentException
	{
		if (getPortal() != window.getPortal())
			throw new IllegalArgumentException(
				"attempt to open window not known by portal");

		setActiveWindow(window);

		if (!getOpenWindows().contains(window))
			getOpenWindows().add(window);
	}

	/**
	 * Closes a window. If the currently active window is closed than a new
	 * window becomes active, if any is left open. If no window is left open
	 * than the default window is opened.
	 *
	 * @param window   The window to be closed
	 * @exception IllegalArgumentException
	 */
	public void closeWindow ( Window window )
	{
		if (getPortal() != window.getPortal())
			throw new IllegalArgumentException(
				"attempt to close window not known by portal");
		getOpenWindows().remove(window);
		if (getActiveWindow() == window){
			if (getOpenWindows().isEmpty()){
				openDefaultWindow();
			} else {
				setActiveWindow((Window)getOpenWindows().get(0));
			}
		}
	}

	/**
	 * Load the previous state from the user's property set. The state means
	 * the currently active window, the opened windows, history and favorites.
	 *
	 */
	public void loadState(){
		PropertySet properties = getPropertySet();
		if (properties==null)
			return;
		Window window;

		_openWindows.clear();
		openWindow((Window)getPortal().getWindows().get(0)); // forces to set the default window
		if (properties.exists(ACTIVE)){
			window = getPortal().getWindow(properties.getString(ACTIVE));
			if (window != null)
				_activeWindow = window;
		}

		StringTokenizer st;
		if (properties.exists(OPEN)) {
			st = new StringTokenizer(properties.getText(OPEN),DELIMITER);
			while(st.hasMoreTokens()) {
				window = getPortal().getWindow(st.nextToken());
				if (!_openWindows.contains(window) && window != null)
					_openWindows.add(window);
			}
		}

		String key;
		String[] splitted;
		String windowName;
		int index;
		Iterator iter;

		_favoritesMap.clear();
		iter = properties.getKeys(FAVORITES_PREFIX).iterator();
		while(iter.hasNext()){
			key = (String)iter.next();
			if (_log.isDebugEnabled()){
				_log.debug("processing favorites from key: " + key);
			}
			splitted = key.substring(FAVORITES_PREFIX.length()).split("\\.");
			if (_log.isDebugEnabled()){
				_log.debug("split into: " + splitted.length);
			}
			if (splitted.length != 2)
				continue;
			windowName = splitted[0];
			try {
				index = Integer.parseInt(splitted[1]);
				if (_log.isDebugEnabled()){
					_log.debug("favorite for window: " + windowName + "  with number: " + index);
				}
				window = getPortal().getWindow(windowName);
				if (window != null) {
					setAt(getFavorites(window), index, readEntry(properties.getText(key)));
				}
			} catch (NumberFormatException ex) {
				_log.warn("wrong numeric index: " + splitted[1]);
			}
		}

		_historyMap.clear();
		iter = properties.getKeys(HISTORY_PREFIX).iterator();
		while(iter.hasNext()){
			key = (String)iter.next();
			if (_log.isDebugEnabled()){
				_log.debug("processing history from key: " + key);
			}
			splitted = key.substring(HISTORY_PREFIX.length()).split("\\.");
			if (_log.isDebugEnabled()){
				_log.debug("split into: " + splitted.length);
			}
			if (splitted.length != 2)
				continue;
			windowName = splitted[0];
			try {
				index = Integer.parseInt(splitted[1]);
				if (_log.isDebugEnabled()){
					_log.debug("history for window: " + windowName + "  with number: " + index);
				}
				window = getPortal().getWindow(windowName);
				if (window != null) {
					setAt((List)getHistory(window), index, readEntry(properties.getText(key)));
				}
			} catch (NumberFormatException ex) {
				_log.warn("wroing numeric index: " + splitted[1]);
			}
		}
		for (iter = _favoritesMap.values().iterator(); iter.hasNext();)
			((Collection)iter.next()).removeAll(Collections.singleton(null));
		for (iter = _historyMap.values().iterator(); iter.hasNext();)
			((Collection)iter.next()).removeAll(Collections.singleton(null));

		_showFavorites.clear();
		if (properties.exists(SHOW_FAVORITES)){
			st = new StringTokenizer(properties.getText(SHOW_FAVORITES),DELIMITER);
			while(st.hasMoreTokens()) {
				window = getPortal().getWindow(st.nextToken());
				if (!_showFavorites.contains(window) && window != null)
					_showFavorites.add(window);
			}
		}

		_showHistory.clear();
		if (properties.exists(SHOW_HISTORY)){
			st = new StringTokenizer(properties.getText(SHOW_HISTORY),DELIMITER);
			while(st.hasMoreTokens()) {
				window = getPortal().getWindow(st.nextToken());
				if (!_showHistory.contains(window) && window != null)
					_showHistory.add(window);
			}
		}
	}

	/**
	 * Save the current state into the user's property set. This method is
	 * doing things like history and favorites.
	 *
	 */
	public void saveState(){

		Iterator iter,ii;
		Map.Entry entry;
		Favorite favorite;
		StringBuffer sb;
		String key;
		int index;


		if (_log.isDebugEnabled()) {
			_log.debug("saving state");
		}
		if (getPropertySet()==null)
			return;

		PropertySet properties = getPropertySet();

		if (properties.exists(ACTIVE))
			properties.remove(ACTIVE);
		if (getActiveWindow() != null)
			properties.setString(ACTIVE,getActiveWindow().getName());

		if (properties.exists(OPEN))
			properties.remove(OPEN);
		if (!getOpenWindows().isEmpty()){
			sb = new StringBuffer();
			if (_log.isDebugEnabled()) {
				_log.debug("open windows: "+ getOpenWindows());
			}
			for (iter=getOpenWindows().iterator();iter.hasNext();) {
				sb.append(((Window)iter.next()).getName());
				if (_log.isDebugEnabled()) {
					_log.debug("sb now: "+ sb);
				}
				if (iter.hasNext())
					sb.append(DELIMITER);
			}
			properties.setText(OPEN,sb.toString());
		}

		Collection keys = properties.getKeys(HISTORY_PREFIX);
		for(iter=keys.iterator();iter.hasNext();){
			properties.remove((String)iter.next());
		}
		for(iter = _historyMap.entrySet().iterator();iter.hasNext();){
			entry = (Map.Entry)iter.next();
			key = HISTORY_PREFIX + ((Window)entry.getKey()).getName();
			index = 0;
			for(ii=((Collection)entry.getValue()).iterator();ii.hasNext();){
				favorite = (Favorite)ii.next();
				properties.setText(
					key + "." + index,
					favorite.getTitle() + DELIMITER + favorite.getUrl());
				index++;
			}
		}

		keys = properties.getKeys(FAVORITES_PREFIX);
		for(iter=keys.iterator();iter.hasNext();){
			properties.remove((String)iter.next());
		}
		for(iter = _favoritesMap.entrySet().iterator();iter.hasNext();){
			entry = (Map.Entry)iter.next();
			key = FAVORITES_PREFIX + ((Window)entry.getKey()).getName();
			index = 0;
			for(ii=((Collection)entry.getValue()).iterator();ii.hasNext();){
				favorite = (Favorite)ii.next();
				properties.setText(
					key + "." + index,
					favorite.getTitle() + DELIMITER + favorite.getUrl());
				index++;
			}
		}

		if (properties.exists(SHOW_HISTORY))
			properties.remove(SHOW_HISTORY);
		sb = new StringBuffer();
		for (iter=_showHistory.iterator();iter.hasNext();) {
			sb.append(((Window)iter.next()).getName());
			if (iter.hasNext())
				sb.append(DELIMITER);
		}
		properties.setText(SHOW_HISTORY,sb.toString());

		if (properties.exists(SHOW_FAVORITES))
			properties.remove(SHOW_FAVORITES);
		sb = new StringBuffer();
		for (iter=_showFavorites.iterator();iter.hasNext();) {
			sb.append(((Window)iter.next()).getName());
			if (iter.hasNext())
				sb.append(DELIMITER);
		}
		properties.setText(SHOW_FAVORITES,sb.toString());

	}
	
	public boolean openUrl ( String path ){

		boolean retval = false;
		if (_log.isDebugEnabled()) {
			_log.debug("opening path: " + path);
		}
		Window window = getPortal().locateWindow(path);
		if (window != null) {
			if (_log.isDebugEnabled()) {
				_log.debug(" new window name: " + window.getName() + " acttive: " + getActiveWindow().getName() );
			}
			if (window != getActiveWindow()){
				if (_log.isDebugEnabled()) {
					_log.debug("...opening new window");
				}
				retval = true;
				openWindow(window);
			}
		}
		return retval;
	}

	public void addFavorite ( Window window, Favorite favorite ) {
		Collection favorites = getFavorites(window);
		if (!favorites.contains(favorite))
			favorites.add(favorite);
	}

	public void addFavorite ( Favorite favorite )
	{
		addFavorite(getActiveWindow(), favorite);
	}

	public void removeFavorite ( Window window, Favorite favorite )
	{
		getFavorites(window).remove(favorite);
	}

	public void removeFavorite( Favorite favorite )
	{
		getFavorites().remove(favorite);
	}

	public void removeFavorite( int number )
	{
		List favorites = getFavorites();
		favorites.remove(number);
	}

	public void removeHistory( int number )
	{
		Vector history = (Vector)getHistory();
		history.remove(number);
	}

	public void goBack(){
		Vector v = (Vector)getHistory(getActiveWindow());
		if (v.size() > 0){
			v.remove(0);
		}
	}


	public void addToHistory(
		String label,
		String uri
	){
		addToHistory(
			getActiveWindow(),
			new Favorite(label,uri));
	}


	public void addToHistory(
		Window window,
		Favorite favorite
	){
		if (_log.isDebugEnabled()) {
			_log.debug("adding history entry with url: " + favorite.getUrl() + "  and title: " + favorite.getTitle());
		}
		Screen screen = window.locateScreen(favorite.getUrl());
		if (_log.isDebugEnabled() && screen != null) {
			_log.debug("screen: " + screen + "application path: " + screen.getApplicationPath());
		}
		if ( screen != null &&
			 screen.getApplicationPath().equals(favorite.getUrl())
		){
			favorite.setTitle(screen.getTitle());
			if (_log.isDebugEnabled()) {
				_log.debug("chaged title to match screen: " + favorite.getTitle());
			}
		}

		Vector v = (Vector)getHistory(window);
		if (v.contains(favorite)){
			if (_log.isDebugEnabled()) {
				_log.debug("already there, reshuffle");
			}
			v.remove(favorite);
		}
		v.add(0,favorite);
		if (v.size() > getMaxHistorySize()){
			if (_log.isDebugEnabled()) {
				_log.debug("trimming history to:" + getMaxHistorySize());
			}
			v.setSize(getMaxHistorySize());
		}
	}


	/**
	 * Puts an entry read from its own key at the index that the key names, whatever order the keys
	 * come in. Places that no key fills stay null; loadState drops them at its end.
	 */
	private static void setAt(List list, int index, Object entry){
		while (list.size() <= index)
			list.add(null);
		list.set(index, entry);
	}

	/**
	 * Reads a favorite or history entry as saveState writes it: title, DELIMITER, url. The last
	 * DELIMITER divides them, so the title may hold any characters.
	 */
	private static Favorite readEntry(String value){
		int at = value.lastIndexOf(DELIMITER);
		return new Favorite(value.substring(0, at), value.substring(at + DELIMITER.length()));
	}

	PropertySet getPropertySet(){
		if (getAuthenticator().hasUser())
			return getAuthenticator().getUser().getPropertySet();
		else
			return null;
	}

	void setActiveWindow ( Window activeWindow )
	{
		_activeWindow = activeWindow;
	}

	void openDefaultWindow(){
		openWindow((Window)getPortal().getWindows().get(0));
	}


}
