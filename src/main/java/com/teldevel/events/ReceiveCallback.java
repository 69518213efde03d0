/*
 * Callback that CallbackReceiver runs, with no arguments, each time a broadcast arrives.
 */
package com.teldevel.events;

public interface ReceiveCallback {
	void onReceived();
}
