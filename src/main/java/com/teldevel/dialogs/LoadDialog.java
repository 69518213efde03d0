package com.teldevel.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.teldevel.R;
import com.teldevel.dialog.BaseDialog;
import com.teldevel.dialog.DialogActivity;
import com.teldevel.graph.Node;

/**
 * Edits the X and Y load of one node picked from a spinner. After OK, callers read getLoadValues,
 * getNodeIndex, isValid and getErrorMessage.
 */
public class LoadDialog extends BaseDialog implements AdapterView.OnItemSelectedListener {

  private Context context = null;
  private View dialogView;
  private double[] loadValues = new double[2];
  private int nodeIndex;
  /**
   * Starts true, unlike the other dialogs, so isValid() reports true before OK has ever been
   * pressed.
   */
  private boolean valid = true;
  private String errorMessage;
  private Spinner nodeSpinner;
  private EditText valueField;
  private ArrayAdapter nodeAdapter;

  public LoadDialog(final DialogActivity activity, final int dialogId, ArrayAdapter nodeAdapter) {
    super(activity, dialogId);
    this.context = activity;
    this.nodeAdapter = nodeAdapter;
  }

  @Override
  public Dialog createDialog() {

    // Inflate the loads layout file
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    // Every other method reads widgets through dialogView, so they must only run after
    // createDialog.
    dialogView = layoutInflater.inflate(R.layout.dlg_loads, null);

    // Populate the node spinner
    nodeSpinner = (Spinner) dialogView.findViewById(R.id.spnNode_LoadDialog);
    nodeSpinner.setAdapter(nodeAdapter);
    nodeSpinner.setOnItemSelectedListener(this);

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setIcon(R.drawable.ic_dialog_node);
    builder.setTitle(R.string.loads);
    builder.setView(dialogView);
    builder.setPositiveButton(R.string.btn_ok, this);
    builder.setNegativeButton(R.string.btn_cancel, this);

    return builder.create();
  }

  @Override
  public void prepareDialog(Dialog dialog) {
    // Refilled on each showing. The spinner keeps its old selection and onItemSelected does not
    // fire again for an unchanged item, so the fields would otherwise keep stale values.
    populateFromSelection();
  }

  @Override
  public void handleClick(int which) {
    if (which == AlertDialog.BUTTON_POSITIVE) {
      // Read load values
      readLoadValues();
    }
  }

  @Override
  public void onItemSelected(AdapterView parent, View v, int position, long id) {
    populateFromSelection();
  }

  private void populateFromSelection() {

    // Find the node spinner
    nodeSpinner = (Spinner) dialogView.findViewById(R.id.spnNode_LoadDialog);

    // Get the selected node
    Node selectedNode = (Node) nodeSpinner.getSelectedItem();

    // The stored index is the node's getNumber(), not the spinner position. With no selection
    // nothing changes.
    if (selectedNode != null) {
      // Set the selected index
      this.setNodeIndex(selectedNode.getNumber());
  
      // Populate X load
      valueField = (EditText) dialogView.findViewById(R.id.txtLoadX_LoadDialog);
      valueField.setText(String.valueOf(selectedNode.getForceX()));
  
      // Populate Y load
      valueField = (EditText) dialogView.findViewById(R.id.txtLoadY_LoadDialog);
      valueField.setText(String.valueOf(selectedNode.getForceY()));
    }
  }

  @Override
  public void onNothingSelected(AdapterView parent) {
  }

  /**
   * @return the load values
   */
  public double[] getLoadValues() {
    // The same array is returned every time. A later OK overwrites values a caller already holds,
    // and an empty field leaves the previous ones.
    return loadValues;
  }

  /**
   * @return the selected node index
   */
  public int getNodeIndex() {
    return nodeIndex;
  }

  /**
   * @param nodeIndex the nodeIndex to set
   */
  public void setNodeIndex(int nodeIndex) {
    this.nodeIndex = nodeIndex;
  }

  private void readLoadValues() {
    // Find the text editors
    EditText txtLoadX = (EditText) dialogView.findViewById(R.id.txtLoadX_LoadDialog);
    EditText txtLoadY = (EditText) dialogView.findViewById(R.id.txtLoadY_LoadDialog);

    if (txtLoadX.getText().length() > 0 && txtLoadY.getText().length() > 0) {
      setValid(true);

      // Set values; text that is not a number is refused like an empty field
      try {
        this.loadValues[0] = Double.valueOf(txtLoadX.getText().toString());
        this.loadValues[1] = Double.valueOf(txtLoadY.getText().toString());
      } catch (NumberFormatException e) {
        setValid(false);
        setErrorMessage(context.getResources().getString(R.string.errNode_NO_LOAD_VALUE));
      }
    }
    else {
      setValid(false);
      // The error message is only set on failure and never cleared, so read it only when isValid() is
      // false.
      setErrorMessage(context.getResources().getString(R.string.errNode_NO_LOAD_VALUE));
    }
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
