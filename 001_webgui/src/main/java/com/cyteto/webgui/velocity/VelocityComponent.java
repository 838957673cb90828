package com.cyteto.webgui.velocity;

import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;

/**
 * Holds a started Velocity engine that finds templates by their path on the classpath, such as
 * "com/cyteto/webgui/email/PasswordRecoveryNotification.vm".
 */
public class VelocityComponent {

	private VelocityEngine _velocityEngine;

	public VelocityComponent() throws Exception {
		_velocityEngine = new VelocityEngine();
		_velocityEngine.setProperty(RuntimeConstants.RESOURCE_LOADER, "class");
		_velocityEngine.setProperty("class.resource.loader.class", ClasspathResourceLoader.class.getName());
		_velocityEngine.init();
	}

	public VelocityEngine getVelocityEngine() {
		return _velocityEngine;
	}
}
