/*
 * The caller passes the rod's old ends and material, then builds this after the edit; the new
 * state is read from the rod at that point. Undo and redo swap the ends and the section together,
 * then refresh the rod list.
 */
package com.teldevel.undo.commands;

import android.widget.ArrayAdapter;
import com.teldevel.graph.NamedParameter;
import com.teldevel.graph.Node;
import com.teldevel.graph.Rod;
import com.teldevel.graph.StructureModel;
import com.teldevel.undo.Command;

/**
 * Built after the edit, so the rod's current nodes and material are the new ones.
 */
public class EditRodCommand implements Command {

	private final Rod rod;
	private final ArrayAdapter rodAdapter;
	private final Node oldStart, oldEnd, newStart, newEnd;
	private final NamedParameter oldMaterial, newMaterial;

	public EditRodCommand(StructureModel model, Rod rod, ArrayAdapter rodAdapter, Node oldStart, Node oldEnd, NamedParameter oldMaterial) {
		this.rod = rod;
		this.rodAdapter = rodAdapter;
		this.oldStart = oldStart;
		this.oldEnd = oldEnd;
		this.oldMaterial = oldMaterial;
		this.newStart = rod.getStartNode();
		this.newEnd = rod.getEndNode();
		// The material is read through getSection, so it is the rod's section that undo and redo
		// swap.
		this.newMaterial = rod.getSection();
	}

	@Override
	public void undo() {
		rod.setNodes(oldStart, oldEnd);
		rod.setSection(oldMaterial);
		rodAdapter.notifyDataSetChanged();
	}

	@Override
	public void redo() {
		rod.setNodes(newStart, newEnd);
		rod.setSection(newMaterial);
		rodAdapter.notifyDataSetChanged();
	}

	@Override
	public String getText() {
		// The number is read at call time, not when the command was created.
		return "Edit rod " + rod.getNumber();
	}
}
