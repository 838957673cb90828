package com.cyteto.webgui.beans;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.betwixt.io.BeanReader;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** The Portal class maps a portal XML definition file. */

public class Portal{

  private static Log _log = LogFactory.getLog( Portal.class );

  /**
   * The list keeps insertion order for locateWindow; the map serves lookup by name. addWindow
   * keeps both in step.
   */
  private List _windows;
  private HashMap _windowMap;

  public Portal(){

    _windows = new ArrayList();
    _windowMap = new HashMap();
  }

  /** Parses the portal definition found on the classpath and stores references.
  */

  public Portal( String path ) throws Exception{

    // Sets up the empty list and map before parsing calls addWindow on this instance.
    this();

    // The resource must be on the context class loader's classpath; when it is not found, url is
    // null and openStream throws a NullPointerException.
    URL url = Thread.currentThread().getContextClassLoader()
      .getResource( path );

    BeanReader br = new BeanReader();

    // filters

    br.registerBeanClass( "portal/windows/window",
      Window.class );
    br.addSetNext( "portal/windows/window", "addWindow" );

    br.registerBeanClass( "portal/windows/window/screen",
      Screen.class );

    br.push( this );

    if( _log.isDebugEnabled() ) _log.debug( "parse starts" );
    InputStream in = url.openStream();
    try{

      br.parse( in );

    }finally{

      in.close();
    }
    if( _log.isDebugEnabled() ) _log.debug( "parsed" );
  }

  public List getWindows(){

    return _windows;
  }

  public Window getWindow( String name ){

    return (Window) getWindowMap().get( name );
  }

  /** Dives into the portal structure to match the exact window.
      @param path a fully qualified path of a user window
      @return The matching window, or null.
  */

  public Window locateWindow( String path ){

    for( Iterator iter = getWindows().iterator(); iter.hasNext(); ){

      Window window = (Window) iter.next();

      // Prefix match in list order: the first window whose path starts the given path wins, so a
      // shorter path listed earlier hides a longer one. A null path throws.
      if( path.startsWith( window.getPath() ) ) return window;
    }

    return null;
  }

  public void addWindow( Window window ){

    if( _log.isDebugEnabled() )
      _log.debug( "add window: "+window );

    // Windows are equal by name, so a second window with the same name is dropped and the first
    // one stays registered.
    if( !getWindows().contains( window ) ){

      getWindows().add( window );
      window.setPortal( this );
      getWindowMap().put( window.getName(), window );
    } // fi
  }

  private Map getWindowMap(){

    return _windowMap;
  }
}
