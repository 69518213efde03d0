/*
 * Builds a yes/no confirmation dialog from the save-before-exit layout. Clicks go to this object
 * as the builder's listener, but handleClick and prepareDialog are empty, so this class keeps no
 * answer of its own.
 */
package com.teldevel.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.teldevel.R;
import com.teldevel.dialog.BaseDialog;
import com.teldevel.dialog.DialogActivity;

public class SaveBeforeExitDialog extends BaseDialog {
	private Context context = null;
	/**
	 * Used only so that createDialog can hand the inflated layout to the builder.
	 */
	private View dialogView = null;
	
	public SaveBeforeExitDialog(DialogActivity activity, 
			int id) {
		super(activity, id);
		this.context = activity;	
	}
	
	@Override
	public Dialog createDialog() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_save_before_exit, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.quit);
		builder.setView(dialogView);
		
		builder.setPositiveButton(R.string.btn_yes, this);
		builder.setNegativeButton(R.string.btn_no, this);
		return builder.create();
	}

	@Override
	public void prepareDialog(Dialog dialog) {}

	@Override
	public void handleClick(int which) {}
}
