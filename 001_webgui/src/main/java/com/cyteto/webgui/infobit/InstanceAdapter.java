/*
 * Forwards getName, isSuperuser and canDo to the WebguiSecurityProvider found in the container
 * stored for the current thread. setContainer must run on the same thread before any forwarded
 * call, as the portal filter does for each request.
 */
package com.cyteto.webgui.infobit;

import com.cyteto.infobit.data.Acl;
import com.cyteto.infobit.security.AbstractSecurityProvider;

import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.picocontainer.PicoContainer;

/**
 * Simple Security Provider, that delegates calls to WebguiSecurityProvider,
 * that is available via Nanocontainer
 */
public class InstanceAdapter extends AbstractSecurityProvider {

    /**
     * Holds one container per thread; it stays set until it is replaced.
     */
    static ThreadLocal _requestContainerRef = new ThreadLocal();

    private static Log _log = LogFactory.getLog(InstanceAdapter.class);



    public static PicoContainer getContainer() {
        if (_log.isDebugEnabled()) {
            _log.debug("return request scope container: " + _requestContainerRef.get());
        }
        return (PicoContainer)_requestContainerRef.get();
    }



    public static void setContainer(PicoContainer container) {
        if (_log.isDebugEnabled()) {
            _log.debug("setting request scope container: " + container);
        }
        _requestContainerRef.set(container);
    }



    public String getName() {
        return getSecurityProvider().getName();
    }



    public boolean isSuperuser() {
        return getSecurityProvider().isSuperuser();
    }



    /**
     * Looks the provider up in the container on every call; with no container set for this thread,
     * getContainer returns null and this call fails.
     */
    public WebguiSecurityProvider getSecurityProvider() {
        return (WebguiSecurityProvider)
                getContainer().getComponentInstanceOfType(WebguiSecurityProvider.class);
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
        return getSecurityProvider().canDo(acl, capability);
    }


}
