/*
 * Handles sidebar commands on the WindowManager: showing or hiding favorites and history, adding
 * and removing favorites, and clearing or trimming history. Each command method is picked by
 * command name, reads the form values set beforehand, and always returns "success", even when it
 * does nothing.
 */
package com.cyteto.webgui.action;

import com.cyteto.webgui.WindowManager;
import com.cyteto.webgui.beans.Favorite;

import java.util.ArrayList;
import java.util.List;

import webwork.action.ActionSupport;
import webwork.action.CommandDriven;

public class SidebarAction extends ActionSupport implements CommandDriven {
	private WindowManager _windowManager;

	/**
	 * Empty by default, so a removal request with no ticked boxes sees length zero.
	 */
	private int[] _checkboxNumber = new int[0];

	private String _title;

	private Integer _number;

	private String _favoriteUrl;

	public SidebarAction(WindowManager windowManager) {
		setWindowManager(windowManager);
	}

	public WindowManager getWindowManager() {
		return _windowManager;
	}

	public int[] getCheckboxNumber() {
		return _checkboxNumber;
	}

	public String getTitle() {
		return _title;
	}

	public Integer getNumber() {
		return _number;
	}

	public String getFavoriteUrl() {
		return _favoriteUrl;
	}

	public void setWindowManager(WindowManager windowManager) {
		_windowManager = windowManager;
	}

	public void setFavoriteUrl(String favoriteUrl) {
		_favoriteUrl = favoriteUrl;
	}

	public void setTitle(String title) {
		_title = title;
	}

	public void setNumber(Integer number) {
		_number = number;
	}

	public void setCheckboxNumber(int[] checkboxNumber) {
		_checkboxNumber = checkboxNumber;
	}

	/**
	 * The show and hide commands only set a flag on the WindowManager.
	 */
	public String doShowFavorites() {
		getWindowManager().setShowFavorites(true);

		return ("success");
	}

	public String doHideFavorites() {
		getWindowManager().setShowFavorites(false);

		return ("success");
	}

	public String doShowHistory() {
		getWindowManager().setShowHistory(true);

		return ("success");
	}

	public String doHideHistory() {
		getWindowManager().setShowHistory(false);

		return ("success");
	}

	public String doAddFavorite() {
		// A favorite needs both a non-empty title and a non-empty URL; if either is null or "",
		// nothing is added.
		if ((getTitle() != null) && !"".equals(getTitle()) && (getFavoriteUrl() != null)
				&& !"".equals(getFavoriteUrl())) {
			Favorite favorite = new Favorite(getTitle(), getFavoriteUrl());

			if (log.isDebugEnabled()) {
				log.debug(new StringBuffer().append("adding favorite with url: ").append(getFavoriteUrl())
						.append(" and title: ").append(getTitle()).toString());
			}

			getWindowManager().addFavorite(favorite);
		}

		return ("success");
	}

	public String doRemoveFavorite() {
		if (log.isDebugEnabled()) {
			log.debug(new StringBuffer().append("we try to remove a ckeckbox (amount): ")
					.append(getCheckboxNumber().length).toString());
		}

		// The ticked numbers are places in the list as shown: the favorites are gathered first and
		// removed together, since removing by place one by one would shift the later places.
		if (getCheckboxNumber().length != 0) {
			List ticked = new ArrayList();
			List favorites = (List) getWindowManager().getFavorites();

			for (int i = 0; i < getCheckboxNumber().length; i++) {
				if (log.isDebugEnabled()) {
					log.debug(new StringBuffer().append("remove favorite with number: ").append(getCheckboxNumber()[i])
							.toString());
				}

				// A number beyond the list, from a page older than the list, names no favorite.
				if (getCheckboxNumber()[i] < favorites.size()) {
					ticked.add(favorites.get(getCheckboxNumber()[i]));
				}
			}

			favorites.removeAll(ticked);
		} else {
			return ("success");
		}

		return ("success");
	}

	public String doClearHistory() {
		getWindowManager().clearHistory();

		return ("success");
	}

	public String doRemoveHistory() {
		// Only numbers greater than 0 and below the history size are removed: with five entries, 1
		// to 4 are accepted, while null, 0 or 5 are ignored.
		if ((getNumber() != null) && (getNumber().intValue() > 0)
				&& (getNumber().intValue() < getWindowManager().getHistory().size())) {
			getWindowManager().removeHistory(getNumber());
		}

		return ("success");
	}
}
