/*
 * Checks where the help screens lead and that Settings changes reach the editor. Help pages are
 * all GeneralHelpActivity, told which layout to show through an int "layout" extra, and layoutOf
 * turns that extra back into a resource entry name. The settings test edits preferences in a live
 * Settings activity, then pauses and resumes the editor. After that, the editor's static display
 * flags and grid spacing must reflect the edits.
 */
package com.teldevel;

import static com.teldevel.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.teldevel.graph.Node;
import com.teldevel.graph.Rod;
import com.teldevel.help.ButtonHelp;
import com.teldevel.help.GeneralHelpActivity;
import com.teldevel.help.Help;
import com.teldevel.view.ModelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HelpSettingsTest {

    private static MainMenu menu() {
        return Robolectric.buildActivity(MainMenu.class).setup().get();
    }

    private static String layoutOf(Intent intent) {
        assertEquals(GeneralHelpActivity.class.getName(), intent.getComponent().getClassName());
        // With no "layout" extra the id is 0, and getResourceEntryName throws
        // Resources.NotFoundException instead of returning a name.
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(intent.getIntExtra("layout", 0));
    }

    @Test
    public void helpTopicsAndEditorButtonsOpenTheirPages() {
        MainMenu menu = menu();
        menu.findViewById(R.id.btnHelp).performClick();
        Help help = start(Help.class, shadowOf(menu).getNextStartedActivity());
        ListView topics = help.getListView();
        assertEquals(6, topics.getAdapter().getCount());
        // Topics are listed by position; position 1 is null because it opens ButtonHelp instead of
        // a page.
        String[] pages = {"help_general", null, "help_modeling", "help_analysis", "help_errors", "help_units"};
        for (int i = 0; i < pages.length; i++) {
            topics.performItemClick(null, i, i);
            Intent next = shadowOf(help).getNextStartedActivity();
            if (pages[i] != null) {
                assertEquals(pages[i], layoutOf(next));
            } else {
                assertEquals(ButtonHelp.class.getName(), next.getComponent().getClassName());
                ButtonHelp buttons = start(ButtonHelp.class, next);
                // Every editor button opens a page of its own.
                ViewGroup list = (ViewGroup) ((ViewGroup) buttons.findViewById(android.R.id.content)).getChildAt(0);
                // The buttons sit two levels under the content view, in the first child of its
                // first child; a layout with other nesting would break these casts.
                list = (ViewGroup) list.getChildAt(0);
                Set<String> seen = new HashSet<>();
                for (int b = 0; b < list.getChildCount(); b++) {
                    list.getChildAt(b).performClick();
                    String page = layoutOf(shadowOf(buttons).getNextStartedActivity());
                    // Each button must open a help_btn_ page, and no two buttons may open the same
                    // page, since HashSet.add returns false for a page already seen; the page name
                    // serves as the failure message.
                    assertTrue(page, page.startsWith("help_btn_") && seen.add(page));
                }
                buttons.findViewById(R.id.btnRodAddHelp).performClick();
                GeneralHelpActivity page = start(GeneralHelpActivity.class, shadowOf(buttons).getNextStartedActivity());
                // The page's text is the first child of the content's root view.
                View text = ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
                assertTrue(((TextView) text).getText().toString().startsWith("Adds a rod between a start node and an end node"));
            }
        }
    }

    @Test
    public void settingsScreenChangesWhatTheEditorShowsOnResume() {
        MainMenu menu = menu();
        menu.findViewById(R.id.btnSettings).performClick();
        Settings settings = start(Settings.class, shadowOf(menu).getNextStartedActivity());
        menu.findViewById(R.id.btnNewModel).performClick();
        // The editor is built from the same MainMenu while Settings stays alive, so preferences
        // can be changed while the editor exists and picked up at its next resume.
        ActivityController<TrussApp> editor = Robolectric.buildActivity(TrussApp.class, shadowOf(menu).getNextStartedActivity()).setup();
        idle();
        // 20 is the spacing while no grid preference has been changed.
        assertEquals(20f, ModelView.gridSpacing, 0f);

        int[] keys = {R.string.pref_chkbox_node_number, R.string.pref_chkbox_node_coordinates,
                R.string.pref_chkbox_nodal_load_values, R.string.pref_chkbox_rod_number,
                R.string.pref_chkbox_rod_material, R.string.pref_chkbox_rod_axes, R.string.pref_chkbox_rod_loads};
        // Keys and suppliers are paired by index as they stand; for example, the nodal-load switch
        // goes with Node.showReactions and the rod-loads switch with Rod.showTheta.
        BooleanSupplier[] shown = {() -> Node.showNumbers, () -> Node.showCoordinates, () -> Node.showReactions,
                () -> Rod.showNumber, () -> Rod.showSection, () -> Rod.showForces, () -> Rod.showTheta};
        // Switches are turned on one at a time; after each resume exactly those turned on show.
        for (int i = -1; i < keys.length; i++) {
            // The pass with i = -1 only checks that every flag starts off. At i = 2, switches 0 to
            // 2 are on, so flags 0 to 2 must be true and flags 3 to 6 false.
            if (i >= 0) {
                ((CheckBoxPreference) settings.findPreference(settings.getString(keys[i]))).setChecked(true);
                editor.pause().resume();
                idle();
            }
            for (int j = 0; j < keys.length; j++) {
                assertEquals("switch " + j + " after " + i, j <= i, shown[j].getAsBoolean());
            }
        }

        // Grid spacing: a positive value is used, 0 or less is stored back as "1", empty means 5.
        String key = settings.getString(R.string.pref_editxt_grid_spacing);
        EditTextPreference spacing = (EditTextPreference) settings.findPreference(key);
        String[] typed = {"2.5", "0", ""};
        float[] used = {2.5f, 1f, 5f};
        String[] stored = {"2.5", "1", ""};
        // Each text is read again only when the editor resumes; the stored text is then read back
        // from the default shared preferences.
        for (int i = 0; i < typed.length; i++) {
            spacing.setText(typed[i]);
            editor.pause().resume();
            idle();
            assertEquals(used[i], ModelView.gridSpacing, 0f);
            assertEquals(stored[i], PreferenceManager.getDefaultSharedPreferences(settings).getString(key, null));
        }
    }
}
