// Stand-in: a small DXF reader under the names the app calls from the Kabeja DXF library (org.kabeja); not the library itself.
package org.kabeja.dxf;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A parsed DXF document: its layers in order of first appearance. */
public class DXFDocument {
	private final Map<String, DXFLayer> layers = new LinkedHashMap<String, DXFLayer>();

	public DXFDocument(List<DXFLayer> layerList) {
		for (DXFLayer layer : layerList)
			layers.put(layer.getName(), layer);
	}

	/** @return an iterator over the layers */
	public Iterator<DXFLayer> getDXFLayerIterator() {
		return Collections.unmodifiableCollection(layers.values()).iterator();
	}

	/** @return the layer of that name, or null */
	public DXFLayer getDXFLayer(String name) {
		return name == null ? null : layers.get(name);
	}
}
