/*
 * Drives the DXF import flow end to end under Robolectric. MainMenu's button starts FileExplorer,
 * and clicking a .dxf row starts DxfImporter for a result. Once that result reaches the explorer,
 * it starts TrussApp with the generated model. The static helpers write input files to external
 * storage, read and click the explorer's list rows, and fill the scale field before pressing OK.
 * No activity result is handed back automatically here, so a test keeps the intent returned by
 * pick and passes it to receiveResult before it looks for the TrussApp start.
 */
package com.teldevel;

import static com.teldevel.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.teldevel.fileExplorer.DxfImporter;
import com.teldevel.fileExplorer.FileExplorer;
import com.teldevel.graph.Node;
import com.teldevel.graph.Rod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DxfImportTest {

    /**
     * Builds one LINE entity as DXF group-code and value lines: code 8 carries the layer, 10/20/30
     * the start point and 11/21/31 the end point, with z fixed at 0. The doubles go through Java
     * string conversion, so 2000 is written as "2000.0" and 0.0005 as "5.0E-4", and the importer
     * has to read both forms.
     */
    private static String line(String layer, double x1, double y1, double x2, double y2) {
        return "0\nLINE\n8\n" + layer + "\n10\n" + x1 + "\n20\n" + y1 + "\n30\n0\n11\n" + x2
                + "\n21\n" + y2 + "\n31\n0\n";
    }

    /**
     * mkdirs runs first so that a nested directory such as "sub/deep" exists before the file is
     * created; try-with-resources closes the writer, so the text is on disk before the explorer
     * lists or reads it.
     */
    private static void write(File dir, String name, String text) throws IOException {
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, name))) {
            w.write(text);
        }
    }

    /**
     * Sorting with natural order keeps the assertions independent of the order in which the
     * adapter lists its entries; every item is cast to String.
     */
    private static List<String> rows(FileExplorer explorer) {
        ListAdapter adapter = explorer.getListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add((String) adapter.getItem(i));
        names.sort(null);
        return names;
    }

    private static void click(FileExplorer explorer, String name) {
        ListAdapter adapter = explorer.getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (name.equals(adapter.getItem(i))) shadowOf(explorer.getListView()).performItemClick(i);
        idle();
    }

    /** MainMenu -> DXF import -> FileExplorer. */
    private static FileExplorer explorer() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.findViewById(R.id.btnDxfImport).performClick();
        // setup() takes the menu through create, start and resume; the button click only records
        // the next intent, which start() then launches as a FileExplorer.
        return start(FileExplorer.class, shadowOf(menu).getNextStartedActivity());
    }

    /** Clicks a .dxf row; returns the intent FileExplorer started DxfImporter with. */
    private static Intent pick(FileExplorer explorer, String name) {
        click(explorer, name);
        // FileExplorer launches the importer for a result, so the intent is read with
        // getNextStartedActivityForResult; callers keep it to hand the result back through
        // receiveResult.
        return shadowOf(explorer).getNextStartedActivityForResult().intent;
    }

    private static void ok(DxfImporter importer, String scale) {
        ((EditText) importer.findViewById(R.id.txtScaleDXF)).setText(scale);
        importer.findViewById(R.id.btnDXFImportOK).performClick();
        idle();
    }

    @Test
    public void importsTheChosenLayerIntoTrussApp() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // The TABLES section names the layers Walls and Truss in that order, and the spinner lists
        // them in that order too; only the Truss lines are meant to become rods.
        write(root, "plan.dxf", "0\nSECTION\n2\nTABLES\n0\nTABLE\n2\nLAYER\n0\nLAYER\n2\nWalls\n"
                + "0\nLAYER\n2\nTruss\n0\nENDTAB\n0\nENDSEC\n0\nSECTION\n2\nENTITIES\n"
                + line("Walls", 0, 0, 5000, 5000)
                + line("Truss", 0, 0, 2000, 0)
                + line("Truss", 2000, 0, 2000, 1500)      // shares (2000,0)
                + line("Truss", 0, 0, 0.0005, 0)          // tiny: skipped
                + line("Truss", 2000, 1500, 2000, 0)      // repeated, reversed: skipped
                + "0\nENDSEC\n0\nEOF\n");
        write(new File(root, "sub/deep"), "inner.dxf", "");
        write(root, ".hidden.dxf", "");
        // Only plan.dxf and the directory sub appear at the top level below, so the hidden file
        // and the .txt file are left out while directories are listed.
        write(root, "notes.txt", "");

        FileExplorer explorer = explorer();
        List<String> top = Arrays.asList("plan.dxf", "sub");
        assertEquals(top, rows(explorer));
        click(explorer, "sub");
        click(explorer, "deep");
        assertEquals(Arrays.asList("inner.dxf"), rows(explorer));
        explorer.findViewById(R.id.btn_Up).performClick();
        assertEquals(Arrays.asList("deep"), rows(explorer));
        click(explorer, "deep");
        explorer.findViewById(R.id.btn_home).performClick();
        assertEquals(top, rows(explorer));
        explorer.findViewById(R.id.btn_Up).performClick();   // at the root Up stays put
        assertEquals(top, rows(explorer));

        Intent started = pick(explorer, "plan.dxf");
        DxfImporter importer = start(DxfImporter.class, started);
        Spinner layers = importer.findViewById(R.id.spn_layers);
        assertEquals(2, layers.getCount());
        layers.setSelection(1);
        idle();
        // With scale 1000, each coordinate is divided by 1000: 2000 becomes 2.0 and 1500 becomes
        // 1.5, which matches the node list asserted below.
        ok(importer, "1000");
        assertTrue(importer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(importer).getResultCode());

        // Hands the importer's RESULT_OK to the explorer with the same intent it started; only
        // after this does the explorer start TrussApp with the action "Generated Model" and finish
        // itself.
        shadowOf(explorer).receiveResult(started, Activity.RESULT_OK, null);
        Intent truss = shadowOf(explorer).getNextStartedActivity();
        assertEquals("Generated Model", truss.getAction());
        assertTrue(explorer.isFinishing());
        TrussApp app = start(TrussApp.class, truss);

        List<String> nodes = new ArrayList<>();
        for (Node n : app.model.getNodes()) nodes.add(n.getX() + "," + n.getY());
        // There are three nodes, not six: the shared endpoint (2000,0) gives one node, and the
        // skipped tiny and reversed lines add none.
        assertEquals(Arrays.asList("0.0,0.0", "2.0,0.0", "2.0,1.5"), nodes);
        List<Rod> rods = app.model.getEdges();
        assertEquals(2, rods.size());
        // The shared point is the same Node object at the end of rod 1 and at the start of rod 2,
        // so the two rods are joined, not merely coincident.
        assertSame(rods.get(0).getEndNode(), rods.get(1).getStartNode());
    }

    @Test
    public void refusesAnEmptyOrTooSmallScale() throws Exception {
        write(Environment.getExternalStorageDirectory(), "a.dxf",
                "0\nSECTION\n2\nENTITIES\n" + line("L", 0, 0, 1, 0) + "0\nENDSEC\n0\nEOF\n");
        DxfImporter importer = start(DxfImporter.class, pick(explorer(), "a.dxf"));
        // An empty text and a lone "." both give the no-value message, while 0.0000009 is parsed
        // but falls below the smallest accepted scale. The importer stays open after each refusal,
        // so ok can be called on it again.
        ok(importer, "");
        assertEquals(importer.getString(R.string.errNode_NOVALUE), shadowOf(dialog()).getMessage());
        ok(importer, "0.0000009");
        assertEquals(importer.getString(R.string.errModelGen_LOW_VALUE), shadowOf(dialog()).getMessage());
        ok(importer, ".");
        assertEquals(importer.getString(R.string.errNode_NOVALUE), shadowOf(dialog()).getMessage());
        assertFalse(importer.isFinishing());
        ok(importer, "0.000001");
        assertTrue(importer.isFinishing());   // 0.000001 itself is accepted
    }

    @Test
    public void aFileThatIsNotDxfListsNoLayers() throws Exception {
        write(Environment.getExternalStorageDirectory(), "letter.dxf", "Dear Sir,\nthis is no drawing.\n");
        FileExplorer explorer = explorer();
        Intent started = pick(explorer, "letter.dxf");
        DxfImporter importer = start(DxfImporter.class, started);
        Spinner layers = importer.findViewById(R.id.spn_layers);
        // A file with no DXF structure yields no layers, and with nothing selected OK leaves the
        // importer open.
        assertEquals(0, layers.getCount());
        ok(importer, "1");
        assertFalse(importer.isFinishing());
        importer.findViewById(R.id.btnDXFImportCancel).performClick();
        assertTrue(importer.isFinishing());
        // Cancel finishes the importer with RESULT_CANCELED; feeding that back to the explorer
        // starts nothing and leaves the explorer running.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(importer).getResultCode());
        shadowOf(explorer).receiveResult(started, Activity.RESULT_CANCELED, null);
        // the latest start is still the importer: no TrussApp after a cancel
        assertEquals(DxfImporter.class.getName(), shadowOf(explorer).getNextStartedActivity().getComponent().getClassName());
        assertFalse(explorer.isFinishing());
    }
}
