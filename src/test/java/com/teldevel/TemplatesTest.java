/*
 * Walks the template flow end to end: the main menu opens the template grid, a grid click starts a
 * generation screen for a result, and the test fills its fields and presses OK. It then hands
 * RESULT_OK back to the grid by hand, and the grid opens the editor with the generated model.
 * templates builds the grid, pick starts the screen the grid asked for, fill and generate enter
 * values and collect the editor, and analysis solves it. The tests cover the one-time note,
 * refused input, recreating a screen during generation, and all twenty types.
 */
package com.teldevel;

import static com.teldevel.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldevel.graph.StructureModel;
import com.teldevel.templates.ModelGeneration;
import com.teldevel.templates.ModelGeneration2;
import com.teldevel.templates.ModelGeneration3;
import com.teldevel.templates.TrussTemplates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {

    /** Clicks the grid cell at position and starts the generation screen it asked for. */
    private static Activity pick(TrussTemplates templates, int position) {
        GridView grid = templates.findViewById(R.id.grd_trussTemplates);
        // The click is recorded as an intent started for a result, which the shadow hands back;
        // the screen is then started by hand from that intent.
        grid.performItemClick(null, position, position);
        Intent intent = shadowOf(templates).getNextStartedActivityForResult().intent;
        try {
            // The class comes from the intent, so one helper serves all three generation screen
            // classes.
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception so tests that declare no exceptions can call this
            // helper.
            throw new AssertionError(e);
        }
    }

    private static TrussTemplates templates() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.findViewById(R.id.btnTemplates).performClick();
        // The grid is started with the intent the menu sent, so it receives exactly what the menu
        // passes.
        return start(TrussTemplates.class, shadowOf(menu).getNextStartedActivity());
    }

    /** The screen's fields in the order a user fills them. */
    private static int[] fields(Activity screen) {
        // ModelGeneration2 has two heights, ModelGeneration3 divides both X and Y, and every other
        // screen has a count, a length and one height.
        if (screen instanceof ModelGeneration2) {
            return new int[] {R.id.txtDivisionNum2, R.id.txtDivisionLength2, R.id.txtTrussHeight2_1, R.id.txtTrussHeight2_2};
        }
        if (screen instanceof ModelGeneration3) {
            return new int[] {R.id.txtDivisionNumX, R.id.txtDivisionLengthX, R.id.txtDivisionNumY, R.id.txtDivisionLengthY};
        }
        return new int[] {R.id.txtDivisionNum, R.id.txtDivisionLength, R.id.txtTrussHeight};
    }

    private static void fill(Activity screen, String... values) {
        int[] ids = fields(screen);
        // Missing values leave the remaining fields empty and extra values are ignored, so
        // fill(screen, "3", "1") leaves the height blank on a three-field screen.
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(i < values.length ? values[i] : "");
        }
        // Each screen class has its own OK button id.
        int ok = screen instanceof ModelGeneration2 ? R.id.btnModel2GenOK
                : screen instanceof ModelGeneration3 ? R.id.btnModel3GenOK : R.id.btnModelGenOK;
        screen.findViewById(ok).performClick();
        idle();
    }

    /** Fills the screen, presses OK, waits for the model and opens TrussApp as TrussTemplates does. */
    private static TrussApp generate(TrussTemplates templates, Activity screen, String... values) throws Exception {
        fill(screen, values);
        // The screen finishes once the model is ready, and await holds until then.
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // receiveResult finds the request code by the intent that was started for a result, which
        // is the screen's own intent.
        shadowOf(templates).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
        Intent next = shadowOf(templates).getNextStartedActivity();
        // The grid opens the editor with the action "Generated Model", unlike the plain start from
        // the menu.
        assertEquals("Generated Model", next.getAction());
        return start(TrussApp.class, next);
    }

    private static String analysis(TrussApp app) throws Exception {
        return ((TextView) solve(app).findViewById(R.id.lblAnalysis_SolverRun)).getText().toString();
    }

    @Test
    public void warrenTemplateOpensInTheEditorAndSolves() throws Exception {
        TrussTemplates templates = templates();
        Activity screen = pick(templates, 0);
        // Position 0 is type 1, and its screen shows the ic_type1 picture.
        assertEquals(R.drawable.ic_type1, shadowOf(((ImageView) screen.findViewById(R.id.imgTrussModel)).getDrawable()).getCreatedFromResId());
        // The note: tick "do not show again" and press OK; the next generation screen skips it.
        AlertDialog note = dialog();
        ((CheckBox) note.findViewById(R.id.chk_notShowAgain)).setChecked(true);
        ok(note);
        // The tick is stored as false under "show_again note" in the "show_again" preferences
        // file.
        assertFalse(screen.getSharedPreferences("show_again", Context.MODE_PRIVATE).getBoolean("show_again note", true));

        TrussApp app = generate(templates, screen, "3", "1.0", "1.0");
        // Seven nodes and 11 rods: 11 is 2 x 7 - 3, the rod count that makes a plane truss with 7
        // nodes statically determinate, so it solves as stable.
        assertEquals(7, app.model.getNodes().size());
        assertEquals(11, app.model.getEdges().size());
        assertEquals(app.getString(R.string.msg_stable), analysis(app));

        // With the note turned off, picking the next type from a new grid must show no new dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        pick(templates(), 1);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void generationRefusesFewDivisionsSmallValuesAndEmptyFields() {
        TrussTemplates templates = templates();
        Activity screen = pick(templates, 1); // Pratt: at least 3 divisions
        // Each input pairs with the message at the same index: 2 divisions is below Pratt's
        // minimum of 3, a length of 0.00009 and a height of 0 are too small, and a missing or
        // empty field counts as having no value.
        String[][] inputs = {{"2", "1", "1"}, {"3", "0.00009", "1"}, {"3", "1", "0"}, {"3", "1"}, {""}};
        String[] messages = {
                screen.getString(R.string.errModelGen_LESS_DIVISIONS) + " 3 divisions",
                screen.getString(R.string.errModelGen_LOW_VALUE),
                screen.getString(R.string.errModelGen_LOW_VALUE),
                screen.getString(R.string.errNode_NOVALUE),
                screen.getString(R.string.errNode_NOVALUE)};
        for (int i = 0; i < inputs.length; i++) {
            fill(screen, inputs[i]);
            assertEquals(messages[i], String.valueOf(shadowOf(dialog()).getMessage()));
            // Dismisses the error before the next input; the screen must stay open after every
            // refusal.
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertFalse(screen.isFinishing());
        }
        // not numbers: a lone "." as a length, a count too large for an int, on each kind of screen
        for (int position : new int[] {1, 13, 18}) {
            // Four values fill the four-field screens; on a three-field screen fill uses only the
            // first three.
            for (String[] input : new String[][] {{"3", "."}, {"99999999999", "1", "1", "1"}}) {
                // A new screen is picked for each input, so no error state carries over.
                screen = pick(templates, position);
                fill(screen, input);
                assertEquals(screen.getString(R.string.errNode_NOVALUE), String.valueOf(shadowOf(dialog()).getMessage()));
                assertFalse(screen.isFinishing());
            }
        }
    }

    /** Turning the device while the model is generated recreates the screen; its progress dialog must go with it. */
    @Test
    public void aRecreatedScreenTakesItsProgressDialogAlong() throws Exception {
        TrussTemplates templates = templates();
        ((GridView) templates.findViewById(R.id.grd_trussTemplates)).performItemClick(null, 0, 0);
        // Built through a controller rather than pick, so the test can recreate the screen.
        ActivityController<ModelGeneration> c = Robolectric.buildActivity(ModelGeneration.class,
                shadowOf(templates).getNextStartedActivityForResult().intent).setup();
        ModelGeneration screen = c.get();
        for (int id : fields(screen)) {
            ((EditText) screen.findViewById(id)).setText(id == R.id.txtDivisionNum ? "3000" : "1");
        }
        screen.findViewById(R.id.btnModelGenOK).performClick();
        // Taken right after OK, the latest dialog is the progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        c.recreate();
        // After recreate the old progress dialog must no longer be showing, and the original
        // screen must still finish once the model is done.
        assertFalse(progress.isShowing());
        await(screen::isFinishing);
    }

    /** Each type at the smallest number of divisions its screen accepts, from one grid screen. */
    @Test
    public void everyTemplateBuildsAModelThatSolves() throws Exception {
        TrussTemplates templates = templates();
        GridView grid = templates.findViewById(R.id.grd_trussTemplates);
        // The grid holds 20 types, labelled Type 1 to Type 20 by position.
        assertEquals(20, grid.getAdapter().getCount());
        for (int position = 0; position < 20; position++) {
            TextView label = grid.getAdapter().getView(position, null, grid).findViewById(R.id.lbl_TrussType);
            assertEquals("Type " + (position + 1), label.getText().toString());
            MainMenu.sharedModel = new StructureModel(); // so each model must come from its own pick
            Activity screen = pick(templates, position);
            // Each screen gets its minimum division count as the "divisions" extra, and its first
            // field's hint asks for more than one less: for 3 the hint reads Enter an integer(>2).
            int divisions = screen.getIntent().getIntExtra("divisions", 0);
            assertEquals("Enter an integer(>" + (divisions - 1) + ")",
                    ((EditText) screen.findViewById(fields(screen)[0])).getHint().toString());
            String min = String.valueOf(divisions);
            // The minimum goes in the first field; X-Y screens take it again for Y, and the others
            // get length 1.0 and heights 1.0 and 2.0, with the 2.0 dropped on three-field screens.
            TrussApp app = screen instanceof ModelGeneration3 ? generate(templates, screen, min, "1.0", min, "1.0")
                    : generate(templates, screen, min, "1.0", "1.0", "2.0");
            assertFalse("type " + (position + 1), app.model.getNodes().isEmpty());
            // Every generated model must be non-empty and solve as stable.
            assertEquals("type " + (position + 1), app.getString(R.string.msg_stable), analysis(app));
        }
    }
}
