/*
 * Base for handle markings drawn on an Android canvas. The constructor builds one stroked shape
 * template, sized from screen density, into static path and paint objects. Subclasses copy that
 * template into the static scratch path, then scale, place and draw it. Because the path, paint
 * and matrix are static, every handle shares them, so constructing any handle rebuilds the
 * template and paint used by all.
 */
package com.teldevel.handles;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.teldevel.MainMenu;
import com.teldevel.graph.Point;

import java.io.Serializable;

/**
 * 
 * Generic class for diagram markings
 *
 */
public abstract class ArrowHandle implements Serializable
{
	private static final long serialVersionUID = -8712159279748020703L;
	
	/* Shape template and a scratch copy that is transformed for drawing */
	protected static transient Path arrowPath = new Path();
	protected static transient Path scratchPath = new Path();
	protected static transient Paint paint = new Paint();
	protected static transient Matrix matrix = new Matrix();
	
	protected Point position;
	protected float size = MainMenu.density*25;
	protected float scale;
	
	public ArrowHandle (Point position, float scale)
	{
		matrix.reset();
		this.scale = scale;
		this.position = position;
		paint = new Paint();
		paint.setColor(Color.parseColor(""));
		paint.setStyle(Paint.Style.STROKE);
		// Divided by scale because subclasses shrink the path by 1/scale before drawing.
		paint.setStrokeWidth(2/scale);
		paint.setAntiAlias(true);
		arrowPath.reset();
		
		// Vertical shape around the origin, shifted down by half its size
		arrowPath.moveTo(0, -size);
		arrowPath.lineTo(0, -0.75f*size);
		arrowPath.lineTo(-size/2, -0.75f*size);
		arrowPath.lineTo(size/2, -0.25f*size);
		arrowPath.lineTo(0, -0.25f*size);
		arrowPath.lineTo(0, 0);
		arrowPath.lineTo(-0.4f*size, 0);
		arrowPath.lineTo(0.4f*size, 0);
		
		// Shifts the shape from y in -size..0 to -size/2..size/2, centring it on the origin.
		arrowPath.offset(0, size/2);
		
		
	}
	
	public void draw (Canvas canvas) { }


}
