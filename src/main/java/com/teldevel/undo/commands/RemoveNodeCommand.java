/*
 * The parent's undo and redo are swapped, so this is built after the removal and undo comes first.
 */
package com.teldevel.undo.commands;

import android.widget.ArrayAdapter;
import com.teldevel.graph.Node;
import com.teldevel.graph.StructureModel;

/**
 * The reverse of AddNodeCommand: undo puts the removed node back under the number it had; redo
 * removes it again.
 */
public class RemoveNodeCommand extends AddNodeCommand {

	public RemoveNodeCommand(StructureModel model, Node node, int number, ArrayAdapter nodeAdapter) {
		super(model, node, number, nodeAdapter);
	}

	@Override
	public void undo() {
		// AddNodeCommand.redo calls insertNode with the saved number.
		super.redo();
	}

	@Override
	public void redo() {
		super.undo();
	}

	@Override
	public String getText() {
		return "Remove node " + number;
	}
}
