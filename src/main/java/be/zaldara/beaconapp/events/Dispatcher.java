/*
 * Contract for subjects that register listeners per event type string and dispatch events to them.
 */
package be.zaldara.beaconapp.events;

/**
 * Interface an observable subject implements
 *
 */
public interface Dispatcher {

  void addListener( String type, EventListener listener );

  boolean hasListener( String type, EventListener listener );

  void removeListener( String type, EventListener listener );

  void dispatchEvent( Event event );
}
