/*
 * Links two Node objects and derives the element's direction, length, angle, cosine and sine from
 * their positions. In a solve it supplies end forces scaled by theta, reads back its displacements
 * and computes its axial force. It also draws itself, its labels and a force band on an Android
 * Canvas, using static paints and display flags that every instance shares. updateGeometry (or
 * computeEndForces) must run before the force methods, and fillDofIndices and applyDisplacements
 * must run before computeAxialForce. Serialization stores the node numbers and the section name in
 * place of the linked objects.
 */
package com.teldevel.graph;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;

import com.teldevel.MainMenu;
import com.teldevel.drawing.arrow.GreenArrowDrawer;
import com.teldevel.drawing.arrow.RedArrowDrawer;
import com.teldevel.linalg.DenseMatrix;
import com.teldevel.view.VizState;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DecimalFormat;

public class Rod implements Serializable, Comparable {

	private static final long serialVersionUID = 10001L;

	/**
	 * Static scratch points shared by every instance; updateDirection overwrites them each time it
	 * runs.
	 */
	private static Point tmpV1 = new Point();
	private static Point tmpV2 = new Point();
	private int number;
	private transient Node startNode;
	private transient Node endNode;
	/**
	 * After updateDirection this refers to the shared tmpV2, so it holds this rod's vector only
	 * until the next updateDirection call on any rod.
	 */
	private transient Point direction;
	/**
	 * Set by updateGeometry to the length of direction; computeAxialForce divides by it.
	 */
	private double ratio;
	private transient NamedParameter section;
	private transient int startNumber;
	private transient int endNumber;
	private transient String label;
	private double theta;
	private transient Path path;
	private transient RectF hitBounds = new RectF();
	// Serializable copy of hitBounds, restored in readObject
	private float boundLeft, boundTop, boundRight, boundBottom;
	/**
	 * Largest force in the model, set from outside; drawForce scales the band width by it.
	 */
	private transient double maxForce;
	private transient double angle;
	private transient double axialForce;
	private transient double moment;
	private transient double cosine;
	private transient double sine;
	private transient double[] displacements;
	private transient Point referenceAxis;
	private transient DenseMatrix endForces;
	protected transient int[] dofIndices;
	/**
	 * Set by the draw methods when labels are enabled, and cleared by drawRodLabels once it has
	 * drawn them.
	 */
	public boolean labelsDirty = false;
	/**
	 * Static flags, so one change applies to every rod.
	 */
	static public boolean showNumber = false;
	static public boolean showSection = false;
	static public boolean showForces = false;
	static public boolean showTheta = false;
	public boolean forceDrawn = false;
	public transient float[] labelPosition = new float[2];

	public Rod() {
		axialForce = 0.0;
		moment = 0.0;
		theta = 0.0;
	}

	public Rod(Node startNode, Node endNode, NamedParameter section) {
		this.setStartNode(startNode);
		this.setEndNode(endNode);
		this.section = section;
		axialForce = 0.0;
		moment = 0.0;
		displacements = new double[4];
		dofIndices = new int[4];
		referenceAxis = new Point(1.0, 0.0);
		updateBounds();
	}

	@Override
	public int compareTo(Object o) {
		// Throws ClassCastException for any argument that is not a Rod.
		return this.compareByNumber((Rod) o);
	}

