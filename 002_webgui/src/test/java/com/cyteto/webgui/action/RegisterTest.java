/*
 * Checks DefaultRegisterAction against a store holding tina: which entries send the form back and
 * with which messages, that preview and create both refuse a bad entry, that create makes a user
 * with the given password and profile, and where the labels come from. The helper fills a new
 * action the same way each time, with the surname Berg.
 */
package com.cyteto.webgui.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyteto.webgui.OSUserStore;
import com.cyteto.webgui.beans.UserProfile;
import com.cyteto.webgui.util.EntityBeanMarshaller;
import com.opensymphony.user.User;
import com.opensymphony.user.UserManager;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;

/** Registration's checks, preview and creation, and its labels. */
public class RegisterTest {
	private UserManager _userManager;

	@Before
	public void setUp() throws Exception {
		_userManager = OSUserStore.create();
		OSUserStore.user(_userManager, "tina", "secret1", new String[0]);
	}

	private DefaultRegisterAction action(String login, String password, String email, String emailAgain,
			String firstname) throws Exception {
		DefaultRegisterAction action = new DefaultRegisterAction(_userManager);
		action.setLogin(login);
		action.setPassword(password);
		action.getUserProfile().setEmail(email);
		action.setEmailAgain(emailAgain);
		action.getUserProfile().setFirstname(firstname);
		action.getUserProfile().setSurname("Berg");
		return action;
	}

	/**
	 * doInput returns input even for a valid entry; field errors and general errors go into one
	 * TreeMap so the printed result is sorted by key.
	 */
	private String errors(DefaultRegisterAction action) throws Exception {
		assertEquals("input", action.doInput());
		Map errors = new TreeMap(action.getErrorMap());
		errors.putAll(action.getErrors());
		return errors.toString();
	}

	@Test
	public void eachCheckSendsTheFormBack() throws Exception {
		// Null and empty both count as not filled in, a blank first name counts as missing, and
		// the e-mail again value x does not match the null address.
		assertEquals("{emailAgain=The two e-mail addresses do not match., login=Please fill in this field., "
				+ "password=Please fill in this field., userProfile.email=Please give your e-mail address., "
				+ "userProfile.firstname=Please give your first name.}", errors(action(null, "", null, "x", " ")));
		// Login ann and password abc are under six characters and anna lacks an @; e-mail again
		// equals it, so there is no mismatch.
		assertEquals("{login=At least 6 characters, please., password=At least 6 characters, please., "
				+ "userProfile.email=This is not an e-mail address.}", errors(action("ann", "abc", "anna", "anna", "Anna")));
		// Tina counts as taken because tina exists, so the check ignores case.
		assertEquals("{login=This login is taken.}", errors(action("Tina", "secret1", "t@localhost", "t@localhost", "Tina")));
		assertEquals("{}", errors(action("anna12", "secret1", "a@localhost", "a@localhost", "Anna")));
	}

	@Test
	public void previewShowsAValidEntryAndCreateMakesTheUser() throws Exception {
		// Mismatched e-mail addresses keep both preview and create on the form.
		assertEquals("input", action("anna12", "secret1", "a@localhost", "b@localhost", "Anna").doPreview());
		assertEquals("input", action("anna12", "secret1", "a@localhost", "b@localhost", "Anna").doCreate());
		assertEquals("preview", action("Anna12", "secret1", "a@localhost", "a@localhost", "Anna").doPreview());
		assertEquals("success", action("Anna12", "secret1", "a@localhost", "a@localhost", "Anna").doCreate());
		// The user registered as Anna12 is found under anna12.
		User anna = _userManager.getUser("anna12");
		assertTrue(anna.authenticate("secret1"));
		UserProfile profile = new UserProfile();
		// create saved the profile into the new user's property set, where populateBean reads it.
		EntityBeanMarshaller.populateBean(anna, profile);
		assertEquals("Anna", profile.getFirstname());
		// Registering the same login again now fails as taken.
		assertEquals("{login=This login is taken.}", errors(action("anna12", "secret1", "a@localhost", "a@localhost", "Anna")));
	}

	@Test
	public void registrationLabelsComeFromTheirBundle() {
		assertEquals("E-mail again", DefaultRegisterActionTranslator.getString("emailAgain"));
		assertEquals("Register now", DefaultRegisterActionTranslator.getString("create", new Object[0]));
		// An unknown label key comes back as itself.
		assertEquals("unknown", DefaultRegisterActionTranslator.getString("unknown"));
	}
}
