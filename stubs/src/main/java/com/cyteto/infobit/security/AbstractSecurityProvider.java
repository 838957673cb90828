/*
 * Plain stand-in for the infobit host's type, which is not here: the security provider that the
 * host creates by class name, initialises and asks whether the user may use a capability of an
 * access control list.
 */
package com.cyteto.infobit.security;

import com.cyteto.infobit.data.Acl;

import java.util.Properties;

public abstract class AbstractSecurityProvider {

	public abstract String getName();

	public abstract boolean isSuperuser();

	public abstract void init(Properties properties);

	public abstract boolean canDo(Acl acl, int capability);
}
