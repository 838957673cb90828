/*
 * Holds a user's registration, activation, last-login and disable-until values as plain longs,
 * plus a count of login attempts; all start at zero, and setters store any value unchanged,
 * negatives included.
 */
package com.cyteto.webgui.beans;

/** The UserStatus bean holds registration, activation and login
    information of a user. */

public class UserStatus{

  private long _registered;
  private long _activated;
  /**
   * Nothing here increments or resets it; every change comes through setAttempts.
   */
  private long _attempts;
  private long _lastLogin;
  private long _disabledTill;

  public long getRegistered(){

    return _registered;
  }

  public long getActivated(){

    return _activated;
  }

  public long getAttempts(){

    return _attempts;
  }

  public long getLastLogin(){

    return _lastLogin;
  }

  public long getDisabledTill(){

    return _disabledTill;
  }

  public void setRegistered( long registered ){

    _registered = registered;
  }

  public void setActivated( long activated ){

    _activated = activated;
  }

  public void setAttempts( long attempts ){

    _attempts = attempts;
  }

  public void setLastLogin( long lastLogin ){

    _lastLogin = lastLogin;
  }

  public void setDisabledTill( long disabledTill ){

    _disabledTill = disabledTill;
  }

}
