/*
 * Plain holder for a company's activation flag, registration date and group name, with no checks;
 * until set, activation is false and the others null.
 */
package com.cyteto.webgui.beans;

import java.util.Date;

/** Activation, registration and group status of a company. */

public class CompanyStatus{

  private boolean _activated;
  /**
   * The Date is kept and returned as the same object, so a caller changing it changes this status.
   */
  private Date _registered;
  private String _group;

  public boolean getActivated(){

    return _activated;
  }

  public Date getRegistered(){

    return _registered;
  }

  public String getGroup(){

    return _group;
  }

  public void setActivated( boolean activated ){

    _activated = activated;
  }

  public void setRegistered( Date registered ){

    _registered = registered;
  }

  public void setGroup( String group ){

    _group = group;
  }

}
