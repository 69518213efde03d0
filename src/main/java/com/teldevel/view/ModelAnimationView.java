/*
 * Animates the shared structure's deformed shape on a SurfaceView from a background render thread.
 * start copies node positions, deformation offsets and rod end indices out of MainMenu.sharedModel
 * into flat arrays, builds a WaveTimer for the chosen speed and launches run, which asks the timer
 * for an amplitude, draws one frame and sleeps to hold about 30 frames a second. drawFrame, the
 * touch handler and the zoom, scale and bounds setters are synchronized on the view because they
 * share the matrix, the pending scale and fit flags, and mult. stop needs a prior start, since it
 * joins the thread start created.
 */
package com.teldevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Canvas.EdgeType;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.teldevel.MainMenu;
import com.teldevel.graph.Node;
import com.teldevel.graph.StructureModel;

public class ModelAnimationView extends SurfaceView implements Runnable {

	private Thread thread = null;
	private StructureModel model;
	/**
	 * Written by stop on the caller's thread and read by the render loop, so it is volatile to
	 * make the loop see the change and exit.
	 */
	private volatile boolean running = false;

	private Paint paint;
	/**
	 * matrix maps model coordinates to canvas pixels and pans and zooms are pre-concatenated onto
	 * it; inverse_matrix is scratch space for toModelCoords.
	 */
	private Matrix matrix, inverse_matrix;

	/**
	 * Node i's x and y sit at indices 2i and 2i+1 here and in defs; rod_nodes holds each rod's
	 * start and end node index as such a pair.
	 */
	private float[] nodeCoords;
	private int[] rod_nodes;
	private int nosize, rodsize;
	private float[] defs;
	/**
	 * currentScale is the matrix's x scale, used to keep strokes and dots a fixed pixel size;
	 * nextScale is a relative zoom waiting for drawFrame.
	 */
	private float currentScale = 1, nextScale=1;

	private Path nodePath, rodPath;
	private Rect clip;
	// a rod's box with a unit's margin: a rod along an axis has an empty box, which quickReject
	// always rejects
	private RectF rodBounds = new RectF();
	// wave period in milliseconds for each speed setting
	private int[] periods = { 8000, 4000, 2000, 1300 , 1000, 500 };
	/**
	 * Index into periods; read only by start, so a new speed takes effect the next time the
	 * animation starts.
	 */
	private int speed = 2;
	/**
	 * Multiplier on the wave amplitude, held within 0.1 to 5 by zoomIn and zoomOut.
	 */
	private float mult = 1;
	private boolean fitBounds = false, scaling = false;
	private SurfaceHolder holder;
	private long startTime;
	private WaveTimer wt;
	private static int MAX_FRAME_SKIP = 5;
	private long frameSkipped = 0;
	private RectF model_bounds;
	private float[] deltas = new float[2], anchor = new float[2];
	private static int fps = 30;
	/**
	 * Integer division gives 1000 / 30 = 33 ms, so each frame is budgeted 33,000,000 ns.
	 */
	private long timePerFrameNanos = 1000L / fps * 1000000L;

	public ModelAnimationView(Context context) {
		super(context);
		init();
	}

	public void init() {
		paint = new Paint();
		
		holder = getHolder();
	
	}

	/**
	 * Fills the flat arrays from the model once per start; drawFrame then reads only these arrays,
	 * not the model.
	 */
	private void setVariables() {
		matrix = new Matrix();
		inverse_matrix = new Matrix();
		
		nosize = model.getNodes().size();
		nodeCoords = new float[nosize*2];
		defs = new float[nosize*2];
		for (int i = 0; i < nosize; i++) {
			nodeCoords[2* i] = model.getNodes().get(i).getDrawX();
			nodeCoords[2* i + 1] = model.getNodes().get(i).getDrawY();
			defs[2* i] = model.getNodes().get(i).getOffsets()[0];
			defs[2* i + 1] = model.getNodes().get(i).getOffsets()[1];
		}

		rodsize = model.getEdges().size();
		rod_nodes = new int[2 * rodsize];
		for (int j = 0; j < rodsize; j++) {
			// Serials are shifted to zero-based indices into nodeCoords, so the node with serial n
			// must be at list position n-1.
			rod_nodes[2 * j] = model.getEdges().get(j).getStartNode().serial-1;
			rod_nodes[2 * j + 1] = model.getEdges().get(j).getEndNode().serial-1;
		}
	}

	public void start() {
		model = MainMenu.sharedModel;

		// The arrays must exist before the thread starts, since its first drawFrame reads them.
		setVariables();
		wt = new WaveTimer(this, periods[speed]);
		running = true;
		thread = new Thread(this);
		thread.start();
		// Only sets model_bounds and raises fitBounds; the centring and fit happen in the render
		// thread's next drawFrame.
		computeBounds();
	}

