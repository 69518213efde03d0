/*
 * Maps dialog ids to ManagedDialog objects; registering a second dialog with the same id replaces
 * the first.
 */
package com.teldevel.dialog;

import android.app.Dialog;
import android.util.SparseArray;

public class DialogRegistry {

	SparseArray dialogs = new SparseArray();

	public void register(ManagedDialog dialog) {
		dialogs.put(dialog.getDialogId(), dialog);
	}

	public Dialog buildDialog(int id) {
		ManagedDialog dialog = (ManagedDialog) dialogs.get(id);
		// An unknown id gives the activity no dialog to show, while prepare throws for the same
		// case.
		if (dialog == null) {
			return null;
		}
		return dialog.createDialog();
	}

	public void prepare(Dialog dialog, int id) {
		ManagedDialog managed = (ManagedDialog) dialogs.get(id);
		if (managed == null) {
			throw new RuntimeException("Dialog id is not registered:" + id);
		}
		managed.prepareDialog(dialog);
	}
}
