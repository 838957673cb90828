/*
 * Checks each HTTP request against the roles of the portal window and screen its URL falls under,
 * and lets it through only when the Authenticator accepts those roles. doFilter pulls
 * WindowManager, Portal and Authenticator from the request-scoped Pico container, and hands that
 * container to InstanceAdapter. It rebuilds the request URL, opens it in the window manager and
 * checks the window roles, then the screen roles. A denied request is redirected to the configured
 * page, with its URL kept in the session, or else answered with 403.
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

/** A filter which prohibits the webgui actions if permission is missing.
  */
public class PortalFilter implements Filter {

  /**
   * Request attribute set on first pass; when the same request runs through the filter again, its
   * presence sends it straight down the chain without a second check.
   */
  private static final String ALREADY_FILTERED = "webgui_portalfilter_already_filtered";
  /**
   * Session key holding the URL of the most recently denied request.
   */
  private static final String ORIGINAL_URL = "webgui_portalfilter_original_url";
  private static final String NOT_AUTHORIZED_PAGE = "notAuthorizedPage";

  private static Log _log = LogFactory.getLog( PortalFilter.class );

  private FilterConfig _config = null;

  /**
   * Context-relative path taken from the notAuthorizedPage init parameter; while it stays null,
   * denied requests get a 403 instead of a redirect.
   */
  private String redirectUrl = null;

  public PortalFilter () {
  }


  public FilterConfig getFilterConfig() {
    return _config;
  }


  /**
   * A null config is ignored, so the previous configuration and redirect target stay in place.
   */
  public void setFilterConfig ( FilterConfig filterConfig ) {
    if ( filterConfig != null )
      init ( filterConfig );
  }


  public void init ( FilterConfig config ) {
    _config = config;
    if ( config.getInitParameter( NOT_AUTHORIZED_PAGE ) != null ) {
      redirectUrl = config.getInitParameter( NOT_AUTHORIZED_PAGE );
      _log.debug( "redirecting users to: " + redirectUrl );
    }
  }


  public void destroy() {
    _config = null;
  }


  public void doFilter (
    ServletRequest req,
    ServletResponse res,
    FilterChain chain ) throws IOException, ServletException {

    // filters get called multiple times, we want to perform the operation only once.
    if ( req.getAttribute( ALREADY_FILTERED ) != null ) {
      // Already checked earlier in this request, so no authorization or state change happens
      // again.
      chain.doFilter( req, res );
      return;
    }

    // set the attribute to the req to indicate the filter already processed the request
    req.setAttribute( ALREADY_FILTERED, Boolean.TRUE );

    // The casts assume an HTTP container; the servlet path, query string and session are read from
    // these below.
    HttpServletRequest request = (HttpServletRequest)req;
    HttpServletResponse response = (HttpServletResponse)res;

    // The per-request container is stored in request scope under "nanocontainer.request"; the
    // three collaborators below are looked up in it by type.
    PicoContainer container =
      (PicoContainer) new RequestScopeObjectReference( request, "nanocontainer.request" ).get();

    if ( _log.isDebugEnabled() )
      _log.debug( "obtained container: " + container );

    WindowManager manager = (WindowManager) container.getComponentInstanceOfType( WindowManager.class );
    if ( _log.isDebugEnabled() )
      _log.debug( "obtained manager: " + manager );

    Portal portal = (Portal) container.getComponentInstanceOfType( Portal.class );

    Authenticator authenticator = (Authenticator)
      container.getComponentInstanceOfType( Authenticator.class );

    // Publishes this request's container through a static setter before the chain runs.
    InstanceAdapter.setContainer( container );

    // Servlet path plus optional query, e.g. "/main.do" and "id=3" give "/main.do?id=3"; the
    // context path is left out, so this value matches portal URLs independent of deployment.
    String originalUrl =
      request.getServletPath() + ( request.getQueryString() == null ? "" : "?" + request.getQueryString() );

    if ( _log.isDebugEnabled() )
      _log.debug( "found original url: " + originalUrl );

    // Starts as allowed, so URLs not under any window pass unchecked.
    boolean authorized = true;

    Window window = portal.locateWindow( originalUrl );

    // if no window the authorization is not needed
    if ( window != null ) {
      // initialize the state.
      boolean stateChange = manager.openUrl( originalUrl );

      // we need to reload frames if the state changed
      if ( stateChange ) {
        if ( _log.isDebugEnabled() )
          _log.debug( "state changed..." );

        // The "reloadFrames" flag is left on the request for later processing whenever openUrl
        // reports a state change.
        req.setAttribute( "reloadFrames", "true" );
      }

      // An empty role set means the window is open to everyone; only a non-empty set is passed to
      // the authenticator.
      authorized = window.getRoles().isEmpty() ? true : authenticator.authorize( window.getRoles() );

      if ( _log.isDebugEnabled() )
        _log.debug( " authorized for window: " + authorized );

      if ( authorized ) {
        // The screen is checked only after the window passed; if no screen matches the URL, the
        // window's result stands.
        Screen screen = window.locateScreen( originalUrl );

        if ( screen != null ) {
          authorized = screen.getRoles().isEmpty() ? true : authenticator.authorize( screen.getRoles() );

          if ( _log.isDebugEnabled() )
            _log.debug( " authorized for screen: " + authorized );
          }
        }
    } else {
      if ( _log.isDebugEnabled() )
        _log.debug ( "no authorization needed, because not under window" );
    }

    if ( authorized ) {
      chain.doFilter( req, res );
    } else {
      if ( redirectUrl != null ) {
        if ( _log.isDebugEnabled() ) {
          _log.debug( "storing in session with key: " + ORIGINAL_URL +
                      " value: " + originalUrl );
        }

        // getSession() creates a session if none exists, so the denied URL is always stored before
        // redirecting.
        request.getSession().setAttribute( ORIGINAL_URL, originalUrl );

        // Prefixes the context path, e.g. context "/portal" and page "/denied.jsp" redirect to
        // "/portal/denied.jsp".
        response.sendRedirect( request.getContextPath() + redirectUrl );
      } else {
        // send the forbidden error
        response.sendError( HttpServletResponse.SC_FORBIDDEN );
      }
    }
  }
}
