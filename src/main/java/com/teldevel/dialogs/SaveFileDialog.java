/*
 * Asks for a file name in a text field. prepareDialog fills the field from fileName, which a
 * caller can set beforehand through setFileName. On OK, handleClick reads the text back into
 * fileName and sets valid and errorMessage. Cancel leaves fileName as it was.
 */
package com.teldevel.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.teldevel.R;
import com.teldevel.dialog.BaseDialog;
import com.teldevel.dialog.DialogActivity;

public class SaveFileDialog extends BaseDialog {
	private Context context = null;
	private View dialogView = null;
	private EditText fileNameInput;
	private String fileName;
	private boolean valid;
	private String errorMessage;
	
	public SaveFileDialog(DialogActivity activity, 
			int id) {
		super(activity, id);
		this.context = activity;
	}
	
	@Override
	public Dialog createDialog() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_save_file, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_dialog_save);
		builder.setTitle(R.string.save_file);
		builder.setView(dialogView);
		
		builder.setPositiveButton(R.string.btn_ok, this);
		builder.setNegativeButton(R.string.btn_cancel, this);
		
		return builder.create();
	}

	@Override
	public void prepareDialog(Dialog dialog) {
		fileNameInput = (EditText) dialogView.findViewById(R.id.txtFileName);
		// If setFileName was never called, fileName is null, and setText shows an empty field.
		fileNameInput.setText(fileName);		
	}

	@Override
	public void handleClick(int which) {
		switch (which) {
		case Dialog.BUTTON_POSITIVE:			
			fileNameInput = (EditText) dialogView.findViewById(R.id.txtFileName);
			// fileName is overwritten even when the text is empty, so getFileName then returns an
			// empty string.
			fileName = fileNameInput.getText().toString();
			// Only a length of zero fails. A name made of a single space has length 1 and is
			// accepted as valid.
			if(fileName.length() == 0){
				setValid(false);
				setErrorMessage(context.getString(R.string.errFile_INVALID_FILENAME));
			}else{
				setValid(true);
			}
			break;
		}
	}
	public void setFileName(String filename) {
			fileName = filename;		
	}
	
	public String getFileName(){
		return fileName;
	}
	public boolean isValid(){
		return this.valid;
	}
	public void setValid(boolean value){
		this.valid = value;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
