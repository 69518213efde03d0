// Stand-in: a small DXF reader under the names the app calls from the Kabeja DXF library (org.kabeja); not the library itself.
package org.kabeja.parser;

/** Thrown when the input cannot be read as DXF. */
public class ParseException extends Exception {
	private static final long serialVersionUID = 1L;

	ParseException(String message) { super(message); }

	ParseException(String message, Throwable cause) { super(message, cause); }
}
