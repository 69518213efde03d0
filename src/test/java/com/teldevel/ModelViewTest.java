/*
 * Draws a truss model into off-screen bitmaps and finds nodes and rods by pixel colour, so
 * gestures, fitting and result views are checked by where things land on screen. The touch helpers
 * feed MotionEvents straight to onTouchEvent on a shared clock that only moves forward, and each
 * test must assign the view field before using them. dots scans a bitmap for blue node pixels and
 * returns their bounding box, and the assertions compare these boxes from one step to the next.
 */
package com.teldevel;

import static com.teldevel.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.teldevel.view.ModelAnimationView;
import com.teldevel.view.ModelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModelViewTest {

    /**
     * Assigned by each test before draw, touch, pinch or dots is used, since all of them read it.
     */
    private ModelView view;
    /**
     * Event clock shared by touch and pinch; every event moves it forward, so events arrive in
     * order with fixed gaps.
     */
    private long time = SystemClock.uptimeMillis();

    @Test
    public void panPinchAndDoubleTapMoveTheDrawnModel() {
        TrussApp app = newModel();
        addNode(app, 0, 0);
        addNode(app, 20, 0);
        view = modelView(app);
        view.fitToModel();
        float[] fitted = dots();
        // Span from the left edge of the left dot to the right edge of the right dot, so it
        // includes one dot's width.
        float width = fitted[1] - fitted[0];

        // A 50 px drag to the right must shift the whole drawing by 50 px, so the leftmost dot
        // edge moves from fitted[0] to about fitted[0] + 50.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 150, 100);
        touch(MotionEvent.ACTION_UP, 150, 100);
        float[] panned = dots();
        assertEquals(fitted[0] + 50, panned[0], 1.5);

        // The finger spacing goes 400, then 300 at the first move, then 200 at the second; the
        // asserted scale of 2/3 is 200 over 300.
        pinch(MotionEvent.ACTION_DOWN, 0, 400);
        pinch(MotionEvent.ACTION_POINTER_DOWN, 0, 400);
        pinch(MotionEvent.ACTION_MOVE, 50, 350);
        dots();
        pinch(MotionEvent.ACTION_MOVE, 100, 300);
        float[] zoomed = dots();
        float dot = 10 * MainMenu.density; // dots keep their size on screen
        // Only the centre-to-centre part of the span scales: with width 210 and dot 10, centres
        // 200 apart become about 133.3, and adding the dot back gives about 143.3.
        assertEquals((width - dot) * 2 / 3 + dot, zoomed[1] - zoomed[0], 1.5);
        pinch(MotionEvent.ACTION_POINTER_UP, 100, 300);
        pinch(MotionEvent.ACTION_UP, 100, 300);

        // Two taps at the same spot, each event 60 ms after the last, must undo the pan and zoom
        // and return the drawing to the fitted position and size.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        float[] refitted = dots();
        assertEquals(fitted[0], refitted[0], 1.5);
        assertEquals(width, refitted[1] - refitted[0], 1.5);
    }

    @Test
    public void rodsAlongTheAxesAreDrawnInTheEditorAndTheStressView() throws Exception {
        TrussApp app = newModel();
        addNode(app, 105, 105);
        addNode(app, 135, 105);
        addNode(app, 135, 135);
        // Rod 0-1 is horizontal and rod 1-2 vertical, so each gives a long run of rod pixels in
        // one row or one column; rod 0-2 is the diagonal closing the triangle.
        addRod(app, 0, 1, 0);
        addRod(app, 1, 2, 0);
        addRod(app, 0, 2, 0);
        view = modelView(app);
        view.fitToModel();
        // black rods: the horizontal one fills a row, the vertical one a column
        assertAlongBothAxes(c -> (c >> 16 & 0xff) < 60 && (c >> 8 & 0xff) < 60 && (c & 0xff) < 60);

        // Node 0 held in X and Y and node 1 in Y give three supports for three nodes and three
        // rods, so the solve succeeds and the stress view has forces to colour.
        restrain(app, 0, R.id.radioXY_RestraintDialog, null);
        restrain(app, 1, R.id.radioY_RestraintDialog, null);
        load(app, 2, 10, -10);
        solve(app);
        ok(dialog());
        app.findViewById(R.id.btnStress).performClick();
        // stress colours run from blue to red, far from the grey background and grid
        assertAlongBothAxes(c -> Math.max(c >> 16 & 0xff, Math.max(c >> 8 & 0xff, c & 0xff))
                - Math.min(c >> 16 & 0xff, Math.min(c >> 8 & 0xff, c & 0xff)) > 150);
    }

    @Test
    public void aSingleNodeOffTheAxisIsFittedToTheMiddleOfTheEditorAndTheAnimation() {
        TrussApp app = newModel();
        addNode(app, 0, 100);
        view = modelView(app);
        view.fitToModel();
        // A single node gives the model zero width and height, an edge case for fitting; the dot
        // must still land in the middle of the view.
        assertCentred(dots(), view.getWidth(), view.getHeight());

        // The animation screen is handed the model through the static MainMenu.sharedModel, so it
        // is set before the activity is built.
        MainMenu.sharedModel = app.model;
        AnimationActivity animation = Robolectric.buildActivity(AnimationActivity.class).setup().pause().get();
        ModelAnimationView moving = (ModelAnimationView) ((ViewGroup) animation.findViewById(android.R.id.content)).getChildAt(0);
        // One frame at time 0 is drawn by hand into a 300 by 200 bitmap, and the dot must be
        // centred in that bitmap's size, not in the editor's.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        moving.computeBounds();
        moving.drawFrame(0, new Canvas(bitmap));
        assertCentred(dots(bitmap), 300, 200);
    }

    /**
     * dot is the box from dots: the middle of its x range and the middle of its y range must each
     * be within 2 px of the centre.
     */
    private static void assertCentred(float[] dot, int width, int height) {
        assertEquals(width / 2f, (dot[0] + dot[1]) / 2, 2);
        assertEquals(height / 2f, (dot[2] + dot[3]) / 2, 2);
    }

    /**
     * Counts, for each row and each column, the pixels rodColour accepts; a horizontal rod gives
     * one row with over 100 such pixels and a vertical rod one such column, while a diagonal
     * spreads its pixels and passes neither check alone.
     */
    private void assertAlongBothAxes(java.util.function.IntPredicate rodColour) {
        Bitmap bitmap = draw();
        int width = bitmap.getWidth();
        int[] rows = new int[bitmap.getHeight()], columns = new int[width];
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < width; x++) {
                if (rodColour.test(bitmap.getPixel(x, y))) {
                    rows[y]++;
                    columns[x]++;
                }
            }
        }
        assertTrue(java.util.Arrays.stream(rows).max().getAsInt() > 100);
        assertTrue(java.util.Arrays.stream(columns).max().getAsInt() > 100);
    }

    /**
     * Renders the whole view into a new bitmap of the view's current size, so the view must
     * already be laid out; a zero width or height makes createBitmap throw.
     */
    private Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void touch(int action, float x, float y) {
        // Each single-finger event comes 60 ms after the last, and its down time equals its event
        // time.
        time += 60;
        view.onTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    /** Two fingers on a horizontal line at y = 200, at x = a and x = b. */
    private void pinch(int action, float a, float b) {
        time += 20;
        // DOWN and UP carry only the first finger and every other action carries both, as Android
        // reports the first and last finger of a gesture.
        int count = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ? 1 : 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? a : b;
            coords[i].y = 200;
        }
        // POINTER_DOWN and POINTER_UP must say which pointer changed: shifting 1 into the
        // pointer-index bits names the second finger, index 1. MOVE carries no index.
        int masked = count == 2 && action != MotionEvent.ACTION_MOVE ? action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : action;
        // Meta state, button state, device, edge flags, source and flags are all 0, and both
        // precisions are 1.
        view.onTouchEvent(MotionEvent.obtain(time, time, masked, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private float[] dots() {
        return dots(draw());
    }

    /** The leftmost and rightmost x, then the top and bottom y, of the blue node dots. */
    private static float[] dots(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int[] pixels = new int[width * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
        // Starts from an inverted box, so if no blue pixel is found the minimums stay at
        // Float.MAX_VALUE and the maximums at -Float.MAX_VALUE.
        float[] xs = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // A blue channel above 200 with red and green below 60 marks a node dot; black rods
            // and the grey background fail one of these tests.
            if ((c & 0xff) > 200 && (c >> 16 & 0xff) < 60 && (c >> 8 & 0xff) < 60) {
                // The pixel array is row-major, so i % width is x and i / width is y.
                xs[0] = Math.min(xs[0], i % width);
                xs[1] = Math.max(xs[1], i % width);
                xs[2] = Math.min(xs[2], i / width);
                xs[3] = Math.max(xs[3], i / width);
            }
        }

        return xs;
    }
}
