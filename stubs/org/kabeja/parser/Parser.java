// Stand-in: a small DXF reader under the names the app calls from the Kabeja DXF library (org.kabeja); not the library itself.
package org.kabeja.parser;

import org.kabeja.dxf.DXFDocument;
import org.kabeja.dxf.DXFLayer;
import org.kabeja.dxf.DXFLine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads a text DXF stream: layers from TABLES/LAYER and entities from ENTITIES. */
public class Parser {
	private static final int[] LINE_CODES = {10, 20, 30, 11, 21, 31};

	private DXFDocument document;
	private final Map<String, Map<String, List<Object>>> layers =
			new LinkedHashMap<String, Map<String, List<Object>>>();
	private String section;  // name of the open section, null outside one
	private String entry;    // type of the item opened by the last group-0 pair
	private String layer;    // group 8 of the current entity
	private final double[] coords = new double[6];

	Parser() {}

	/** Parses the whole stream; encoding "" or null means ISO-8859-1. */
	public void parse(InputStream in, String encoding) throws ParseException {
		Charset cs;
		try {
			cs = Charset.forName(encoding == null || encoding.isEmpty() ? "ISO-8859-1" : encoding);
		} catch (IllegalArgumentException e) {
			throw new ParseException("Unknown encoding: " + encoding, e);
		}
		BufferedReader r = new BufferedReader(new InputStreamReader(in, cs));
		layers.clear();
		section = null;
		entry = null;
		document = null;
		boolean sawSection = false;
		// Unlike Kabeja's parser, which also reads HEADER variables, BLOCKS, the other tables and
		// layer attributes such as color into the document, this loop keeps only layer names from
		// the LAYER table and entities from ENTITIES; every other pair is skipped.
		try {
			String codeLine;
			while ((codeLine = r.readLine()) != null) {
				String value = r.readLine();
				if (value == null) {
					if (codeLine.trim().isEmpty()) break; // trailing blank line
					throw new ParseException("Odd number of lines");
				}
				int code = parseCode(codeLine.trim());
				value = value.trim();
				if (code == 0) {
					finishEntity();
					entry = value;
					layer = "0";
					Arrays.fill(coords, 0);
					if (value.equals("SECTION")) sawSection = true;
					else if (value.equals("ENDSEC")) section = null;
					else if (value.equals("EOF")) break;
				} else if (code == 2 && "SECTION".equals(entry)) {
					section = value;
				} else if (code == 2 && "TABLES".equals(section) && "LAYER".equals(entry)) {
					layerMap(value);
				} else if ("ENTITIES".equals(section) && entry != null) {
					if (code == 8) {
						layer = value;
					} else if (entry.equals("LINE")) {
						// Only the six coordinates of a LINE are kept; its thickness, extrusion
						// and other groups, which Kabeja's DXFLine holds, are dropped.
						for (int i = 0; i < LINE_CODES.length; i++)
							if (LINE_CODES[i] == code) coords[i] = parseNumber(value);
					}
				}
			}
		} catch (IOException e) {
			throw new ParseException("Read error: " + e.getMessage(), e);
		}
		if (!sawSection) throw new ParseException("No SECTION found; not a DXF file");
		finishEntity(); // in case the file lacks EOF
		entry = null;
		List<DXFLayer> list = new ArrayList<DXFLayer>();
		for (Map.Entry<String, Map<String, List<Object>>> e : layers.entrySet())
			list.add(new DXFLayer(e.getKey(), e.getValue()));
		document = new DXFDocument(list);
	}

	/** @return the parsed document, or null before parsing */
	public DXFDocument getDocument() {
		return document;
	}

	/** Stores the entity opened by the last group-0 pair, if it is one. */
	private void finishEntity() {
		if (!"ENTITIES".equals(section) || entry == null
				|| entry.equals("SECTION") || entry.equals("ENDSEC") || entry.equals("EOF"))
			return;
		Map<String, List<Object>> byType = layerMap(layer);
		List<Object> list = byType.get(entry);
		if (list == null) byType.put(entry, list = new ArrayList<Object>());
		// Only LINEs carry data; other types are recorded by their type name.
		list.add(entry.equals("LINE")
				? new DXFLine(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5])
				: entry);
	}

	private Map<String, List<Object>> layerMap(String name) {
		Map<String, List<Object>> byType = layers.get(name);
		if (byType == null) layers.put(name, byType = new LinkedHashMap<String, List<Object>>());
		return byType;
	}

	private static int parseCode(String s) throws ParseException {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			throw new ParseException("Bad group code: " + s, e);
		}
	}

	private static double parseNumber(String s) throws ParseException {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			throw new ParseException("Bad number: " + s, e);
		}
	}
}
