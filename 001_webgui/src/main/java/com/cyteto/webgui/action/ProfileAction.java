/*
 * Loads and saves the signed-on user's profile, with doLoad and doSave chosen as commands.
 */
package com.cyteto.webgui.action;

import com.cyteto.webgui.security.Authenticator;
import com.cyteto.webgui.util.EntityBeanMarshaller;

import webwork.action.CommandDriven;

public final class ProfileAction extends BaseProfileAction implements CommandDriven {
	private Authenticator _authenticator;

	public ProfileAction(Authenticator authenticator) {
		setAuthenticator(authenticator);
	}

	public Authenticator getAuthenticator() {
		return _authenticator;
	}

	public void setAuthenticator(Authenticator authenticator) {
		_authenticator = authenticator;
	}

	/**
	 * Always returns "input" so the form is shown; with no user, the profile stays the empty one
	 * from the base class.
	 */
	public String doLoad() throws Exception {
		if (getAuthenticator().hasUser()) {
			if (log.isDebugEnabled()) {
				log.debug(new StringBuffer().append("loading user profile").append(getAuthenticator().getProfile())
						.toString());
			}

			setUserProfile(getAuthenticator().getProfile());
		}

		return ("input");
	}

	public String doSave() throws Exception {
		if (log.isDebugEnabled()) {
			log.debug("saving...");
		}

		// Validation is called here directly, and any error sends the form back before anything is
		// stored.
		doValidation();

		if (getHasErrors()) {
			return ("input");
		}

		if ((getAuthenticator().hasUser())) {
			// The profile is set on the Authenticator first and then written to the user's stored
			// data by EntityBeanMarshaller.
			getAuthenticator().setProfile(getUserProfile());

			EntityBeanMarshaller.saveBean(getAuthenticator().getUser(), getUserProfile());

			return ("success");
		}

		return ("error");
	}
}
