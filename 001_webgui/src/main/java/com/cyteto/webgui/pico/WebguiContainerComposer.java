package com.cyteto.webgui.pico;

import com.cyteto.webgui.Webgui;

import java.io.InputStreamReader;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.nanocontainer.integrationkit.ContainerComposer;
import org.nanocontainer.script.xml.XStreamContainerBuilder;
import org.picocontainer.MutablePicoContainer;

/**
 * Fills the web application's containers from XStream files on the classpath: the application
 * scope from the file that Webgui reads, each session from webgui-session.xml, each request from
 * webgui-request.xml. It only registers the components, so that a session's components are made
 * in the session container, where the application's components are found.
 */
public class WebguiContainerComposer implements ContainerComposer {

	public void composeContainer(MutablePicoContainer container, Object scope) {
		String config = "/webgui-request.xml";
		if (scope instanceof ServletContext) {
			config = Webgui.CONFIG_XML;
		} else if (scope instanceof HttpSession) {
			config = "/webgui-session.xml";
		}
		new XStreamContainerBuilder(new InputStreamReader(getClass().getResourceAsStream(config)),
				getClass().getClassLoader()).populateContainer(container);
	}
}
