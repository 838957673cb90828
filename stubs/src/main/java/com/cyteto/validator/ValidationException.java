/*
 * Stand-in for the maker's validator library, which is not served: the rules could not be read
 * or applied.
 */
package com.cyteto.validator;

public class ValidationException extends Exception {

	public ValidationException(String message) {
		super(message);
	}

	public ValidationException(String message, Throwable cause) {
		super(message, cause);
	}
}
