/*
 * Builds a Yes/No confirmation dialog from a fixed layout, titled with the file-exists string.
 * Button clicks change no state here. fileName is only a holder that the caller fills through
 * setFileName and reads back through getFileName.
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

public class OverwriteFileDialog extends BaseDialog {

  private Context context = null;
  private View dialogView;
  private String fileName;

  public OverwriteFileDialog(final DialogActivity activity, final int dialogId) {
    super(activity, dialogId);
    this.context = activity;
  }

  @Override
  public Dialog createDialog() {

    // Inflate the overwrite file layout file
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    dialogView = layoutInflater.inflate(R.layout.dlg_overwrite_file, null);

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setIcon(R.drawable.ic_dialog_save);
    builder.setTitle(R.string.file_exists);
    builder.setView(dialogView);
    // The dialog itself is the listener for both buttons, but handleClick records nothing, so no
    // answer is kept in this object.
    builder.setPositiveButton(R.string.btn_yes, this);
    builder.setNegativeButton(R.string.btn_no, this);

    return builder.create();
  }

  @Override
  public void prepareDialog(Dialog dialog) {
    // Update data if necessary
  }

  @Override
  public void handleClick(int which) {
  }

  /**
   * @return the fileName
   */
  public String getFileName() {
    return fileName;
  }

  /**
   * @param fileName the fileName to set
   */
  public void setFileName(String fileName) {
    // The dialog's own methods neither check nor use this value.
    this.fileName = fileName;
  }

}
