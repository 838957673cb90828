/*
 * Handles the sidebar's buttons and fields by changing state kept in the WindowManager passed to
 * the constructor: flags for showing favorites and history, the favorites list and the history.
 * Request values arrive through the setters before a command runs. Missing or out-of-range input
 * is skipped, and every command returns SUCCESS.
 */
package com.cyteto.webgui.action;

import com.cyteto.webgui.WindowManager;
import com.cyteto.webgui.beans.Favorite;

import java.util.ArrayList;
import java.util.List;

import webwork.action.ActionSupport;
import webwork.action.CommandDriven;

/**
 * This action handles Buttons and Text Fields placed in the sidebar.
 */
public class SidebarAction extends ActionSupport implements CommandDriven {

    private String _title;
    /**
     * Index of the history entry to remove; it is null when the request sent none, and
     * doRemoveHistory then does nothing.
     */
    private Integer _number;
    private String _favoriteUrl;
    /**
     * Starts empty, so a request with no boxes ticked removes nothing.
     */
    private int[] _checkboxNumber = new int[0];

    private WindowManager _windowManager;

    /**
     * this action needs the WindowManager to get the data (history and favorites)
     */
    public SidebarAction (WindowManager windowManager) {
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

    public void setFavoriteUrl(String url) {
        _favoriteUrl = url;
    }

    public void setTitle(String title) {
        _title = title;
    }


    public void setNumber(Integer number) {
        _number = number;
    }

    public void setCheckboxNumber (int[] checkboxNumber) {
        _checkboxNumber = checkboxNumber;
    }


    //---------------------- Buttons -------------------------
    public String doShowFavorites() {
        // The show and hide buttons only set a flag on the WindowManager.
        getWindowManager().setShowFavorites(true);
        return SUCCESS;
    }

    public String doHideFavorites() {
        getWindowManager().setShowFavorites(false);
        return SUCCESS;
    }

    public String doShowHistory() {
        getWindowManager().setShowHistory(true);
        return SUCCESS;
    }

    public String doHideHistory() {
        getWindowManager().setShowHistory(false);
        return SUCCESS;
    }

    public String doAddFavorite() {
        // Both title and URL must be non-empty; otherwise nothing is added and the command still
        // returns SUCCESS.
        if (getTitle() != null && !"".equals(getTitle()) && getFavoriteUrl() != null && !"".equals(getFavoriteUrl())) {
            Favorite favorite = new Favorite(getTitle(),getFavoriteUrl());
            if (log.isDebugEnabled()) {
                log.debug("adding favorite with url: "+getFavoriteUrl() +" and title: "+getTitle());
            }
            getWindowManager().addFavorite(favorite);
        }
        return SUCCESS;
    }

    public String doRemoveFavorite() {
        if (log.isDebugEnabled()) {
            log.debug("we try to remove a ckeckbox (amount): "+getCheckboxNumber().length);
        }
        // Each entry is an index into the favorites list as it stands when this runs.
        if (getCheckboxNumber().length != 0) {
            List ticked = new ArrayList();
            List favorites = getWindowManager().getFavorites();
            // find all elements, which has to be deleted
            for (int i=0;i<getCheckboxNumber().length;i++) {
                if (log.isDebugEnabled()) {
                    log.debug("remove favorite with number: "+getCheckboxNumber()[i]);
                }
                // Objects are gathered first and removed afterwards, because removing by index
                // inside the loop would shift later indexes.
                // A number beyond the list, from a page older than the list, names no favorite.
                if (getCheckboxNumber()[i] < favorites.size())
                    ticked.add(favorites.get(getCheckboxNumber()[i]));

            }
            // delete the elements
            favorites.removeAll(ticked);
            return SUCCESS;
        } else {
            return SUCCESS;
        }
    }

    /**
     * Clears the whole history, unlike doRemoveHistory, which takes out one entry.
     */
    public String doClearHistory() {
        getWindowManager().clearHistory();
        return SUCCESS;
    }

    public String doRemoveHistory() {
        if (getNumber() != null) {
            // Accepts only indexes from 1 to size minus one, so entry 0 is never removed here.
            // With three history entries, 1 and 2 are removed, while 0 and 3 are skipped.
            if (getNumber().intValue() > 0 && getNumber().intValue() < getWindowManager().getHistory().size()) {
                getWindowManager().removeHistory(getNumber());
            }
        }
        return SUCCESS;
    }

}