	@Override
	public void run() {
		long sleepTime, overSleepTime = 0, excess = 0, lastUpdateTime;
		float amplitude;
		int skips = 0;
		startTime = System.nanoTime();
		lastUpdateTime = startTime;
		paint.setStyle(Paint.Style.FILL);
		while (running) {
			// Advances the wave by the nominal 33 ms frame rather than measured time, giving a
			// value in [-1, 1].
			amplitude = wt.updateTime(timePerFrameNanos / 1000000);
			if (holder.getSurface().isValid()) {

				Canvas canvas = holder.lockCanvas();
				if (canvas == null) continue;
				drawFrame(amplitude, canvas);
				holder.unlockCanvasAndPost(canvas);
				long now = System.nanoTime();
				// Remaining budget is the frame length minus time since the previous frame ended
				// minus the last sleep's overshoot; e.g. a 10 ms draw after a 2 ms overshoot
				// leaves 21 ms to sleep.
				sleepTime = timePerFrameNanos - (now - lastUpdateTime) - overSleepTime;
				if (sleepTime > 0) {
					try {
						Thread.sleep(sleepTime / 1000000L);
					} catch (InterruptedException ignored) {
					}
					// Records how much longer the sleep ran than asked, so the next frame's sleep
					// is shortened by that much.
					overSleepTime = (System.nanoTime() - now) - sleepTime;
				} else {
					// The frame ran over budget: the overrun adds to excess, and after every 16
					// overruns the thread yields to other threads.
					excess -= sleepTime;
					overSleepTime = 0L;
					if (++skips >= 16) {
						Thread.yield();
						skips = 0;
					}
				}
				lastUpdateTime = System.nanoTime();
				int skipFrame = 0;

				// Drains accumulated overrun in whole frames, at most MAX_FRAME_SKIP per loop; the
				// drained frames only add to frameSkipped.
				while ((excess > timePerFrameNanos) && (skipFrame < MAX_FRAME_SKIP)) {

					excess -= timePerFrameNanos;
					skipFrame++;

				}
				frameSkipped += skipFrame;
			}
		}
	}

