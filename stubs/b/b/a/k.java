// Stand-in: a small DXF reader under the shortened names the app calls (b.b.a / b.b.c); not the original library.
package b.b.a;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A parsed DXF document: its layers in order of first appearance. */
public class k {
	private final Map<String, u> layers = new LinkedHashMap<String, u>();

	public k(List<u> layerList) {
		for (u layer : layerList)
			layers.put(layer.a(), layer);
	}

	/** @return an iterator over the layers */
	public Iterator<u> a() {
		return Collections.unmodifiableCollection(layers.values()).iterator();
	}

	/** @return the layer of that name, or null */
	public u a(String name) {
		return name == null ? null : layers.get(name);
	}
}
