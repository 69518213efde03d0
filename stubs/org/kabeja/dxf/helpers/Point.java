// Stand-in: a small DXF reader under the names the app calls from the Kabeja DXF library (org.kabeja); not the library itself.
package org.kabeja.dxf.helpers;

/** A point read from a DXF file. */
public class Point {
	/**
	 * Unlike Kabeja's Point, z has no getter here.
	 */
	private final double x, y, z;

	public Point(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** @return x */
	public double getX() { return x; }

	/** @return y */
	public double getY() { return y; }
}
