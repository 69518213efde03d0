package com.teldevel.handles;

import android.graphics.Canvas;

import com.teldevel.graph.Point;

/**
 * 
 * Handle shape rotated by 90 degrees (horizontal)
 *
 */
public final class RotatedArrowHandle extends ArrowHandle
{
	private static final long serialVersionUID = 6137755046036841201L;

	/**
	 * Just a way to call the parent constructor
	 * @param position
	 * @param scale
	 */
	public RotatedArrowHandle (Point position, float scale)
	{
		super(position, scale);
		
	}
	
	
	@Override
	public void draw (Canvas canvas) 
	{
		scratchPath.set(arrowPath);
		matrix.setScale(1/scale, 1/scale);
		matrix.preRotate(90);
		scratchPath.transform(matrix);
		scratchPath.offset(position.getXFloat() - size/(2*scale), - position.getYFloat() );
		canvas.drawPath(scratchPath, paint);
	}

}
