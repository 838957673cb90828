/*
 * Checks the message translators, the e-mail check, saving and reading beans in a user's property
 * set, and reading settings and the portal layout from classpath files. Each test builds what it
 * needs and shares nothing with the others.
 */
package com.cyteto.webgui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyteto.webgui.OSUserStore;
import com.cyteto.webgui.action.RegisterActionTranslator;
import com.cyteto.webgui.beans.Portal;
import com.cyteto.webgui.beans.UserProfile;
import com.cyteto.webgui.beans.UserStatus;
import com.cyteto.webgui.beans.Window;
import com.cyteto.webgui.pico.ClasspathProperties;
import com.opensymphony.user.User;

import org.junit.Test;

/** Messages, and the helpers the portal rests on. */
public class HelpersTest {

	@Test
	public void translatorsGiveTheTextOrTheKeyItself() {
		// A known key gives its text; an unknown key comes back unchanged.
		assertEquals("This login is taken.", MessagesTranslator.getString("LOGIN_TAKEN"));
		assertEquals("no_such_key", MessagesTranslator.getString("no_such_key"));
		// The argument does not show in the result, as this text has no place for it.
		assertEquals("At least 6 characters, please.", MessagesTranslator.getString("too_short", new Object[] {"x"}));
		assertEquals("E-mail again", RegisterActionTranslator.getString("emailAgain"));
		assertEquals("Nope", RegisterActionTranslator.getString("Nope", new Object[0]));
	}

	@Test
	public void emailAddressesNeedALocalPartAndADomain() {
		assertTrue(Validator.checkEmail("anna@localhost"));
		assertFalse(Validator.checkEmail("@localhost"));
		assertFalse(Validator.checkEmail("anna@"));
		// Spaces in the address make it fail even with text on both sides of the @.
		assertFalse(Validator.checkEmail("an na@local host"));
	}

	@Test
	public void beansGoToAndFromTheEntitysPropertySet() throws Exception {
		User anna = OSUserStore.user(OSUserStore.create(), "anna", "secret1", new String[0]);
		UserProfile profile = new UserProfile();
		profile.setCity("Bonn");
		profile.setEmail("anna@localhost");
		EntityBeanMarshaller.saveBean(anna, profile);
		// Saving again with the e-mail null must clear the stored address: the read-back below
		// expects null, not anna@localhost.
		profile.setEmail(null);
		EntityBeanMarshaller.saveBean(anna, profile);
		UserStatus status = new UserStatus();
		status.setAttempts(2);
		// A second bean type on the same user keeps its own keys and leaves the profile's
		// untouched.
		EntityBeanMarshaller.saveBean(anna, status);
		UserProfile read = new UserProfile();
		EntityBeanMarshaller.populateBean(anna, read);
		assertEquals("Bonn", read.getCity());
		assertNull(read.getEmail());
		// the keys of a bean class whose name starts with UserStatus's are not UserStatus's
		anna.getPropertySet().setInt(UserStatus.class.getName() + "Log.attempts", 7);
		UserStatus readStatus = new UserStatus();
		EntityBeanMarshaller.populateBean(anna, readStatus);
		assertEquals(2, readStatus.getAttempts());
	}

	@Test
	public void settingsAndThePortalAreReadFromTheClasspath() throws Exception {
		assertEquals("3025", new ClasspathProperties("mail.properties").getProperty("mail.smtp.port"));
		Portal portal = new Portal("portal.xml");
		Window main = (Window) portal.getWindows().get(0);
		// Roles print as a list: main admits the nobody group, while the news screen names no
		// roles at all.
		assertEquals("[nobody]", main.getRoles().toString());
		assertEquals(3, main.getScreens().size());
		assertEquals("[staff]", main.getScreen("staffnews").getRoles().toString());
		assertTrue(main.getScreen("news").getRoles().isEmpty());
		// locateWindow and locateScreen find the window and screen that own a page path; a path no
		// screen owns, such as the login page, gives null.
		assertEquals(portal.getWindow("office"), portal.locateWindow("/office/desk.jsp"));
		assertEquals("desk", portal.getWindow("office").locateScreen("/office/desk.jsp").getName());
		assertEquals("/main/news.jsp", main.getScreen("news").getApplicationPath());
		assertNull(portal.locateWindow("/login.jsp"));
	}
}
