/*
 * The undo and redo directions of the parent are swapped, so this is built after the material has
 * been removed, and undo adds it back first.
 */
package com.teldevel.undo.commands;

import android.widget.ArrayAdapter;
import com.teldevel.graph.NamedParameter;
import com.teldevel.graph.StructureModel;

/**
 * The reverse of AddMaterialCommand: undo adds the removed material again; redo removes it again.
 */
public class RemoveMaterialCommand extends AddMaterialCommand {

	public RemoveMaterialCommand(StructureModel model, NamedParameter material, ArrayAdapter materialAdapter) {
		super(model, material, materialAdapter);
	}

	@Override
	public void undo() {
		// AddMaterialCommand.redo adds the material again and refreshes the adapter.
		super.redo();
	}

	@Override
	public void redo() {
		super.undo();
	}

	@Override
	public String getText() {
		return "Remove material " + material.getName();
	}
}
