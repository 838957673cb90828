/*
 * Checks the application-scope container that Webgui.container() builds. It must be the same
 * instance on a second call and must hand out the portal with two windows, a user store holding
 * ida, the group permission manager, the mail server and the recovery notification.
 */
package com.cyteto.webgui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.cyteto.mail.MailServer;
import com.cyteto.webgui.beans.Portal;
import com.cyteto.webgui.email.PasswordRecoveryNotification;
import com.cyteto.webgui.infobit.GroupPermissionManager;
import com.opensymphony.user.UserManager;

import org.junit.Test;
import org.picocontainer.PicoContainer;

/** The application container described by /webgui-nano.xml. */
public class WebguiTest {

	@Test
	public void containerHandsOutTheApplicationsComponents() throws Exception {
		PicoContainer container = Webgui.container();
		// assertSame, not assertEquals: the container must be shared, never rebuilt on each call.
		assertSame(container, Webgui.container());
		Portal portal = (Portal) container.getComponentInstanceOfType(Portal.class);
		assertEquals(2, portal.getWindows().size());
		UserManager userManager = (UserManager) container.getComponentInstanceOfType(UserManager.class);
		assertEquals("ida", userManager.getUser("ida").getName());
		assertNotNull(container.getComponentInstanceOfType(GroupPermissionManager.class));
		assertNotNull(container.getComponentInstanceOfType(MailServer.class));
		assertNotNull(container.getComponentInstanceOfType(PasswordRecoveryNotification.class));
	}
}
