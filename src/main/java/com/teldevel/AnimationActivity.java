/*
 * Activity whose whole content is one ModelAnimationView, created in onCreate; the view's start
 * and stop calls follow the activity's onResume and onPause.
 */
package com.teldevel;

import android.app.Activity;
import android.os.Bundle;

import com.teldevel.view.ModelAnimationView;

/**
 * Shows the deformed shape of MainMenu.sharedModel moving; the animation runs while the activity
 * is in front.
 */
public class AnimationActivity extends Activity {

    private ModelAnimationView animationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animationView = new ModelAnimationView(this);
        setContentView(animationView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        animationView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here means the animation does not run while another screen covers this one;
        // onResume starts it again.
        animationView.stop();
    }
}
