/*
 * Covers TrussApp's persistence. Save writes "<title>.t2D" and Save As writes a chosen name into
 * the app's private files, each holding one serialized StructureModel that read() loads back.
 * Pausing writes a "tmp" session that resume and a later launch restore. The exit prompt decides
 * whether the model is saved before "tmp" is gone. editor() returns the activity controller so a
 * test can drive pause, resume and destroy itself; Menu.FIRST + 2 is Save and Menu.FIRST + 3 is
 * Save As.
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
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;

import com.teldevel.graph.NamedParameter;
import com.teldevel.graph.Node;
import com.teldevel.graph.Rod;
import com.teldevel.graph.StructureModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ObjectInputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    /** The editor MainMenu's New model button starts, with its lifecycle in the test's hands. */
    private static ActivityController<TrussApp> editor() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.findViewById(R.id.btnNewModel).performClick();
        ActivityController<TrussApp> c = Robolectric.buildActivity(TrussApp.class, shadowOf(menu).getNextStartedActivity()).setup();
        idle();
        return c;
    }

    private static void menu(TrussApp app, int item) {
        shadowOf(app).clickMenuItem(item);
        idle();
    }

    private static void saveAs(TrussApp app, String name) {
        menu(app, Menu.FIRST + 3);
        type(dialog(), R.id.txtFileName, name);
        ok(dialog());
    }

    private static void back(TrussApp app) {
        // The back key is delivered straight to onKeyUp, and that is what raises the exit prompt.
        app.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Back, then Yes or No of the exit prompt. */
    private static void exit(TrussApp app, int button) {
        back(app);
        // Checks that the latest dialog is the quit prompt before a button is pressed, so a
        // different dialog fails here rather than later.
        assertEquals(app.getString(R.string.quit), shadowOf(dialog()).getTitle());
        dialog().getButton(button).performClick();
        idle();
    }

    private static boolean has(TrussApp app, String file) {
        return Arrays.asList(app.fileList()).contains(file);
    }

    private static StructureModel read(TrussApp app, String file) throws Exception {
        // A saved file is plain Java serialization of a single StructureModel; a file holding
        // another type fails the cast.
        try (ObjectInputStream in = new ObjectInputStream(app.openFileInput(file))) {
            return (StructureModel) in.readObject();
        }
    }

    @Test
    public void savedModelOpensFromMainMenuAsSaved() {
        TrussApp app = newModel();
        press(app, R.id.btnMaterial, R.id.btnMaterialAdd);
        type(dialog(), R.id.txtMatName_MatAdd, "Steel");
        type(dialog(), R.id.txtMatModEla_MatAdd, 200);
        type(dialog(), R.id.txtMatArea_MatAdd, 0.5);
        type(dialog(), R.id.txtMatCoeff_MatAdd, 1.2e-5);
        ok(dialog());
        addNode(app, 0, 0);
        addNode(app, 4, 0);
        addNode(app, 2, 3);
        addRod(app, 0, 2, 1);
        addRod(app, 1, 2, 0);
        restrain(app, 0, R.id.radioXY_RestraintDialog, null);
        restrain(app, 1, R.id.radioYinclined_RestraintDialog, "30");
        load(app, 2, 5, -10);
        press(app, R.id.btnNode, R.id.btnSprings);
        select(dialog(), R.id.spnNode_SpringDialog, 1);
        idle();
        type(dialog(), R.id.txtTransX_SpringDialog, 100);
        type(dialog(), R.id.txtTransY_SpringDialog, 200);
        ok(dialog());
        press(app, R.id.btnRod, R.id.btnRodTemperatureLoad);
        select(dialog(), R.id.spnRod_TemperatureLoadDialog, 0);
        idle();
        type(dialog(), R.id.txtTemperature_TemperatureLoadDialog, 25);
        ok(dialog());
        menu(app, Menu.FIRST + 2);
        assertTrue(has(app, "Untitled.t2D"));

        MainMenu main = Robolectric.buildActivity(MainMenu.class).setup().get();
        main.findViewById(R.id.btnOpenModel).performClick();
        idle();
        // Open model lists the saved files in an item dialog; item 0 is the only file, and
        // clicking it starts a TrussApp with that file.
        ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList((CharSequence) "Untitled.t2D"), Arrays.asList(list.getItems()));
        list.clickOnItem(0);
        TrussApp opened = start(TrussApp.class, shadowOf(main).getNextStartedActivity());

        StructureModel m = opened.model;
        assertEquals("Untitled", opened.getTitle().toString());
        assertEquals(3, m.getNodes().size());
        assertEquals(2, m.getMaterials().size());
        NamedParameter steel = m.getMaterialByName("Steel");
        assertEquals(200, steel.getValue(), 0);
        assertEquals(0.5, steel.getMinimum(), 0);
        assertEquals(1.2e-5, steel.getStep(), 0);
        Node n1 = m.getNodeByNumber(1), n2 = m.getNodeByNumber(2), n3 = m.getNodeByNumber(3);
        assertEquals(2, n3.getX(), 0);
        assertEquals(3, n3.getY(), 0);
        // Node 1's XY restraint reads back as {false, false}, and node 2's inclined restraint as
        // {true, true}, pinned at 30.
        assertArrayEquals(new boolean[]{false, false}, n1.getRestraints());
        assertArrayEquals(new boolean[]{true, true}, n2.getRestraints());
        assertTrue(n2.isPinned());
        assertEquals(30, n2.getRotation(), 0);
        assertArrayEquals(new double[]{5, -10}, n3.getForces(), 0);
        assertArrayEquals(new double[]{100, 200}, n2.getSprings(), 0);
        Rod r1 = m.getEdgeByNumber(1), r2 = m.getEdgeByNumber(2);
        // assertSame holds because Java serialization keeps shared references within one stream:
        // the rods point at the model's own nodes and materials, not at copies.
        assertSame(n1, r1.getStartNode());
        assertSame(n3, r1.getEndNode());
        assertSame(steel, r1.getSection());
        assertSame(m.getMaterialByName("Default"), r2.getSection());
        assertEquals(25, r1.getTheta(), 0);
        // Node 2 reports its rod after loading, so the links from node to rod come back too.
        assertTrue(n2.hasEdges());
    }

    @Test
    public void saveAsRefusesAnEmptyNameAndOverwritesOnlyOnConfirmation() throws Exception {
        TrussApp app = newModel();
        addNode(app, 0, 0);
        menu(app, Menu.FIRST + 3);
        // The name field starts with the current title.
        assertEquals("Untitled", ((EditText) dialog().findViewById(R.id.txtFileName)).getText().toString());
        type(dialog(), R.id.txtFileName, "");
        // An empty name is refused, and no file named just ".t2D" is written.
        ok(dialog());
        assertEquals(app.getString(R.string.errFile_INVALID_FILENAME), shadowOf(dialog()).getMessage());
        assertFalse(has(app, ".t2D"));

        saveAs(app, "bridge");
        assertEquals("bridge", app.getTitle().toString());
        assertEquals(1, read(app, "bridge.t2D").getNodes().size());
        // Saving as "arch" retitles the editor. The later Save As onto the existing "bridge" only
        // asks first, leaving that file with one node and the title "arch" until Yes is pressed.
        saveAs(app, "arch");
        addNode(app, 1, 0);
        saveAs(app, "bridge");
        AlertDialog overwrite = dialog();
        assertEquals(app.getString(R.string.file_exists), shadowOf(overwrite).getTitle());
        assertEquals(1, read(app, "bridge.t2D").getNodes().size());
        assertEquals("arch", app.getTitle().toString());
        overwrite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("bridge", app.getTitle().toString());
        assertEquals(2, read(app, "bridge.t2D").getNodes().size());
    }

    @Test
    public void pausedSessionComesBackOnResumeAndOnRelaunch() {
        ActivityController<TrussApp> c = editor();
        TrussApp app = c.get();
        addNode(app, 0, 0);
        saveAs(app, "bridge");
        addNode(app, 1, 0);
        // Pausing writes "tmp" even after a Save As; on resume both the title and the unsaved
        // second node come back.
        c.pause();
        assertTrue(has(app, "tmp"));
        c.resume();
        idle();
        assertEquals("bridge", app.getTitle().toString());
        assertEquals(2, app.model.getNodes().size());
        c.pause().stop().destroy();

        // After destroy, a fresh launch restores the session kept by the last pause, with its
        // title and the unsaved node, instead of an empty Untitled model.
        TrussApp relaunched = newModel();
        assertEquals("bridge", relaunched.getTitle().toString());
        assertEquals(2, relaunched.model.getNodes().size());
        assertEquals(1, relaunched.model.getNodeByNumber(2).getX(), 0);
    }

    @Test
    public void exitPromptSavesOnYesClosesOnNoAndRemovesTheSession() throws Exception {
        ActivityController<TrussApp> c = editor();
        addNode(c.get(), 0, 0);
        // Pausing and resuming first makes a session exist before the exit is tried.
        c.pause().resume();
        exit(c.get(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(c.get().isFinishing());
        // The pause after finishing must not leave "tmp", and with No no model file is written
        // either.
        c.pause();
        assertFalse(has(c.get(), "Untitled.t2D"));
        assertFalse(has(c.get(), "tmp"));

        c = editor();
        addNode(c.get(), 0, 0);
        c.pause().resume();
        // With Yes the model is saved under its title, Untitled, with its one node, and "tmp" is
        // again gone.
        exit(c.get(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(c.get().isFinishing());
        c.pause();
        assertEquals(1, read(c.get(), "Untitled.t2D").getNodes().size());
        assertFalse(has(c.get(), "tmp"));
    }

    /** Back on the prompt only closes the prompt; the editor goes on and its session must be kept. */
    @Test
    public void cancelledExitPromptStillKeepsTheSession() {
        ActivityController<TrussApp> c = editor();
        TrussApp app = c.get();
        addNode(app, 0, 0);
        c.pause().resume();
        back(app);
        dialog().onBackPressed();
        idle();
        // The second node is added after the prompt is dismissed; both nodes surviving the pause
        // and resume show that the session was not dropped.
        addNode(app, 1, 0);
        c.pause().resume();
        idle();
        assertEquals(2, app.model.getNodes().size());
    }
}
