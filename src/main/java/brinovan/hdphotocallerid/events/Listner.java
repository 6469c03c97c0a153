/*
 * Pairs an event type with its handler; the dispatcher stores these and calls the handler when an
 * event's type matches.
 */
package brinovan.hdphotocallerid.events;

public class Listner{

		public EventHandler_yo handler;
		public String type;
		public Listner(String type,EventHandler_yo handler){

			this.handler = handler;
			this.type = type;
		}
		public String getType() {
			return type;
		}
		public EventHandler_yo getHandler(){
			return this.handler;
		}
}
