/*
 * Holds one category's id, its last recorded name and a set of per-content access records;
 * ensureContent finds or adds the record for a content and counts one more access.
 */
package be.zaldara.beaconapp.history;

import be.zaldara.beaconapp.beacon.Content;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Records a category by id and name, with the contents accessed in it
 *
 */
public class HistoryCategory {

  private Integer id;
  private String recordedName;

  private Set<HistoryContent> contentList = new HashSet<>();

  public Integer getId() {
    return id;
  }

  public void setId( Integer id ) {
    this.id = id;
  }

  public String getRecordedName() {
    return recordedName;
  }

  public void setRecordedName( String recordedName ) {
    this.recordedName = recordedName;
  }

  public Set<HistoryContent> getContentList() {
    return contentList;
  }

  public void setContentList( Set<HistoryContent> contentList ) {
    this.contentList = contentList;
  }

  /**
   * Content without an id is ignored, and a null set is replaced before the search.
   */
  public void ensureContent( Content content ) {
    if ( content == null || content. getId() == null )
      return;

    if ( contentList == null )
      contentList = new HashSet<>();

    HistoryContent result = null;
    for ( HistoryContent item : contentList ) {
      // Records match by content id, not by content equality; null records or contents never
      // match.
      if ( item != null && item. getContent() != null && item. getContent(). getId() != null && item. getContent().getId(). equals( content. getId() )) {
        result = item;
        break;
      }
    }

    if ( result == null ) {
      result = new HistoryContent();
      // A new record starts at 0, so the shared increment below gives 1; a second access of the
      // same content id gives 2.
      result. setCount( 0 );
      contentList. add( result );
    }

    result. setTimestamp(new Date() );
    // The stored content is replaced by the latest one passed in.
    result.setContent( content );
    result. setCount( result. getCount() + 1 );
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

    HistoryCategory that = ( HistoryCategory ) o;

    // Equality and hash use only the id, so name and contents don't affect set membership.
    if ( id != null ? !id.equals( that.id ) : that.id != null ) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return id != null ? id.hashCode() : 0;
  }
  // endregion
}
