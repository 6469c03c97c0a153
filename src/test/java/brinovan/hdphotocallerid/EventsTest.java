/*
 * Checks MyEventObj in three ways. Dispatch must reach only the listener of its type, with the
 * payload. Listeners must be removable four ways. A listener added from inside a handler must
 * work.
 */
package brinovan.hdphotocallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brinovan.hdphotocallerid.events.Listner;
import brinovan.hdphotocallerid.events.MyEventObj;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    private final List<String> calls = new ArrayList<String>();
    private final MyEventObj event = new MyEventObj();

    private Listner listen(String type, String name) {
        // Each call records "name:type:payload", so the list shows which listener ran and with
        // what.
        return event.addEventListner(type, e -> calls.add(name + ":" + e.getStrType() + ":" + e.obj));
    }

    @Test
    public void dispatchReachesTheListenerOfTheTypeAndASecondReplacesTheFirst() {
        listen("downloaded", "first");
        listen("faild", "other");
        event.myCallback("payload", "downloaded");
        // A second "downloaded" listener replaces the first, so only second hears the next
        // dispatch and the count stays at two types.
        listen("downloaded", "second");
        event.myCallback(null, "downloaded");
        assertEquals(Arrays.asList("first:downloaded:payload", "second:downloaded:null"), calls);
        assertEquals(2, event.listners.size());
    }

    @Test
    public void listenersAreRemovedByTypeByListenerByListAndAll() {
        listen("a", "a");
        Listner b = listen("b", "b");
        Listner c = listen("c", "c");
        listen("d", "d");
        assertTrue(event.hasEventListener("a"));
        event.removeEventListner("a");
        assertFalse(event.hasEventListener("a"));
        event.removeEventListner(b);
        assertFalse(event.hasEventListener("b"));
        // A list that holds a listener never added is accepted, and only c is removed.
        event.removeEventListner(Arrays.asList(c, new Listner("x", null)));
        assertFalse(event.hasEventListener("c"));
        assertTrue(event.hasEventListener("d"));
        event.removeAllListners();
        assertFalse(event.hasEventListener("d"));
        // After removing all listeners, a dispatch reaches nobody.
        event.myCallback(null, "d");
        assertTrue(calls.isEmpty());
    }

    @Test
    public void aHandlerMayAddAListenerWhileDispatched() {
        // Adding a listener from inside the "a" handler must not disturb that dispatch, and the
        // new "b" listener must hear the next one.
        event.addEventListner("a", e -> listen("b", "added"));
        event.myCallback(null, "a");
        event.myCallback(null, "b");
        assertEquals(Arrays.asList("added:b:null"), calls);
    }
}
