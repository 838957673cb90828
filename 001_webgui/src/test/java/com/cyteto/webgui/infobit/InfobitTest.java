/*
 * Checks WebguiSecurityProvider as the infobit host reaches it: the host creates InstanceAdapter
 * by class name, and the adapter finds the provider in a container set statically beforehand. For
 * acl doc, staff holds bit 1, editors bit 2 and nobody bit 4; anna is in staff and editors.
 */
package com.cyteto.webgui.infobit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyteto.infobit.data.Acl;
import com.cyteto.infobit.security.AbstractSecurityProvider;
import com.cyteto.webgui.OSUserStore;
import com.cyteto.webgui.security.Authenticator;
import com.opensymphony.user.UserManager;

import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.picocontainer.defaults.DefaultPicoContainer;

/** The infobit host's calls, answered by the session's WebguiSecurityProvider. */
public class InfobitTest {
	private UserManager _userManager;
	private Authenticator _authenticator;
	private GroupPermissionManager _permissions;
	private AbstractSecurityProvider _provider;

	@Before
	public void setUp() throws Exception {
		_userManager = OSUserStore.create();
		OSUserStore.user(_userManager, "anna", "secret1", new String[] {"staff", "editors"});
		_authenticator = new Authenticator(_userManager);
		_permissions = new GroupPermissionManager(_userManager);
		DefaultPicoContainer container = new DefaultPicoContainer();
		container.registerComponentInstance(new WebguiSecurityProvider(_authenticator, _permissions));
		// setContainer is static and runs before the host creates the adapter by name, since the
		// host gives the adapter only properties.
		InstanceAdapter.setContainer(container);
		// as the host does: by class name, then init
		_provider = (AbstractSecurityProvider) Class.forName("com.cyteto.webgui.infobit.InstanceAdapter").newInstance();
		_provider.init(new Properties());
		_permissions.setAclPermission("staff", "doc", 1);
		_permissions.setAclPermission("editors", "doc", 2);
		_permissions.setAclPermission("nobody", "doc", 4);
	}

	@Test
	public void signedOnUserHasTheBitsOfAllItsGroups() throws Exception {
		_authenticator.signOn(_userManager.getUser("anna"));
		assertEquals("anna", _provider.getName());
		// anna's bits combine to 1 | 2 = 3, so 3 is granted. 4 is the nobody group's bit, which
		// she lacks, and 5 = 4 | 1 fails for want of 4.
		assertTrue(_provider.canDo(new Acl("doc"), 3));
		assertFalse(_provider.canDo(new Acl("doc"), 4));
		assertFalse(_provider.canDo(new Acl("doc"), 5));
	}

	@Test
	public void visitorHasTheNobodyGroupsBits() {
		// With nobody signed on, the nobody group's bit 4 applies and staff's bit 1 does not.
		assertTrue(_provider.canDo(new Acl("doc"), 4));
		assertFalse(_provider.canDo(new Acl("doc"), 1));
	}

	@Test
	public void missingGroupGivesNoCapability() throws Exception {
		// A request for no bits succeeds while the nobody group exists. Once that group is
		// removed, the visitor has no group and even 0 fails.
		assertTrue(_provider.canDo(new Acl("before"), 0));
		_userManager.getGroup("nobody").remove();
		assertFalse(_provider.canDo(new Acl("after"), 0));
	}
}
