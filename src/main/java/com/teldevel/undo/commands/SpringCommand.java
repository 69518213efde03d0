/*
 * The old springs are passed in and the new ones are read from the node when the command is
 * created, so it must be built after the change. Undo and redo each replace the node's whole
 * spring array.
 */
package com.teldevel.undo.commands;

import com.teldevel.graph.Node;
import com.teldevel.graph.StructureModel;
import com.teldevel.undo.Command;

/**
 * Built after the change, so the node's current springs are the new ones.
 */
public class SpringCommand implements Command {

	private final Node node;
	private final double[] oldSprings;
	private final double[] newSprings;

	public SpringCommand(StructureModel model, Node node, double[] oldSprings) {
		this.node = node;
		this.oldSprings = oldSprings;
		// Cloned so later edits to the node's spring array do not change the state redo restores.
		this.newSprings = node.getSprings().clone();
	}

	@Override
	public void undo() {
		node.setSprings(oldSprings);
	}

	@Override
	public void redo() {
		node.setSprings(newSprings);
	}

	@Override
	public String getText() {
		return "Springs of node " + node.getNumber();
	}
}
