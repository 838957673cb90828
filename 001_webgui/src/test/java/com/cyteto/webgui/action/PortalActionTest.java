/*
 * Tests the portal, permission, profile and password-change actions against a fresh store holding
 * anna, whose saved profile has the first name Anna. Every action gets the shared Authenticator,
 * and the tests sign anna on directly through it, without the login action.
 */
package com.cyteto.webgui.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyteto.webgui.OSUserStore;
import com.cyteto.webgui.WindowManager;
import com.cyteto.webgui.beans.Portal;
import com.cyteto.webgui.beans.UserProfile;
import com.cyteto.webgui.security.Authenticator;
import com.cyteto.webgui.util.EntityBeanMarshaller;
import com.opensymphony.user.User;
import com.opensymphony.user.UserManager;

import org.junit.Before;
import org.junit.Test;

/** The portal page, the profile and the password change. */
public class PortalActionTest {
	private Portal _portal;
	private UserManager _userManager;
	private Authenticator _authenticator;
	private WindowManager _manager;

	@Before
	public void setUp() throws Exception {
		_portal = new Portal("portal.xml");
		_userManager = OSUserStore.create();
		User anna = OSUserStore.user(_userManager, "anna", "secret1", new String[] {"users"});
		UserProfile profile = new UserProfile();
		profile.setFirstname("Anna");
		EntityBeanMarshaller.saveBean(anna, profile);
		_authenticator = new Authenticator(_userManager);
		_manager = new WindowManager(_portal, _authenticator);
	}

	@Test
	public void portalPageShowsTheUserAndTheActiveWindowWhenAuthorized() throws Exception {
		// authenticate checks the password and signOn makes the user current; the user's status
		// then shows a last-login time above zero.
		_authenticator.signOn(_authenticator.authenticate("anna", "secret1"));
		PortalAction portal = new PortalAction(_authenticator, _portal, _manager);
		assertEquals("success", portal.execute());
		assertEquals("anna", portal.getUser().getName());
		assertEquals("Anna", portal.getUserProfile().getFirstname());
		assertTrue(portal.getUserStatus().getLastLogin() > 0);
		assertTrue(portal.isAuthorized());
		// isAuthorized follows the active window: once office is opened, it turns false for anna,
		// whose only group is users.
		_manager.openWindow(_portal.getWindow("office"));
		assertFalse(portal.isAuthorized());

		// With no URL, the permission action answers none and finds no window. Given a URL, it
		// still answers none here, but it resolves the window and the screen from the path and
		// ignores the query string.
		PermissionAction permission = new PermissionAction(_authenticator, _portal);
		assertEquals("none", permission.execute());
		assertNull(permission.getWindow());
		permission.setUrl("/office/files.jsp?x=1");
		assertEquals("none", permission.execute());
		assertEquals("office", permission.getWindow().getName());
		assertEquals("files", permission.getScreen().getName());
	}

	@Test
	public void profileIsStoredForTheSignedOnUserOnly() throws Exception {
		ProfileAction profile = new ProfileAction(_authenticator);
		// A save with nobody signed on returns error; after sign-on, doLoad returns input with the
		// stored profile filled in.
		assertEquals("error", profile.doSave());
		_authenticator.signOn(_userManager.getUser("anna"));
		assertEquals("input", profile.doLoad());
		assertEquals("Anna", profile.getUserProfile().getFirstname());
		profile.getUserProfile().setEmail("anna@localhost");
		assertEquals("success", profile.doSave());
		// Signing on again reads the profile back from the store, so the new email proves that the
		// save reached it.
		_authenticator.signOn(_userManager.getUser("anna"));
		assertEquals("anna@localhost", _authenticator.getProfile().getEmail());
	}

	/**
	 * Each case built here must fail validation and return input.
	 */
	private ChangePasswordAction change(String old, String password, String again) throws Exception {
		ChangePasswordAction action = new ChangePasswordAction(_authenticator);
		action.setOldPassword(old);
		action.setPassword(password);
		action.setPasswordAgain(again);
		assertEquals("input", action.execute());
		return action;
	}

	@Test
	public void passwordChangeChecksItsFieldsThenStoresTheNewPassword() throws Exception {
		_authenticator.signOn(_userManager.getUser("anna"));
		// A wrong old password and an empty new one both fail; TreeSet sorts the error keys so the
		// string is stable.
		assertEquals("[oldPassword, password]", new java.util.TreeSet(change("x", "", "").getErrors().keySet()).toString());
		assertEquals("Please fill in this field.", change("secret1", null, null).getErrors().get("password"));
		// A repetition that does not match marks only passwordAgain. abc12 has five characters,
		// one short of the minimum in the message.
		assertEquals("[passwordAgain]", change("secret1", "secret2", "secret3").getErrors().keySet().toString());
		assertEquals("At least 6 characters, please.", change("secret1", "abc12", "abc12").getErrors().get("password"));
		ChangePasswordAction action = new ChangePasswordAction(_authenticator);
		action.setOldPassword("secret1");
		action.setPassword("secret2");
		action.setPasswordAgain("secret2");
		assertEquals("success", action.execute());
		// The new password is checked against the store itself, not against the action.
		assertTrue(_userManager.getUser("anna").authenticate("secret2"));
	}
}
