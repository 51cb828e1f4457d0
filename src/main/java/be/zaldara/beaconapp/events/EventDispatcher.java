package be.zaldara.beaconapp.events;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps listeners by event type and calls those of an event's type when it is dispatched.
 * Listeners may be added and removed from any thread, also by a listener while it is called.
 */
public class EventDispatcher implements Dispatcher {

  private final ConcurrentHashMap<String, CopyOnWriteArrayList<EventListener>> listenersByType = new ConcurrentHashMap<>();

  @Override
  public void addListener( String type, EventListener listener ) {
    listenersByType.putIfAbsent( type, new CopyOnWriteArrayList<EventListener>() );
    listenersByType.get( type ).addIfAbsent( listener );
  }

  @Override
  public boolean hasListener( String type, EventListener listener ) {
    List<EventListener> listeners = listenersByType.get( type );
    return listeners != null && listeners.contains( listener );
  }

  @Override
  public void removeListener( String type, EventListener listener ) {
    List<EventListener> listeners = listenersByType.get( type );
    if ( listeners != null )
      listeners.remove( listener );
  }

  @Override
  public void dispatchEvent( Event event ) {
    event.setSource( this );
    List<EventListener> listeners = listenersByType.get( event.getType() );
    if ( listeners != null ) {
      for ( EventListener listener : listeners ) {
        listener.onEvent( event );
      }
    }
  }
}
