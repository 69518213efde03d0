/*
 * Draws a pinned support: the base triangle with its tip at the node, then a bar with two circles,
 * all rotated 90 degrees about the node. pinPath and rotateMatrix are static and rebuilt by each
 * constructor, so they hold the values of the most recently constructed instance.
 */
package com.teldevel.drawing.support;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Path.Direction;

import com.teldevel.graph.Point;

public class PinnedSupportDrawer extends SupportDrawer {

	private static final long serialVersionUID = 9085015813623002075L;

	private static transient Path pinPath = new Path();
	private static transient Matrix rotateMatrix = new Matrix();

	public PinnedSupportDrawer(Point p, float scale) {
		super(p, scale);

		// preload the base and wheels drawn below the basic support
		pinPath.reset();
		// The bar spans y from -size/4 to 0, and the circles are centred at size/8 with radius
		// size/10.
		pinPath.addRect(-size / 2f, -size / 4f, +size / 2f, 0, Direction.CCW);
		pinPath.addCircle(-size / 3f, size / 8f, size / 10f, Direction.CCW);
		pinPath.addCircle(+size / 3f, size / 8f, size / 10f, Direction.CCW);

		// compute the matrix for applying at each draw
		rotateMatrix.reset();
		// The pivot (x, -y) is the node in the negated coordinates that draw produces.
		rotateMatrix.setRotate(90f, p.getXFloat(), -p.getYFloat());
	}

	@Override
	public void draw(Canvas canvas) {

		workPath.set(shapePath);
		scaleMatrix.setScale(1f / scale, -1f / scale);
		workPath.transform(scaleMatrix);
		// This offset puts the triangle tip on the node, as in SupportDrawer.draw, before the
		// rotation.
		workPath.offset(node.getXFloat(), -(node.getYFloat() - size / (scale * 4f)));
		workPath.transform(rotateMatrix);
		canvas.drawPath(workPath, strokePaint);

		workPath.set(pinPath);
		scaleMatrix.setScale(1f / scale, -1f / scale);
		workPath.transform(scaleMatrix);
		// With size 20 and scale 1, the triangle runs from the node to 10, the circles are centred
		// at 12.5 with radius 2, and the bar runs from 15 to 20, all along the axis that is then
		// rotated.
		workPath.offset(node.getXFloat(), -(node.getYFloat() - 3f * size / (scale * 4f)));
		workPath.transform(rotateMatrix);
		canvas.drawPath(workPath, fillPaint);

	}
}
