/*
 * Stand-in for the JDK interface java.security.acl.Group, which Java 14 removed: OSUser's Group
 * implements it, so the JVM needs it to load that class. Only the members of the old interface;
 * OSUser's Group does the work. It goes on the boot class path (-Xbootclasspath/a), as the JDK's
 * own packages can be defined there alone.
 */
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

public interface Group extends Principal {

	boolean addMember(Principal user);

	boolean removeMember(Principal user);

	boolean isMember(Principal member);

	Enumeration members();
}
