// Stand-in: a small DXF reader under the shortened names the app calls (b.b.a / b.b.c); not the original library.
package b.b.a.a;

/** A point read from a DXF file. */
public class g {
	private final double x, y, z;

	public g(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** @return x */
	public double a() { return x; }

	/** @return y */
	public double b() { return y; }
}
