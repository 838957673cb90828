package com.cyteto.webgui.beans;

import java.util.ArrayList;
import java.util.Collection;

/** The common part of windows and screens, as read from the portal XML. */

public abstract class BasePortalArtifact implements Comparable{

  private String _name;
  private String _path;
  private String _title;

  /**
   * Names of the groups that may see the artifact; empty when the portal XML names none.
   */
  private Collection _roles = new ArrayList();

  public String getName(){

    return _name;
  }

  public String getPath(){

    return _path;
  }

  public String getTitle(){

    return _title;
  }

  public Collection getRoles(){

    return _roles;
  }

  public void setName( String name ){

    _name = name;
  }

  public void setPath( String path ){

    _path = path;
  }

  public void setTitle( String title ){

    _title = title;
  }

  public void addRole( String role ){

    _roles.add( role );
  }
}
