/*
 * A fixed-type event whose source stays null until set, as EventDispatcher does on each dispatch.
 */
package be.zaldara.beaconapp.events;

/**
 * An event of the type given at construction.
 */
public class SimpleEvent implements Event {

  private final String type;
  private Object source;

  public SimpleEvent( String type ) {
    this.type = type;
  }

  @Override
  public String getType() {
    return type;
  }

  @Override
  public void setSource( Object source ) {
    this.source = source;
  }

  @Override
  public Object getSource() {
    return source;
  }
}
