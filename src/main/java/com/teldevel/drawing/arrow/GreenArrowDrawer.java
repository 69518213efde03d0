/*
 * Draws a green stroked arrow starting at (x, y): a shaft along +x with a two-stroke head, rotated
 * by -angle degrees and shrunk by 1/scale. The path and matrix are static scratch objects reused
 * by every call.
 */
package com.teldevel.drawing.arrow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

import com.teldevel.MainMenu;

public class GreenArrowDrawer {
	private static transient Path path = new Path();
	private static transient Matrix matrix = new Matrix();

	/**
	 * MainMenu.density is read once when the class is initialised.
	 */
	private static final float arrowLength = 30f * MainMenu.density;
	private static final float headSize = 5f * MainMenu.density;

	public static void draw(Canvas canvas, Paint paint, float x, float y, float angle, float scale) {
		path.reset();
		path.moveTo(0, 0);
		path.lineTo(arrowLength, 0);

		path.moveTo(arrowLength - headSize, -headSize);
		path.lineTo(arrowLength, 0);
		path.lineTo(arrowLength - headSize, +headSize);

		matrix.reset();
		// The path is rotated first and then divided by scale, which keeps its screen size
		// constant under a canvas scaled by scale; at scale 2 and density 1 the shaft spans 15
		// units.
		matrix.preScale(1f / scale, 1f / scale);
		matrix.preRotate(-angle);

		path.transform(matrix);
		path.offset(x, y);

		paint.setColor(Color.GREEN);
		paint.setStyle(Style.STROKE);
		canvas.drawPath(path, paint);
	}
}
