/*
 * Collects the two end nodes and the material for a new rod from three spinners. createDialog
 * binds the start and end spinners to the same node adapter and the third spinner to the material
 * adapter; the item listeners do nothing. On OK, commitSelection compares the two node positions.
 * It either records an error message with valid set to false, or stores both nodes and the
 * material for callers to read through the getters.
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

public class RodAddDialog extends BaseDialog implements AdapterView.OnItemSelectedListener{
	private Context context = null;
	private View dialogView = null;
	private ArrayAdapter<Node> nodeAdapter = null;
	/**
	 * Index 0 is the start node and index 1 the end node. The getter returns this same array,
	 * which each valid OK overwrites in place.
	 */
	private Node[] selectedNodes = new Node[2];
	private ArrayAdapter<NamedParameter> materialAdapter;
	/**
	 * Reused for each spinner in turn. After createDialog, and after a valid OK, it refers to the
	 * material spinner.
	 */
	private Spinner spinner;
	private NamedParameter selectedMaterial;
	/**
	 * False until the first OK press, since a boolean field defaults to false.
	 */
	private boolean valid;
	private String errorMessage;
	
	public RodAddDialog(DialogActivity activity, int id, ArrayAdapter<Node> nodeAdapter,
			ArrayAdapter<NamedParameter> materialAdapter) {
		super(activity, id);
		this.context = activity;
		this.nodeAdapter = nodeAdapter;
		this.materialAdapter = materialAdapter;		
	}

	@Override
	public Dialog createDialog() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_rod_add, null);
		// add items to nodes dropdowns
		spinner = (Spinner) dialogView.findViewById(R.id.spnStartNode__RodAddDialog);		
		spinner.setAdapter(nodeAdapter);
		spinner.setOnItemSelectedListener(this);

		spinner = (Spinner) dialogView.findViewById(R.id.spnEndNode_RodAddDialog);
		spinner.setOnItemSelectedListener(this);
		spinner.setAdapter(nodeAdapter);
		
		spinner = (Spinner) dialogView.findViewById(R.id.spnMaterial__RodAddDialog);
		spinner.setOnItemSelectedListener(this);
		spinner.setAdapter(materialAdapter);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_dialog_rod);
		builder.setTitle(R.string.add_rod);
		builder.setView(dialogView);
		
		builder.setPositiveButton(R.string.btn_ok, this);
		builder.setNegativeButton(R.string.btn_cancel, this);
		
		return builder.create();
	}

	@Override
	public void prepareDialog(Dialog dialog) {}

	@Override
	public void handleClick(int which) {
		switch (which) {
		case Dialog.BUTTON_POSITIVE:
			this.commitSelection();
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}
	
	public Node[] getSelectedNodes() {
		return selectedNodes;
	}
	
	private void commitSelection() {
		Spinner startNodeSpinner = (Spinner) dialogView.findViewById(R.id.spnStartNode__RodAddDialog);
		Spinner endNodeSpinner = (Spinner) dialogView.findViewById(R.id.spnEndNode_RodAddDialog);
		// The null-selection error needs both spinners to have no selection. If only one is empty,
		// the positions differ (-1 against a real position) and the else branch runs.
		if((startNodeSpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) &&
		   (endNodeSpinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) ){
		   	this.setValid(false);
		   	this.setErrorMessage(this.context.getResources().getString(R.string.errRod_NULL_NODE_SELECTION));
		   }else if(startNodeSpinner.getSelectedItemPosition() == endNodeSpinner.getSelectedItemPosition()){
		   	this.setValid(false);
		   	this.setErrorMessage(this.context.getResources().getString(R.string.errRod_SAME_NODES));
		   }else {
			   // On either error above, selectedNodes and selectedMaterial keep the values from
			   // the last valid OK.
			   this.setValid(true);
			   this.selectedNodes[0] = (Node) startNodeSpinner.getSelectedItem();
		   	   this.selectedNodes[1] = (Node) endNodeSpinner.getSelectedItem();
		   	   spinner = (Spinner) this.dialogView.findViewById(R.id.spnMaterial__RodAddDialog);
		   	   this.selectedMaterial = (NamedParameter) spinner.getSelectedItem();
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
}
