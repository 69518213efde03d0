/*
 * The old theta is passed in and the new one is read from the rod at construction. Undo and redo
 * only set theta; SolveThread recomputes end forces from it on the next solve.
 */
package com.teldevel.undo.commands;

import com.teldevel.graph.Rod;
import com.teldevel.graph.StructureModel;
import com.teldevel.undo.Command;

/**
 * Built after the change, so the rod's current temperature load is the new one.
 */
public class RodTemperatureCommand implements Command {

	private final Rod rod;
	private final double oldTheta;
	private final double newTheta;

	public RodTemperatureCommand(StructureModel model, Rod rod, double oldTheta) {
		this.rod = rod;
		this.oldTheta = oldTheta;
		this.newTheta = rod.getTheta();
	}

	@Override
	public void undo() {
		rod.setTheta(oldTheta);
	}

	@Override
	public void redo() {
		// No adapter is refreshed here; the changed load matters only once the model is solved
		// again.
		rod.setTheta(newTheta);
	}

	@Override
	public String getText() {
		return "Temperature load of rod " + rod.getNumber();
	}
}
