package com.cyteto.webgui.pico;

import com.cyteto.webgui.Webgui;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.nanocontainer.integrationkit.ContainerComposer;
import org.nanocontainer.script.xml.XStreamContainerBuilder;
import org.picocontainer.MutablePicoContainer;

/**
 * Fills the web application's containers from XStream files on the classpath: the application
 * scope from the file that Webgui reads, each session from webgui-session.xml, each request from
 * webgui-request.xml. Each file is parsed once. It only registers the components, so that a
 * session's components are made in the session container, where the application's are found.
 */
public class WebguiContainerComposer implements ContainerComposer {

	private XStreamContainerBuilder _application = builder(Webgui.CONFIG_XML);
	private XStreamContainerBuilder _session = builder("/webgui-session.xml");
	private XStreamContainerBuilder _request = builder("/webgui-request.xml");

	public void composeContainer(MutablePicoContainer container, Object scope) {
		XStreamContainerBuilder builder = _request;
		if (scope instanceof ServletContext) {
			builder = _application;
		} else if (scope instanceof HttpSession) {
			builder = _session;
		}
		// the parsed document is read by one request or session at a time
		synchronized (builder) {
			builder.populateContainer(container);
		}
	}

	private XStreamContainerBuilder builder(String config) {
		// the builder parses the whole file here, so the reader is done with at once
		Reader reader = new InputStreamReader(getClass().getResourceAsStream(config));
		try {
			return new XStreamContainerBuilder(reader, getClass().getClassLoader());
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
	}
}
