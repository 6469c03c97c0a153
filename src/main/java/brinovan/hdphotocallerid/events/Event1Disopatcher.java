package brinovan.hdphotocallerid.events;

import java.util.List;

/**
 * Listeners are keyed by type string. addEventListner returns the Listner instance that removal by
 * object needs.
 */
public interface Event1Disopatcher {

	Listner addEventListner(String _type, EventHandler_yo _handler);

	void dispatchEvent(Event1 _event);

	boolean hasEventListener(String _type);

	void removeAllListners();

	void removeEventListner(String _type);

	// removing event listners by pre defined list of event listners
	void removeEventListner(List<Listner> listnerList);

	// removing event listners by Listner object
	void removeEventListner(Listner listner);
}
