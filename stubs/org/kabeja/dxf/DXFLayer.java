// Stand-in: a small DXF reader under the names the app calls from the Kabeja DXF library (org.kabeja); not the library itself.
package org.kabeja.dxf;

import java.util.List;
import java.util.Map;

/** A layer: its name and its entities grouped by type. */
public class DXFLayer {
	private final String name;
	private final Map<String, List<Object>> byType;

	public DXFLayer(String name, Map<String, List<Object>> byType) {
		this.name = name;
		this.byType = byType;
	}

	/** @return the layer name */
	public String getName() { return name; }

	/** @return this layer's entities of the given type (e.g. "LINE"), or null when it has none */
	public List<Object> getDXFEntities(String type) {
		List<Object> list = byType.get(type);
		return list == null || list.isEmpty() ? null : list;
	}
}
