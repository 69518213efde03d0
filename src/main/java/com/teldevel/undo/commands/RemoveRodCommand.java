/*
 * The parent's undo and redo are swapped, so this is built after removal and needs the rod's
 * former ends passed in.
 */
package com.teldevel.undo.commands;

import android.widget.ArrayAdapter;
import com.teldevel.graph.Node;
import com.teldevel.graph.Rod;
import com.teldevel.graph.StructureModel;

/**
 * The reverse of AddRodCommand: undo joins the removed rod to its nodes again under the number it
 * had; redo removes it again.
 */
public class RemoveRodCommand extends AddRodCommand {

	public RemoveRodCommand(StructureModel model, Rod rod, int number, ArrayAdapter rodAdapter, Node startNode, Node endNode) {
		super(model, rod, number, rodAdapter, startNode, endNode);
	}

	@Override
	public void undo() {
		// AddRodCommand.redo resets the saved ends, then calls insertEdge with the saved number.
		super.redo();
	}

	@Override
	public void redo() {
		super.undo();
	}

	@Override
	public String getText() {
		return "Remove rod " + number;
	}
}
