package com.cyteto.webgui.educator;

import com.cyteto.educator.auth.Authenticator;

/**
 * Educator authenticator backed by a
 * com.cyteto.webgui.security.Authenticator.
 */
public class WebguiAuthenticator implements Authenticator {

	
	// Roles
	
	public final static String TEACHER_ROLE = "teacher";
	public final static String TUTOR_ROLE = "tutor";
	public final static String ADMIN_ROLE = "admin";
	
	
	// Properties

	private com.cyteto.webgui.security.Authenticator
		_authenticator;
	
	private String _teacher;
	
	private String _tutor;
	
	private String _admin;
	
	
	// Construction 
	
	/**
	 * Constructs an authenticator with
	 * {@link #TEACHER_ROLE},
	 * {@link #TUTOR_ROLE}, and
	 * {@link #ADMIN_ROLE} as respective
	 * roles.
	 */
	public WebguiAuthenticator (
		com.cyteto.webgui.security.Authenticator
			authenticator) {
		// Delegates with the default role names "teacher", "tutor" and "admin".
		this (   authenticator,
				TEACHER_ROLE, TUTOR_ROLE, ADMIN_ROLE);
	}

	
	/**
	 * Role names are stored as given; a null name is passed straight through to hasRole.
	 */
	public WebguiAuthenticator (
			com.cyteto.webgui.security.Authenticator
				authenticator,
			String teacher, String tutor, String admin
			) {
		
		setAuthenticator (authenticator);
		setTeacher (teacher);
		setTutor (tutor);
		setAdmin (admin);
	}


    /**
     * Returns the authenticator.
     */
    public com.cyteto.webgui.security.Authenticator
            getAuthenticator() {
        return _authenticator;
    }
    /**
     * Returns the 'teacher' role name.
     */
    public String getTeacher() {
        return _teacher;
    }
    /**
     * Returns the 'tutor' role name.
     */
    public String getTutor() {
        return _tutor;
    }
    /**
     * Returns the 'admin' role name.
     */
    public String getAdmin() {
        return _admin;
    }
    
    // Behavior
    
    
	/**
	 * @see com.cyteto.educator.auth.Authenticator#getName()
	 */
	public String getName() {
        // Returns null when no user is logged in.
        if (getAuthenticator().getUser() != null) {
            return getAuthenticator().getUser().getName();
        } else {
            return null;
        }
	}


	/**
	 * @see com.cyteto.educator.auth.Authenticator#isTeacher()
	 */
	public boolean isTeacher() {
		// Each role check asks the wrapped authenticator with the configured role name, so
		// changing a name changes who qualifies.
		return getAuthenticator().hasRole(getTeacher());
	}

    /**
     * @see com.cyteto.educator.auth.Authenticator#isTutor()
     */
    public boolean isTutor() {
        return getAuthenticator().hasRole(getTutor());
    }
    /**
     * @see com.cyteto.educator.auth.Authenticator#isAdministrator()
     */
    public boolean isAdministrator() {
        return getAuthenticator().hasRole(getAdmin());
    }

    // Property Access

    /**
     * Sets the authenticator.
     */
    public void setAuthenticator(
            com.cyteto.webgui.security.Authenticator
                    authenticator) {
        _authenticator = authenticator;
    }
    /**
     * Sets the 'teacher' role name.
     */
    void setTeacher(String teacher) {
        _teacher = teacher;
    }
    /**
     * Sets the 'tutor' role name.
     */
    void setTutor(String tutor) {
        _tutor = tutor;
    }
    /**
     * Sets the 'admin' role name.
     */
    void setAdmin(String admin) {
        _admin = admin;
    }


}
