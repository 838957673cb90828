/*
 * Plain stand-in for the infobit host's type, which is not here: a named access control list.
 * Two lists with the same name are the same list.
 */
package com.cyteto.infobit.data;

public class Acl {
	private String _name;

	public Acl(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public boolean equals(Object o) {
		return (o instanceof Acl) && _name.equals(((Acl) o).getName());
	}

	public int hashCode() {
		return _name.hashCode();
	}
}
