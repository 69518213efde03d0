/*
 * Robolectric test helpers that build activities, click their views, fill in and confirm dialogs,
 * and flush the main looper after each step. Work started on other threads, such as solving, is
 * waited for by polling with await. Each helper assumes the dialog it uses is the latest one
 * shown, so steps must run one at a time and in order.
 */
package com.teldevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.teldevel.view.ModelView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Drives the app the way a user does: from the launcher into the editor, through its buttons and
 * the dialogs they open.
 */
class Driver {

    /** MainMenu -> New model -> TrussApp, resumed. */
    static TrussApp newModel() {
        // setup drives the launcher through create, start and resume, so its layout and buttons
        // exist before the click.
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.findViewById(R.id.btnNewModel).performClick();
        // Robolectric records the Intent the launcher asked for without starting it; start
        // launches it by hand.
        return start(TrussApp.class, shadowOf(menu).getNextStartedActivity());
    }

    /** Starts the activity an earlier screen asked for, as the system would. */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Posted work is run before returning, so callers see the activity after everything it
        // queued on creation has finished.
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task already queued on the main looper; tasks queued while it runs are run
        // too.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a menu button (nodes, rods, materials, solve) and then a button of that menu. */
    static void press(TrussApp app, int menuButton, int button) {
        app.findViewById(menuButton).performClick();
        // Two clicks in order: the menu button, then a button within that menu; the idle lets any
        // dialog the second click opens appear.
        app.findViewById(button).performClick();
        idle();
    }

    static AlertDialog dialog() {
        // The cast fails if the latest dialog is not an AlertDialog, and the result is null when
        // no dialog has been shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * String.valueOf turns a double 2 into "2.0", so numeric fields receive Java's default double
     * text.
     */
    static void type(AlertDialog dialog, int field, Object value) {
        ((EditText) dialog.findViewById(field)).setText(String.valueOf(value));
    }

    /**
     * The position is zero-based within the spinner's adapter.
     */
    static void select(AlertDialog dialog, int spinner, int position) {
        ((Spinner) dialog.findViewById(spinner)).setSelection(position);
    }

    static void ok(AlertDialog dialog) {
        // Clicks the positive button, then idles so that the dialog's handler and anything it
        // posts have run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Runs the main looper until the condition holds, for work done on another thread. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 tries of 10 ms, about five seconds; when time runs out it returns without
        // failing, so callers must check the outcome themselves.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /**
     * Opens the add-node dialog, enters x and y, and confirms.
     */
    static void addNode(TrussApp app, double x, double y) {
        press(app, R.id.btnNode, R.id.btnNodeAdd);
        AlertDialog d = dialog();
        type(d, R.id.txtX_NodeAdd, x);
        type(d, R.id.txtY_NodeAdd, y);
        ok(d);
    }

    /** Node positions and the material are spinner positions. */
    static void addRod(TrussApp app, int start, int end, int material) {
        // The spinners are set in order start, end, material before OK, so the dialog reads all
        // three when confirmed.
        press(app, R.id.btnRod, R.id.btnRodAdd);
        AlertDialog d = dialog();
        select(d, R.id.spnStartNode__RodAddDialog, start);
        select(d, R.id.spnEndNode_RodAddDialog, end);
        select(d, R.id.spnMaterial__RodAddDialog, material);
        ok(d);
    }

    /** radio is one of the RestraintDialog radio button ids. */
    static void restrain(TrussApp app, int node, int radio, String angle) {
        press(app, R.id.btnNode, R.id.btnRestraint);
        AlertDialog d = dialog();
        select(d, R.id.spnNodes_RestraintDialog, node);
        // Idling after the node is selected lets work posted in response to the selection finish
        // before the radio button and angle are set.
        idle();
        ((android.widget.RadioGroup) d.findViewById(R.id.radioGroup1)).check(radio);
        // A null angle leaves the inclination field as the dialog filled it.
        if (angle != null) {
            type(d, R.id.inclinationangle_RestraintDialolog, angle);
        }
        ok(d);
    }

    static void load(TrussApp app, int node, double x, double y) {
        press(app, R.id.btnNode, R.id.btnLoads);
        AlertDialog d = dialog();
        select(d, R.id.spnNode_LoadDialog, node);
        idle();
        // Loads are typed after the idle, so whatever the node selection writes into these fields
        // is overwritten.
        type(d, R.id.txtLoadX_LoadDialog, x);
        type(d, R.id.txtLoadY_LoadDialog, y);
        ok(d);
    }

    /** The editor's drawing of the model. */
    static ModelView modelView(TrussApp app) {
        // Searches only the direct children of the draw area and returns the first ModelView, or
        // null if there is none.
        ViewGroup area = app.findViewById(R.id.relDrawArea);
        for (int i = 0; i < area.getChildCount(); i++) {
            if (area.getChildAt(i) instanceof ModelView) {
                return (ModelView) area.getChildAt(i);
            }
        }
        return null;
    }

    /** Solve -> Run, waiting for the results dialog. */
    static AlertDialog solve(TrussApp app) throws InterruptedException {
        press(app, R.id.btnSolve, R.id.btnSolveRun);
        // dialog() is checked for null first because the progress dialog may not exist yet; the
        // wait ends once the results dialog, identified by its analysis label, is showing.
        await(() -> dialog() != null && dialog().findViewById(R.id.lblAnalysis_SolverRun) != null && dialog().isShowing());
        return dialog();
    }
}
