package be.zaldara.beaconapp.settings;

import android.util.Log;

import be.zaldara.beaconapp.BeaconApplication;
import be.zaldara.beaconapp.SaveAndLoadSupport;
import be.zaldara.beaconapp.beacon.ContentCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The user's settings: the downloaded content categories and the ones the user unticked. A
 * category is selected until it is unticked, also after a new download.
 */
public class Settings implements SaveAndLoadSupport {

  private List<ContentCategory> categories = new ArrayList<>();
  private Set<Integer> deselectedCategoryIds = new HashSet<>();

  public List<ContentCategory> getCategories() {
    return categories;
  }

  public void setCategories( List<ContentCategory> categories ) {
    this.categories = categories;
  }

  public Set<Integer> getDeselectedCategoryIds() {
    return deselectedCategoryIds;
  }

  public void setDeselectedCategoryIds( Set<Integer> deselectedCategoryIds ) {
    this.deselectedCategoryIds = deselectedCategoryIds;
  }

  /**
   * The categories by id, in the order they were downloaded.
   */
  @JsonIgnore
  public Map<Integer, ContentCategory> getCategoryMap() {
    Map<Integer, ContentCategory> result = new LinkedHashMap<>();
    for ( ContentCategory category : categories ) {
      result.put( category.getId(), category );
    }
    return result;
  }

  public boolean isContentCategorySelected( Integer categoryId ) {
    return ! deselectedCategoryIds.contains( categoryId );
  }

  public void setContentCategorySelected( Integer categoryId, boolean selected ) {
    if ( selected )
      deselectedCategoryIds.remove( categoryId );
    else
      deselectedCategoryIds.add( categoryId );
  }

  @Override
  @JsonIgnore
  public File getFile() {
    return new File( BeaconApplication.APPLICATION_DATA_DIR, "settings.json" );
  }

  @Override
  public void loadFromFile() {
    ObjectMapper objectMapper = new ObjectMapper();
    File file = getFile();
    // A missing or empty file leaves the defaults.
    if ( file.exists() && file.length() > 0 ) {
      try {
        Settings result = objectMapper.readValue( file, Settings.class );
        setCategories( result.getCategories() );
        setDeselectedCategoryIds( result.getDeselectedCategoryIds() );
      } catch ( Throwable e ) {
        Log.e( "Settings", "Unable to read settings at [" + file.getAbsolutePath() + "], file will be deleted", e );
        file.delete();
      }
    }
  }

  @Override
  public void saveToFile() {
    ObjectMapper objectMapper = new ObjectMapper();
    File file = getFile();
    // Written to a .tmp sibling first, so settings.json is only replaced by a whole file.
    File tmpFile = new File( file.getAbsolutePath() + ".tmp" );
    try {
      objectMapper.writeValue( tmpFile, this );
      tmpFile.renameTo( file );
    } catch ( Throwable e ) {
      Log.e( "Settings", "Unable to write settings at [" + file.getAbsolutePath() + "], the stored file is kept", e );
      tmpFile.delete();
    }
  }
}
