/*
 * Value bean for a titled link whose equality, hash and text form all come from the title and URL,
 * so it can serve as a key in hash-based collections.
 */
package com.cyteto.webgui.beans;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/** Holds a favorite link. */

public class Favorite{

  private String _title;
  private String _url;

  public Favorite(){}

  public Favorite( String title, String url ){

    setTitle( title );
    setUrl( url );
  }

  public String getTitle(){

    return _title;
  }

  public String getUrl(){

    return _url;
  }

  public void setTitle( String title ){

    _title = title;
  }

  public void setUrl( String url ){

    _url = url;
  }

  @Override
  public boolean equals( Object o ){

    // The instanceof test also rejects null; EqualsBuilder then compares both fields null-safely,
    // so two favorites with null title and URL are equal.
    if( !(o instanceof Favorite) ) return false;

    Favorite fav = (Favorite) o;

    return new EqualsBuilder()
      .append( getTitle(), fav.getTitle() )
      .append( getUrl(), fav.getUrl() )
      .isEquals();
  }

  @Override
  public int hashCode(){

    // Hashes the same two fields equals compares, so equal favorites hash alike.
    return new HashCodeBuilder(17,13)
      .append( _title )
      .append( _url )
      .toHashCode();
  }

  public String toString(){

    return ToStringBuilder.reflectionToString( this );
  }

}
