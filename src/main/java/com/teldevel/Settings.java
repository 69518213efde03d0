/*
 * Builds its whole screen from the preferences XML resource; the framework stores the changed
 * values, and no code here does.
 */
package com.teldevel;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Writes the display preferences that TrussApp.loadPreferences reads, under the same keys.
 */
public class Settings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