	public double getRatio() {
		return ratio;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public void setDirection(Point direction) {
		this.direction = direction;
	}

	public double getCosine() {
		return cosine;
	}

	public Node getEndNode() {
		return endNode;
	}

	public void setEndNode(Node endNode) {
		// The rod is detached from its old node before being attached to the new one, so no node
		// keeps a stale edge. A null argument fails at attachEdge.
		if (this.endNode != null) {
			this.endNode.detachEdge(this);
		}
		this.endNode = endNode;
		this.endNode.attachEdge(this);
	}

	public double getAxialForce() {
		return axialForce;
	}

	public double getMoment() {
		return moment;
	}

	public Point getReferenceAxis() {
		return referenceAxis;
	}

	public DenseMatrix getEndForces() {
		return endForces;
	}

	public NamedParameter getSection() {
		return section;
	}

	public void setSection(NamedParameter section) {
		this.section = section;
		this.setLabel(section.getName());
	}

	public double getSine() {
		return sine;
	}

	public Node getStartNode() {
		return startNode;
	}

	public void setStartNode(Node startNode) {
		if (this.startNode != null) {
			this.startNode.detachEdge(this);
		}
		this.startNode = startNode;
		this.startNode.attachEdge(this);
	}

	public void detachFromNodes() {
		if (this.startNode != null) {
			this.startNode.detachEdge(this);
		}
		if (this.endNode != null) {
			this.endNode.detachEdge(this);
		}
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int[] getDofIndices() {
		return dofIndices;
	}

	public int[] startNodeDofs() {
		return startNode.getCurveIds();
	}

	public int[] endNodeDofs() {
		return endNode.getCurveIds();
	}

	public void fillDofIndices() {
		// Takes the first two ids of the start node, then of the end node, so getCurveIds must
		// return at least two entries.
		System.arraycopy(startNodeDofs(), 0, dofIndices, 0, 2);
		System.arraycopy(endNodeDofs(), 0, dofIndices, 2, 2);
	}

	private void updateDirection() {
		tmpV1.setXY(this.startNode.getX(), this.startNode.getY());
		tmpV2.setXY(this.endNode.getX(), this.endNode.getY());
		tmpV2.subtract(tmpV1);
		this.setDirection(tmpV2);
	}

	// Signed angle between the reference axis and the rod direction
	private double computeAngle() {
		// With the default axis (1, 0) this test reduces to direction.y < 0, so a rod pointing
		// downward gets a negative angle.
		if (this.referenceAxis.y * this.direction.x > this.referenceAxis.x * this.direction.y) {
			return -this.direction.angleTo(this.getReferenceAxis());
		}
		return this.direction.angleTo(this.getReferenceAxis());
	}

	public void updateGeometry() {
		this.updateDirection();
		this.setRatio(this.direction.length());
		angle = computeAngle();
		this.cosine = Math.cos(angle);
		this.sine = Math.sin(angle);
	}

	public void computeEndForces() {
		this.updateGeometry();
		endForces = new DenseMatrix(4, 1);
		// The end forces form an equal and opposite pair along the rod. For example, with cosine
		// 1, sine 0 and tmpEndForce 5, the result is {-5, 0, 5, 0}.
		double tmpEndForce = section.getMinimum() * section.getValue() * section.getStep() * theta;
		endForces.set(0, 0, -cosine * tmpEndForce);
		endForces.set(1, 0, -sine * tmpEndForce);
		endForces.set(2, 0, cosine * tmpEndForce);
		endForces.set(3, 0, sine * tmpEndForce);
	}

	public void applyDisplacements(DenseMatrix solution) {
		for (int i = 0; i < 4; i++) {
			// Indices are 1-based, and 0 marks a DOF with no solution row, which gets zero
			// displacement. For example, {0, 0, 3, 4} reads rows 2 and 3 into displacements[2] and
			// [3].
			if (dofIndices[i] != 0) {
				displacements[i] = solution.get(dofIndices[i] - 1, 0);
			} else {
				displacements[i] = 0;
			}
		}
	}

	public void computeAxialForce() {
		// Computed as (min / length) × elongation − min × step × theta, then scaled by value. The
		// elongation is the end displacements projected on the rod. With min 2, length 4, cosine
		// 1, sine 0, displacements {0, 0, 0.1, 0} and theta 0, this gives 0.05 × value.
		double sectionDividedByLength = section.getMinimum() / this.getRatio();
		double thetaMultiplied = section.getMinimum() * section.getStep() * theta;
		double cosineTimesStuff = -cosine * displacements[0] - displacements[1] * sine;
		axialForce = sectionDividedByLength * (cosine * displacements[2] + cosineTimesStuff + sine
				* displacements[3]) - thetaMultiplied;
		axialForce *= section.getValue();
	}

	public void computeMoment() {
		// Uses the same expression as computeAxialForce but without the final factor of
		// section.getValue().
		double sectionDividedByLength = section.getMinimum() / this.getRatio();
		double thetaMultiplied = section.getMinimum() * section.getStep() * theta;
		double cosineTimesStuff = -cosine * displacements[0] - displacements[1] * sine;
		moment = sectionDividedByLength * (cosine * displacements[2] + cosineTimesStuff + sine
				* displacements[3]) - thetaMultiplied;
	}

	public boolean hasTemperatureLoad() {
		return theta != 0.0;
	}

	public void drawForce(Canvas canvas, float scale, boolean interacting) {
		// Nothing is drawn while interacting, or when |axialForce| is 1e-5 or less.
		if (!interacting) {
			updateDirection();
			if (Math.abs(axialForce) > 0.00001) {
				paint.setColor(Color.BLACK);
				// The band is a closed four-point outline: along the rod, then back along a copy
				// offset by the scaled normal.
				forcePath.reset();
				forcePath.moveTo(this.startNode.getDrawX(), -this.startNode.getDrawY());
				forcePath.lineTo(this.endNode.getDrawX(), -this.endNode.getDrawY());
				Point normal = ((Point) direction.clone()).rotate90();
				normal.normalize();
				// The band is offset perpendicular to the rod, in proportion to the force and
				// inversely to maxForce × scale, so the model's largest force draws 40 units wide.
				normal.scale(axialForce * MainMenu.density / (maxForce * scale) * 40);
				Point copy = (Point) endNode.getPosition().clone();
				copy.add(normal);
				forcePath.lineTo(copy.getXFloat(), -copy.getYFloat());
				copy = (Point) startNode.getPosition().clone();
				copy.add(normal);
				forcePath.lineTo(copy.getXFloat(), -copy.getYFloat());
				forcePath.close();
				forcePaint.setStyle(Style.FILL_AND_STROKE);
				// Green marks a positive force and red a negative one.
				if (axialForce > 0) {
					forcePaint.setColor(Color.GREEN);
				} else {
					forcePaint.setColor(Color.RED);
				}
				forcePath.computeBounds(scratchBounds, true);
				// The band's bounding-box centre is stored for drawForceValue, and forceDrawn
				// tells the caller that a value is pending.
				labelPosition[0] = scratchBounds.centerX();
				labelPosition[1] = scratchBounds.centerY();
				forceDrawn = true;
				forcePaint.setAlpha(150);
				canvas.drawPath(forcePath, forcePaint);
			}
		}
	}

	public void drawForceValue(Canvas canvas, float[] position) {
		paint.setColor(Color.BLACK);
		paint.setStyle(Style.STROKE);
		paint.setTextSize(16.0f * MainMenu.density);
		paint.setTextAlign(Paint.Align.CENTER);
		// This shifts the caller's array in place, so repeated calls with the same array keep
		// moving it.
		position[0] -= 5.0f * MainMenu.density;
		position[1] -= 5.0f * MainMenu.density;
		// Boxed value drawn just above the given position
		String value = valueFormat.format(axialForce);
		// The box spans the measured text width, centred on position[0], and runs from the
		// baseline up 16 density units.
		float numberHalfWidth = paint.measureText(value) / 2.0f;
		float numberHalfHeight = 16.0f * MainMenu.density;
		canvas.drawRect(position[0] - numberHalfWidth, position[1] - numberHalfHeight,
				position[0] + numberHalfWidth, position[1], paint);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.BLACK);
		canvas.drawText(value, position[0], position[1], paint);
		// Clears the flag that drawForce set.
		forceDrawn = false;
	}

	public void drawRodLabels(Canvas canvas, Paint paint, float scale, VizState vizState, float[] points) {
		// Labels are drawn along the segment points[0..1] to points[2..3], so text follows the
		// rod's slope.
		scratchPath.reset();
		scratchPath.moveTo(points[0], points[1]);
		scratchPath.lineTo(points[2], points[3]);
		if (showNumber) {
			paint.setTextSize(16.0f * MainMenu.density);
			paint.setTextAlign(Paint.Align.CENTER);
			// Numbers are drawn white in the STRESS view and black otherwise, 2 density units
			// above the line.
			if (vizState == VizState.STRESS) {
				paint.setColor(Color.WHITE);
			} else {
				paint.setColor(Color.BLACK);
			}
			canvas.drawTextOnPath(String.valueOf(number), scratchPath, 0, -2.0f * MainMenu.density, paint);
			paint.setTextAlign(Paint.Align.LEFT);
		}
		// The section name sits 12 density units below the line and is skipped in the FORCES view.
		if (showSection && vizState != VizState.FORCES) {
			paint.setTextSize(12.0f * MainMenu.density);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawTextOnPath("(" + section.getName() + ")", scratchPath, 0, 12.0f * MainMenu.density, paint);
			paint.setTextAlign(Paint.Align.LEFT);
		}
		if (showTheta) {
			paint.setTextSize(12.0f * MainMenu.density);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawTextOnPath(String.valueOf("theta=" + theta), scratchPath, 10.0f * MainMenu.density,
					12.0f * MainMenu.density, paint);
		}
		labelsDirty = false;
	}

	public void drawAnnotations(Canvas canvas, Paint paint, float scale, int alpha, int color, boolean interacting, VizState vizState) {
		paint.setStyle(Style.STROKE);
		paint.setAlpha(alpha);
		paint.setColor(color);
		// The width is divided by scale, so doubling scale halves the stroke in canvas units.
		paint.setStrokeWidth(2.0f * MainMenu.density / scale);
		canvas.drawPath(path, paint);
		paint.setStyle(Style.FILL);
		// Labels are not drawn here; setting labelsDirty defers them to drawRodLabels.
		if (!interacting && vizState != VizState.DEFORMATIONS) {
			if (showForces || showNumber || showSection || showTheta) {
				updateDirection();
				paint.setTextSize(16 / scale);
			}
			if (showNumber || showSection || showTheta) {
				updateDirection();
				labelsDirty = true;
			}
			if (showForces && vizState != VizState.FORCES) {
				// computeAngle reads direction, which updateDirection has just refreshed because
				// showForces enters the branch above.
				float degrees = (float) Math.toDegrees(computeAngle());
				GreenArrowDrawer.draw(canvas, paint, hitBounds.centerX(), hitBounds.centerY(), degrees, scale);
				RedArrowDrawer.draw(canvas, paint, hitBounds.centerX(), hitBounds.centerY(), degrees, scale);
			}
		}
	}

	public void drawRod(Canvas canvas, Paint paint, float scale, int alpha, int color) {
		paint.setStyle(Style.STROKE);
		paint.setAlpha(alpha);
		paint.setColor(color);
		paint.setStrokeWidth(2.0f * MainMenu.density / scale);
		canvas.drawLine(startNode.getLabelX(), -startNode.getLabelY(), endNode.getLabelX(), -endNode.getLabelY(), paint);
		paint.setStyle(Style.FILL);
	}

	public void drawHighlight(Canvas canvas, Paint paint, float scale, int alpha, int color) {
		paint.setStyle(Style.STROKE);
		paint.setAlpha(alpha);
		paint.setColor(color);
		// A highlight stroke is twice as wide as the one used by drawRod and drawAnnotations.
		paint.setStrokeWidth(4.0f * MainMenu.density / scale);
		canvas.drawPath(path, paint);
		paint.setStyle(Style.FILL);
		if (showNumber) {
			labelsDirty = true;
		}
	}

	public void setMaxForce(double maxForce) {
		this.maxForce = maxForce;
	}

	/**
	 * Static drawing objects shared by all rods, so drawing is not reentrant across instances.
	 */
	private static transient Path scratchPath = new Path();
	private static Paint paint = new Paint();
	private static Path forcePath = new Path();
	private static DecimalFormat valueFormat = new DecimalFormat("0.00");
	private static transient RectF scratchBounds = new RectF();
	private static transient Paint forcePaint = new Paint();

	public String toString() {
		return "Rod " + number;
	}

	private void writeObject(java.io.ObjectOutputStream out) throws IOException {
		// After the default fields are written, the node numbers and section name follow.
		// readObject must read them back in this same order.
		out.defaultWriteObject();
		out.writeInt(startNode.getNumber());
		out.writeInt(endNode.getNumber());
		out.writeUTF(this.getSection().getName());
	}

	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Transient arrays and the axis are rebuilt here, because deserialization skips
		// constructors.
		displacements = new double[4];
		dofIndices = new int[4];
		referenceAxis = new Point(1.0, 0.0);
		// The node numbers and section name written by writeObject come back here as startNumber,
		// endNumber and label. startNode, endNode and section stay null until set again.
		this.setStartNumber(in.readInt());
		this.setEndNumber(in.readInt());
		this.setLabel(in.readUTF());
		// hitBounds is rebuilt from the four serialized float copies kept in step by updateBounds.
		hitBounds = new RectF(boundLeft, boundTop, boundRight, boundBottom);
		labelPosition = new float[2];
	}

