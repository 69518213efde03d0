/*
 * Draws a structure model in one of four result modes and lets the user pan, pinch-zoom and
 * double-tap to fit it. Each touch reaches the scale and gesture detectors first; single-finger
 * drags then pre-translate the model-to-screen matrix. onDraw applies pending one-shot requests to
 * that matrix in a fixed order, default zoom, pinch zoom, fit to bounds, then draws rods and nodes
 * in model space, restores the canvas and draws labels in screen pixels by mapping points through
 * the same matrix. Model updates trigger a redraw; while interacting is set, drawing skips
 * antialiasing, the grid and some decorations.
 */
package com.teldevel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Canvas.EdgeType;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.teldevel.R;
import com.teldevel.graph.Node;
import com.teldevel.graph.Rod;
import com.teldevel.graph.StructureModel;

import java.util.Observable;
import java.util.Observer;

public class ModelView extends View implements Observer {
	
	/**
	 * Model units between grid lines; also sets the first zoom so about 15 grid cells span the
	 * shorter side of the view.
	 */
	public static float gridSpacing = 20;
	
	/**
	 * Twelve stress bands, indexed in the STRESS case by how many steps a rod's moment lies above
	 * the model minimum.
	 */
	private int[] stress_colors = { getResources().getColor(R.color.c1), getResources().getColor(R.color.c2),
			getResources().getColor(R.color.c3), getResources().getColor(R.color.c4), getResources().getColor(R.color.c5),
			getResources().getColor(R.color.c6), getResources().getColor(R.color.c7), getResources().getColor(R.color.c8),
			getResources().getColor(R.color.c9), getResources().getColor(R.color.c10), getResources().getColor(R.color.c11),
			getResources().getColor(R.color.c12) };
	
	/**
	 * Pinch factor and focus written by ScaleListener; the focus arrives in screen pixels and
	 * onDraw converts it to model coordinates in place.
	 */
	float scaleFactor = 1;
	/**
	 * The matrix's x scale, refreshed whenever the zoom changes and passed to the draw helpers so
	 * markers keep a fixed pixel size.
	 */
	private float scale = 1;
	/**
	 * Pending request to rebuild the matrix from the canvas's own matrix at a default zoom; true
	 * at construction and after setModel.
	 */
	private boolean fitToModel = true;
	private float[] anchor = new float[2], deltas = new float[2], touch = new float[2];
	float[] scale_anchor = new float[2];
	private Matrix matrix = new Matrix(), inverse_matrix = new Matrix();
	private VizState vizState = VizState.MODEL ;
	/**
	 * interacting is true during a drag or pinch and selects the cheaper drawing path; scaling
	 * marks a pinch step waiting for onDraw.
	 */
	boolean interacting = false, scaling = false;
	private StructureModel model;
	/**
	 * Pending request, set by fitToModel(), to centre and fit modelBounds on the next draw.
	 */
	private boolean initialTranslation = false ;
	private RectF modelBounds;
	private Rect clip;
	private float[] temp = new float[9];
	private float[] points = new float[4];
	/**
	 * Reusable culling box for nodes; being static, it is shared by every ModelView and used only
	 * inside onDraw.
	 */
	private static RectF rf = new RectF();
	private Paint p, grid, axes;
	private GestureDetector mGestureDetector;
	private GestureListener mGestureListener ;
	private ScaleGestureDetector mScaleGestureDetector;
	/**
	 * Pointer id of the finger that started the current drag.
	 */
	private int touchIndex;

