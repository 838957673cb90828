package com.cyteto.webgui.beans;

/** A group profile bean holding the title and description of a group. */

public class GroupProfile{

  /**
   * Both properties are null until set.
   */
  private String _description;
  private String _title;

  public String getDescription(){

    return _description;
  }

  public String getTitle(){

    return _title;
  }

  public void setDescription( String description ){

    _description = description;
  }

  public void setTitle( String title ){

    _title = title;
  }

}
