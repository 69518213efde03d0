package com.teldevel.handles;

import android.graphics.Canvas;

import com.teldevel.graph.Point;

/**
 * 
 * Handle shape drawn upright (vertical)
 *
 */
public final class PlainArrowHandle extends ArrowHandle
{
	private static final long serialVersionUID = 6137755046036841201L;
	
	/**
	 * Just a way to call the parent constructor
	 * @param position
	 * @param scale
	 */
	public PlainArrowHandle (Point position, float scale)
	{
		super(position, scale);
		
	}
	
	
	@Override
	public void draw (Canvas canvas) 
	{
		scratchPath.set(arrowPath);
		matrix.setScale(1/scale, 1/scale);
		scratchPath.transform(matrix);
		scratchPath.offset(position.getXFloat(), - (position.getYFloat() - size/(2*scale) )  );
		canvas.drawPath(scratchPath, paint);
	}

}
