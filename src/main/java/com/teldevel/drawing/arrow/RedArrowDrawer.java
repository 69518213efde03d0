/*
 * Draws a red stroked arrow starting at (x, y): a shaft along +y with its head at the far end,
 * rotated by -angle degrees and shrunk by 1/scale, using static scratch path and matrix.
 */
package com.teldevel.drawing.arrow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

import com.teldevel.MainMenu;

public class RedArrowDrawer {

	private static transient Path path = new Path();
	private static transient Matrix matrix = new Matrix();

	private static final float arrowLength = 30f * MainMenu.density;
	private static final float headSize = 5f * MainMenu.density;

	public static void draw(Canvas canvas, Paint paint, float x, float y, float angle, float scale) {
		path.reset();
		path.moveTo(0, 0);
		// The shaft runs along +y, where the green arrow's runs along +x.
		path.lineTo(0, arrowLength);

		path.moveTo(-headSize, arrowLength - headSize);
		path.lineTo(0, arrowLength);
		path.lineTo(+headSize, arrowLength - headSize);

		matrix.reset();
		matrix.preScale(1f / scale, 1f / scale);
		matrix.preRotate(-angle);

		path.transform(matrix);
		path.offset(x, y);

		paint.setColor(Color.RED);
		paint.setStyle(Style.STROKE);
		canvas.drawPath(path, paint);

		// The caller's paint is left in FILL style, but its colour stays red.
		paint.setStyle(Style.FILL);

	}
}
