/*
 * Stand-in for the maker's mail library, which is not served: a plain text message. To, cc and
 * bcc each take one address or several separated by commas; null or empty means none.
 */
package com.cyteto.mail.message;

public class SimpleMessage {
	private String _to;
	private String _cc;
	private String _bcc;
	private String _subject;
	private String _body;

	public String getTo() {
		return _to;
	}

	public String getCc() {
		return _cc;
	}

	public String getBcc() {
		return _bcc;
	}

	public String getSubject() {
		return _subject;
	}

	public String getBody() {
		return _body;
	}

	public void setTo(String to) {
		_to = to;
	}

	public void setCc(String cc) {
		_cc = cc;
	}

	public void setBcc(String bcc) {
		_bcc = bcc;
	}

	public void setSubject(String subject) {
		_subject = subject;
	}

	public void setBody(String body) {
		_body = body;
	}
}
