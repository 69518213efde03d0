package com.teldevel.undo.commands;

import android.widget.ArrayAdapter;
import com.teldevel.graph.NamedParameter;
import com.teldevel.graph.StructureModel;
import com.teldevel.undo.Command;

/**
 * Undo adds the removed material again; redo removes it again.
 */
public class RemoveMaterialCommand implements Command {

	private final StructureModel model;
	private final NamedParameter material;
	private final ArrayAdapter materialAdapter;

	public RemoveMaterialCommand(StructureModel model, NamedParameter material, ArrayAdapter materialAdapter) {
		this.model = model;
		this.material = material;
		this.materialAdapter = materialAdapter;
	}

	@Override
	public void undo() {
		model.addMaterial(material);
		materialAdapter.notifyDataSetChanged();
	}

	@Override
	public void redo() {
		model.removeMaterial(material);
		materialAdapter.notifyDataSetChanged();
	}

	@Override
	public String getText() {
		return "Remove material " + material.getName();
	}
}
