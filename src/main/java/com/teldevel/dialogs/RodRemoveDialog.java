/*
 * Lists the rods in one spinner and, on OK, records the selected rod for the caller to read
 * through getSelectedRod. The item listeners and prepareDialog do nothing.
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
import com.teldevel.graph.Rod;

public class RodRemoveDialog extends BaseDialog implements AdapterView.OnItemSelectedListener{	
	private Context context = null;
	private View dialogView = null;
	private ArrayAdapter<Rod> rodAdapter;
	/**
	 * Null until an OK press, and null again after OK with an empty rod adapter. Cancel leaves the
	 * value from any earlier OK in place.
	 */
	private Rod selectedRod;
	private Spinner spinner;

	public RodRemoveDialog(DialogActivity activity, 
			int id, ArrayAdapter<Rod> adapter) {
		super(activity, id);
		this.context = activity;
		this.rodAdapter = adapter;
	}
	
	@Override
	public Dialog createDialog() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_rod_remove, null);		
		this.spinner = (Spinner)this.dialogView.findViewById(R.id.spnRod_RodRemove);
		this.spinner.setAdapter(this.rodAdapter);
		this.spinner.setOnItemSelectedListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_dialog_rod);
		builder.setTitle(R.string.remove_rod);		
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
			// Reads the spinner field set in createDialog, so createDialog must have run first.
			Rod selectedRod = (Rod) this.spinner.getSelectedItem();
			// Either branch leaves selectedRod equal to the spinner's current item, which is null
			// when nothing is selected.
			if(selectedRod != null){
				this.setSelectedRod(selectedRod);
			}else{
				this.setSelectedRod(null);
			}
		}			
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}

	public Rod getSelectedRod() {
		return this.selectedRod;
	}

	public void setSelectedRod(Rod selectedRod) {
		this.selectedRod = selectedRod;
	}
}
