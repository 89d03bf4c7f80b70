// Stand-in for the Metaps SDK's net.metaps.sdk.Receiver (reward callback).
package net.metaps.sdk;

public interface Receiver {
	boolean retrieve(int point, TapHistory history);
}
