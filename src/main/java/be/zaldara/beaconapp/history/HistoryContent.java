/*
 * Records one accessed content with its access count and last access time. Equality and hash
 * follow the stored content, while compareTo orders records by timestamp.
 */
package be.zaldara.beaconapp.history;

import be.zaldara.beaconapp.beacon.Content;

import java.util.Date;

/**
 * Records an accessed content with its access count and last access time
 *
 */
public class HistoryContent implements Comparable<HistoryContent> {

  private Content content;
  private Date timestamp;
  private int count;

  public Content getContent() {
    return content;
  }

  public void setContent( Content content ) {
    this.content = content;
  }

  public Date getTimestamp() {
    return timestamp;
  }

  public void setTimestamp( Date timestamp ) {
    this.timestamp = timestamp;
  }

  public int getCount() {
    return count;
  }

  public void setCount( int count ) {
    this.count = count;
  }

  // region < equals & hashCode > 
  @Override
  public boolean equals( Object o ) {
    if ( this == o ) {
      return true;
    }
    if ( o == null || getClass() != o.getClass() ) {
      return false;
    }

    HistoryContent that = ( HistoryContent ) o;

    // Two records are equal when their contents are equal, whatever their count or timestamp.
    if ( content != null ? !content.equals( that.content ) : that.content != null ) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return content != null ? content.hashCode() : 0;
  }
  // endregion

  /** Sorts dates in descending order (newest first) */
  @Override
  public int compareTo( HistoryContent another ) {
    if ( another == null )
      return -1;
    // Records with the same content id compare as equal before timestamps are checked.
    if ( content. getId(). equals( another . content. getId() ) ) {
      return 0;
    }
    if ( another . timestamp == null )
      if ( timestamp == null )
        return 0;
      else
        return -1;
    // Otherwise a null timestamp sorts after a set one, and set timestamps compare newest first:
    // an earlier timestamp on the other record gives a negative result, so this record comes
    // first.
    if ( timestamp == null )
      if ( another . timestamp == null )
        return 0;
      else
        return 1;
    else return  another . timestamp . compareTo( timestamp );
  }
}
