package com.teldevel.drawing.support;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Path.Direction;

import com.teldevel.graph.Point;

public class RectSupportDrawer extends SupportDrawer {

	private static final long serialVersionUID = 5335054998093077419L;
	private static transient Path rectPath = new Path();

	public RectSupportDrawer(Point p, float scale) {
		super(p, scale);

		// preload the rectangle drawn below the basic support
		rectPath.reset();
		rectPath.addRect(-size / 2f, -size / 4f, +size / 2f, +size / 4f, Direction.CCW);

	}

	@Override
	public void draw(Canvas canvas) {

		super.draw(canvas);

		// the P point in AFFINE format, is at the tip
		workPath.set(rectPath);
		scaleMatrix.setScale(1f / scale, -1f / scale);
		workPath.transform(scaleMatrix);
		// The rectangle is size/(2*scale) tall and is shifted so its top meets the triangle base,
		// spanning size/(2*scale) to size/scale below the node.
		workPath.offset(node.getXFloat(), -(node.getYFloat() - 3f * size / (4f * scale)));
		canvas.drawPath(workPath, fillPaint);
	}
}
