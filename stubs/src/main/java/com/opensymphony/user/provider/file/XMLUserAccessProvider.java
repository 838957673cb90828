/*
 * A working replacement for OSUser's XMLAccessProvider, which handles only the names of groups, so
 * that User.getGroups() finds no access provider for a user and is always empty. Like OSUser's
 * memory, JDBC and Hibernate access providers, this one also handles the name of a user (here: a
 * member of one of its groups).
 */
package com.opensymphony.user.provider.file;

public class XMLUserAccessProvider extends XMLAccessProvider {

	public boolean handles(String name) {
		return super.handles(name) || !listGroupsContainingUser(name).isEmpty();
	}
}
