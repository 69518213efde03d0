/*
 * Keeps a phase in milliseconds that wraps once per period and turns it into a triangle wave used
 * as the deformation amplitude.
 */
package com.teldevel.view;

class WaveTimer {

	private float t;
	private float timeUnit;
	final ModelAnimationView owner;

	public WaveTimer(ModelAnimationView ownerArg, float timeUnitArg) {
		owner = ownerArg;
		t = 0;
		timeUnit = timeUnitArg;
	}

	// advances the time and returns a triangle wave value in [-1, 1]
	public float updateTime(float dt) {
		t += dt;
		if (t > timeUnit)
			t -= timeUnit;
		if (t < timeUnit / 4)
			return 4 * t / timeUnit;
		// E.g. with period 2000 and t 700 this gives 1 - 4 * 200 / 2000 = 0.6.
		if (t < timeUnit / 2)
			return 1 - (4 * (t - timeUnit / 4) / timeUnit);
		if (t < 3 * timeUnit / 4)
			return -4 * (t - timeUnit / 2) / timeUnit;
		return -(1 - (4 * (t - 3 * timeUnit / 4) / timeUnit));

	}

}
