/*
 * Base for managed dialogs: show asks the owning activity to display the dialog by its id, and
 * each button click runs the subclass's handleClick before the activity's onDialogClicked
 * callback.
 */
package com.teldevel.dialog;

import android.content.DialogInterface;

public abstract class BaseDialog implements DialogInterface.OnClickListener, ManagedDialog {

	private int dialogId;

	private DialogActivity activity;

	public BaseDialog(DialogActivity activity, int dialogId) {
		this.activity = activity;
		this.dialogId = dialogId;
	}

	@Override
	public int getDialogId() {
		return dialogId;
	}

	public void show() {
		activity.showDialog(dialogId);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The subclass updates its own state first, so onDialogClicked can already read the
		// results of that click.
		handleClick(which);
		activity.onDialogClicked(this, which);
	}
}
