/*
 * Turns pinch gestures into ModelView zoom steps: each step stores the detector's factor since the
 * previous step and the focus in screen pixels, then flags a rescale for onDraw, while interacting
 * stays set for the whole pinch.
 */
package com.teldevel.view;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	final ModelView owner;

	ScaleListener(ModelView ownerArg) {
		owner = ownerArg;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector d) {
		owner.interacting = true;
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector d) {
		owner.scaleFactor = d.getScaleFactor();

		owner.scale_anchor[0] = d.getFocusX();
		owner.scale_anchor[1] = d.getFocusY();
		owner.scaling = true;
		owner.invalidate();
		return true;
	}
	
	@Override
	public void onScaleEnd(ScaleGestureDetector d) {
		owner.interacting = false;
		super.onScaleEnd(d);
	}
}
