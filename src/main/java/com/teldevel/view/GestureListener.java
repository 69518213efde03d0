/*
 * Hooks a double tap on ModelView to its fit-to-model action; both double-tap callbacks call it
 * and consume the event.
 */
package com.teldevel.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {

	final ModelView owner;

	GestureListener(ModelView ownerArg) {
		owner = ownerArg;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		owner.fitToModel();
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		owner.fitToModel();
		return true;
	}
}
