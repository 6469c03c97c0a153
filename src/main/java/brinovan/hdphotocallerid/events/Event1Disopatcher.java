package brinovan.hdphotocallerid.events;

import java.util.List;

/**
 * Listeners are keyed by type string. addEventListner returns the Listner instance that removal by
 * object needs.
 */
public interface Event1Disopatcher {

	Listner addEventListner(String _type, EventHandler_yo _var);

	void dispatchEvent(Event1 _var);

	boolean hasEventListener(String _var);

	void removeAllListners();

	void removeEventListner(String _var);

	// removing event listners by pre defined list of event listners
	void removeEventListner(List<Listner> listnerList);

	// removing event listners by Listner object
	void removeEventListner(Listner listner);
}
