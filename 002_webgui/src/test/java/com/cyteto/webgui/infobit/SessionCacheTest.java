/*
 * Checks WebguiSecurityProvider's per-session cache of ACL permissions and WebguiAuthenticator's
 * mapping of groups to educator roles, both reading the signed-on user from one Authenticator.
 * setUp gives each test a new store with tina in the teacher and admin groups.
 */
package com.cyteto.webgui.infobit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyteto.infobit.data.Acl;
import com.cyteto.webgui.OSUserStore;
import com.cyteto.webgui.educator.WebguiAuthenticator;
import com.cyteto.webgui.security.Authenticator;
import com.opensymphony.user.UserManager;

import org.junit.Before;
import org.junit.Test;

/** The per-session ACL cache, and the educator authenticator. */
public class SessionCacheTest {
	private UserManager _userManager;
	private Authenticator _authenticator;

	@Before
	public void setUp() throws Exception {
		_userManager = OSUserStore.create();
		OSUserStore.user(_userManager, "tina", "secret1", new String[] {"teacher", "admin"});
		_authenticator = new Authenticator(_userManager);
	}

	@Test
	public void bitsAreWorkedOutOnceUntilSignOnClearsThem() throws Exception {
		GroupPermissionManager permissions = new GroupPermissionManager(_userManager);
		WebguiSecurityProvider provider = new WebguiSecurityProvider(_authenticator, permissions);
		_authenticator.signOn(_userManager.getUser("tina"));
		permissions.setAclPermission("teacher", "doc", 1);
		assertTrue(provider.canDo(new Acl("doc"), 1));
		permissions.setAclPermission("teacher", "doc", 0);
		// The permission is withdrawn, yet the answer stays true, because the bits worked out for
		// this sign-on are reused.
		assertTrue(provider.canDo(new Acl("doc"), 1));
		// Signing on again clears the cache, so the withdrawn permission now counts.
		_authenticator.signOn(_userManager.getUser("tina"));
		assertFalse(provider.canDo(new Acl("doc"), 1));
	}

	@Test
	public void educatorRolesFollowTheSignedOnUsersGroups() throws Exception {
		WebguiAuthenticator educator = new WebguiAuthenticator(_authenticator);
		// With no one signed on, the name is null and every role is false.
		assertNull(educator.getName());
		assertFalse(educator.isTeacher() || educator.isTutor() || educator.isAdministrator());
		_authenticator.signOn(_userManager.getUser("tina"));
		assertEquals("tina", educator.getName());
		assertTrue(educator.isTeacher() && educator.isAdministrator());
		assertFalse(educator.isTutor());
		// The three names set the groups behind the roles; tina's only match among them is
		// teacher, the second, so the second name is the one that decides isTutor.
		assertTrue(new WebguiAuthenticator(_authenticator, "tutor", "teacher", "none").isTutor());
	}
}
