/*
 * Checks that each main menu button starts its own screen through an explicit intent with no
 * action, by clicking the buttons in turn on a menu built by Robolectric and reading back the
 * intent each click recorded.
 */
package com.teldevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.teldevel.fileExplorer.FileExplorer;
import com.teldevel.help.Help;
import com.teldevel.templates.TrussTemplates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void eachButtonStartsItsJob() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // The two arrays are parallel: buttons[i] must start started[i], so a new button needs its
        // screen at the same index.
        int[] buttons = {R.id.btnNewModel, R.id.btnTemplates, R.id.btnDxfImport, R.id.btnHelp, R.id.btnSettings};
        Class<?>[] started = {TrussApp.class, TrussTemplates.class, FileExplorer.class, Help.class, Settings.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against only the intent it produced.
            Intent intent = org.robolectric.Shadows.shadowOf(menu).getNextStartedActivity();
            assertEquals(started[i].getName(), intent.getComponent().getClassName());
            assertNull(intent.getAction());
        }
    }
}
