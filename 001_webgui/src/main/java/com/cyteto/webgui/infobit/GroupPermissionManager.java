/*
 * Reads and writes capability bit masks per group and ACL. Each mask is stored as an integer
 * property named acl_capability.<acl> on the group's property set, and every value read or written
 * is also cached in memory by group and ACL. A read fills the cache on a miss, and a write updates
 * both the store and the cache, so later reads skip the property set. Entries are only ever put,
 * never removed, so a cached pair keeps its value until setAclPermission overwrites it.
 */
package com.cyteto.webgui.infobit;

import com.cyteto.webgui.WebguiException;
import com.opensymphony.module.propertyset.PropertyException;
import com.opensymphony.user.EntityNotFoundException;
import com.opensymphony.user.Group;
import com.opensymphony.user.UserManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GroupPermissionManager {

    public static final String ACL_PROPERTY_PREFIX = "acl_capability.";
    
    private static Log _log = LogFactory.getLog(GroupPermissionManager.class);

    private UserManager _userManager;

    /**
     * Maps a two-element list of group name and ACL to an Integer mask; list equality makes equal
     * pairs share one entry. Access is guarded by synchronizing on the map itself.
     */
    private HashMap _groupCache;



    public GroupPermissionManager(UserManager userManager) {
        _groupCache = new HashMap();
        setUserManager(userManager);
    }



    /**
     * Returns the group's mask for the ACL, or 0 when no property exists. Example: acl read looks
     * up acl_capability.read; if that property is missing, 0 is cached and returned. The lookup
     * runs inside the lock, so concurrent misses for one pair load it only once.
     */
    public int getAclPermission(String groupName, String acl) throws WebguiException {
        List groupAclKey = Arrays.asList(new String[] {groupName, acl});        

        synchronized (_groupCache) {
            Integer cachedPermission = (Integer)_groupCache.get(groupAclKey);
            if (_log.isDebugEnabled()) {
                _log.debug("checking permission for : " 
                        + groupName + "/" + acl + " : " + cachedPermission);
            }


            try {
                if (cachedPermission == null) {
                    String propertyName = ACL_PROPERTY_PREFIX + acl;
                    Group group = getUserManager().getGroup(groupName);
                    if (group.getPropertySet().exists(propertyName)) {
                        cachedPermission = new Integer(group.getPropertySet().getInt(propertyName));
                    } else {
                        cachedPermission = new Integer(0);
                    }
                    if (_log.isDebugEnabled()) {
                        _log.debug("retrived from properties: " + cachedPermission);
                    }
                    _groupCache.put(groupAclKey, cachedPermission);
                }
            } catch (EntityNotFoundException enf) {
                _log.error("did not found desired group " + groupName, enf);
                throw new WebguiException("did not found desired group " + groupName, enf);
            } catch (PropertyException px) {
                _log.error("propertty exception: " + groupName, px);
                throw new WebguiException("propertty exception: " + groupName, px);
            }

            return cachedPermission.intValue();
        }
    }



    /**
     * Zero is stored by removing the property, and getAclPermission reads a missing property as 0,
     * so the store holds only nonzero masks.
     */
    public void setAclPermission(final String  groupName, String acl, final int permission)
            throws WebguiException {
        List groupAclKey = Arrays.asList(new String[] {groupName, acl});

        try {
            final Group group = getUserManager().getGroup(groupName);
            final String propertyName = ACL_PROPERTY_PREFIX + acl;
            if (group.getPropertySet().exists(propertyName)) {
                group.getPropertySet().remove(propertyName);
            }
            if (permission != 0) {
                group.getPropertySet().setInt(propertyName, permission);
            }

        } catch (EntityNotFoundException enf) {
            _log.error("did not found desired group " + groupName, enf);
            throw new WebguiException("did not found desired group " + groupName, enf);
        } catch (PropertyException px) {
            _log.error("propertty exception: " + groupName, px);
            throw new WebguiException("propertty exception: " + groupName, px);
        }

        // The cache is updated only after the store write succeeds; a failure above throws before
        // this point and leaves the old cached value.
        synchronized (_groupCache) {
            _groupCache.put(groupAclKey, new Integer(permission));

        }
    }



    UserManager getUserManager() {
        return _userManager;
    }



    void setUserManager(UserManager userManager) {
        _userManager = userManager;
    }


}
