/*
 * Drives the truss editor through the solver on small models built with Driver's helpers and
 * checks the outcome: the stability message, rod forces and node values for a triangle solvable by
 * hand, the errors raised before solving, the result views, and how text results appear with and
 * without an interstitial ad. triangle builds a new fixture for each test. Most tests solve the
 * model and close the result dialog before pressing a result button.
 */
package com.teldevel;

import static com.teldevel.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.teldevel.view.ModelView;
import com.teldevel.view.VizState;

import com.teldevel.graph.Node;
import com.teldevel.graph.Rod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SolveTest {

    /** Two rods from fixed supports at (0,0) and (2,0) to (1,1), load -1 in Y at the top. */
    private TrussApp triangle() {
        TrussApp app = newModel();
        addNode(app, 0, 0);
        addNode(app, 2, 0);
        addNode(app, 1, 1);
        addRod(app, 0, 2, 0);
        addRod(app, 1, 2, 0);
        // With both base nodes fixed in X and Y, only the top node is free, so the two rods alone
        // carry its load.
        restrain(app, 0, R.id.radioXY_RestraintDialog, null);
        restrain(app, 1, R.id.radioXY_RestraintDialog, null);
        load(app, 2, 0, -1);
        return app;
    }

    @Test
    public void solvesTheTriangleByHand() throws Exception {
        TrussApp app = triangle();
        AlertDialog result = solve(app);
        assertEquals(app.getString(R.string.msg_stable),
                ((TextView) result.findViewById(R.id.lblAnalysis_SolverRun)).getText().toString());
        // Each rod lies at 45 degrees, so by symmetry it carries 1 / (2 sin 45°) = sqrt(0.5),
        // about 0.7071; the value is negative because the downward load squeezes both rods.
        for (Rod rod : app.model.getEdges()) {
            assertEquals(-Math.sqrt(0.5), rod.getAxialForce(), 1e-6);
        }
        // getNodeByNumber counts from 1 while the helpers take 0-based indexes, so the top node,
        // index 2, is number 3.
        Node top = app.model.getNodeByNumber(3);
        // The top node's pair is 0 in X by symmetry and -sqrt(2), about -1.414, in Y; the same
        // pair appears as node 3's row in the text results below.
        assertEquals(0, top.getCurveValues()[0], 1e-6);
        assertEquals(-Math.sqrt(2), top.getCurveValues()[1], 1e-6);
        assertTrue(app.findViewById(R.id.btnDeformed).isEnabled());
    }

    @Test
    public void aMechanismIsReportedNotSolved() throws Exception {
        TrussApp app = newModel();
        addNode(app, 0, 0);
        addNode(app, 1, 0);
        addRod(app, 0, 1, 0);
        restrain(app, 0, R.id.radioXY_RestraintDialog, null);
        AlertDialog result = solve(app);
        assertEquals(app.getString(R.string.msg_unstable),
                ((TextView) result.findViewById(R.id.lblAnalysis_SolverRun)).getText().toString());
        assertFalse(app.findViewById(R.id.btnDeformed).isEnabled());
    }

    @Test
    public void solveRefusesTooFewNodesAndNodesWithoutRodsButSolvesUnjoinedParts() throws Exception {
        TrussApp app = newModel();
        addNode(app, 0, 0);
        // With only one node, solving is refused with the no-nodes error.
        press(app, R.id.btnSolve, R.id.btnSolveRun);
        assertEquals(app.getString(R.string.errPreSolve_NO_NODES), shadowOf(dialog()).getMessage().toString());
        addNode(app, 1, 0);
        addNode(app, 2, 0);
        addRod(app, 0, 1, 0);
        press(app, R.id.btnSolve, R.id.btnSolveRun);
        // Node index 2 has no rod, and the error names it by number, 3, followed by a space.
        assertEquals(app.getString(R.string.errPreSolve_DISCONNECTED_NODES) + " 3 ", shadowOf(dialog()).getMessage().toString());

        // Rod 2-3 gives the last node a rod but leaves two unjoined pieces, 0-1 and 2-3, which the
        // solver still accepts.
        addNode(app, 3, 0);
        addRod(app, 2, 3, 0);
        // Nodes 0 to 2 are fixed and node 3 is held only in Y, so the unit X load at node 3 runs
        // straight along the horizontal rod 2-3.
        for (int i = 0; i < 3; i++) {
            restrain(app, i, R.id.radioXY_RestraintDialog, null);
        }
        restrain(app, 3, R.id.radioY_RestraintDialog, null);
        load(app, 3, 1, 0);
        AlertDialog result = solve(app);
        assertEquals(app.getString(R.string.msg_stable),
                ((TextView) result.findViewById(R.id.lblAnalysis_SolverRun)).getText().toString());
        // getEdges().get(1) is the second rod added, 2-3, and it carries +1, pulled by the load.
        assertEquals(1, app.model.getEdges().get(1).getAxialForce(), 1e-6);
    }

    @Test
    public void resultViewsShowWhatWasSolved() throws Exception {
        TrussApp app = triangle();
        solve(app);
        ok(dialog());
        ModelView view = modelView(app);

        // The deformed view shows the animate button, which the forces view hides again below.
        app.findViewById(R.id.btnDeformed).performClick();
        assertEquals(VizState.DEFORMATIONS, view.getVizState());
        assertEquals(View.VISIBLE, app.findViewById(R.id.btn_animate).getVisibility());
        // the largest displacement is drawn half a grid cell long
        assertEquals(-ModelView.gridSpacing / 2, app.model.getNodeByNumber(3).getOffsets()[1], 1e-4);

        app.findViewById(R.id.btn_animate).performClick();
        Intent animation = shadowOf(app).getNextStartedActivity();
        assertEquals(AnimationActivity.class.getName(), animation.getComponent().getClassName());
        // Animate hands the editor's own model object, not a copy, to the animation screen through
        // MainMenu.sharedModel.
        assertSame(app.model, MainMenu.sharedModel);
        // The started animation is run to destroy, so it is torn down before the test goes on.
        org.robolectric.Robolectric.buildActivity(AnimationActivity.class, animation).setup().pause().stop().destroy();

        app.findViewById(R.id.btnDiagrams).performClick();
        assertEquals(VizState.FORCES, view.getVizState());
        assertEquals(View.GONE, app.findViewById(R.id.btn_animate).getVisibility());

        app.findViewById(R.id.btnStress).performClick();
        assertEquals(VizState.STRESS, view.getVizState());
        // The stress view shows the contour legend, which the other views leave hidden.
        assertEquals(View.VISIBLE, app.findViewById(R.id.contour_legend).getVisibility());
        // both rods carry the same force, so every legend row shows it
        assertEquals(app.scientificFormat.format(-Math.sqrt(0.5)),
                ((TextView) app.findViewById(R.id.contourValue12)).getText().toString());
    }

    @Test
    public void textResultsComeBehindTheAdAndDirectlyWithoutIt() throws Exception {
        TrussApp app = triangle();
        solve(app);
        ok(dialog());
        app.findViewById(R.id.btnTextResults).performClick();
        // The text is read only once the results dialog contains txtResults.
        await(() -> dialog().findViewById(R.id.txtResults) != null);
        String text = ((TextView) dialog().findViewById(R.id.txtResults)).getText().toString();
        // Each row is a number right-aligned in six places followed by two values in 15-wide
        // columns; node 3's row is the (0, -sqrt(2)) pair and -0.707107 is the -sqrt(0.5) rod
        // force.
        assertTrue(text, text.contains("     1       0.500000       0.500000"));
        assertTrue(text, text.contains("     2      -0.500000       0.500000"));
        assertTrue(text, text.contains("     3        0.00000       -1.41421"));
        assertTrue(text, text.contains("     1      -0.707107      -0.707107"));
        // no ad loaded, as when offline: the results come without it
        app.interstitialAd = new InterstitialAd(app);
        // The previous dialog is kept so await can tell a new dialog from the one still on screen.
        AlertDialog shown = dialog();
        app.findViewById(R.id.btnTextResults).performClick();
        await(() -> dialog() != shown && dialog().findViewById(R.id.txtResults) != null);
        assertNotSame(shown, dialog());
        assertNotNull(dialog().findViewById(R.id.txtResults));

        // Turning the "loads" preference off before a new editor is built leaves that editor with
        // no ad object at all, and its results open directly.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("loads", false).commit();
        TrussApp noAds = triangle();
        assertEquals(null, noAds.interstitialAd);
        solve(noAds);
        ok(dialog());
        noAds.findViewById(R.id.btnTextResults).performClick();
        await(() -> dialog().findViewById(R.id.txtResults) != null);
        assertNotNull(dialog().findViewById(R.id.txtResults));
        // ads switched on in the settings after the editor started, so it has no ad yet
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("loads", true).commit();
        // Compared by identity, as above, so the old dialog cannot satisfy the wait.
        AlertDialog before = dialog();
        noAds.findViewById(R.id.btnTextResults).performClick();
        await(() -> dialog() != before && dialog().findViewById(R.id.txtResults) != null);
        assertNotSame(before, dialog());
        assertNotNull(dialog().findViewById(R.id.txtResults));
    }
}
