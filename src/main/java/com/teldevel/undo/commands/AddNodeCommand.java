/*
 * Built after the node has been added, so undo comes first. The node's number is kept because redo
 * must put the node back at that number, not at the end.
 */
package com.teldevel.undo.commands;

import android.widget.ArrayAdapter;
import com.teldevel.graph.Node;
import com.teldevel.graph.StructureModel;
import com.teldevel.undo.Command;

/**
 * Undo removes the added node; redo puts it back under the number it had.
 */
public class AddNodeCommand implements Command {

	private final StructureModel model;
	private final Node node;
	/**
	 * Package-private so RemoveNodeCommand's getText can report the same number.
	 */
	final int number;
	private final ArrayAdapter nodeAdapter;

	public AddNodeCommand(StructureModel model, Node node, int number, ArrayAdapter nodeAdapter) {
		this.model = model;
		this.node = node;
		this.number = number;
		this.nodeAdapter = nodeAdapter;
	}

	@Override
	public void undo() {
		model.removeNode(node);
		nodeAdapter.notifyDataSetChanged();
	}

	@Override
	public void redo() {
		// Reinserts the same Node object at its saved number, so references to it elsewhere stay
		// valid.
		model.insertNode(node, number);
		nodeAdapter.notifyDataSetChanged();
	}

	@Override
	public String getText() {
		return "Add node " + number;
	}
}
