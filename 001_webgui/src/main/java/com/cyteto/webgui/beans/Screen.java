/*
 * Models one screen within a window, ordered and matched by name; the owning window, set by
 * Window.addScreen, supplies the prefix of the screen's full application path.
 */
package com.cyteto.webgui.beans;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Screen is the entity to provide a window screen.

 */

public class Screen extends BasePortalArtifact{

  private static Log _log = LogFactory.getLog( Screen.class );

  private Window _window;
  private String _applicationPath;

  public Screen(){

    _log.debug( "created screen" );
  }

  public String getApplicationPath(){

    // Built once and cached as window path plus screen path, e.g. "/shop" and "/cart" give
    // "/shop/cart"; the window must be set first, and later path changes are not seen.
    if( _applicationPath == null ){

      _applicationPath = getWindow().getPath()+getPath();
    } // fi

    return _applicationPath;
  }

  public Window getWindow(){

    return _window;
  }

  public int compareTo( Object o ){

    if( o == null ) throw new NullPointerException();
    if( o instanceof Screen ){

      Screen s = (Screen) o;

      // A screen without a name sorts after named ones; two unnamed screens compare equal.
      if( getName() == null ){

        if( s.getName() == null ) return 0;

        return 1;

      }else if( s.getName() == null ){

        return -1;

      }else{

        return getName().compareTo( s.getName() );
      } // fi
    } // fi

    throw new ClassCastException();
  }

  public boolean equals( Object o ){

    if( o == null ) return false;

    if( (o instanceof Screen)
      && ((Screen) o).getName() != null
      && ((Screen) o).getName().equals( getName() ) )
    {
      return true;

    }else{

      return false;
    } // fi
  }

  /**
   * Package-private so only Window, through addScreen, links a screen to its owner.
   */
  void setWindow( Window window ){

    _window = window;
  }
}
