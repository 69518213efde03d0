/*
 * Exercises TrussApp's editing dialogs through the shared Driver helpers: nodes, restraints,
 * loads, springs, rods, temperature loads, materials and the undo/redo menu. A refusal is checked
 * by comparing the latest dialog's message with a string resource. The model is then read back to
 * show that the refused edit left nothing behind. Spinner selections and the node arguments of
 * addRod, restrain and load are 0-based positions. getNodeByNumber and getEdgeByNumber take
 * 1-based numbers, so position 1 is node 2.
 */
package com.teldevel;

import static com.teldevel.Driver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.Menu;

import com.teldevel.graph.NamedParameter;
import com.teldevel.graph.Node;
import com.teldevel.graph.Rod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditingTest {

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Only the latest dialog is read, so the refusal must be the last dialog shown when this is
     * called.
     */
    private static void assertRefused(TrussApp app, int error) {
        assertEquals(app.getString(error), message(dialog()));
    }

    @Test
    public void newModelIsUntitledWithTheDefaultMaterial() {
        TrussApp app = newModel();
        assertEquals("Untitled", app.getTitle().toString());
        assertEquals(1, app.model.getMaterials().size());
        assertEquals("Default", app.model.getMaterials().get(0).getName());
        // the banner's ad loads on the stand-in without a network
        assertEquals(android.view.View.VISIBLE, app.findViewById(R.id.adViewPanel).getVisibility());
        assertEquals(android.view.View.VISIBLE, app.findViewById(R.id.lay_plate).getVisibility());
    }

    @Test
    public void nodesAreAddedMovedAndRemovedWithTheirRefusals() {
        TrussApp app = newModel();
        addNode(app, 0, 0);
        addNode(app, 3, 4);
        assertEquals(2, app.model.getNodes().size());
        assertEquals(4, app.model.getNodeByNumber(2).getY(), 0);

        // These are the same coordinates as node 1, so the node is refused as coincident and the
        // count stays at 2.
        addNode(app, 0, 0);
        assertRefused(app, R.string.errModel_COINCIDENT_NODES);
        ok(dialog()); // the error box's OK shows the add dialog again
        assertTrue(dialog().findViewById(R.id.txtX_NodeAdd) != null);
        // After the error's OK reopens the add dialog, clearing Y makes the second attempt fail
        // for a missing value instead.
        type(dialog(), R.id.txtY_NodeAdd, "");
        ok(dialog());
        assertRefused(app, R.string.errNode_NOVALUE);
        assertEquals(2, app.model.getNodes().size());

        // Moving node 2 (position 1) onto node 1's point is refused and its x stays 3; the next
        // move, to (5,6), is accepted.
        press(app, R.id.btnNode, R.id.btnNodeMove);
        select(dialog(), R.id.spnNode_NodeMove, 1);
        type(dialog(), R.id.txtX__NodeMove, 0);
        type(dialog(), R.id.txtY_NodeMove, 0);
        ok(dialog());
        assertRefused(app, R.string.errModel_COINCIDENT_NODES);
        assertEquals(3, app.model.getNodeByNumber(2).getX(), 0);

        press(app, R.id.btnNode, R.id.btnNodeMove);
        select(dialog(), R.id.spnNode_NodeMove, 1);
        type(dialog(), R.id.txtX__NodeMove, 5);
        type(dialog(), R.id.txtY_NodeMove, 6);
        ok(dialog());
        assertEquals(5, app.model.getNodeByNumber(2).getX(), 0);

        // While rod 1 joins nodes 1 and 2, removing node 1 is refused. Node 3 at (9,9) has no rod
        // and is removed, leaving no node numbered 3.
        addRod(app, 0, 1, 0);
        press(app, R.id.btnNode, R.id.btnNodeRemove);
        select(dialog(), R.id.spnNode_NodeRemoval, 0);
        ok(dialog());
        assertRefused(app, R.string.errModel_CONNECTED_NODE);
        addNode(app, 9, 9);
        press(app, R.id.btnNode, R.id.btnNodeRemove);
        select(dialog(), R.id.spnNode_NodeRemoval, 2);
        ok(dialog());
        assertEquals(2, app.model.getNodes().size());
        assertEquals(null, app.model.getNodeByNumber(3));
    }

    @Test
    public void restraintsLoadsAndSpringsGoOnTheNode() {
        TrussApp app = newModel();
        addNode(app, 0, 0);
        Node node = app.model.getNodeByNumber(1);
        int[] radios = {R.id.radioX_RestraintDialog, R.id.radioY_RestraintDialog, R.id.radioXY_RestraintDialog, R.id.radioFree_RestraintDialog};
        // The rows match the radios by index. Each pair is x then y, with true where that axis is
        // left free: the X radio holds x and frees y, XY holds both, and Free holds neither.
        boolean[][] free = {{false, true}, {true, false}, {false, false}, {true, true}};
        for (int i = 0; i < radios.length; i++) {
            restrain(app, 0, radios[i], null);
            assertArrayEquals(free[i], node.getRestraints());
            assertFalse(node.isPinned());
            assertEquals(android.view.View.GONE, dialog().findViewById(R.id.liInclined_Restraint).getVisibility());
        }
        restrain(app, 0, R.id.radioYinclined_RestraintDialog, "30");
        assertEquals(android.view.View.VISIBLE, dialog().findViewById(R.id.liInclined_Restraint).getVisibility());
        assertTrue(node.isPinned());
        assertEquals(30, node.getRotation(), 0);
        // An empty angle or a lone "-" is refused, and the earlier rotation of 30 is kept.
        restrain(app, 0, R.id.radioYinclined_RestraintDialog, "");
        assertRefused(app, R.string.errNode_NOVALUE);
        restrain(app, 0, R.id.radioYinclined_RestraintDialog, "-");
        assertRefused(app, R.string.errNode_NOVALUE);
        assertEquals(30, node.getRotation(), 0);
        restrain(app, 0, R.id.radioX_RestraintDialog, null); // a refused angle does not stick
        assertArrayEquals(free[0], node.getRestraints());
        assertFalse(node.isPinned());

        // The arguments are node position, then x and y force, so node 1 gets forces {2, -3}.
        load(app, 0, 2, -3);
        assertArrayEquals(new double[]{2, -3}, node.getForces(), 0);
        press(app, R.id.btnNode, R.id.btnSprings);
        type(dialog(), R.id.txtTransX_SpringDialog, 10);
        // A spring needs both directions; leaving Y empty refuses the whole spring even though X
        // is valid.
        type(dialog(), R.id.txtTransY_SpringDialog, "");
        ok(dialog());
        assertRefused(app, R.string.errNode_NO_SPRING_VALUE);
    }

    @Test
    public void aLoneSignOrPointInANumberFieldIsRefused() {
        TrussApp app = newModel();
        addNode(app, 0, 0);
        addNode(app, 1, 0);
        addRod(app, 0, 1, 0);
        // Each row holds the menu button, the dialog button, the field to spoil and the expected
        // error. Only that field gets "."; the dialog's other fields are left as the dialog fills
        // them.
        int[][] fields = {{R.id.btnNode, R.id.btnNodeAdd, R.id.txtX_NodeAdd, R.string.errNode_NOVALUE},
                {R.id.btnNode, R.id.btnNodeMove, R.id.txtY_NodeMove, R.string.errNode_NOVALUE},
                {R.id.btnNode, R.id.btnLoads, R.id.txtLoadY_LoadDialog, R.string.errNode_NO_LOAD_VALUE},
                {R.id.btnNode, R.id.btnSprings, R.id.txtTransX_SpringDialog, R.string.errNode_NO_SPRING_VALUE},
                {R.id.btnRod, R.id.btnRodTemperatureLoad, R.id.txtTemperature_TemperatureLoadDialog, R.string.errNode_NO_LOAD_VALUE}};
        for (int[] f : fields) {
            press(app, f[0], f[1]);
            type(dialog(), f[2], ".");
            ok(dialog());
            assertRefused(app, f[3]);
        }
        press(app, R.id.btnMaterial, R.id.btnMaterialAdd);
        type(dialog(), R.id.txtMatName_MatAdd, "Wood");
        type(dialog(), R.id.txtMatModEla_MatAdd, 1);
        type(dialog(), R.id.txtMatArea_MatAdd, 1);
        // A lone "-" in the coefficient refuses the whole new material, so no "Wood" is added.
        type(dialog(), R.id.txtMatCoeff_MatAdd, "-");
        ok(dialog());
        assertRefused(app, R.string.errMat_INVALID_VALUES);
        // No message is checked for this edit with area "-"; the assertions below show that the
        // only material's area, read through getMinimum, stays 1.
        press(app, R.id.btnMaterial, R.id.btnMaterialEdit);
        type(dialog(), R.id.txtMatArea_MatEdit, "-");
        ok(dialog());

        // None of the spoiled edits changed anything: there are still two nodes, zero loads and
        // springs, no temperature on rod 1 and a single material.
        assertEquals(2, app.model.getNodes().size());
        Node node = app.model.getNodeByNumber(1);
        assertEquals(0, node.getY(), 0);
        assertArrayEquals(new double[]{0, 0}, node.getForces(), 0);
        assertArrayEquals(new double[]{0, 0}, node.getSprings(), 0);
        assertEquals(0, app.model.getEdgeByNumber(1).getTheta(), 0);
        assertEquals(1, app.model.getMaterials().size());
        assertEquals(1, app.model.getMaterials().get(0).getMinimum(), 0);
    }

    @Test
    public void aSpringAddsItsStiffnessToTheSolvedDisplacement() throws Exception {
        TrussApp app = newModel();
        addNode(app, 0, 0);
        addNode(app, 1, 0);
        addRod(app, 0, 1, 0);
        restrain(app, 0, R.id.radioXY_RestraintDialog, null);
        restrain(app, 1, R.id.radioY_RestraintDialog, null);
        load(app, 1, 1, 0);
        solve(app);
        // Rod 1 runs from (0,0) to (1,0). Node 1 is held in both axes and node 2 only in y, so a
        // unit x load gives an x displacement of 1.0; the rod's axial stiffness is therefore 1 in
        // these units.
        assertEquals(1.0, app.model.getNodeByNumber(2).getCurveValues()[0], 1e-9);
        // Closes the latest dialog, the one shown after solving, before the next edit.
        ok(dialog());

        press(app, R.id.btnNode, R.id.btnSprings);
        select(dialog(), R.id.spnNode_SpringDialog, 1);
        idle();
        type(dialog(), R.id.txtTransX_SpringDialog, 1);
        type(dialog(), R.id.txtTransY_SpringDialog, 0);
        ok(dialog());
        solve(app);
        // A spring of 1 along x at node 2 acts in parallel with the rod: stiffness 1 + 1 = 2, so
        // the displacement is 1 / 2 = 0.5.
        assertEquals(0.5, app.model.getNodeByNumber(2).getCurveValues()[0], 1e-9);
    }

    @Test
    public void rodsAreAddedEditedRemovedAndTakeTemperatureLoads() {
        TrussApp app = newModel();
        addNode(app, 0, 0);
        addNode(app, 1, 0);
        addNode(app, 0, 1);
        addRod(app, 0, 1, 0);
        // The same pair in reverse counts as a duplicate, and a rod from a node to itself is
        // refused; only the 1-2 and 2-3 rods remain.
        addRod(app, 1, 0, 0);
        assertRefused(app, R.string.errRod_DUPLICATE_ROD);
        addRod(app, 2, 2, 0);
        assertRefused(app, R.string.errRod_SAME_NODES);
        addRod(app, 1, 2, 0);
        assertEquals(2, app.model.getEdges().size());

        press(app, R.id.btnMaterial, R.id.btnMaterialAdd);
        type(dialog(), R.id.txtMatName_MatAdd, "Steel");
        type(dialog(), R.id.txtMatModEla_MatAdd, 200);
        type(dialog(), R.id.txtMatArea_MatAdd, 2);
        type(dialog(), R.id.txtMatCoeff_MatAdd, 0.5);
        ok(dialog());

        Rod second = app.model.getEdgeByNumber(2);
        press(app, R.id.btnRod, R.id.btnRodEdit);
        // Rod position 1 is rod 2, from node 2 to node 3. Changing it to run from 2 to 1 would
        // repeat rod 1 reversed, so it is refused and both ends stay as they were.
        select(dialog(), R.id.spnRod___RodEditDialog, 1);
        idle();
        select(dialog(), R.id.spnStartNode_RodEditDialog, 1);
        select(dialog(), R.id.spnEndNode_RodEditDialog, 0);
        ok(dialog());
        assertRefused(app, R.string.errRod_DUPLICATE_ROD);
        assertEquals(2, second.getStartNode().getNumber());
        assertEquals(3, second.getEndNode().getNumber());

        press(app, R.id.btnRod, R.id.btnRodEdit);
        select(dialog(), R.id.spnRod___RodEditDialog, 1);
        idle();
        select(dialog(), R.id.spnStartNode_RodEditDialog, 0);
        select(dialog(), R.id.spnEndNode_RodEditDialog, 2);
        select(dialog(), R.id.spnMaterial_RodEditDialog, 1);
        ok(dialog());
        // Rod 2 now runs from node 1 to node 3 and uses Steel, material position 1 after Default;
        // node 2 still has a rod through rod 1.
        assertEquals(1, second.getStartNode().getNumber());
        assertEquals("Steel", second.getSection().getName());
        assertTrue(app.model.getNodeByNumber(2).hasEdges());

        press(app, R.id.btnRod, R.id.btnRodTemperatureLoad);
        select(dialog(), R.id.spnRod_TemperatureLoadDialog, 1);
        idle();
        type(dialog(), R.id.txtTemperature_TemperatureLoadDialog, 25);
        ok(dialog());
        assertEquals(25, second.getTheta(), 0);

        press(app, R.id.btnRod, R.id.btnRodRemove);
        // Removing rod 1 leaves node 2 with no rods, since rod 2 now runs from node 1 to node 3.
        select(dialog(), R.id.spnRod_RodRemove, 0);
        ok(dialog());
        assertEquals(1, app.model.getEdges().size());
        assertFalse(app.model.getNodeByNumber(2).hasEdges());
    }

    @Test
    public void materialsAreAddedEditedAndRemovedWithTheirRefusals() {
        TrussApp app = newModel();
        press(app, R.id.btnMaterial, R.id.btnMaterialRemove);
        ok(dialog());
        assertRefused(app, R.string.errMat_MAT_AT_LEAST_ONE);

        press(app, R.id.btnMaterial, R.id.btnMaterialAdd);
        // A name equal to "Default" is refused as a duplicate.
        type(dialog(), R.id.txtMatName_MatAdd, "Default");
        type(dialog(), R.id.txtMatModEla_MatAdd, 1);
        type(dialog(), R.id.txtMatArea_MatAdd, 1);
        type(dialog(), R.id.txtMatCoeff_MatAdd, 1);
        ok(dialog());
        assertRefused(app, R.string.errMat_DUPLICATE_MAT);
        ok(dialog()); // the error box's OK brings back the add dialog with its fields
        // On the reopened dialog only the name is retyped; the values typed before are still there
        // for the second OK.
        type(dialog(), R.id.txtMatName_MatAdd, "Wood");
        ok(dialog());
        assertEquals(2, app.model.getMaterials().size());

        press(app, R.id.btnMaterial, R.id.btnMaterialEdit);
        select(dialog(), R.id.spnMatName_MatEdit, 1);
        idle();
        type(dialog(), R.id.txtMatModEla_MatEdit, 11);
        type(dialog(), R.id.txtMatArea_MatEdit, 0.2);
        type(dialog(), R.id.txtMatCoeff_MatEdit, 5e-6);
        ok(dialog());
        // The getters below show the mapping: the elasticity field goes to getValue, the area to
        // getMinimum and the coefficient to getStep.
        NamedParameter wood = app.model.getMaterialByName("Wood");
        assertEquals(11, wood.getValue(), 0);
        assertEquals(0.2, wood.getMinimum(), 0);
        assertEquals(5e-6, wood.getStep(), 0);

        addNode(app, 0, 0);
        addNode(app, 1, 0);
        // The rod uses material position 1, Wood, so Wood cannot be removed while it is in use.
        // Default, at position 0, can be removed, and Wood stays the same object.
        addRod(app, 0, 1, 1);
        press(app, R.id.btnMaterial, R.id.btnMaterialRemove);
        select(dialog(), R.id.spnMatName_MatRemove, 1);
        ok(dialog());
        assertRefused(app, R.string.errMat_MAT_IN_USE);
        press(app, R.id.btnMaterial, R.id.btnMaterialRemove);
        select(dialog(), R.id.spnMatName_MatRemove, 0);
        ok(dialog());
        assertEquals(1, app.model.getMaterials().size());
        assertSame(wood, app.model.getMaterials().get(0));
    }

    @Test
    public void undoAndRedoFromTheMenuWalkBackAndForthThroughTheEdits() throws Exception {
        TrussApp app = newModel();
        // One RoboMenu filled by onCreateOptionsMenu is kept. onPrepareOptionsMenu must be called
        // again before titles or enabled states are read, because the titles change only through
        // it. Menu.FIRST is Undo and Menu.FIRST + 1 is Redo.
        RoboMenu menu = new RoboMenu(app);
        app.onCreateOptionsMenu(menu);
        addNode(app, 0, 0);
        addNode(app, 2, 0);
        addRod(app, 0, 1, 0);
        restrain(app, 0, R.id.radioXY_RestraintDialog, null);
        restrain(app, 1, R.id.radioY_RestraintDialog, null);
        load(app, 1, 1, 0);
        solve(app);
        ok(dialog());
        assertTrue(app.findViewById(R.id.btnDeformed).isEnabled());

        // Removing the only rod after a solve raises the model-changed toast; after Solve is
        // pressed on the rodless model, Deformed is disabled.
        press(app, R.id.btnRod, R.id.btnRodRemove);
        ok(dialog());
        assertEquals(app.getString(R.string.static_model_changed), ShadowToast.getTextOfLatestToast());
        app.findViewById(R.id.btnSolve).performClick();
        assertFalse(app.findViewById(R.id.btnDeformed).isEnabled());

        app.onPrepareOptionsMenu(menu);
        assertEquals("Undo:Remove rod 1", menu.findItem(Menu.FIRST).getTitle().toString());
        // Redo is disabled because nothing has been undone yet.
        assertFalse(menu.findItem(Menu.FIRST + 1).isEnabled());
        app.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
        assertEquals(1, app.model.getEdges().size());
        assertTrue(app.model.getNodeByNumber(1).hasEdges());
        app.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
        assertArrayEquals(new double[]{0, 0}, app.model.getNodeByNumber(2).getForces(), 0);
        app.onPrepareOptionsMenu(menu);
        assertEquals("Redo:Loads of node 2", menu.findItem(Menu.FIRST + 1).getTitle().toString());
        // Seven edits were made. After undoing the removal and the load, these four undo the two
        // restraints, the rod and node 2, leaving one node and no rods.
        for (int i = 0; i < 4; i++) {
            app.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
        }
        assertEquals(1, app.model.getNodes().size());
        assertEquals(0, app.model.getEdges().size());
        // Redo replays the edits in order: node 2 first, then rod 1, which connects node 2 again.
        app.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST + 1));
        assertEquals(2, app.model.getNodeByNumber(2).getNumber());
        app.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST + 1));
        assertEquals(1, app.model.getEdgeByNumber(1).getNumber());
        assertTrue(app.model.getNodeByNumber(2).hasEdges());
    }
}
