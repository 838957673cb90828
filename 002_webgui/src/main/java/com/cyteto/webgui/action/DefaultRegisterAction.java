/*
 * Handles the registration form. Each command checks the login and password itself, then runs a
 * validator built from RegisterAction.xml, and either sends the user back to the input page or
 * goes on. Errors collect in two places: the local error map keyed by field name, and the errors
 * and messages held by the base action. Every command checks both. Only doCreate goes on to create
 * the user through SecurityUtil, passing the login, the password and the profile from the base
 * class.
 */
package com.cyteto.webgui.action;

import com.cyteto.validator.ValidationException;
import com.cyteto.validator.Validator;
import com.cyteto.validator.ValidatorFactory;
import com.cyteto.validator.ValidatorUtil;
import com.cyteto.webgui.util.MessagesTranslator;
import com.cyteto.webgui.util.SecurityUtil;
import com.opensymphony.user.User;
import com.opensymphony.user.UserManager;

import java.util.HashMap;
import java.util.Map;

import webwork.action.ActionSupport;
import webwork.action.CommandDriven;

public class DefaultRegisterAction extends BaseProfileAction implements
		CommandDriven {
	/**
	 * Maps a field name to a translated message. validateInput only ever adds to it, so it is
	 * never cleared between calls on the same instance.
	 */
	private Map _errorMap = null;
	private String _login;
	private String _password;
	private UserManager _userManager;

	/**
	 * Shared by all instances and built once, on the first call to getValidator.
	 */
	static Validator _validator = null;

	public DefaultRegisterAction(UserManager userManager) throws Exception {
		super();
		_errorMap = new HashMap();
		setUserManager(userManager);
	}

	public Map getErrorMap() {
		return _errorMap;
	}

	public String getPassword() {
		return _password;
	}

	public UserManager getUserManager() {
		return _userManager;
	}

	public String getLogin() {
		return _login;
	}

	public void setErrorMap(Map errorMap) {
		_errorMap = errorMap;
	}

	public void setPassword(String password) {
		_password = password;
	}

	public void setUserManager(UserManager userManager) {
		_userManager = userManager;
	}

	public void setLogin(String login) {
		_login = login;
	}

	public String doPreview() throws Exception {
		if (log.isDebugEnabled()){
			log.debug("do Preview...");
		}
		validateInput();
		doValidation();
		// Both error sources must be empty to reach the preview; an entry in either one sends the
		// form back.
		if (this.getHasErrors() || !getErrorMap().isEmpty()) {
			return INPUT;
		} else {
			return "preview";
		}
	}
	
	public String doInput() throws Exception {
		if (log.isDebugEnabled()){
			log.debug("do Input...");
		}
		validateInput();
		doValidation();
		if (this.getHasErrors() || !getErrorMap().isEmpty()) {
			return INPUT;
		} else {
			return INPUT;
		}	
	
	}

	public String doCreate() throws Exception {
		// The checks run again here, so a create request that arrives on its own is validated too.
		validateInput();
		doValidation();
		if (this.getHasErrors() || !getErrorMap().isEmpty()) {
			return INPUT;
		} else {		
			User user = SecurityUtil.createUser(getUserManager(), getLogin(),getPassword(),
					getUserProfile());
			// A null user means creation failed; the message goes into the base action's messages
			// and the command returns ERROR rather than INPUT.
			if (user == null) {
				this.addErrorMessage(MessagesTranslator
						.getString("registration_error"));
				return ERROR;
			} else {
				if (log.isDebugEnabled()){
					log.debug("created user...");
				}
				return SUCCESS;
			}
		}
	}

	public void validateInput() {
		if (log.isDebugEnabled()){
			log.debug(" validate incomming data "+ " LOGIN "+getLogin());
		}
		
		// A later put for the same key replaces an earlier one, so only the last failing check
		// shows. A login "abc" that already exists ends with login_taken, not too_short. The
		// existence lookup runs only for a non-empty login.
		if (getLogin() == null || "".equals(getLogin())) {
			getErrorMap().put("login", MessagesTranslator.getString("missing"));
		} else {
			if (getLogin().length() < 6) {
				getErrorMap().put("login",
						MessagesTranslator.getString("too_short"));
			}
			if (SecurityUtil.userExist(getUserManager(), getLogin())) {
				getErrorMap().put("login",
						MessagesTranslator.getString("login_taken"));
			}
		}

		if (getPassword() == null || "".equals(getPassword())) {
			getErrorMap()
					.put("password", MessagesTranslator.getString("missing"));
		} else {
			// Six characters is the minimum for both fields, so a five-character password gets
			// too_short.
			if (getPassword().length() < 6) {
				getErrorMap().put("password",
						MessagesTranslator.getString("too_short"));
			}
		}
		
		if (log.isDebugEnabled()){
		 log.debug("errors messages in validateInput "+getErrorMap());
		 log.debug("errors  in validateInput "+getErrorMap().isEmpty());
		}
	}

	public void doValidation() {
		try {
			// setErrors replaces the base action's field errors with the validator's failure map.
			// If validation throws, the old errors stay and a general message is added instead.
			this.setErrors(ValidatorUtil.failureMap(getValidator()
					.validate(this)));
		} catch (ValidationException ex) {
			log.error("validation yielded an exception: ", ex);
			this.addErrorMessage(MessagesTranslator
					.getString("validation_failure"));
		}
		if (log.isDebugEnabled()){
		 log.debug("errors messages"+this.getErrorMessages());
		 log.debug("errors "+this.getErrors());
		 log.debug(" has errors "+this.getHasErrors());
		}
	}
	
	
	Validator getValidator() throws ValidationException {
		if (_validator == null) {
			if (log.isDebugEnabled()){
				log.debug("loading validator from : "+this.getClass().getResource("RegisterAction.xml"));
				log.debug("loading validator from : "+this.getClass());
			}
			// getResource finds the file relative to the package of the runtime class, so a
			// subclass looks in its own package.
			_validator = ValidatorFactory.create(this.getClass().getResource("RegisterAction.xml"));
		}
		return (_validator);
	}
	
	
}
