/*
 * Shows one help page whose layout resource id arrives in the "layout" intent extra, under the
 * help title.
 */
package com.teldevel.help;

import android.app.Activity;
import android.os.Bundle;

import com.teldevel.R;

public class DefaultHelpButton extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getIntent().getIntExtra("layout", 0));
		setTitle(R.string.help_title);
	}

}