	public ModelView(Context c) {
		super(c);
		axes = new Paint();
		axes.setAlpha(180);
		axes.setAntiAlias(true);
		p = new Paint();
		grid = new Paint();
		grid.setColor(Color.GRAY);
		mGestureListener = new GestureListener(this);
		mGestureDetector = new GestureDetector(mGestureListener );
		mScaleGestureDetector = new ScaleGestureDetector(c, new ScaleListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event, so pinches and double taps are tracked even when the
		// drag code below ignores the event.
		mScaleGestureDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Only a single pointer outside a pinch pans, so a pinch's moving focus does not also
		// translate the view.
		if (event.getPointerCount() < 2 && !mScaleGestureDetector.isInProgress()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touch[0] = event.getX();
				touch[1] = event.getY();
				// touch holds the model point first touched; each move then translates the matrix
				// so that point follows the finger.
				touch = toModelCoords(touch);
				touchIndex = event.getPointerId(event.getActionIndex());
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (event.getPointerId(event.getActionIndex()) == touchIndex) {
					anchor[0] = event.getX();
					anchor[1] = event.getY();
					anchor = toModelCoords(anchor);
					deltas[0] = anchor[0] - touch[0];
					deltas[1] = anchor[1] - touch[1];
					// Delta is the finger's model position minus the touched point, so this
					// pre-translation maps the touched point back under the finger and the next
					// move's delta is only the step since this one.
					matrix.preTranslate(deltas[0], deltas[1]);
					invalidate();
					interacting = true;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Ending the drag clears interacting and redraws with antialiasing, grid and full
				// decorations.
				interacting = false;
				invalidate();
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Saved so the labels below can be drawn in plain screen pixels after restore.
		canvas.save();

		// initial scale from the view size
		if (fitToModel) {
			// Starts from the canvas's own matrix and zooms so the shorter side holds 15 grid
			// cells; e.g. a 1080 px wide view with spacing 20 gets scale 1080 / 20 / 15 = 3.6.
			matrix = canvas.getMatrix();
			fitToModel = false;

			float scale = Math.min(canvas.getClipBounds().width(), canvas.getClipBounds().height()) / gridSpacing / 15;
			matrix.preScale(scale, scale);
			matrix.getValues(temp);
			this.scale = temp[0];
		}

		// zoom around the pinch focus
		if (scaling) {
			// The focus is converted with the matrix before this step, so the model point under
			// the fingers stays fixed on screen while zooming.
			scale_anchor = toModelCoords(scale_anchor);
			matrix.preScale(scaleFactor, scaleFactor, scale_anchor[0], scale_anchor[1]);
			matrix.getValues(temp);
			scale = temp[0];
			scaling = false;
		}

		// initial scale to model bounds+margin
		if (initialTranslation) {
			// Maps the visible area into model space, moves the centre of modelBounds to its
			// centre, then zooms around that centre to 90% of the tighter fit; e.g. a visible 400
			// by 800 units and bounds of 200 by 100 give 2 and 8, so 1.8.
			RectF clip = new RectF(canvas.getClipBounds());
			Matrix temp = new Matrix();
			matrix.invert(temp);
			temp.mapRect(clip);
			float dx = clip.centerX() - modelBounds.centerX();
			float dy = clip.centerY() - modelBounds.centerY();

			matrix.preTranslate(dx, dy);

			// initial scale to model size

			float scalex = clip.width() / modelBounds.width();
			float scaley = clip.height() / modelBounds.height();
			float scale = (float) (Math.min(scalex, scaley) * 0.9);
			matrix.preScale(scale, scale, modelBounds.centerX(), modelBounds.centerY());

			float[] f = new float[9];
			matrix.getValues(f);
			this.scale = f[0];

			initialTranslation = false;
		}

		canvas.concat(matrix);
		clip = canvas.getClipBounds();
		// Antialiasing is dropped while the user drags or pinches to keep frames cheap.
		if(interacting){
			p.setAntiAlias(false);
		}
		else{
			p.setAntiAlias(true);
		}
		// Stress colours go on black; the other modes use grey with a grid, which is left out
		// during interaction.
		if(vizState == VizState.STRESS)
			canvas.drawColor(Color.BLACK);
		else{
			canvas.drawColor(0xffcccccc);

			if(!interacting)
				drawGrid(canvas);
		}	


		switch (vizState) {
		case MODEL:

			// Rods whose hit bounds fall outside the clip are skipped.
			for (Rod r : model.getEdges()) {
				if (!canvas.quickReject(r.getHitBounds(), EdgeType.BW))
					r.drawAnnotations(canvas, p, scale, 255, Color.BLACK, interacting, vizState);
			}
			for (Node n : model.getNodes()) {
				p.setColor(Color.BLUE);
				float x = n.getDrawX(), y = n.getDrawY();
				rf.set(x - 2.5f / scale, -(y - 2.5f / scale), x + 2.5f / scale, -(y + 2.5f / scale));
				if (canvas.quickReject(rf, EdgeType.BW))
					continue;
				// Marks the node for the screen-space label pass after restore; in MODEL mode
				// outside interaction its reaction values are marked too.
				n.labelPending = true;
				if(!interacting){
					n.drawSupport(canvas, scale);
					n.drawSprings(canvas, scale);
					n.drawReactions(canvas, scale);
					n.valuesPending = true;
				}
				n.drawDotWithAlpha(canvas, p, scale, 250, interacting);
			}
			break;

		case FORCES:

			for (Rod r : model.getEdges()) {
				if (!canvas.quickReject(r.getHitBounds(), EdgeType.BW)) {
					r.drawForce(canvas, scale, interacting);
					r.drawAnnotations(canvas, p, scale, 255, Color.BLACK, interacting, vizState);
				}
			}
			for (Node n : model.getNodes()) {
				p.setColor(Color.BLUE);
				float x = n.getDrawX(), y = n.getDrawY();
				rf.set(x - 2.5f / scale, -(y - 2.5f / scale), x + 2.5f / scale, -(y + 2.5f / scale));
				if (canvas.quickReject(rf, EdgeType.BW))
					continue;
				n.labelPending = true;
				if(!interacting){
					n.drawSupport(canvas, scale);
					n.drawSprings(canvas, scale);
				}
				n.drawDotWithAlpha(canvas, p, scale, 250, interacting);

			}
			break;

		// While interacting, rods are drawn opaque black; otherwise they are faded to white at
		// alpha 50 with faded dots, and rods, supports, springs and dots are then drawn again at
		// full strength without culling.
		case DEFORMATIONS:
			for (Rod r : model.getEdges()) {
				if(!canvas.quickReject(r.getHitBounds(), EdgeType.BW)) {
					if (interacting)
						r.drawAnnotations(canvas, p, scale,  255, Color.BLACK, interacting, vizState);
					else
						r.drawAnnotations(canvas, p, scale,  50, Color.WHITE, interacting, vizState);
				}

			}
			for (Node n : model.getNodes()) {
				p.setColor(Color.BLUE);
				float x = n.getDrawX(), y = n.getDrawY();
				rf.set(x - 2.5f / scale, -(y - 2.5f / scale), x + 2.5f / scale, -(y + 2.5f / scale));
				if( canvas.quickReject(rf, EdgeType.BW))
					continue;
				n.labelPending = true;
				if(!interacting){
				}
				n.drawDotWithAlpha(canvas, p, scale, 50, interacting);

			}
			for (Rod r : model.getEdges()) {
				if(!interacting){
					r.drawRod(canvas,p, scale, 255, Color.BLACK);

				}
			}
			for (Node n : model.getNodes()) {
				p.setColor(Color.BLUE);
				if(!interacting){

					n.drawSupportAtLabel(canvas, scale);
					n.drawSpringsAtLabel(canvas, scale);
					n.drawDot(canvas, p, scale);
				}
			}
			break;

		case STRESS:

			// The band is (moment - min + 0.0001) / step, truncated; e.g. min -50, step 10 and
			// moment -12 give 38.0001 / 10, band 3. A step of 0.0001 or less puts every rod in
			// band 0, and min and step must keep every band within 0 to 11 or the lookup throws.
			double min = model.getMinValue(), inc = model.getStep();
			for (Rod r : model.getEdges()) {
				if(!canvas.quickReject(r.getHitBounds(), EdgeType.BW)){
					int i = 0 ;
					if(inc > 0.0001) i = (int) ((r.getMoment()-min+0.0001)/inc) ;
					r.drawHighlight(canvas, p, scale, 255, stress_colors[i]);
				}
			}
			for (Node n : model.getNodes()) {
				p.setColor(Color.MAGENTA);
				float x = n.getDrawX(), y = n.getDrawY();
				rf.set(x - 2.5f / scale, -(y - 2.5f / scale), x + 2.5f / scale, -(y + 2.5f / scale));
				if(canvas.quickReject(rf, EdgeType.BW))
					continue;
				n.labelPending = true;
				if(!interacting){
					n.drawSupport(canvas, scale);
					n.drawSprings(canvas, scale);
				}
				n.drawDotWithAlpha(canvas, p, scale, 250, interacting);
			}
			break;
		}

		// Back in screen pixels, labels map their model points through matrix themselves, so text
		// keeps a fixed size at any zoom.
		canvas.restore();

		p.setColor(Color.BLACK);

		for (Rod r : model.getEdges()) {
			if (r.labelsDirty) {
				// Y is negated as in the drawing pass before mapping to screen.
				points[0] = r.getStartNode().getDrawX();
				points[1] = -r.getStartNode().getDrawY();
				points[2] = r.getEndNode().getDrawX();
				points[3] = -r.getEndNode().getDrawY();
				matrix.mapPoints(points, points);
				// Scale 1 because the points are already in pixels.
				r.drawRodLabels(canvas, p, 1, vizState, points);
			}
			// labelPosition is mapped through the same model-to-screen matrix as the rod ends.
			if (r.forceDrawn) {
				points[0] = r.labelPosition[0];
				points[1] = r.labelPosition[1];
				matrix.mapPoints(points, points);
				r.drawForceValue(canvas, points);
			}
		}

		p.setColor(Color.BLUE);
		for (Node n : model.getNodes()) {
			// Only nodes marked during the drawing pass get labels, and reaction values only when
			// valuesPending is also set.
			if (n.labelPending) {
				points[0] = n.getDrawX();
				points[1] = -n.getDrawY();
				matrix.mapPoints(points, points);
				n.drawLabels(canvas, points[0], points[1], p);
				if (n.valuesPending)
					n.drawReactionValues(canvas, points[0], points[1]);
			}
		}

	}

	/**
	 * Draws lines at multiples of gridSpacing across the model-space clip plus one spacing beyond
	 * each edge, red at x = 0 and green at y = 0.
	 */
	private void drawGrid(Canvas canvas) {
		clip = canvas.getClipBounds();
		// Rounding down to a multiple and stepping back once more keeps every line on a multiple,
		// so the axis tests match exactly; e.g. left 47 with spacing 20 gives 47 - 7 - 20 = 20,
		// and left -47 gives -47 + 7 - 20 = -60.
		float left = clip.left - clip.left % gridSpacing - gridSpacing , top = clip.top - clip.top
				% gridSpacing - gridSpacing , right = clip.right + gridSpacing , bottom = clip.bottom
				+ gridSpacing ;
		axes.setColor(Color.RED);
		for (float x = left; x < right; x += gridSpacing) {
			if(x == 0) canvas.drawLine( x, top, x, bottom, axes);
			else canvas.drawLine(x, top, x, bottom, grid);
		}
		axes.setColor(Color.GREEN);
		for (float y = top; y < bottom; y += gridSpacing) {
			if(y == 0) canvas.drawLine(left, y, right, y, axes);
			else canvas.drawLine(left, y, right, y, grid);
		}
	}

	/**
	 * Maps in place through the inverse of the current matrix and returns the same array.
	 */
	private float[] toModelCoords(float[] coords) {
		matrix.invert(inverse_matrix);
		inverse_matrix.mapPoints(coords);
		return coords;
	}

	public float getScaleFactor() {
		return scaleFactor;
	}

	/**
	 * The factor is applied once, on the next draw, around scale_anchor.
	 */
	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
		scaling = true;
		this.invalidate();
	}

	public float getScale() {
		return scale;
	}

	/**
	 * Only overwrites the cached value; the next zoom or fit recomputes it from the matrix.
	 */
	public void setScale(float scale) {
		this.scale = scale;
	}

	public VizState getVizState() {
		return vizState;
	}

	public void setVizState(VizState vizState) {
		this.vizState = vizState;
		invalidate();
	}

	// Called when a relevant observed object calls for view update
	@Override
	public void update(Observable observable, Object data) {
		invalidate();
	}

	/**
	 * Moves the observer registration to the new model and asks for a fresh default zoom on the
	 * next draw.
	 */
	public void setModel(StructureModel m) {
		if (model != null)
			model.deleteObserver(this);
		if (m != null) {
			model = m;
			model.addObserver(this);
			fitToModel = true;
		}
	}

	/**
	 * Sets modelBounds from the node positions with y negated to canvas orientation and leaves the
	 * matrix change to onDraw; an empty model requests nothing, and a single node gets a 40-unit
	 * square so it has a nonzero size.
	 */
	public void fitToModel() {
		float maxX = Float.NEGATIVE_INFINITY, maxY = Float.NEGATIVE_INFINITY, minX = Float.POSITIVE_INFINITY, minY = Float.POSITIVE_INFINITY;
		if (model.getNodes().size() == 0) {
			initialTranslation = false;
		} else if (model.getNodes().size() == 1) {
			Node n = model.getNodes().get(0);
			modelBounds = new RectF(n.getDrawX() - 20, -n.getDrawY() - 20, n.getDrawX() + 20, -n.getDrawY() + 20);
			initialTranslation = true;
		} else {
			for (Node n : model.getNodes()) {
				if (n.getDrawX() < minX) minX = n.getDrawX();
				if (n.getDrawY() < minY) minY = n.getDrawY();
				if (n.getDrawX() > maxX) maxX = n.getDrawX();
				if (n.getDrawY() > maxY) maxY = n.getDrawY();
			}
			modelBounds = new RectF(minX, -maxY, maxX, -minY);
			initialTranslation = true;
		}
		invalidate();
	}

}
