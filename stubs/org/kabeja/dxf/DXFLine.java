// Stand-in: a small DXF reader under the names the app calls from the Kabeja DXF library (org.kabeja); not the library itself.
package org.kabeja.dxf;

import org.kabeja.dxf.helpers.Point;

/** A LINE entity. */
public class DXFLine {
	private final Point start, end;
	private final double length;

	public DXFLine(double x1, double y1, double z1, double x2, double y2, double z2) {
		start = new Point(x1, y1, z1);
		end = new Point(x2, y2, z2);
		double dx = x2 - x1, dy = y2 - y1, dz = z2 - z1;
		length = Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** @return the start point (group codes 10/20/30) */
	public Point getStartPoint() { return start; }

	/** @return the end point (group codes 11/21/31) */
	public Point getEndPoint() { return end; }

	/** @return the 3D distance between start and end */
	public double getLength() { return length; }
}
