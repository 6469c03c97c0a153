/*
 * Callback that a dispatcher calls for each event whose type matches.
 */
package brinovan.hdphotocallerid.events;

public interface EventHandler_yo {

	public void callback(Event1 _event);
}
