package com.cyteto.webgui;

/**
 * Checked exception of the web gui: an operation failed, and the cause says why.
 */
public class WebguiException extends Exception {

	public WebguiException(String message, Throwable cause) {
		super(message, cause);
	}

	public WebguiException(Throwable cause) {
		super(cause);
	}
}
