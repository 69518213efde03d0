/*
 * Edits the x and y spring values of one node. createDialog wires up the node spinner.
 * prepareDialog and every node selection run refreshFields, which records the node's number and
 * prefills both text fields from the node. On OK, commitSpringValues parses both fields into
 * springValues and sets valid and errorMessage; callers read the node number, the values and the
 * state through the getters.
 */
package com.teldevel.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.teldevel.R;
import com.teldevel.dialog.BaseDialog;
import com.teldevel.dialog.DialogActivity;
import com.teldevel.graph.Node;

public class SpringDialog extends BaseDialog implements AdapterView.OnItemSelectedListener {
	private ArrayAdapter<Node> nodeAdapter;
	private Context context = null;
	private View dialogView = null;
	private Spinner nodeSpinner;
	private EditText valueInput;
	/**
	 * Holds the node's getNumber value, not its spinner position.
	 */
	private int selectedNodeIndex;
	/**
	 * Starts true, so it reads true before any OK press.
	 */
	private boolean valid=true;
	/**
	 * Index 0 is x and index 1 is y. Both are 0.0 until a commit writes them.
	 */
	private double[] springValues = new double[2];
	private String errorMessage;

	public SpringDialog(DialogActivity activity, 
			int id, ArrayAdapter<Node> adapter) {
		super(activity, id);
		this.context = activity;
		this.nodeAdapter = adapter;
	}
	
	@Override
	public Dialog createDialog() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_springs, null);
		
		this.nodeSpinner = (Spinner)dialogView.findViewById(R.id.spnNode_SpringDialog);
        this.nodeSpinner.setAdapter(this.nodeAdapter);
        this.nodeSpinner.setOnItemSelectedListener(this);
        
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_dialog_node);
		builder.setTitle(R.string.springs);
		builder.setView(dialogView);		
		
		builder.setPositiveButton(R.string.btn_ok, this);
		builder.setNegativeButton(R.string.btn_cancel, this);
		
		return builder.create();
	}

	@Override
	public void prepareDialog(Dialog dialog) {
		this.refreshFields();		
	}

	@Override
	public void handleClick(int which) {
		switch (which) {
		// Only OK commits. Cancel leaves springValues, valid and errorMessage unchanged.
		case Dialog.BUTTON_POSITIVE:
			commitSpringValues();
		}	
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		this.refreshFields();
	}

	private void refreshFields() {		
		// Looks up the spinner in dialogView, so createDialog must have run before this.
		this.nodeSpinner = (Spinner)this.dialogView.findViewById(R.id.spnNode_SpringDialog);
		Node selectedNode = (Node) this.nodeSpinner.getSelectedItem();
		// With an empty node adapter, the fields and the node number keep their earlier values.
		if(selectedNode != null){
			this.setNodeIndex(selectedNode.getNumber());		
			this.valueInput = (EditText) this.dialogView.findViewById(R.id.txtTransX_SpringDialog);
			// Both fields are prefilled from the node's getSpringX and getSpringY values.
			this.valueInput.setText(String.valueOf(selectedNode.getSpringX()));
			this.valueInput = (EditText) this.dialogView.findViewById(R.id.txtTransY_SpringDialog);
			this.valueInput.setText(String.valueOf(selectedNode.getSpringY()));
		}		
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}

	/**
	 * Returns the internal array, which each commit of two non-empty fields overwrites in place.
	 */
	public double[] getSpringValues() {
		return this.springValues;
	}

	public int getNodeIndex() {
		return this.selectedNodeIndex;
	}

	public void setNodeIndex(int nodeIndex) {
		this.selectedNodeIndex = nodeIndex;		
	}
	
	private void commitSpringValues(){
		EditText txtTransX = (EditText) this.dialogView.findViewById(R.id.txtTransX_SpringDialog);
		EditText txtTransY = (EditText) this.dialogView.findViewById(R.id.txtTransY_SpringDialog);
		// Both fields must be non-empty. If either is empty, valid becomes false and both spring
		// values keep their previous numbers. Text that is not a number also makes valid false.
		if(txtTransX.getText().length()>0 && txtTransY.getText().length()>0){
			this.setValid(true);
			try{
				// X is written before Y is parsed, so a failure in Y leaves a mixed pair. For
				// "2.5" and "abc", springValues[0] becomes 2.5, springValues[1] keeps its old
				// number, and valid ends false.
				this.springValues[0] = Double.valueOf(txtTransX.getText().toString());
				this.springValues[1] = Double.valueOf(txtTransY.getText().toString());
			}catch(NumberFormatException e){
				this.setValid(false);
				this.setErrorMessage(this.context.getResources().getString(R.string.errNode_NO_SPRING_VALUE));
			}
		}else{
			this.setValid(false);
			this.setErrorMessage(this.context.getResources().getString(R.string.errNode_NO_SPRING_VALUE));
		}
	}
	
	public boolean isValid(){
		return valid;
	}
	
	public void setValid(boolean valid){
		this.valid = valid;
	}
	
	public void setErrorMessage(String errorMessage){
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage(){
		return this.errorMessage;
	}
}
