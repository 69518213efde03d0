/*
 * Draws a roller support: the base triangle from SupportDrawer, then, unrotated, a bar with two
 * circles below it. rollerPath is static and rebuilt by each constructor.
 */
package com.teldevel.drawing.support;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Path.Direction;

import com.teldevel.graph.Point;

public class RollerSupportDrawer extends SupportDrawer {

	private static final long serialVersionUID = 6873163879591705206L;
	private static transient Path rollerPath = new Path();

	public RollerSupportDrawer(Point p, float scale) {
		super(p, scale);

		// preload the base and wheels drawn below the basic support
		rollerPath.reset();
		// The bar spans y from -size/4 to 0, and the circles are centred at size/8 with radius
		// size/10.
		rollerPath.addRect(-size / 2f, -size / 4f, +size / 2f, 0, Direction.CCW);
		rollerPath.addCircle(-size / 3f, size / 8f, size / 10f, Direction.CCW);
		rollerPath.addCircle(+size / 3f, size / 8f, size / 10f, Direction.CCW);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		workPath.set(rollerPath);
		scaleMatrix.setScale(1f / scale, -1f / scale);
		workPath.transform(scaleMatrix);
		// With size 20 and scale 1, the circles are centred 12.5 beyond the node with radius 2,
		// just past the triangle base at 10, and the bar covers 15 to 20.
		workPath.offset(node.getXFloat(), -(node.getYFloat() - 3f * size / (4f * scale)));
		canvas.drawPath(workPath, fillPaint);
	}

}