	/**
	 * Applies any pending zoom from setScaleFactor and any pending fit from computeBounds, then
	 * draws in model space with y negated, since model y points up and canvas y points down.
	 */
	public synchronized void drawFrame(float amplitude, Canvas canvas) {
		amplitude *= mult;
		if (scaling) {
			clip = canvas.getClipBounds();
			anchor[0] = clip.exactCenterX();
			anchor[1] = clip.exactCenterY();
					// The zoom centre is the view centre mapped back to model space, because
					// preScale takes model coordinates.
					anchor = toModelCoords(anchor);
			matrix.preScale(nextScale, nextScale, anchor[0], anchor[1]);
			float[] f = new float[9];
			matrix.getValues(f);
			// f[0] is the matrix x scale; with only scales and translations applied it equals the
			// zoom.
			currentScale = f[0];
			scaling = false;
		}
		// initial translation to centre
		if (fitBounds) {
			// Maps the visible canvas area back into model space, then translates so the centre of
			// model_bounds sits at its centre.
			RectF clip = new RectF(canvas.getClipBounds());
			Matrix temp = new Matrix();
			matrix.invert(temp);
			temp.mapRect(clip);
			float dx = clip.centerX() - model_bounds.centerX();
			float dy = clip.centerY() - model_bounds.centerY();

			matrix.preTranslate(dx, dy);

			// initial scale to model size

			float sx = clip.width() / model_bounds.width(), sy = clip.height() / model_bounds.height();
			// Fits 90% of the tighter axis to leave a margin; e.g. a model-space view of 1000 by
			// 500 and bounds of 200 by 100 give 5 and 5, so scale 4.5.
			float scale = (float) (Math.min(sx, sy) * 0.9);
			matrix.preScale(scale, scale, model_bounds.centerX(), model_bounds.centerY());

			float[] f = new float[9];
			matrix.getValues(f);
			currentScale = f[0];
			fitBounds = false;
		}
		canvas.concat(matrix);
		clip = canvas.getClipBounds();
		canvas.drawColor(0xffcccccc);	
		// undeformed rods
		rodsize = rod_nodes.length / 2;
		rodPath = new Path();
		// Undeformed rods go down in white first; the deformed ones are drawn over them in black.
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		// Dividing by currentScale keeps the stroke 2 * density pixels wide at any zoom; e.g.
		// density 2 at scale 4 gives 1 model unit, drawn 4 px wide.
		paint.setStrokeWidth(2 * MainMenu.density / currentScale);
		for (int i = 0; i < rodsize; i++) {

			rodPath.reset();
			int no = rod_nodes[2 * i];
			rodPath.moveTo(nodeCoords[2 * no], -nodeCoords[2 * no + 1]);
			no = rod_nodes[2 * i + 1];
			rodPath.lineTo(nodeCoords[2 * no], -nodeCoords[2 * no + 1]);
			rodPath.computeBounds(rodBounds, true);
			rodBounds.inset(-1, -1);
			if (!canvas.quickReject(rodBounds, EdgeType.BW))
				canvas.drawPath(rodPath, paint);
		}
		// deformed rods
		rodsize = rod_nodes.length / 2;
		rodPath = new Path();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * MainMenu.density/currentScale);
		for (int i = 0; i < rodsize; i++) {

			rodPath.reset();
			int no = rod_nodes[2 * i];
			// Each end is displaced by its offset times the amplitude, so the rod swings between
			// the negative and positive scaled offsets.
			rodPath.moveTo(nodeCoords[2 * no] + defs[2 * no] * amplitude,
					-(nodeCoords[2 * no + 1] + defs[2 * no + 1] * amplitude));
			no = rod_nodes[2 * i + 1];
			rodPath.lineTo(nodeCoords[2 * no] + defs[2 * no] * amplitude, -(nodeCoords[2 * no + 1] + defs[2 * no + 1]
					* amplitude));
			rodPath.computeBounds(rodBounds, true);
			rodBounds.inset(-1, -1);
			if (!canvas.quickReject(rodBounds, EdgeType.BW))
				canvas.drawPath(rodPath, paint);
		}
		// deformed nodes
		nosize = nodeCoords.length / 2;
		nodePath = new Path();
		paint.setColor(Color.BLUE);
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < nosize; i++) {
			nodePath.reset();
			// The radius stays 5 * density pixels on screen at any zoom, for the same reason as
			// the stroke width.
			nodePath.addCircle(nodeCoords[2 * i] + defs[2 * i] * amplitude, -(nodeCoords[2 * i + 1] + defs[2 * i + 1] * amplitude),
					5*MainMenu.density / currentScale, Path.Direction.CCW);
			if (!canvas.quickReject(nodePath, EdgeType.BW))
				canvas.drawPath(nodePath, paint);
		}
	}

	/**
	 * Blocks until the render loop sees running false and exits; interrupts are swallowed and the
	 * join retried, so the caller never returns before the thread has ended.
	 */
	public void stop() {
		running = false;
		while (true) {
			try {
				thread.join();
				break;
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		// The model point under the finger at touch-down becomes the anchor for the whole drag.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			anchor[0] = event.getX();
			anchor[1] = event.getY();
			anchor = toModelCoords(anchor);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			deltas[0] = event.getX();
			deltas[1] = event.getY();
			// Translating by the finger's model position minus the anchor puts the anchor back
			// under the finger, since the new matrix maps anchor where the old one mapped anchor
			// plus delta.
			deltas = toModelCoords(deltas);
			deltas[0] -= anchor[0];
			deltas[1] -= anchor[1];
			
			matrix.preTranslate(deltas[0], deltas[1]);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			super.onTouchEvent(event);
		}
		// Always consumes the event so MOVE and UP keep arriving for this gesture.
		return true;
	}

	/**
	 * The factor is relative to the current zoom and is applied once, around the view centre, by
	 * the next drawFrame.
	 */
	public synchronized void setScaleFactor(float factor) {
		nextScale = factor;
		scaling = true;
	}

	/**
	 * An empty model leaves fitBounds false; a single node gets a 40-unit square so the fit has a
	 * nonzero size; otherwise the box spans all nodes, with y negated so its top is -maxY.
	 */
	public synchronized void computeBounds() {
		float minX = Float.POSITIVE_INFINITY, minY = Float.POSITIVE_INFINITY, maxX = Float.NEGATIVE_INFINITY, maxY = Float.NEGATIVE_INFINITY;
		if (model.getNodes().size() == 0)
			fitBounds = false;
		else if (model.getNodes().size() == 1) {
			Node n = model.getNodes().get(0);
			model_bounds = new RectF(n.getDrawX() - 20, -n.getDrawY() - 20, n.getDrawX() + 20, -n.getDrawY() + 20);
			fitBounds = true;
		} else {
			for (Node n : model.getNodes()) {
				if (n.getDrawX() < minX) minX = n.getDrawX();
				if (n.getDrawY() < minY) minY = n.getDrawY();
				if (n.getDrawX() > maxX) maxX = n.getDrawX();
				if (n.getDrawY() > maxY) maxY = n.getDrawY();
			}
			model_bounds = new RectF(minX, -maxY, maxX, -minY);
			fitBounds = true;
		}
	}

	/**
	 * Maps the array in place through the inverse of the current matrix and returns the same
	 * array; the inverse is recomputed each call because the matrix changes between calls.
	 */
	private float[] toModelCoords(float[] coords) {
		matrix.invert(inverse_matrix);
		inverse_matrix.mapPoints(coords);
		return coords;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int s) {
		this.speed = s;
	}

	/**
	 * Raises the deformation amplitude, not the view zoom, by 10% per call; from 1, the 17th call
	 * would reach 5.05 and is clamped to 5.
	 */
	public synchronized void zoomIn() {
		mult = (float) (mult * 1.1);
		if (mult > 5) mult = 5;
	}

	/**
	 * Lowers it by 10% per call; from 1, the 22nd call would reach about 0.098 and is clamped to
	 * 0.1.
	 */
	public synchronized void zoomOut() {
		mult = (float) (mult * 0.9);
		if (mult < 0.1) mult = 0.1f;
	}
}
