// Stand-in: a small DXF reader under the shortened names the app calls (b.b.a / b.b.c); not the original library.
package b.b.c;

/** Thrown when the input cannot be read as DXF. */
public class l extends Exception {
	private static final long serialVersionUID = 1L;

	l(String message) { super(message); }

	l(String message, Throwable cause) { super(message, cause); }
}
