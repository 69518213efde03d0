/*
 * The caller passes the loads from before the change and constructs this after the change. The old
 * array is kept as passed, so the caller should not change it afterwards.
 */
package com.teldevel.undo.commands;

import com.teldevel.graph.Node;
import com.teldevel.graph.StructureModel;
import com.teldevel.undo.Command;

/**
 * Built after the change, so the node's current loads are the new ones.
 */
public class LoadCommand implements Command {

	private final Node node;
	private final double[] oldLoads;
	private final double[] newLoads;

	public LoadCommand(StructureModel model, Node node, double[] oldLoads) {
		this.node = node;
		this.oldLoads = oldLoads;
		// Cloned so that later changes to the node's current load array do not alter the state
		// redo restores.
		this.newLoads = node.getForces().clone();
	}

	@Override
	public void undo() {
		node.setForces(oldLoads);
	}

	@Override
	public void redo() {
		node.setForces(newLoads);
	}

	@Override
	public String getText() {
		return "Loads of node " + node.getNumber();
	}
}
