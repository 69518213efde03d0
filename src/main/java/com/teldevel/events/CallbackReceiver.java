package com.teldevel.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Generic implementation of BroadcastReceiver. Initialised with a callback to be executed on receive.
 */
public class CallbackReceiver extends BroadcastReceiver {
	/**
	 * May be null; received broadcasts are then ignored.
	 */
	private final ReceiveCallback callback;

	public CallbackReceiver(final ReceiveCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// The context and intent are not passed on, so the callback only learns that something
		// arrived.
		if (callback != null) {
			callback.onReceived();
		}
	}
}
