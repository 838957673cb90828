/*
 * Logs the user off by invalidating the HTTP session of the request that the framework injects
 * through setServletRequest, then returns SUCCESS.
 */
package com.cyteto.webgui.action;

import javax.servlet.http.HttpServletRequest;

import webwork.action.ActionSupport;
import webwork.action.ServletRequestAware;

/**
 * This Action invalidates the users session, which makes it easy to log off.
 */
public class InvalidateSessionAction extends ActionSupport implements ServletRequestAware {

	private HttpServletRequest _servletRequest;
   
	public HttpServletRequest getServletRequest() { return _servletRequest; }
	 public void setServletRequest(HttpServletRequest servletRequest) { _servletRequest= servletRequest; }


    public String doExecute() throws Exception {
        // getSession() without an argument creates a session when none exists, so a fresh session
        // may be made only to be invalidated.
        if(getServletRequest().getSession() != null){
            getServletRequest().getSession().invalidate();
        }
        return SUCCESS;
    }

}
