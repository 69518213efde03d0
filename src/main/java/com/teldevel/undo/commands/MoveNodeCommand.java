/*
 * The old position is passed in; the new one is read from the node when the command is created, so
 * it must be constructed after the move.
 */
package com.teldevel.undo.commands;

import com.teldevel.graph.Node;
import com.teldevel.graph.Point;
import com.teldevel.graph.StructureModel;
import com.teldevel.undo.Command;

/**
 * Built after the move, so the node's current position is the new one.
 */
public class MoveNodeCommand implements Command {

	private final Node node;
	private final Point oldLocation;
	private final Point newLocation;

	public MoveNodeCommand(StructureModel model, Node node, Point oldLocation) {
		this.node = node;
		this.oldLocation = oldLocation;
		this.newLocation = node.getPosition();
	}

	@Override
	public void undo() {
		// Only the node's position changes here; no adapter is notified, unlike the add and remove
		// commands.
		node.setPosition(oldLocation);
	}

	@Override
	public void redo() {
		node.setPosition(newLocation);
	}

	@Override
	public String getText() {
		return "Move node " + node.getNumber();
	}
}
