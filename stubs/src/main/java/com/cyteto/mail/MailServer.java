/*
 * Stand-in for the maker's mail library, which is not served: a working replacement that sends
 * each message over SMTP with javax.mail.
 */
package com.cyteto.mail;

import com.cyteto.mail.message.SimpleMessage;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

public class MailServer {
	private Session _session;

	/**
	 * The settings are javax.mail's own: mail.smtp.host, mail.smtp.port, and mail.from for the
	 * sender.
	 */
	public MailServer(Properties settings) {
		_session = Session.getInstance(settings);
	}

	public void send(SimpleMessage message) throws MessagingException {
		MimeMessage mime = new MimeMessage(_session);
		mime.setFrom();
		addRecipients(mime, Message.RecipientType.TO, message.getTo());
		addRecipients(mime, Message.RecipientType.CC, message.getCc());
		addRecipients(mime, Message.RecipientType.BCC, message.getBcc());
		mime.setSubject(message.getSubject(), "UTF-8");
		mime.setText(message.getBody(), "UTF-8");
		Transport.send(mime);
	}

	private static void addRecipients(MimeMessage mime, Message.RecipientType type, String addresses)
			throws MessagingException {
		if (addresses != null && addresses.length() > 0) {
			mime.addRecipients(type, addresses);
		}
	}
}
