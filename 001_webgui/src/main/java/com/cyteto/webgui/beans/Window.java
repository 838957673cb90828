package com.cyteto.webgui.beans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** The Window represents a portal window. */

public class Window extends BasePortalArtifact{

  private static Log _log = LogFactory.getLog( Window.class );

  private Portal _portal;

  private List _screens;
  private String _iconPath;
  private boolean _framed;
  private String _sidebarUrl;
  private HashMap _screenMap;
  private String _frameSet;

  public Window(){

    _log.debug( "created window" );

    _screens = new ArrayList();
    // The name lookup map is built lazily in getScreenMap and reset to null whenever a screen is
    // added or the list is replaced.
    _screenMap = null;
  }

  public Portal getPortal(){

    return _portal;
  }

  public Screen getScreen( String name ){

    return (Screen) getScreenMap().get( name );
  }

  public String getFrameSet(){

    return _frameSet;
  }

  public String getIconPath(){

    return _iconPath;
  }

  public boolean getFramed(){

    return _framed;
  }

  public String getSidebarUrl(){

    return _sidebarUrl;
  }

  public List getScreens(){

    return _screens;
  }

  public void setFrameSet( String frameSet ){

    _frameSet = frameSet;
  }

  public void setIconPath( String iconPath ){

    _iconPath = iconPath;
  }

  public void setFramed( boolean framed ){

    _framed = framed;
  }

  public void setSidebarUrl( String sidebarUrl ){

    _sidebarUrl = sidebarUrl;
  }

  public void setScreens( List screens ){

    _screens = screens;
    _screenMap = null;
  }

  /** Dives into the window structure to match the name
      @param path either a path of a user window or a fully qualified path
      @return The matching screen, or null.
  */

  public Screen locateScreen( String path ){

    if( path == null ) return null;

    String windowPath;

    // A fully qualified path has the window path stripped; any other path is taken as relative to
    // this window. For window path "/a" and "/a/s1", the screen lookup uses "/s1".
    if( path.startsWith( getPath() ) ){

      windowPath = path.substring( getPath().length() );

    }else{

      windowPath = path;
    }

    for( Iterator iter = getScreens().iterator();
      iter.hasNext(); )
    {
      Screen screen = (Screen) iter.next();

      // First screen in list order whose path prefixes the remainder wins.
      if( windowPath.startsWith( screen.getPath() ) ) return screen;
    } // rof

    return null;
  }

  public void addScreen( Screen screen ){

    _log.debug( "added screen" );

    // contains relies on Screen.equals, so screens without a name are always added, and a screen
    // whose name is already present is skipped.
    if( !getScreens().contains( screen ) ){

      _screens.add( screen );
      screen.setWindow( this );
      _screenMap = null;
    } // fi
  }

  public int compareTo( Object o ){

    if( o == null ) throw new NullPointerException();
    if( o instanceof Window ){

      Window w = (Window) o;

      // Unnamed windows sort after named ones.
      if( getName() == null ){

        if( w.getName() == null ) return 0;

        return 1;

      }else if( w.getName() == null ){

        return -1;

      }else{

        return getName().compareTo( w.getName() );
      } // fi
    } // fi

    throw new ClassCastException();
  }

  public boolean equals( Object o ){

    if( o == null ) return false;

    if( (o instanceof Window)
      && ((Window) o).getName() != null
      && ((Window) o).getName().equals( getName() ) )
    {
      return true;

    }else{

      return false;
    } // fi
  }

  public int hashCode(){

    // Hashes by name to stay consistent with equals; unnamed windows fall back to the inherited
    // hash.
    if( getName() != null ){

      return getName().hashCode();

    }else{

      return super.hashCode();
    }
  }

  void setPortal( Portal portal ){

    _portal = portal;
  }

  private Map getScreenMap(){

    if( _screenMap == null ){

      _screenMap = new HashMap();

      for( Iterator iter = getScreens().iterator(); iter.hasNext(); ){

        Screen screen = (Screen) iter.next();

        // Screens sharing a name leave only the last one in the map.
        _screenMap.put( screen.getName(), screen );
      } // rof
    } // fi

    return _screenMap;
  }
}
