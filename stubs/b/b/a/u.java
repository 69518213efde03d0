// Stand-in: a small DXF reader under the shortened names the app calls (b.b.a / b.b.c); not the original library.
package b.b.a;

import java.util.List;
import java.util.Map;

/** A layer: its name and its entities grouped by type. */
public class u {
	private final String name;
	private final Map<String, List<Object>> byType;

	public u(String name, Map<String, List<Object>> byType) {
		this.name = name;
		this.byType = byType;
	}

	/** @return the layer name */
	public String a() { return name; }

	/** @return this layer's entities of the given type (e.g. "LINE"), or null when it has none */
	public List<Object> b(String type) {
		List<Object> list = byType.get(type);
		return list == null || list.isEmpty() ? null : list;
	}
}
