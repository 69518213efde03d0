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

/**
 * Reads X and Y for a new node. getCoordinates() holds usable values only when isValid() is true
 * after OK.
 */
public class NodeAddDialog extends BaseDialog {

  private Context context = null;
  private View dialogView;
  private double[] coordinates = new double[2];
  private boolean valid;
  private String errorMessage;

  public NodeAddDialog(final DialogActivity activity, final int dialogId) {
    super(activity, dialogId);
    this.context = activity;
  }

  @Override
  public Dialog createDialog() {

    // Inflate the add node layout file
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    // readCoordinates looks up its fields through dialogView, so clicks must follow createDialog.
    dialogView = layoutInflater.inflate(R.layout.dlg_node_add, null);

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setIcon(R.drawable.ic_dialog_node);
    builder.setTitle(R.string.add_node);
    builder.setView(dialogView);
    builder.setPositiveButton(R.string.btn_ok, this);
    builder.setNegativeButton(R.string.btn_cancel, this);

    return builder.create();
  }

  @Override
  public void prepareDialog(Dialog dialog) {
    // Update data if necessary
  }

  @Override
  public void handleClick(int which) {
    if (which == AlertDialog.BUTTON_POSITIVE) {
      // Read new node's coordinates
      readCoordinates();
    }
  }

  private void readCoordinates() {
    // Find the text editors for X and Y coordinates
    EditText txtX = (EditText) dialogView.findViewById(R.id.txtX_NodeAdd);
    EditText txtY = (EditText) dialogView.findViewById(R.id.txtY_NodeAdd);

    // Both fields must be non-empty. If either is blank, neither coordinate is updated; text that
    // is not a number is refused the same way.
    if (txtX.getText().length() > 0 && txtY.getText().length() > 0) {
      setValid(true);

      // Set values
      try {
        this.coordinates[0] = Double.valueOf(txtX.getText().toString());
        this.coordinates[1] = Double.valueOf(txtY.getText().toString());
      } catch (NumberFormatException e) {
        setValid(false);
        setErrorMessage(context.getResources().getString(R.string.errNode_NOVALUE));
      }
    }
    else {
      setValid(false);
      // The error message is set only on failure and never cleared on success.
      setErrorMessage(context.getResources().getString(R.string.errNode_NOVALUE));
    }
  }

  /**
   * @return the node coordinates
   */
  public double[] getCoordinates() {
    // The same two-element array is returned each time, so a later OK overwrites what an earlier
    // caller kept.
    return coordinates;
  }

  /**
   * @return the valid
   */
  public boolean isValid() {
    return valid;
  }

  /**
   * @param valid the valid to set
   */
  public void setValid(boolean valid) {
    this.valid = valid;
  }

  /**
   * @return the error message
   */
  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * @param errorMessage the error message to set
   */
  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

}
