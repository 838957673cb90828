/*
 * Holds a UserProfile bean and a separate e-mail confirmation value for profile forms; setting a
 * new profile also resets the confirmation to that profile's own e-mail.
 */
package com.cyteto.webgui.action;

import com.cyteto.webgui.beans.UserProfile;

import webwork.action.ActionSupport;

public abstract class BaseProfileAction extends ActionSupport {
	public static final String EMPTY = "";

	private UserProfile _userProfile = new UserProfile();

	private String _emailAgain;

	public String getEmailAgain() {
		return _emailAgain;
	}

	public UserProfile getUserProfile() {
		return _userProfile;
	}

	public void setUserProfile(UserProfile userProfile) {
		_userProfile = userProfile;
		setEmailAgain(_userProfile.getEmail());
	}

	public void setEmailAgain(String emailAgain) {
		_emailAgain = emailAgain;
	}
}
