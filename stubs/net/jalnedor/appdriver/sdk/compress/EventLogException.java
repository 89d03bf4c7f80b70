// Stand-in for the AppDriver SDK's net.jalnedor.appdriver.sdk.compress.EventLogException: the
// checked failure of an event log action (its cause is the original exception).
package net.jalnedor.appdriver.sdk.compress;

public class EventLogException extends Exception {
	public EventLogException(Throwable cause) {
		super(cause);
	}
}
