/*
 * Activity that sends the platform's id-based dialog callbacks to a DialogRegistry, so registered
 * dialogs are built by onCreateDialog and refreshed by onPrepareDialog before each showing.
 */
package com.teldevel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

public class DialogActivity extends Activity {

	private DialogRegistry registry = new DialogRegistry();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void setupDialogs() {
	}

	/**
	 * A dialog must be registered before showDialog is called with its id, because onCreateDialog
	 * looks the id up here.
	 */
	public void registerDialog(ManagedDialog dialog) {
		registry.register(dialog);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return registry.buildDialog(id);
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		registry.prepare(dialog, id);
	}

	/*
	* Triggered after any button on any managed dialog of the DialogActivity is
	* clicked.
	*/
	public void onDialogClicked(BaseDialog source, int which) {

	}
}
