package com.teldevel.undo.commands;

import android.widget.ArrayAdapter;
import com.teldevel.graph.Node;
import com.teldevel.graph.StructureModel;
import com.teldevel.undo.Command;

/**
 * Undo puts the removed node back under the number it had; redo removes it again.
 */
public class RemoveNodeCommand implements Command {

	private final StructureModel model;
	private final Node node;
	private final int number;
	private final ArrayAdapter nodeAdapter;

	public RemoveNodeCommand(StructureModel model, Node node, int number, ArrayAdapter nodeAdapter) {
		this.model = model;
		this.node = node;
		this.number = number;
		this.nodeAdapter = nodeAdapter;
	}

	@Override
	public void undo() {
		model.insertNode(node, number);
		nodeAdapter.notifyDataSetChanged();
	}

	@Override
	public void redo() {
		model.removeNode(node);
		nodeAdapter.notifyDataSetChanged();
	}

	@Override
	public String getText() {
		return "Remove node " + number;
	}
}
