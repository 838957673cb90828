/*
 * Guards requests to portal windows and screens. For each request it takes the request-scoped
 * container, stores it for the current thread in InstanceAdapter, asks the portal which window and
 * screen the URL falls under, and checks their roles with the authenticator. Authorized requests
 * and URLs outside any window continue down the chain. Denied ones are redirected to the
 * configured page or refused with 403. init must run before doFilter so that the redirect target
 * is known.
 */
package com.cyteto.webgui.filter;

import com.cyteto.webgui.WindowManager;
import com.cyteto.webgui.beans.Portal;
import com.cyteto.webgui.beans.Screen;
import com.cyteto.webgui.beans.Window;
import com.cyteto.webgui.infobit.InstanceAdapter;
import com.cyteto.webgui.security.Authenticator;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.nanocontainer.nanowar.RequestScopeObjectReference;
import org.picocontainer.PicoContainer;

public class PortalFilter implements Filter {

    /**
     * Request attribute marking that the checks have already run for this request.
     */
    private static final String ALREADY_FILTERED = "webgui_portalfilter_already_filtered";

    /**
     * Session key holding the URL that was denied, written just before the redirect.
     */
    private static final String ORIGINAL_URL = "webgui_portalfilter_original_url";

    /**
     * Init parameter naming the context-relative page for denied requests; without it, denied
     * requests get 403.
     */
    private static final String NOT_AUTHORIZED_PAGE = "notAuthorizedPage";

    private static Log _log = LogFactory.getLog(PortalFilter.class);

    private FilterConfig _config = null;    
    
    private String redirectUrl = null;



    public FilterConfig getFilterConfig() {
        return (this._config);
    }



    /**
     * A null config is ignored, which leaves any earlier setting in place.
     */
    public void setFilterConfig(FilterConfig filterConfig) {
        if (filterConfig != null)
            init(filterConfig);
    }



    public void init(FilterConfig config) {
        _config = config;
        if (config.getInitParameter(NOT_AUTHORIZED_PAGE) != null) {
            redirectUrl = config.getInitParameter(NOT_AUTHORIZED_PAGE);
            _log.debug("redirecting users to: " + redirectUrl);
        }
    }



    public void destroy() {
        _config = null;
    }



    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
            throws IOException, ServletException {

        // A request that reaches this filter a second time skips every check and goes straight
        // down the chain.
        if (req.getAttribute(ALREADY_FILTERED) != null) {
            chain.doFilter(req, res);
            return;
        }
        req.setAttribute(ALREADY_FILTERED, Boolean.TRUE);

        HttpServletRequest request = (HttpServletRequest)req;
        HttpServletResponse response = (HttpServletResponse)res;

        PicoContainer container = 
                (PicoContainer)new RequestScopeObjectReference(request, "nanocontainer.request").get();
        if (_log.isDebugEnabled()) {
            _log.debug("obtained container: " + container);
        }        
        WindowManager manager = (WindowManager)container.getComponentInstanceOfType(WindowManager.class);
        _log.debug("create manager: " + manager);
        Portal portal = (Portal)container.getComponentInstanceOfType(Portal.class);

        Authenticator authenticator = (Authenticator)container.getComponentInstanceOfType(Authenticator.class);
        
        // Set before any check so that security lookups made later on this thread through
        // InstanceAdapter resolve against this request's container.
        InstanceAdapter.setContainer(container);

        // Example: servlet path /main.do with query id=3 gives /main.do?id=3; without a query
        // string no ? is appended, and path info is never included.
        String originalUrl = request.getServletPath() + 
                ( request.getQueryString() == null ? "" : "?" + request.getQueryString() );

        if (_log.isDebugEnabled()) {
            _log.debug("found original url: " + originalUrl);
        }

        boolean authorized = true;

        Window window = portal.locateWindow(originalUrl);
        if (window != null) {
            // openUrl reports whether the window state changed; if it did, the request carries
            // reloadFrames=true.
            boolean stateChange = manager.openUrl(originalUrl);
            if (stateChange) {
                if (_log.isDebugEnabled()) {
                    _log.debug("state changed...");
                }
                req.setAttribute("reloadFrames", "true");
            }
            // An empty role set means open access; otherwise the authenticator decides. The screen
            // is checked only after the window passes, so both must allow the user.
            authorized = window.getRoles().isEmpty() || authenticator.authorize(window.getRoles());
            if (_log.isDebugEnabled()) {
                _log.debug(" authorized for window: " + authorized);
            }
            if (authorized) {
                Screen screen = window.locateScreen(originalUrl);
                if (screen != null) {
                    authorized = screen.getRoles().isEmpty() ||
                            authenticator.authorize(screen.getRoles());
                    if (_log.isDebugEnabled()) {
                        _log.debug(" authorized for screen: " + authorized);
                    }
                }
            }

        } else {
            if (_log.isDebugEnabled()) {
                _log.debug("no authorization needed, because not under window");
            }
        }

        if (authorized) {
            chain.doFilter(req, res);
        } else {
            if (redirectUrl != null) {
                if (_log.isDebugEnabled()) {
                    _log.debug("storing in session with key: " + ORIGINAL_URL + 
                            " value: " + originalUrl);
                }
                // The denied URL is kept in the session so that it outlives the redirect round
                // trip.
                request.getSession().setAttribute(ORIGINAL_URL, originalUrl);
                // The context path is prefixed, so the init parameter must be context-relative.
                response.sendRedirect(request.getContextPath() + redirectUrl);
            } else {
                // With no redirect page configured, the user gets a plain 403 and nothing is
                // stored in the session.
                response.sendError(HttpServletResponse.SC_FORBIDDEN);
            }
        }

    }


    
}
