/*
 * Built after the rod has been added, so undo comes first. It keeps the rod's number and both end
 * nodes, so redo can restore the rod's position in the model and its connections.
 */
package com.teldevel.undo.commands;

import android.widget.ArrayAdapter;
import com.teldevel.graph.Node;
import com.teldevel.graph.Rod;
import com.teldevel.graph.StructureModel;
import com.teldevel.undo.Command;

/**
 * Undo removes the added rod; redo joins it to its nodes again under the number it had.
 */
public class AddRodCommand implements Command {

	private final StructureModel model;
	private final Rod rod;
	/**
	 * Package-private so RemoveRodCommand's getText can report the same number.
	 */
	final int number;
	private final ArrayAdapter rodAdapter;
	private final Node startNode;
	private final Node endNode;

	public AddRodCommand(StructureModel model, Rod rod, int number, ArrayAdapter rodAdapter, Node startNode, Node endNode) {
		this.model = model;
		this.rod = rod;
		this.number = number;
		this.rodAdapter = rodAdapter;
		this.startNode = startNode;
		this.endNode = endNode;
	}

	@Override
	public void undo() {
		model.removeEdge(rod);
		rodAdapter.notifyDataSetChanged();
	}

	@Override
	public void redo() {
		// The ends saved at construction are set before insertEdge, so the rod goes back into the
		// model with those ends whatever they were in the meantime.
		rod.setNodes(startNode, endNode);
		model.insertEdge(rod, number);
		rodAdapter.notifyDataSetChanged();
	}

	@Override
	public String getText() {
		return "Add rod " + number;
	}
}
