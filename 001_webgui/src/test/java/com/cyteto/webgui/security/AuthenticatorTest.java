/*
 * Checks the Authenticator on its own and behind LoginAction: which login and password pairs sign
 * on, the lockout after repeated wrong passwords and its end, the reset of the failure count by a
 * good login, and role checks with and without a signed-on user. setUp builds a new store for each
 * test holding one user, anna, in the staff group, so failure counts and sign-ons never carry from
 * one test to the next.
 */
package com.cyteto.webgui.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyteto.webgui.OSUserStore;
import com.cyteto.webgui.WindowManager;
import com.cyteto.webgui.action.LoginAction;
import com.cyteto.webgui.beans.Portal;
import com.opensymphony.user.UserManager;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/** Log in, the lockout after three wrong passwords, and the role checks. */
public class AuthenticatorTest {
	private UserManager _userManager;
	private Authenticator _authenticator;

	@Before
	public void setUp() throws Exception {
		_userManager = OSUserStore.create();
		OSUserStore.user(_userManager, "anna", "secret1", new String[] {"staff"});
		// The lockout test reads these as three failures before lockout and a lockout of 300
		// milliseconds; its 400 ms sleep must outlast the lockout.
		_authenticator = new Authenticator(_userManager, 3, 300);
	}

	@Test
	public void loginSignsOnTheRightPairOnly() throws Exception {
		LoginAction login = new LoginAction(_authenticator, new WindowManager(new Portal("portal.xml"), _authenticator));
		// A capital letter on purpose: the later success with Anna, and the name anna it yields,
		// show that the login matches regardless of case.
		login.setLogin("Anna");
		login.setPassword("wrong");
		assertEquals("input", login.execute());
		// An unknown login with the right password fails like a wrong password and signs no one
		// on.
		login.setLogin("bob");
		login.setPassword("secret1");
		assertEquals("input", login.execute());
		assertFalse(_authenticator.hasUser());
		// The password set for bob is still secret1, so only the login changes here.
		login.setLogin("Anna");
		assertEquals("success", login.execute());
		assertEquals("anna", _authenticator.getUser().getName());
		assertTrue(_authenticator.getStatus().getLastLogin() > 0);
	}

	@Test
	public void threeWrongPasswordsLockTheAccountForTheLockoutTime() throws Exception {
		for (int i = 0; i < 3; i++) {
			assertNull(_authenticator.authenticate("anna", "wrong"));
		}
		// Locked after three failures: even the right password now returns null.
		assertNull(_authenticator.authenticate("anna", "secret1"));
		Thread.sleep(400);
		assertNotNull(_authenticator.authenticate("anna", "secret1"));
	}

	@Test
	public void goodLoginClearsTheCount() throws Exception {
		_authenticator.authenticate("anna", "wrong");
		_authenticator.authenticate("anna", "wrong");
		// This good login resets the count from two to zero; without the reset the next two
		// failures would make four, lock the account, and the last login would return null.
		assertNotNull(_authenticator.authenticate("anna", "secret1"));
		_authenticator.authenticate("anna", "wrong");
		_authenticator.authenticate("anna", "wrong");
		assertNotNull(_authenticator.authenticate("anna", "secret1"));
	}

	@Test
	public void rolesAdmitMembersAndTheNobodyGroupEveryone() throws Exception {
		// No one is signed on, so the groups are just nobody: a list naming nobody passes and one
		// naming staff fails.
		assertTrue(_authenticator.authorize(Arrays.asList(new String[] {"nobody"})));
		assertFalse(_authenticator.authorize(Arrays.asList(new String[] {"staff"})));
		assertEquals(Collections.singletonList("nobody"), new java.util.ArrayList(_authenticator.getGroups()));
		_authenticator.signOn(_userManager.getUser("anna"));
		// A list passes when the user is in any role it names: anna lacks admin but is in staff.
		assertTrue(_authenticator.authorize(Arrays.asList(new String[] {"admin", "staff"})));
		assertFalse(_authenticator.authorize(Arrays.asList(new String[] {"admin"})));
		_authenticator.signOut();
		assertFalse(_authenticator.hasUser());
	}
}
