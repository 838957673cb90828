/*
 * Sends the password recovery and registration mails to a GreenMail SMTP server that is started
 * for each test and stopped afterwards, then reads the messages it received. setUp stores anna
 * with a first name and a mail address in her profile. The recovery tests expect a mail only when
 * both the name and the address match that entry.
 */
package com.cyteto.webgui.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyteto.mail.MailServer;
import com.cyteto.webgui.OSUserStore;
import com.cyteto.webgui.action.RecoverPasswordAction;
import com.cyteto.webgui.beans.UserProfile;
import com.cyteto.webgui.util.EntityBeanMarshaller;
import com.cyteto.webgui.velocity.VelocityComponent;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.opensymphony.user.User;
import com.opensymphony.user.UserManager;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The recovery and registration mails, over SMTP to a server on loopback. */
public class NotificationTest {
	private GreenMail _smtp;
	private MailServer _mailServer;
	private UserManager _userManager;
	private UserProfile _profile = new UserProfile();

	@Before
	public void setUp() throws Exception {
		_smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		_smtp.start();
		Properties settings = new Properties();
		settings.setProperty("mail.smtp.host", "localhost");
		// The port is read back from the started server instead of being fixed, so the mail server
		// is pointed at whatever port it took.
		settings.setProperty("mail.smtp.port", String.valueOf(_smtp.getSmtp().getPort()));
		settings.setProperty("mail.from", "webgui@localhost");
		_mailServer = new MailServer(settings);
		_userManager = OSUserStore.create();
		User anna = OSUserStore.user(_userManager, "anna", "secret1", new String[0]);
		_profile.setFirstname("Anna");
		_profile.setEmail("anna@localhost");
		EntityBeanMarshaller.saveBean(anna, _profile);
	}

	@After
	public void tearDown() {
		_smtp.stop();
	}

	private String recover(String name, String email) throws Exception {
		RecoverPasswordAction action = new RecoverPasswordAction(_userManager,
				new PasswordRecoveryNotification(_mailServer, new VelocityComponent()));
		action.setName(name);
		action.setEmail(email);
		return action.execute();
	}

	@Test
	public void recoveredPasswordIsMailedToTheStoredAddressAndLogsIn() throws Exception {
		assertEquals("success", recover("Anna", "anna@localhost"));
		MimeMessage mail = _smtp.getReceivedMessages()[0];
		assertEquals("anna@localhost", mail.getAllRecipients()[0].toString());
		assertTrue(mail.getSubject(), mail.getSubject().endsWith("( für anna )"));
		// The new password is the text of a line indented by four spaces. MULTILINE lets ^ and $
		// match at each line, and a successful authenticate proves that the stored password was
		// replaced.
		Matcher password = Pattern.compile("^    (\\S+)$", Pattern.MULTILINE).matcher((String) mail.getContent());
		assertTrue(password.find());
		assertTrue(_userManager.getUser("anna").authenticate(password.group(1)));
	}

	@Test
	public void recoveryChangesNothingForAWrongOrMissingEntry() throws Exception {
		// An empty name returns input. A wrong address or an unknown user still returns success,
		// yet no mail is sent and the old password keeps working.
		assertEquals("input", recover("", null));
		assertEquals("success", recover("anna", "other@localhost"));
		assertEquals("success", recover("nobody", "anna@localhost"));
		assertEquals(0, _smtp.getReceivedMessages().length);
		assertTrue(_userManager.getUser("anna").authenticate("secret1"));
	}

	@Test
	public void registrationMailCarriesTheLoginAndPassword() throws Exception {
		// notify takes the password, the login and the profile, in that order; the body must greet
		// by first name and show the password indented by four spaces.
		new UserRegistrationNotification(_mailServer, new VelocityComponent()).notify("secret9", "anna", _profile);
		MimeMessage mail = _smtp.getReceivedMessages()[0];
		assertTrue(mail.getSubject().endsWith("( für anna )"));
		assertTrue(((String) mail.getContent()).contains("Hello Anna"));
		assertTrue(((String) mail.getContent()).contains("    secret9"));
	}
}
