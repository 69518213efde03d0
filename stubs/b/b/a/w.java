// Stand-in: a small DXF reader under the shortened names the app calls (b.b.a / b.b.c); not the original library.
package b.b.a;

import b.b.a.a.g;

/** A LINE entity. */
public class w {
	private final g start, end;
	private final double length;

	public w(double x1, double y1, double z1, double x2, double y2, double z2) {
		start = new g(x1, y1, z1);
		end = new g(x2, y2, z2);
		double dx = x2 - x1, dy = y2 - y1, dz = z2 - z1;
		length = Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** @return the start point (group codes 10/20/30) */
	public g c() { return start; }

	/** @return the end point (group codes 11/21/31) */
	public g b() { return end; }

	/** @return the 3D distance between start and end */
	public double d() { return length; }
}
