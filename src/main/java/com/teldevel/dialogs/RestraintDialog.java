/*
 * Lets the user pick a node and choose how its x and y directions are held, including an inclined
 * support with an angle. createDialog inflates the view and wires up the node spinner and the
 * radio group. After that, prepareDialog and every node selection run refreshFromNode, which looks
 * up views in dialogView and so needs createDialog to have run first. refreshFromNode turns the
 * node's restraint flags into a checked radio button. On OK, collectRestraints turns the checked
 * button back into flags and sets inclined, inclinationAngle, valid and errorMessage, which
 * callers read through the getters.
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
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.teldevel.R;
import com.teldevel.dialog.BaseDialog;
import com.teldevel.dialog.DialogActivity;
import com.teldevel.graph.Node;

public class RestraintDialog extends BaseDialog implements AdapterView.OnItemSelectedListener {
	private Context context = null;
	private View dialogView = null;
	private ArrayAdapter<Node> nodeAdapter = null;
	private Spinner nodeSpinner;
	private RadioGroup typeGroup;
	/**
	 * Not private because RestraintTypeListener sets its visibility directly. Null until
	 * createDialog runs.
	 */
	LinearLayout inclinedLayout;
	private int nodeIndex;
	/**
	 * Starts true, so getValid reads true before any OK press.
	 */
	private boolean valid = true;
	private String errorMessage;
	/**
	 * After refreshFromNode this is the array returned by the node's getRestraints. After OK it is
	 * the new array built by collectRestraints.
	 */
	private boolean[] restraints;
	private boolean inclined = false;
	private double inclinationAngle = 0;

	public RestraintDialog(DialogActivity activity, 
			int id, ArrayAdapter<Node> adapter) {
		super(activity, id);
		this.context = activity;
		this.nodeAdapter = adapter;
	}
	
	@Override
	public Dialog createDialog() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_restraints, null);

		nodeSpinner = (Spinner)dialogView.findViewById(R.id.spnNodes_RestraintDialog);
        nodeSpinner.setAdapter(nodeAdapter);
        nodeSpinner.setOnItemSelectedListener(this);
        
        inclinedLayout = (LinearLayout)dialogView.findViewById(R.id.liInclined_Restraint);
        
        typeGroup = (RadioGroup) dialogView.findViewById(R.id.radioGroup1); 
                
        // When refreshFromNode checks a different button, this listener fires too, so the angle
        // row follows the loaded node.
        typeGroup.setOnCheckedChangeListener(new RestraintTypeListener(this));
        
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_dialog_node);
		builder.setTitle(R.string.restraints);
		builder.setView(dialogView);		
		
		builder.setPositiveButton(R.string.btn_ok, this);
		builder.setNegativeButton(R.string.btn_cancel, this);
		
		return builder.create();
	}

	@Override
	public void prepareDialog(Dialog dialog) {
		refreshFromNode();		
	}

	@Override
	public void handleClick(int which) {
		// Only OK stores anything. Cancel leaves the fields as the last refresh or OK left them.
		switch (which) {
		case Dialog.BUTTON_POSITIVE:
			setRestraints(collectRestraints());
		}	
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		refreshFromNode();
	}

	private void refreshFromNode() {		
		this.nodeSpinner = (Spinner)dialogView.findViewById(R.id.spnNodes_RestraintDialog);
		Node selectedNode = (Node) nodeSpinner.getSelectedItem();
		// With an empty node adapter nothing is selected, and all fields keep their earlier
		// values.
		if (selectedNode != null) {
			this.setNodeIndex(selectedNode.getNumber());
			this.restraints = selectedNode.getRestraints();
			// The cases run in order. Both free and not pinned gives Free; x fixed with y free
			// gives X; x free with y fixed gives Y; both fixed gives XY. The only case left is
			// both free on a pinned node, which selects the inclined button. For example, flags
			// {true, true} with isPinned() true fail the first four tests and land there.
			if(this.restraints[0] && this.restraints[1] && selectedNode.isPinned() != true)
				this.typeGroup.check(R.id.radioFree_RestraintDialog);
			else if(!this.restraints[0] && this.restraints[1])
				this.typeGroup.check(R.id.radioX_RestraintDialog);
			else if(this.restraints[0] && !this.restraints[1])
				this.typeGroup.check(R.id.radioY_RestraintDialog);
			else if(!this.restraints[0] && !this.restraints[1])
				this.typeGroup.check(R.id.radioXY_RestraintDialog);
			else {
				this.typeGroup.check(R.id.radioYinclined_RestraintDialog);
				EditText editText = (EditText) this.dialogView.findViewById(R.id.inclinationangle_RestraintDialolog);
				// The angle text is refreshed only in the inclined case; otherwise the field keeps
				// whatever text it already held.
				editText.setText(String.valueOf(selectedNode.getRotation()));
			}	
		} 		
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}

	public int getNodeIndex() {
		return this.nodeIndex;
	}

	public void setNodeIndex(int nodeIndex) {
		this.nodeIndex = nodeIndex;		
	}
	
	// index 0 is the x direction, index 1 the y direction; true marks a free direction
	private boolean[] collectRestraints() {
		boolean[] restraintValues = new boolean[2];
		// Reset first so an earlier inclined choice or refused angle does not carry over to another
		// type.
		this.inclined = false;
		this.setValid(true);
		// An id that matches no case, such as -1 when no button is checked, leaves both flags
		// false, the same result as XY.
		switch (this.typeGroup.getCheckedRadioButtonId()) {
			case R.id.radioFree_RestraintDialog:
				restraintValues[0] = true;
				restraintValues[1] = true;
				break;
			case R.id.radioX_RestraintDialog:
				restraintValues[0] = false;
				restraintValues[1] = true;
				break;
			case R.id.radioY_RestraintDialog:
				restraintValues[0] = true;
				restraintValues[1] = false;
				break;
			case R.id.radioXY_RestraintDialog:
				restraintValues[0] = false;
				restraintValues[1] = false;
				break;
			case R.id.radioYinclined_RestraintDialog:
				// Inclined reports the same flags as Free; callers tell the two apart through
				// isInclined.
				restraintValues[0] = true;
				restraintValues[1] = true;
				this.inclined = true;
				EditText inclinationAngleView = (EditText) this.dialogView.findViewById(R.id.inclinationangle_RestraintDialolog);
				// Only this branch can make valid false. On empty text, or text that is not a
				// number, the angle keeps its previous value.
				if(inclinationAngleView.getText().length()>0){
					this.setValid(true);
					try{
						// Double.valueOf accepts forms such as "-30" or "1e2" (100.0). No range is
						// enforced on the angle.
						this.inclinationAngle = Double.valueOf(inclinationAngleView.getText().toString());
					}catch(NumberFormatException e){
						this.setValid(false);
						this.setErrorMessage(this.context.getResources().getString(R.string.errNode_NOVALUE));
					}
				}else{
					this.setValid(false);
					this.setErrorMessage(this.context.getResources().getString(R.string.errNode_NOVALUE));
				}
				break;
		}
		return restraintValues;
	}

	public boolean[] getRestraints() {
		return this.restraints;
	}

	public void setRestraints(boolean[] restraints) {
		this.restraints = restraints;
	}

	public boolean isInclined() {
		return this.inclined;
	}

	public double getInclinationAngle() {
		return this.inclinationAngle;
	}
	
	public boolean getValid(){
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
}
