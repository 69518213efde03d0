/*
 * Draws magenta arrow load symbols whose tip sits a small gap from a point, in coordinates where
 * the point's y is negated. Everything is divided by scale, so the symbol keeps its screen size.
 * drawRotated turns the symbol 90 degrees about the point, one way or the other depending on the
 * sign of angle. drawDirectional mirrors it vertically depending on the sign of angle. The paths,
 * paint and matrices are static and rebuilt on each call.
 */
package com.teldevel.drawing.load;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;

import com.teldevel.MainMenu;
import com.teldevel.graph.Point;

import java.io.Serializable;

public class LoadSymbolDrawer implements Serializable {

	private static final long serialVersionUID = -7487949432477094644L;
	private static final transient Path symbolPath = new Path();
	private static final transient Path auxPath = new Path();
	private static final transient Path workPath = new Path();
	private static final transient Paint paint = new Paint();
	private static final float symbolSize = 40f * MainMenu.density;
	private static final float headLength = 6f * MainMenu.density;
	private static final float gap = 5f * MainMenu.density;
	private static final transient Matrix scaleMatrix = new Matrix();
	private static final transient Matrix rotateMatrix = new Matrix();

	private static final float strokeWidth = 3.5f * MainMenu.density;
	private static final float thinStroke = 1.5f * MainMenu.density;

	public static void drawRotated(Canvas canvas, Point p, float scale, float angle) {

		scaleMatrix.reset();
		// The paint is shared by both methods, so it is reset to clear settings left by an earlier
		// call.
		paint.reset();
		paint.setColor(Color.MAGENTA);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeJoin(Join.MITER);
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);

		// build the arrow symbol centred on the origin, head pointing down
		symbolPath.reset();
		// The tail is at -symbolSize/2 and the tip at +symbolSize/2, with a head headLength long
		// made of two side points headLength/2 out.
		symbolPath.moveTo(0f, -symbolSize / 2);
		symbolPath.lineTo(0f, symbolSize / 2 - headLength);
		symbolPath.lineTo(-headLength / 2, symbolSize / 2 - headLength);
		symbolPath.lineTo(0f, symbolSize / 2);
		symbolPath.lineTo(+headLength / 2, symbolSize / 2 - headLength);
		symbolPath.lineTo(0f, symbolSize / 2 - headLength);
		symbolPath.close();

		workPath.set(symbolPath);

		// apply rotation and scaling/positioning transformations
		rotateMatrix.reset();
		// The negative y scale mirrors the symbol so the tip lies on the low-y side.
		scaleMatrix.setScale(1f / scale, -1f / scale);
		workPath.transform(scaleMatrix);
		// With density 1 and scale 1, the tip lands at (x, -y+5) and the tail at (x, -y+45), so
		// the arrow points at the point from gap away.
		workPath.offset(p.getXFloat(), -(p.getYFloat() - symbolSize / (2f * scale) - gap / scale));
		// The rotation centre (x, -y) is the point in these negated coordinates, so the arrow
		// turns about it and still points at it.
		if (angle < 0)
			rotateMatrix.setRotate(-90f, p.getXFloat(), -p.getYFloat());
		else
			rotateMatrix.setRotate(90f, p.getXFloat(), -p.getYFloat());

		workPath.transform(rotateMatrix);

		// finally we draw
		paint.setStrokeWidth(strokeWidth / scale);
		// The stroke width is divided by scale like the geometry, so its screen thickness stays
		// constant.
		canvas.drawPath(workPath, paint);
	}

	public static void drawDirectional(Canvas canvas, Point p, float scale, float angle) {

		scaleMatrix.reset();
		paint.reset();
		paint.setColor(Color.MAGENTA);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeJoin(Join.MITER);
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);

		// build the arrow symbol centred on the origin, head pointing down
		symbolPath.reset();
		symbolPath.moveTo(0f, -symbolSize / 2);
		symbolPath.lineTo(0f, symbolSize / 2 - headLength);
		symbolPath.lineTo(-headLength / 2, symbolSize / 2 - headLength);
		symbolPath.lineTo(0f, symbolSize / 2);
		symbolPath.lineTo(+headLength / 2, symbolSize / 2 - headLength);
		symbolPath.lineTo(0f, symbolSize / 2 - headLength);
		symbolPath.close();

		workPath.set(symbolPath);

		// A negative angle puts the symbol on the other side: with density 1 and scale 1 the tip
		// is at -y-5 and the tail at -y-45, still pointing at the point.
		if (angle < 0) {
			scaleMatrix.setScale(1f / scale, 1f / scale);
			workPath.transform(scaleMatrix);
			workPath.offset(p.getXFloat(), -(p.getYFloat() + symbolSize / (2f * scale) + gap / scale));
		} else {
			scaleMatrix.setScale(1f / scale, -1f / scale);
			workPath.transform(scaleMatrix);
			workPath.offset(p.getXFloat(), -(p.getYFloat() - symbolSize / (2f * scale) - gap / scale));
		}

		paint.setStrokeWidth(strokeWidth / scale);
		canvas.drawPath(workPath, paint);
	}
}
