/*
 * Base class for support symbols drawn at a node and divided by scale. Each instance keeps its
 * node, scale and a size scaled by MainMenu.density. The paints, shapePath, workPath and
 * scaleMatrix are static, shared by all subclasses and reinitialised by every constructor. draw
 * places the base triangle with its tip on the node, and subclasses add shapes below it using the
 * same flip and offset.
 */
package com.teldevel.drawing.support;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

import com.teldevel.MainMenu;
import com.teldevel.graph.Point;

import java.io.Serializable;

public abstract class SupportDrawer implements Serializable {

	private static final long serialVersionUID = 1064193822788160872L;

	protected static transient Path shapePath = new Path();
	protected static transient Path workPath = new Path();
	protected static transient Paint strokePaint = new Paint();
	protected static transient Paint fillPaint = new Paint();
	protected static transient Matrix scaleMatrix = new Matrix();

	protected float size = 20f * MainMenu.density;
	protected float scale;
	protected Point node;

	public SupportDrawer(Point p, float scale) {
		scaleMatrix.reset();
		this.scale = scale;
		this.node = p;

		// initialize the paint objects
		strokePaint.setColor(Color.MAGENTA);
		// The outline uses the stroke paint, while the extra shapes in subclasses use fillPaint.
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setAntiAlias(true);

		fillPaint.setColor(Color.MAGENTA);
		fillPaint.setStyle(Style.FILL_AND_STROKE);
		// 150 of 255 makes the filled shapes partly transparent.
		fillPaint.setAlpha(150);
		fillPaint.setAntiAlias(true);

		// preload the shape of the basic support
		shapePath.reset();
		// The tip is at +size/4 and the base at -size/4, so after the y flip the tip sits
		// size/(4*scale) above the centre.
		shapePath.moveTo(0, size / 4f);
		shapePath.lineTo(-size / 2f, -size / 4f);
		shapePath.lineTo(+size / 2f, -size / 4f);
		shapePath.close();
	}

	public void draw(Canvas canvas) {
		// the P point in AFFINE format, is right in the tip
		workPath.set(shapePath);
		// With size 20 and scale 2, the flip puts the tip at -5 and the base at +5; the offset
		// adds 5, so the tip is at -y and the base at -y+10.
		scaleMatrix.setScale(1f / scale, -1f / scale);
		workPath.transform(scaleMatrix);
		workPath.offset(node.getXFloat(), -(node.getYFloat() - size / (4f * scale)));
		canvas.drawPath(workPath, strokePaint);

	}

}
