// Stand-in for the Metaps SDK's net.metaps.sdk.TapHistory (reward record passed to Receiver).
package net.metaps.sdk;

public class TapHistory {
}
