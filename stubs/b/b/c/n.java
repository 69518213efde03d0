// Stand-in: a small DXF reader under the shortened names the app calls (b.b.a / b.b.c); not the original library.
package b.b.c;

/** Parser factory. */
public class n {
	private n() {}

	/** @return a new parser */
	public static m a() { return new m(); }
}
