// Stand-in: a small DXF reader under the names the app calls from the Kabeja DXF library (org.kabeja); not the library itself.
package org.kabeja.parser;

/** Parser factory. */
public class ParserBuilder {
	private ParserBuilder() {}

	/** @return a new parser */
	public static Parser createDefaultParser() { return new Parser(); }
}
