/*
 * Draws a rotatable support: the base triangle plus a bar with two circles, both rotated by -alpha
 * degrees about the node. pivotPath and rotateMatrix are static and rebuilt by each constructor,
 * so they reflect the most recently constructed instance.
 */
package com.teldevel.drawing.support;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Path.Direction;

import com.teldevel.graph.Point;

public class RotatableSupportDrawer extends SupportDrawer {

	private static final long serialVersionUID = 9085015813623002075L;
	private static transient Path pivotPath = new Path();
	private static transient Matrix rotateMatrix = new Matrix();

	public RotatableSupportDrawer(Point p, float scale, float alpha) {
		super(p, scale);

		// preload the base and wheels drawn below the basic support
		pivotPath.reset();
		// The bar spans y from -size/4 to 0, and the circles are centred at size/8 with radius
		// size/10.
		pivotPath.addRect(-size / 2f, -size / 4f, +size / 2f, 0, Direction.CCW);
		pivotPath.addCircle(-size / 3f, size / 8f, size / 10f, Direction.CCW);
		pivotPath.addCircle(+size / 3f, size / 8f, size / 10f, Direction.CCW);

		// compute the matrix for applying at each draw
		rotateMatrix.reset();
		// The angle is negated, so alpha 30 turns the symbol by -30 degrees about (x, -y), the
		// node in the negated coordinates.
		rotateMatrix.setRotate(-alpha, p.getXFloat(), -p.getYFloat());
	}

	@Override
	public void draw(Canvas canvas) {

		workPath.set(shapePath);
		scaleMatrix.setScale(1f / scale, -1f / scale);
		workPath.transform(scaleMatrix);
		// The triangle tip lands on the node before rotation, so the rotation about the node keeps
		// the tip in place.
		workPath.offset(node.getXFloat(), -(node.getYFloat() - size / (scale * 4f)));
		workPath.transform(rotateMatrix);
		canvas.drawPath(workPath, strokePaint);

		workPath.set(pivotPath);
		scaleMatrix.setScale(1f / scale, -1f / scale);
		workPath.transform(scaleMatrix);
		// The 3*size/4 offset puts the circles between the triangle base and the bar, as in the
		// roller support.
		workPath.offset(node.getXFloat(), -(node.getYFloat() - 3f * size / (scale * 4f)));
		workPath.transform(rotateMatrix);
		canvas.drawPath(workPath, fillPaint);

	}
}
