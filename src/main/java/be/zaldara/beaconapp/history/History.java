/*
 * Keeps the scan history as a set of categories with their accessed contents, and stores it as
 * JSON in the app data directory through Jackson. recordContentAccess finds or creates the
 * category, lets it bump its content record and then rewrites the file. ensureCategories refreshes
 * recorded names from the current content categories, and loadFromFile replaces the in-memory set
 * with the saved one.
 */
package be.zaldara.beaconapp.history;

import android.util.Log;

import be.zaldara.beaconapp.BeaconApplication;
import be.zaldara.beaconapp.SaveAndLoadSupport;
import be.zaldara.beaconapp.beacon.Content;
import be.zaldara.beaconapp.beacon.ContentCategory;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Model object representing a list of categories with their scanned contents
 *
 */
public class History implements SaveAndLoadSupport {

  private Set<HistoryCategory> categories = new HashSet<>();

  @JsonProperty( "categories" )
  public Set<HistoryCategory> getCategories() {
    return categories;
  }

  public void setCategories( Set<HistoryCategory> categories ) {
    this.categories = categories;
  }

  /**
   * Records the access of a content in the right category
   */
  public void recordContentAccess( Content content ) {
    HistoryCategory historyCategory = ensureCategory( content.getCategoryId() );
    historyCategory.ensureContent( content );
    saveToFile();
  }

  /**
   * Searches linearly by id; when none matches, a new category holding only the id is added, so
   * the result is never null.
   */
  public HistoryCategory ensureCategory( Integer categoryId ) {
    HistoryCategory result = null;
    for ( HistoryCategory category : categories ) {
      if ( category.getId().equals( categoryId ) ) {
        result = category;
        break;
      }
    }

    if ( result == null ) {
      result = new HistoryCategory();
      result.setId( categoryId );
      categories.add( result );
    }

    return result;
  }

  /**
   * An existing history category gets its recorded name refreshed, otherwise one is created with
   * that name, so the list can still show a name once the category is gone from settings.
   */
  public void ensureCategories( Collection<ContentCategory> contentCategories ) {
    for ( ContentCategory contentCategory : contentCategories ) {
      boolean match = false;
      for ( HistoryCategory category : categories ) {
        if ( category.getId().equals( contentCategory.getId() ) ) {
          category.setRecordedName( contentCategory.getName() );
          match = true;
          break;
        }
      }

      if ( ! match ) {
        HistoryCategory historyCategory = ensureCategory( contentCategory.getId() );
        historyCategory.setRecordedName( contentCategory.getName() );
      }
    }
  }

  /**
   * Calculates the total number of scans stored in the history
   */
  @JsonIgnore
  public int getScanCount() {
    int result = 0;
    if (categories == null) {
      result = 0;
    } else {
      for ( HistoryCategory category : categories ) {
        // Sums the size of each content set, so repeat accesses of one content count once: two
        // contents scanned three times each give 2.
        result += category.getContentList().size();
      }
    }
    return result;
  }

  @Override
  @JsonIgnore
  public File getFile() {
    return new File( BeaconApplication.APPLICATION_DATA_DIR, "history.json" );
  }

  @Override
  public void loadFromFile() {
    ObjectMapper objectMapper = new ObjectMapper();
    File file = getFile();
    // A missing or empty file leaves the current categories untouched.
    if ( file . exists() && file . length() > 0 ) {
      try {
        History result = objectMapper . readValue( file, History.class );
        setCategories( result . getCategories() );
      } catch ( Throwable e ) {
        // After a failed read the in-memory set is kept and the file is deleted, so later loads
        // skip it.
        Log. e( "History", "Unable to read history from cache at [" + file . getAbsolutePath() + "], file will be deleted", e );
        file . getParentFile() . mkdirs();
        file.delete();
      }
    }

  }

  @Override
  public void saveToFile() {
    ObjectMapper objectMapper = new ObjectMapper();
    File file = getFile();
    // The write goes to a sibling .tmp file that is then renamed over the real file, so a failed
    // write leaves the previous file in place.
    File tmpFile = new File( file. getAbsolutePath() + ".tmp" );
    try {
      objectMapper. writeValue( tmpFile, this );
      tmpFile. renameTo( file );
    } catch ( Throwable e ) {
      Log. e( "History", "Unable to write history to cache at [" + file . getAbsolutePath() + "], the stored file is kept", e );
      // Creating the data directory here lets a later save write its temporary file if the
      // directory was missing.
      file . getParentFile() . mkdirs();
      tmpFile.delete();
    }
  }
}
