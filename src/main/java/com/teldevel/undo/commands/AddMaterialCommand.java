/*
 * Built after the material has been added to the model, so the first call it receives is undo.
 * Both directions refresh the adapter, so any list backed by it shows the change.
 */
package com.teldevel.undo.commands;

import android.widget.ArrayAdapter;
import com.teldevel.graph.NamedParameter;
import com.teldevel.graph.StructureModel;
import com.teldevel.undo.Command;

/**
 * Undo removes the added material; redo adds it again.
 */
public class AddMaterialCommand implements Command {

	private final StructureModel model;
	/**
	 * Package-private so RemoveMaterialCommand's getText can name the material.
	 */
	final NamedParameter material;
	private final ArrayAdapter materialAdapter;

	public AddMaterialCommand(StructureModel model, NamedParameter material, ArrayAdapter materialAdapter) {
		this.model = model;
		this.material = material;
		this.materialAdapter = materialAdapter;
	}

	@Override
	public void undo() {
		model.removeMaterial(material);
		// notifyDataSetChanged tells the adapter's views to redraw from the model's updated
		// material list.
		materialAdapter.notifyDataSetChanged();
	}

	@Override
	public void redo() {
		model.addMaterial(material);
		materialAdapter.notifyDataSetChanged();
	}

	@Override
	public String getText() {
		return "Add material " + material.getName();
	}
}
