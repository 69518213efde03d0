/*
 * The caller must read the old values before the edit and construct this after it. For example, a
 * modulus changed from 200 to 210 is stored as old 200 and new 210; undo writes 200 and redo
 * writes 210.
 */
package com.teldevel.undo.commands;

import com.teldevel.graph.NamedParameter;
import com.teldevel.graph.StructureModel;
import com.teldevel.undo.Command;

/**
 * Built after the edit, so the material's current modulus, section and thermal coefficient are the
 * new values.
 */
public class EditMaterialCommand implements Command {

	private final NamedParameter material;
	private final double oldModulus, oldSection, oldCoefficient;
	private final double newModulus, newSection, newCoefficient;

	public EditMaterialCommand(StructureModel model, NamedParameter material, double oldModulus, double oldSection, double oldCoefficient) {
		this.material = material;
		this.oldModulus = oldModulus;
		this.oldSection = oldSection;
		this.oldCoefficient = oldCoefficient;
		// The modulus is held as the NamedParameter's value, the section as its minimum, and the
		// coefficient as its step.
		this.newModulus = material.getValue();
		this.newSection = material.getMinimum();
		this.newCoefficient = material.getStep();
	}

	@Override
	public void undo() {
		// All three fields are restored together, so undo and redo never leave a mix of old and
		// new values.
		material.setValue(oldModulus);
		material.setMinimum(oldSection);
		material.setStep(oldCoefficient);
	}

	@Override
	public void redo() {
		material.setValue(newModulus);
		material.setMinimum(newSection);
		material.setStep(newCoefficient);
	}

	@Override
	public String getText() {
		return "Edit material " + material.getName();
	}
}
