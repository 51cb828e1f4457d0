/*
 * Contract for an event carrying a type string and a source object that can be set.
 */
package be.zaldara.beaconapp.events;

/**
 * Event interface
 *
 */
public interface Event {

  String getType();

  void setSource( Object source );

  Object getSource();
}
