/*
 * Dispatcher whose myCallback wraps an object and a type into an event and sends it to matching
 * listeners.
 */
package brinovan.hdphotocallerid.events;

    public class MyEventObj extends My_EventDispatcher {

        public void myCallback(Object obj, String type) {
            dispatchEvent(new Event1(type, obj));
        }
}
