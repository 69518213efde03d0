/*
 * Holds one joint of a structure and draws it onto an Android Canvas. It stores the position,
 * which axes are free, pinning and rotation, reaction forces, spring values and matrix-derived
 * values. The number set through setNumber alone drives equals, hashCode and ordering. Rods are
 * added to its list through attachEdge and removed through detachEdge; setPosition makes each of
 * them recompute its bounds, and getNodeLinks turns them into neighbour serials. The drawing
 * methods share one static Path and Paint, so each method resets what it uses first.
 */
package com.teldevel.graph;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.teldevel.MainMenu;
import com.teldevel.handles.ArrowHandle;
import com.teldevel.handles.PlainArrowHandle;
import com.teldevel.handles.RotatedArrowHandle;
import com.teldevel.drawing.load.LoadSymbolDrawer;
import com.teldevel.drawing.support.PinnedSupportDrawer;
import com.teldevel.drawing.support.RectSupportDrawer;
import com.teldevel.drawing.support.RollerSupportDrawer;
import com.teldevel.drawing.support.RotatableSupportDrawer;
import com.teldevel.drawing.support.SupportDrawer;
import com.teldevel.linalg.DenseMatrix;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class Node implements Serializable, Comparable {

    private static final long serialVersionUID = 10000L;
    /**
     * Global display switches that drawLabels and drawReactionValues read; they apply to every
     * node at once.
     */
    public static boolean showNumbers = false, showCoordinates = false, showReactions = false;
    // being static - is not affected by serialization
    private static transient Path path = new Path();
    /**
     * The shared paint that drawReactionValues uses; that method sets the same colour again before
     * writing text.
     */
    private static transient Paint paint = new Paint();
    static {
        paint.setColor(0xFFFF00FF);
        paint.setAntiAlias(true);
    }
    private int number;
    /**
     * Transient, so it reads back as 0 after deserialization; the model's getNodeByIndex searches
     * on it.
     */
    private transient int index;
    private SupportDrawer supportPainter;
    /**
     * Holds whichever arrow handle drew last; drawSprings and drawSpringsAtLabel replace it on
     * each call.
     */
    private ArrowHandle loadPainter;
    public int supportCodeX = 0,
            supportCodeY = 0,
            supportCodeZ = 0;
    /**
     * drawLabels clears labelPending and drawReactionValues clears valuesPending after drawing,
     * whatever the display switches were.
     */
    public boolean labelPending = false, valuesPending = false;
    private Point position = new Point();
    /**
     * isFreeX/isFreeY read this array, true where the node is free to move. setRestraints updates
     * only the array, so fixedX and fixedY keep their constructor values.
     */
    private boolean[] fixed = new boolean[2]; //x,y
    /**
     * Each entry is a 1-based row number into a column matrix, with 0 meaning no entry;
     * updateCurveValues and updateCurveOffsets read through these ids.
     */
    private int[] curveIds = new int[2]; //x,y
    private double[] curveValues = new double[2]; //x,y
    /**
     * getLabelX and getLabelY add these to the position, so every label-based drawing is shifted
     * by the values written in updateCurveOffsets.
     */
    private float[] offsets = new float[2]; //x,y
    /**
     * pinned only matters when both axes are free; drawSupport then draws a rotatable support
     * turned by rotation.
     */
    private boolean fixedX, fixedY, pinned = false;
    private double rotation = 0.0d;
    private double forceX = 0.0d, forceY = 0.0d;
    /**
     * The array starts as a copy of forceX and forceY; from then on all reads and writes go
     * through the array, and the two scalar fields stay 0.
     */
    private double[] forces = {forceX, forceY};
    private double loadX = 0.0,  loadY = 0.0;
    /**
     * Same arrangement as forces: loadX and loadY only seed the array that the spring getters and
     * setSprings use.
     */
    private double[] loads = {loadX, loadY};
    /**
     * Text sizes in pixels, scaled by screen density when the node is built; they are not
     * transient, so a read node keeps the stored values instead of recomputing them.
     */
    private float nodeNumberSize = MainMenu.density * 16.0f, coordSize = MainMenu.density * 10.0f, reactionSize = MainMenu.density * 12.0f;
    /**
     * Key used for neighbours by getNodeLinks and by the model's getNodeByKey; it is kept
     * separately from number.
     */
    public int serial;
    /**
     * Transient, so readObject starts this list empty and rods have to be attached again.
     */
    private transient ArrayList edges = new ArrayList<Rod>();
    private transient NumberFormat formatter;

    /**
     * Casts the argument to Node, so any other type throws ClassCastException; nodes sort by
     * ascending number.
     */
    @Override
    public int compareTo(Object o) {
        return this.compareNumber((Node) o);
    }

    /**
     * Free in both axes, at the origin.
     */
    public Node() {
        this.fixedX = true;
        this.fixedY = true;
        fixed[0] = fixedX;
        fixed[1] = fixedY;
        position.setXY(0, 0);
        formatter = new DecimalFormat("0.00");

    }

    /**
     * Both flags go into the fixed array, where true means free; the Point is stored by reference,
     * not copied.
     */
    public Node(boolean freeX, boolean freeY, Point position) {
        this.fixedX = freeX;
        this.fixedY = freeY;
        this.position = position;
        fixed[0] = fixedX;
        fixed[1] = fixedY;
        formatter = new DecimalFormat("0.00");

    }

    public boolean isFreeX() {
        return fixed[0];
    }

    public boolean isFreeY() {
        return fixed[1];
    }

    public boolean hasEdges() {
        return !edges.isEmpty();
    }

    /**
     * Returns the live array, so writing into it changes this node's restraints directly.
     */
    public boolean[] getRestraints() {
        return fixed;
    }

    /**
     * Copies exactly two entries; a shorter array throws ArrayIndexOutOfBoundsException, and any
     * extra entries are ignored.
     */
    public void setRestraints(boolean[] fixed) {
        System.arraycopy(fixed, 0, this.fixed, 0, this.fixed.length);
    }

    public void setRestraints(boolean freeX, boolean freeY) {
        setRestraints(new boolean[]{freeX, freeY});
    }

    public Point getPosition() {
        return position;
    }

    /**
     * The new Point is stored, not copied, and then every attached rod recomputes its bounds so
     * its extent follows the node.
     */
    public void setPosition(Point vec) {
        this.position = vec;
        Rod edge;
        Iterator iter = edges.iterator();
        while (iter.hasNext()) {
            edge = (Rod) iter.next();
            edge.updateBounds();
        }
    }

    public int[] getCurveIds() {
        return curveIds;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public double getRotation() {
        return rotation;
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public double getY() {
        return position.getY();
    }

    public double getX() {
        return position.getX();
    }

    public float getDrawY() {
        return position.getYFloat();
    }

    public float getDrawX() {
        return position.getXFloat();
    }

    /**
     * The label coordinates are the position plus the offsets; when both curve ids are 0 they
     * equal getDrawY and getDrawX.
     */
    public float getLabelY() {
        return position.getYFloat() + offsets[1];
    }

    public float getLabelX() {
        return position.getXFloat() + offsets[0];
    }

    /**
     * True when either reaction component is non-zero.
     */
    public boolean hasForces() {
        if (forces[0] != 0.0f || forces[1] != 0.0d) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the live array; setForces instead copies two values into it.
     */
    public double[] getForces() {
        return forces;
    }

    public void setForces(double[] forces) {
        System.arraycopy(forces, 0, this.forces, 0, this.forces.length);
    }

    public double getSpringX() {
        return loads[0];
    }

    public double getSpringY() {
        return loads[1];
    }

    public boolean hasSprings() {
        if (loads[0] != 0.0d || loads[1] != 0.0d) {
            return true;
        } else {
            return false;
        }
    }

    public double[] getSprings() {
        return loads;
    }

    public void setSprings(double[] loads) {
        System.arraycopy(loads, 0, this.loads, 0, this.loads.length);
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void detachEdge(Rod edge) {
        edges.remove(edge);
    }

    void attachEdge(Rod edge) {
        edges.add(edge);
    }

    public double getForceX() {
        return forces[0];
    }

    public double getForceY() {
        return forces[1];
    }

    public String toString() {
        return "Node " + getNumber();
    }

    /**
     * Draws at the label position with y negated for the canvas. The radius of 5 density units is
     * divided by scale so the dot keeps its on-screen size: density 2 and scale 4 give a radius of
     * 2.5. The paint parameter shadows the static paint.
     */
    public void drawDot(Canvas canvas, Paint paint, float scale) {
        path.reset();
        paint.setAlpha(255);
        path.addCircle(getLabelX(), -getLabelY(), MainMenu.density * 5.0f / scale, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    /**
     * Draws the same dot at the raw position, ignoring label offsets, and leaves the caller's
     * paint at the given alpha afterwards.
     */
    public void drawDotWithAlpha(Canvas canvas, Paint paint, float scale, int alpha, boolean interacting) {
        path.reset();
        path.addCircle((float) getX(), -(float) getY(), MainMenu.density * 5.0f / scale, Path.Direction.CW);
        paint.setAlpha(alpha);
        canvas.drawPath(path, paint);
    }
    
    /**
     * drawX and drawY are already canvas coordinates. The number is drawn 5 density units right of
     * and above the point, and the coordinates are drawn 10 units below, with two decimals.
     */
    public void drawLabels(Canvas canvas, float drawX, float drawY, Paint paint) {
        if (showNumbers) {
            paint.setTextSize(nodeNumberSize);
            canvas.drawText(String.valueOf(getNumber()), drawX + 5 * MainMenu.density, drawY - 5 * MainMenu.density, paint);
        }
        if (showCoordinates) {
            paint.setTextSize(coordSize);
            canvas.drawText("(" + formatter.format(getX()) + "," + formatter.format(getY()) + ")", drawX + 5 * MainMenu.density, drawY + 10 * MainMenu.density, paint);

        }
        labelPending = false;
    }

    /**
     * Uses the shared static paint, not a caller's. A positive x reaction is written 40 density
     * units left of the point and a negative one 20 to the right; with density 2, a value of -3
     * lands at drawX + 40. A y reaction is written 40 units left of the point: 20 below when
     * positive and 20 above when negative.
     */
    public void drawReactionValues(Canvas canvas, float drawX, float drawY) {
        if (showReactions) {
            paint.setTextSize(reactionSize);
            paint.setColor(0xFFFF00FF);
        }
        if ((forces[0] != 0.0d) && showReactions) {
            if (forces[0] > 0) {
                canvas.drawText(formatter.format(forces[0]), drawX - 40 * MainMenu.density, drawY - 5 * MainMenu.density, paint);
            } else {
                canvas.drawText(formatter.format(forces[0]), drawX + 20 * MainMenu.density, drawY - 5 * MainMenu.density, paint);
            }
        }
        if ((forces[1] != 0.0d) && showReactions) {
            if (this.forces[1] > 0) {
                canvas.drawText(formatter.format(forces[1]), drawX - 40 * MainMenu.density, drawY + 20 * MainMenu.density, paint);
            } else {
                canvas.drawText(formatter.format(forces[1]), drawX - 40 * MainMenu.density, drawY - 20 * MainMenu.density, paint);
            }
        }
        valuesPending = false;

    }

    /**
     * The x reaction uses the rotated load symbol and the y reaction the directional one, each
     * passed the signed value as a float; a zero component draws nothing.
     */
    public void drawReactions(Canvas canvas, float scale) {
        if (forces[0] != 0.0d) {
            LoadSymbolDrawer.drawRotated(canvas, position, scale, (float) forces[0]);
        }
        if (forces[1] != 0.0d) {
            LoadSymbolDrawer.drawDirectional(canvas, position, scale, (float) forces[1]);
        }
    }

    /**
     * A non-zero x value draws a rotated arrow handle and a non-zero y value a plain one, both at
     * the node position.
     */
    public void drawSprings(Canvas canvas, float scale) {
        if (loads[0] != 0.0d) {
            loadPainter = new RotatedArrowHandle(position, scale);
            loadPainter.draw(canvas);
        }
        if (loads[1] != 0.0d) {
            loadPainter = new PlainArrowHandle(position, scale);
            loadPainter.draw(canvas);
        }
    }

    public void drawSpringsAtLabel(Canvas canvas, float scale) {
        // This local Point shadows the position field, so the arrows are placed at the offset
        // label position.
        Point position = new Point(getLabelX(), getLabelY());
        if (loads[0] != 0.0d) {
            loadPainter = new RotatedArrowHandle(position, scale);
            loadPainter.draw(canvas);
        }
        if (loads[1] != 0.0d) {
            loadPainter = new PlainArrowHandle(position, scale);
            loadPainter.draw(canvas);
        }
    }

    /**
     * A node free in both axes but not pinned draws no support.
     */
    public void drawSupport(Canvas canvas, float scale) {
        // Both axes held gives the rectangular support, only x held gives the pinned one, and only
        // y held gives the roller.
        if (!isFreeX() && !isFreeY()) {
            supportPainter = new RectSupportDrawer(position, scale);
            supportPainter.draw(canvas);
        } else if (!isFreeX() && isFreeY()) {
            supportPainter = new PinnedSupportDrawer(position, scale);
            supportPainter.draw(canvas);
        } else if (isFreeX() && !isFreeY()) {
            supportPainter = new RollerSupportDrawer(position, scale);
            supportPainter.draw(canvas);
        } else if (isFreeX() && isFreeY() && isPinned()) {
            supportPainter = new RotatableSupportDrawer(position, scale, (float) rotation);
            supportPainter.draw(canvas);
        }
    }

    public void drawSupportAtLabel(Canvas canvas, float scale) {
        // Makes the same choice of support as drawSupport, drawn at the offset label position.
        Point pos=new Point(getLabelX(), getLabelY());
        if (!isFreeX() && !isFreeY()) {
            supportPainter = new RectSupportDrawer(pos, scale);
            supportPainter.draw(canvas);
        } else if (!isFreeX() && isFreeY()) {
            supportPainter = new PinnedSupportDrawer(pos, scale);
            supportPainter.draw(canvas);
        } else if (isFreeX() && !isFreeY()) {
            supportPainter = new RollerSupportDrawer(pos, scale);
            supportPainter.draw(canvas);
        } else if (isFreeX() && isFreeY() && isPinned()) {
            supportPainter = new RotatableSupportDrawer(pos, scale, (float) rotation);
            supportPainter.draw(canvas);
        }
    }

    public double[] getCurveValues() {
        return curveValues;
    }

    /**
     * Ids {3, 0} read row 2, column 0 for x and set y to 0. A null matrix sets both values to 0.
     */
    public void updateCurveValues(DenseMatrix mat) {
        for (int i = 0; i < curveIds.length; i++) {
            if (curveIds[i] != 0) {
                if (mat != null) {
                    curveValues[i] = mat.get(curveIds[i] - 1, 0);
                } else {
                    curveValues[i] = 0.0d;
                }
            } else {
                curveValues[i] = 0.0d;
            }
        }
    }

    /**
     * Uses the same lookup as updateCurveValues, cast to float into offsets, which moves every
     * label-based drawing.
     */
    public void updateCurveOffsets(DenseMatrix mat) {
        for (int i = 0; i < curveIds.length; i++) {
            if (curveIds[i] != 0) {
                if (mat != null) {
                    offsets[i] = (float) mat.get(curveIds[i] - 1, 0);
                } else {
                    offsets[i] = 0.0f;
                }
            } else {
                offsets[i] = 0.0f;
            }
        }
    }
    
    private void writeObject(ObjectOutputStream aStream) throws IOException {
        aStream.defaultWriteObject();
    }

    /**
     * Rebuilds the transient rod list and formatter, since default reading leaves them null.
     */
    private void readObject(ObjectInputStream aStream) throws IOException, ClassNotFoundException {
        aStream.defaultReadObject();
        edges = new ArrayList<Rod>();
        formatter = new DecimalFormat("0.00");
    }
    
    /**
     * Two nodes are equal when they share a number, whatever their positions.
     */
    @Override
    public boolean equals(Object obj) {
        boolean out = true;
        if (obj != this) {
            if (!(obj instanceof Node)) {
                out = false;
            } else {
                Node n=(Node)obj;
                if (number!=n.getNumber()) {
                    out = false;
                }
            }
        }
        return out;
    }

    @Override
    public int hashCode() {
        return number+527;
    }
    
    public int compareNumber(Node b) {
        return (this.number < b.number ? -1 : (this.number > b.number ? 1 : 0));
    }

    public float[] getOffsets() {
        return offsets;
    }
    
    /**
     * For each attached rod, stores the serial of the end whose number differs from this node's,
     * checking the start first. A rod with both ends numbered like this node leaves 0 in its slot.
     * The GraphNode gets this node's serial, the rod count and the links in list order.
     */
    public GraphNode getNodeLinks() {
        int size=edges.size();
        int[] links=new int[size];
        Rod edge;
        Node start,end;
        for (int i = 0; i < size; i++) {
            edge=(Rod)edges.get(i);
            start = edge.getStartNode();
            if (start.number != number) {
                links[i] = start.serial;
            } else {
                end = edge.getEndNode();
                if (end.number != number) {
                    links[i] = end.serial;
                }
            }
        }
        return new GraphNode(serial,size,links);
    }

}
