/*
 * Plain stand-in for the educator host's interface, which is not here: who is signed on, and in
 * which of the host's roles.
 */
package com.cyteto.educator.auth;

public interface Authenticator {

	String getName();

	boolean isTeacher();

	boolean isTutor();

	boolean isAdministrator();
}
