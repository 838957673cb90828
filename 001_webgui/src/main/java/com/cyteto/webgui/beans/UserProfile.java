/*
 * Bean for a user's contact and address details, a packet value and a history size; every string
 * starts null and is stored without checks, while the history size starts at MAX_HISTORY_SIZE and
 * its setter refuses anything larger, so the stored value never exceeds that cap.
 */
package com.cyteto.webgui.beans;

/** A user bean defines the properties accepted and stored for a user. */

public class UserProfile{

  /**
   * Both the default history size and the upper bound enforced by setHistorySize.
   */
  public static final int MAX_HISTORY_SIZE = 20;

  /**
   * Starts at the cap, so a new profile has the largest allowed size until set lower.
   */
  private int _historySize = MAX_HISTORY_SIZE;
  private String _email;
  private String _streetAddress;
  private String _postalCode;
  private String _city;
  private String _country;
  private String _salutation;
  private String _title;
  private String _firstname;
  private String _surname;
  private String _fax;
  private String _web;
  private String _phone;
  /**
   * CompanyProfile overrides the accessors for these two, so on such an object these fields are
   * never read or written.
   */
  private String _company1;
  private String _company2;
  private String _packet;

  public String getPacket(){

    return _packet;
  }

  public String getPhone(){

    return _phone;
  }

  public String getCompany1(){

    return _company1;
  }

  public String getCompany2(){

    return _company2;
  }

  public int getHistorySize(){

    return _historySize;
  }

  public String getSalutation(){

    return _salutation;
  }

  public String getTitle(){

    return _title;
  }

  public String getFirstname(){

    return _firstname;
  }

  public String getSurname(){

    return _surname;
  }

  public String getFax(){

    return _fax;
  }

  public String getWeb(){

    return _web;
  }

  public String getStreetAddress(){

    return _streetAddress;
  }

  public String getPostalCode(){

    return _postalCode;
  }

  public String getCity(){

    return _city;
  }

  public String getCountry(){

    return _country;
  }

  public String getEmail(){

    return _email;
  }

  public void setPacket( String packet ){

    _packet = packet;
  }

  public void setPhone( String phone ){

    _phone = phone;
  }

  public void setCompany1( String companyName1 ){

    _company1 = companyName1;
  }

  public void setCompany2( String companyName2 ){

    _company2 = companyName2;
  }

  public void setHistorySize( int historySize ){

    // Values above 20 are ignored silently and the old size kept; zero and negatives are accepted.
    if( historySize <= MAX_HISTORY_SIZE ){

      _historySize = historySize;
    } // fi
  }

  public void setSalutation( String salutation ){

    _salutation = salutation;
  }

  public void setTitle( String title ){

    _title = title;
  }

  public void setFirstname( String firstname ){

    _firstname = firstname;
  }

  public void setSurname( String surname ){

    _surname = surname;
  }

  public void setFax( String fax ){

    _fax = fax;
  }

  public void setWeb( String web ){

    _web = web;
  }

  public void setStreetAddress( String streetAddress ){

    _streetAddress = streetAddress;
  }

  public void setPostalCode( String postalCode ){

    _postalCode = postalCode;
  }

  public void setCity( String city ){

    _city = city;
  }

  public void setCountry( String country ){

    _country = country;
  }

  public void setEmail( String email ){

    _email = email;
  }
}
