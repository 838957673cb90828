/*
 * Adds company fields to the user profile; its own private fields and accessors replace those
 * inherited from UserProfile, whose company values stay unset.
 */
package com.cyteto.webgui.beans;

/** The UserProfile extended by company related information. */

public class CompanyProfile extends UserProfile{

  private String _company1;
  private String _company2;

  public String getCompany1(){

    return _company1;
  }

  public String getCompany2(){

    return _company2;
  }

  public void setCompany1( String companyName1 ){

    _company1 = companyName1;
  }

  public void setCompany2( String companyName2 ){

    _company2 = companyName2;
  }

}
