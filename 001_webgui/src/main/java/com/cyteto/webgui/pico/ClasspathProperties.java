/*
 * Loads a Properties set from a classpath resource found through the current thread's context
 * class loader, throwing FileNotFoundException when the resource is absent.
 */
package com.cyteto.webgui.pico;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ClasspathProperties extends Properties {
  private static Log _log = LogFactory.getLog(ClasspathProperties.class);
  
  public ClasspathProperties(String propsFile) throws IOException {
    super();
    if (_log.isDebugEnabled()) {
      _log.debug("loading properties from : " + propsFile);
    }
    
    InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(propsFile);
    if (in == null) {
      throw new FileNotFoundException("not on the classpath: " + propsFile);
    }
    // The finally block closes the stream even when load throws on malformed input.
    try {
      this.load(in);
    } finally {
      in.close();
    }
  }
}
