/*
 * Lets the user choose an existing rod and change its end nodes and material. Each prepareDialog,
 * and each selection in the rod spinner, runs loadSelectedRod, which moves the start, end and
 * material spinners to the rod's current values through the adapters' getPosition. On OK,
 * saveRodEdits checks that a rod is selected and that the two ends differ, then stores the chosen
 * nodes and material. The spinner field is reused for each view lookup, so what it refers to
 * changes at every step.
 */
package com.teldevel.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.teldevel.R;
import com.teldevel.dialog.BaseDialog;
import com.teldevel.dialog.DialogActivity;
import com.teldevel.graph.NamedParameter;
import com.teldevel.graph.Node;
import com.teldevel.graph.Rod;

public class RodEditDialog extends BaseDialog implements AdapterView.OnItemSelectedListener{
	private Context context = null;
	private View dialogView = null;
	private ArrayAdapter<Rod> rodAdapter;
	private ArrayAdapter<Node> nodeAdapter;
	private ArrayAdapter<NamedParameter> materialAdapter;	
	private Spinner spinner;
	private NamedParameter selectedMaterial;
	/**
	 * Start node at index 0, end node at index 1. Returned as the same array and overwritten in
	 * place on each valid OK.
	 */
	private Node[] selectedNodes = new Node[2];
	private int rodIndex;
	private boolean valid;
	private String errorMessage;
	
	public RodEditDialog(DialogActivity activity, int id,
			ArrayAdapter<Rod> rodAdapter,
			ArrayAdapter<Node> nodeAdapter,
			ArrayAdapter<NamedParameter> materialAdapter) {
		super(activity, id);
		this.context = activity;
		this.rodAdapter = rodAdapter;
		this.nodeAdapter = nodeAdapter;
		this.materialAdapter = materialAdapter;
	}
	
	@Override
	public Dialog createDialog() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_rod_edit, null);
		this.spinner = (Spinner) this.dialogView.findViewById(R.id.spnRod___RodEditDialog);
		this.spinner.setAdapter(this.rodAdapter);
		// Only the rod spinner gets this listener, so changing a node or material spinner does not
		// reload anything.
		this.spinner.setOnItemSelectedListener(this);

		this.spinner = (Spinner) this.dialogView.findViewById(R.id.spnStartNode_RodEditDialog);
		this.spinner.setAdapter(nodeAdapter);
		
		this.spinner = (Spinner) this.dialogView.findViewById(R.id.spnEndNode_RodEditDialog);
		this.spinner.setAdapter(nodeAdapter);

		this.spinner = (Spinner) this.dialogView.findViewById(R.id.spnMaterial_RodEditDialog);
		this.spinner.setAdapter(materialAdapter);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_dialog_rod);
		builder.setTitle(R.string.edit_rod);
		builder.setView(dialogView);
		
		builder.setPositiveButton(R.string.btn_ok, this);
		builder.setNegativeButton(R.string.btn_cancel, this);
		return builder.create();
	}

	@Override
	public void prepareDialog(Dialog dialog) {
		this.loadSelectedRod();
	}

	@Override
	public void handleClick(int which) {
		switch (which) {
		case Dialog.BUTTON_POSITIVE:
			this.saveRodEdits();
			break;
		}		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		this.loadSelectedRod();		
	}

	private void loadSelectedRod() {
		this.spinner = (Spinner) this.dialogView.findViewById(R.id.spnRod___RodEditDialog);
		Rod selectedRod = (Rod) this.spinner.getSelectedItem();
		
		if(selectedRod != null){
			// Set from the rod's getNumber, not its spinner position. saveRodEdits does not change
			// it.
			this.setRodIndex(selectedRod.getNumber());
			this.spinner = (Spinner) this.dialogView.findViewById(R.id.spnStartNode_RodEditDialog);
			// ArrayAdapter.getPosition matches by equals and returns -1 when the node is not in
			// the adapter.
			this.spinner.setSelection(nodeAdapter.getPosition(selectedRod.getStartNode()));
	
			this.spinner = (Spinner) this.dialogView.findViewById(R.id.spnEndNode_RodEditDialog);
			this.spinner.setSelection(nodeAdapter.getPosition(selectedRod.getEndNode()));
	
			this.spinner = (Spinner) this.dialogView.findViewById(R.id.spnMaterial_RodEditDialog);
			// The material spinner is matched against the rod's getSection value.
			this.spinner.setSelection(materialAdapter.getPosition(selectedRod.getSection()));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}
	
	public Node[] getSelectedNodes() {
		return selectedNodes;
	}
	
	private void saveRodEdits() {
		Spinner startNodeSpinner = (Spinner) this.dialogView.findViewById(R.id.spnStartNode_RodEditDialog);
		Spinner endNodeSpinner = (Spinner) this.dialogView.findViewById(R.id.spnEndNode_RodEditDialog);

		this.spinner = (Spinner) this.dialogView.findViewById(R.id.spnRod___RodEditDialog);
		// With an empty rod adapter the position is INVALID_POSITION, and the NO_RODS error is
		// set.
		if(this.spinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
			// Both node spinners share nodeAdapter, so equal positions mean the same node is at
			// both ends.
			if(startNodeSpinner.getSelectedItemPosition() == endNodeSpinner.getSelectedItemPosition()){
				// On either error, selectedNodes and selectedMaterial keep the values from the
				// last valid OK.
				this.setValid(false);
				this.setErrorMessage(this.context.getResources().getString(R.string.errRod_SAME_NODES));
			}else {
				this.setValid(true);
		   		this.selectedNodes[0] = (Node) startNodeSpinner.getSelectedItem();
		   		this.selectedNodes[1] = (Node) endNodeSpinner.getSelectedItem();
		   		this.spinner = (Spinner) this.dialogView.findViewById(R.id.spnMaterial_RodEditDialog);
				this.selectedMaterial = (NamedParameter) this.spinner.getSelectedItem();
			}
		}else{
			this.setValid(false);
			this.setErrorMessage(this.context.getResources().getString(R.string.errRod_NO_RODS));
		}
	}
	
	public boolean isValid(){
		return valid;
	}
	
	public void setValid(boolean valid){
		this.valid = valid;
	}
	
	public String getErrorMessage(){
		return this.errorMessage;
	}
	
	public void setErrorMessage(String errorMessage){
		this.errorMessage = errorMessage;
	}
	
	public NamedParameter getSelectedMaterial(){
		return this.selectedMaterial;
	}

	public int getRodIndex() {
		return rodIndex;
	}

	public void setRodIndex(int rodIndex) {
		this.rodIndex = rodIndex;
	}
}