	public int getStartNumber() {
		return startNumber;
	}

	public void setStartNumber(int startNumber) {
		this.startNumber = startNumber;
	}

	public double getTheta() {
		return theta;
	}

	public void setTheta(double theta) {
		this.theta = theta;
	}

	public int getEndNumber() {
		return endNumber;
	}

	public void setEndNumber(int endNumber) {
		this.endNumber = endNumber;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public RectF getHitBounds() {
		return hitBounds;
	}

	public void updateBounds() {
		this.path = new Path();
		// The y values are negated to match the drawing code, which flips y everywhere.
		path.moveTo(this.getStartNode().getDrawX(), -this.getStartNode().getDrawY());
		path.lineTo(this.getEndNode().getDrawX(), -this.getEndNode().getDrawY());
		path.computeBounds(this.hitBounds, true);
		// A rod along an axis has an empty box, which quickReject always rejects.
		hitBounds.inset(-1, -1);
		// These mirror hitBounds so the box survives serialization.
		boundLeft = hitBounds.left;
		boundTop = hitBounds.top;
		boundRight = hitBounds.right;
		boundBottom = hitBounds.bottom;
	}

	public void setNodes(Node startNode, Node endNode) {
		this.setStartNode(startNode);
		this.setEndNode(endNode);
		// Bounds are rebuilt after both nodes are set, since the path depends on both positions.
		updateBounds();
	}

	public int compareByNumber(Rod o) {
		return (number < o.number) ? -1 : ((number > o.number) ? 1 : 0);
	}

	@Override
	public boolean equals(Object o1) {
		if (o1 == this) {
			return true;
		}
		if (!(o1 instanceof Rod)) {
			return false;
		}
		Rod d1 = (Rod) o1;
		// Equality depends on number alone, which keeps it consistent with compareTo and hashCode.
		return d1.getNumber() == number;
	}

	public int hashCode() {
		// Derived only from number, so rods that are equal hash alike.
		return 527 + number;
	}

}
