/*
 * What a dialog supplies so the registry can build it, refresh it and route its clicks by id.
 */
package com.teldevel.dialog;

import android.app.Dialog;

public interface ManagedDialog {

	Dialog createDialog();

	void prepareDialog(Dialog dialog);

	void handleClick(int dialogButton);

	int getDialogId();

}
