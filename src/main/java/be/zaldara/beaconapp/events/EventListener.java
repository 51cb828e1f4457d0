/*
 * Callback contract through which listeners receive dispatched events.
 */
package be.zaldara.beaconapp.events;

/**
 * Listening interface
 *
 */
public interface EventListener {

  void onEvent( Event event );
}
