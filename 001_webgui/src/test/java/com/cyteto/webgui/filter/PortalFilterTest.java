/*
 * Runs PortalFilter against mocked request, response, session and chain. The request hands out a
 * pico container holding the portal, the authenticator and a window manager. Each filter() call
 * builds a new filter with the given notAuthorizedPage, filters one servlet path and returns the
 * request mock for verification. anna is in staff and otto in other, and the tests expect the
 * window's roles to be checked first, then the screen's.
 */
package com.cyteto.webgui.filter;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyteto.webgui.OSUserStore;
import com.cyteto.webgui.WindowManager;
import com.cyteto.webgui.beans.Portal;
import com.cyteto.webgui.security.Authenticator;
import com.opensymphony.user.UserManager;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.Test;
import org.picocontainer.defaults.DefaultPicoContainer;

/** The window's roles, then the screen's, decide whether a page under a window is served. */
public class PortalFilterTest {
	private Authenticator _authenticator;
	private UserManager _userManager;
	private DefaultPicoContainer _container;
	private HttpServletResponse _response = mock(HttpServletResponse.class);
	private HttpSession _session = mock(HttpSession.class);
	private FilterChain _chain = mock(FilterChain.class);

	@Before
	public void setUp() throws Exception {
		_userManager = OSUserStore.create();
		OSUserStore.user(_userManager, "anna", "secret1", new String[] {"staff"});
		OSUserStore.user(_userManager, "otto", "secret1", new String[] {"other"});
		Portal portal = new Portal("portal.xml");
		_authenticator = new Authenticator(_userManager);
		_container = new DefaultPicoContainer();
		_container.registerComponentInstance(portal);
		_container.registerComponentInstance(_authenticator);
		_container.registerComponentInstance(new WindowManager(portal, _authenticator));
	}

	private HttpServletRequest filter(String path, String notAuthorizedPage) throws Exception {
		HttpServletRequest request = mock(HttpServletRequest.class);
		// The filter reaches its components through the nanocontainer.request attribute, so the
		// container is stubbed there.
		when(request.getAttribute("nanocontainer.request")).thenReturn(_container);
		when(request.getServletPath()).thenReturn(path);
		// The context path is put before the page on redirect: /app plus /no.jsp gives
		// /app/no.jsp.
		when(request.getContextPath()).thenReturn("/app");
		when(request.getSession()).thenReturn(_session);
		FilterConfig config = mock(FilterConfig.class);
		when(config.getInitParameter("notAuthorizedPage")).thenReturn(notAuthorizedPage);
		PortalFilter filter = new PortalFilter();
		filter.init(config);
		filter.doFilter(request, _response, _chain);
		return request;
	}

	@Test
	public void pagesOfAnOpenWindowAreServedToEveryone() throws Exception {
		HttpServletRequest request = filter("/main/news.jsp", "/no.jsp");
		verify(_chain).doFilter(request, _response);
		// A page under an open window passes down the chain and sets reloadFrames.
		verify(request).setAttribute("reloadFrames", "true");
		// /login.jsp is filtered with no page configured, and the call must not throw.
		filter("/login.jsp", null);
	}

	@Test
	public void windowRolesRedirectVisitorsKeepingTheUrl() throws Exception {
		// A visitor asking for a page under office is not passed on: the path is kept in the
		// session and the response redirects to the page. Once anna, who is in staff, signs on,
		// the same path passes.
		HttpServletRequest request = filter("/office/desk.jsp", "/no.jsp");
		verify(_chain, never()).doFilter(request, _response);
		verify(_session).setAttribute("webgui_portalfilter_original_url", "/office/desk.jsp");
		verify(_response).sendRedirect("/app/no.jsp");
		_authenticator.signOn(_userManager.getUser("anna"));
		request = filter("/office/desk.jsp", "/no.jsp");
		verify(_chain).doFilter(request, _response);
	}

	@Test
	public void screenRolesAreCheckedAfterTheWindowsAndForbiddenWithoutAPage() throws Exception {
		_authenticator.signOn(_userManager.getUser("otto"));
		// otto gets past main's window check but fails the screen's roles. With no page
		// configured, the filter answers 403, and anna then gets through.
		HttpServletRequest request = filter("/main/staffnews.jsp", null);
		verify(_chain, never()).doFilter(request, _response);
		verify(_response).sendError(HttpServletResponse.SC_FORBIDDEN);
		_authenticator.signOn(_userManager.getUser("anna"));
		request = filter("/main/staffnews.jsp", null);
		verify(_chain).doFilter(request, _response);
	}
}
