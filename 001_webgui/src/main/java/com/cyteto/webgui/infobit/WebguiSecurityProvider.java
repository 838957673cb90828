/*
 * Decides whether the current user holds a capability on an ACL. It ORs together the masks that
 * GroupPermissionManager holds for each of the user's groups, then tests the requested bits
 * against the result. The user's name and groups come from the Authenticator, and each combined
 * mask is cached per ACL in a map fetched under a fixed key through the authenticator. isSuperuser
 * always returns false.
 */
package com.cyteto.webgui.infobit;

import com.cyteto.infobit.data.Acl;
import com.cyteto.infobit.security.AbstractSecurityProvider;
import com.cyteto.webgui.WebguiException;
import com.cyteto.webgui.security.Authenticator;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WebguiSecurityProvider extends AbstractSecurityProvider {

    /**
     * Key under which the authenticator may hold the map from ACL to combined mask.
     */
    private static final String PERMISSION_CACHE_KEY = 
            "com.cyteto.webgui.infobit.WebguiSecurityProvider.aclPermissionCache";

    private static Log _log = LogFactory.getLog(WebguiSecurityProvider.class);

    /**
     * collaborator
     */
    GroupPermissionManager _permissionManager;

    private Authenticator _authenticator;


    public WebguiSecurityProvider(Authenticator authenticator, GroupPermissionManager permissionManager) {        
        setAuthenticator(authenticator);
        setPermissionManager(permissionManager);
    }



    /**
     * Returns the permission cache held by the authenticator, or a new empty
     * map if none is there.
     */
    public synchronized HashMap getAclPermissionCache() {
        HashMap retval = (HashMap)getAuthenticator().get(PERMISSION_CACHE_KEY);
        if (retval == null) {
            retval = new HashMap();
        }
        return retval;
    }



    public Authenticator getAuthenticator() {
        return _authenticator;
    }



    /**
     * Returns null when the authenticator has no current user.
     */
    public String getName() {
        if (getAuthenticator().getUser() != null) {
             return  getAuthenticator().getUser().getName();
        } else {
            return null;
        }
    }



    public boolean isSuperuser() {
        return false;
    }



    public void setAuthenticator(Authenticator authenticator) {
        _authenticator = authenticator;
    }


    
    /**
     * Implements SecurityProvider
     */
    public void init(Properties properties) {
        // nothing to do
    }



    /**
     * Implements SecurityProvider
     */
    public boolean canDo(Acl acl, int capability) {

        if (_log.isDebugEnabled()) {
            _log.debug("checking capability: " + capability + " for ACL: " + acl.getName());
        }
        // The lookup and the fill both run while holding the map's lock, so threads that share one
        // map do not compute and store a mask for the same ACL at once.
        Map requestCache = getAclPermissionCache();
        synchronized (requestCache) {
            Integer permission = (Integer)requestCache.get(acl);
            if (permission == null) {
                if (_log.isDebugEnabled()) {
                    _log.debug("no information about ACL " + acl.getName());
                }
                Collection groups = getAuthenticator().getGroups();
                int permval = 0;
                // Example: groups with masks 5 (binary 101) and 2 (binary 010) combine to 7. With
                // no groups the mask stays 0, and only capability 0 passes.
                for (Iterator iter = groups.iterator(); iter.hasNext();) {
                    String groupName = (String)iter.next();
                    if (_log.isDebugEnabled()) {
                        _log.debug("checking deifned permissions for group: " + groupName);
                    }
                    try {
                        permval = permval | getPermissionManager().getAclPermission(groupName, acl.getName());
                    } catch (WebguiException wx) {
                        _log.error("got exception while gathering security information:", wx);
                        // A failure reading any group's mask denies the capability outright and
                        // caches nothing for this ACL.
                        return false;
                    }
                }
                if (_log.isDebugEnabled()) {
                    _log.debug("created permission bits for ACL " + acl.getName() + ": " + permval);
                }
                // The combined mask is cached under the Acl object itself, so Acl's equals and
                // hashCode decide which checks share an entry.
                permission = new Integer(permval);

                // store the permission into the request cache under the acls key
                getAclPermissionCache().put(acl, permission);
            }

            if (_log.isDebugEnabled()) {
                _log.debug("capability bits for acl " + acl.getName()
                        + ": " + permission.intValue() + " capability to be checked: " + capability);
            }

            // Every requested bit must be present: mask 5 passes capability 4 but fails capability
            // 6, because the bit worth 2 is missing.
            return (permission.intValue() & capability) == capability;
        }        
    }



    GroupPermissionManager getPermissionManager() {
        return _permissionManager;
    }



    void setPermissionManager(GroupPermissionManager permissionManager) {
        _permissionManager = permissionManager;
    }


}
