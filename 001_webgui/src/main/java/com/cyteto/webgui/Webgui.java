/*
 * Builds a PicoContainer once, from the webgui-nano.xml resource on the classpath, using
 * NanoContainer's XStream builder. It hands that container out through one lazily created shared
 * instance. container() goes through the synchronized instance(), so the first call reads the XML
 * and builds the container.
 */
package com.cyteto.webgui;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import org.nanocontainer.script.xml.XStreamContainerBuilder;
import org.picocontainer.PicoContainer;
import org.picocontainer.defaults.SimpleReference;

// CLASS Webgui
// ============
/**
 * Application singleton.
 *
 * Main entry point for container.
 *
 */
public class Webgui {

	// --- CLASS CONSTANTS ---

	public static final String CONFIG_XML = "/webgui-nano.xml";

	// --- ATTRIBUTES ---
	
		// --- CLASS ATTRIBUTES ---
	private static Webgui _instance;
	
		// --- INSTANCE ATTRIBUTES ---
	private PicoContainer _container;
	
	// --- ACCESSORS ---

		// --- CLASS ACCESSORS ---
	public static PicoContainer container() {
		// Construction happens at the first call, not when the class loads.
		return instance().getContainer();
	}
	
	// --- CONSTRUCTORS ---

	public Webgui() {
		XStreamContainerBuilder builder;

		Reader reader = new InputStreamReader(getClass().getResourceAsStream(CONFIG_XML));
		try {
			builder = new XStreamContainerBuilder(reader, getClass().getClassLoader());
			SimpleReference containerRef = new SimpleReference();
			// The builder puts the built container into containerRef, which is read back on the
			// next line.
			builder.buildContainer(containerRef,
					      new SimpleReference(), "WEBGUI_SCOPE", false);
			_container = (PicoContainer)containerRef.get();
		}
		finally {
			try {
				reader.close();
			}
			catch (IOException e) {
			}
		}
	}

	// --- ACCESSORS ---
		// --- CLASS ACCESSORS ---
	public static synchronized Webgui instance() {
		// Synchronized so that concurrent first calls create only one instance and build one
		// container.
		if (_instance == null) {
			_instance = new Webgui();
		}
		return _instance;
	}
	
		// --- INSTANCE ACCESSORS ---
	public PicoContainer getContainer() {
		return _container;
	}
}
