/*
 * The caller passes the restraint array, the pinned flag and the rotation from before the change,
 * and constructs this afterwards. Undo and redo each restore all three in the same order.
 */
package com.teldevel.undo.commands;

import com.teldevel.graph.Node;
import com.teldevel.graph.StructureModel;
import com.teldevel.undo.Command;

/**
 * Built after the change, so the node's current restraints, inclined flag and angle are the new
 * state.
 */
public class RestraintCommand implements Command {

	private final Node node;
	private final boolean[] oldRestraints;
	private final boolean oldInclined;
	private final double oldAngle;
	private final boolean[] newRestraints;
	private final boolean newInclined;
	private final double newAngle;

	public RestraintCommand(StructureModel model, Node node, boolean[] oldRestraints, boolean oldInclined, double oldAngle) {
		this.node = node;
		this.oldRestraints = oldRestraints;
		this.oldInclined = oldInclined;
		this.oldAngle = oldAngle;
		// Cloned, so later edits to the node's restraint array do not change the state redo
		// restores; oldRestraints is stored as passed.
		this.newRestraints = node.getRestraints().clone();
		// The inclined state is kept through isPinned and setPinned, and the angle through
		// getRotation and setRotation.
		this.newInclined = node.isPinned();
		this.newAngle = node.getRotation();
	}

	@Override
	public void undo() {
		node.setRestraints(oldRestraints);
		node.setPinned(oldInclined);
		node.setRotation(oldAngle);
	}

	@Override
	public void redo() {
		node.setRestraints(newRestraints);
		node.setPinned(newInclined);
		node.setRotation(newAngle);
	}

	@Override
	public String getText() {
		return "Restraints of node " + node.getNumber();
	}
}
