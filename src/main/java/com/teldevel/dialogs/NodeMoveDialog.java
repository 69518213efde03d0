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
 * Moves one node chosen in a spinner to new X and Y coordinates. After OK, callers read
 * getNodeIndex, getCoordinates, isValid and getErrorMessage.
 */
public class NodeMoveDialog extends BaseDialog implements AdapterView.OnItemSelectedListener {

  private Context context = null;
  private View dialogView;
  private double[] coordinates = new double[2];
  private boolean valid;
  private String errorMessage;
  private int nodeIndex;
  private Spinner nodeSpinner;
  private ArrayAdapter nodeAdapter;
  private EditText valueField;

  public NodeMoveDialog(final DialogActivity activity, final int dialogId, ArrayAdapter nodeAdapter) {
    super(activity, dialogId);
    this.context = activity;
    this.nodeAdapter = nodeAdapter;
  }

  @Override
  public Dialog createDialog() {

    // Inflate the move node layout file
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    dialogView = layoutInflater.inflate(R.layout.dlg_node_move, null);

    // Populate the node spinner
    nodeSpinner = (Spinner) dialogView.findViewById(R.id.spnNode_NodeMove);
    nodeSpinner.setAdapter(nodeAdapter);
    nodeSpinner.setOnItemSelectedListener(this);

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setIcon(R.drawable.ic_dialog_node);
    builder.setTitle(R.string.move_node);
    builder.setView(dialogView);
    builder.setPositiveButton(R.string.btn_ok, this);
    builder.setNegativeButton(R.string.btn_cancel, this);

    return builder.create();
  }

  @Override
  public void prepareDialog(Dialog dialog) {
    // Fields are refilled on every showing, since the spinner keeps its selection and
    // onItemSelected is not raised for an unchanged item.
    populateFromSelection();
  }

  @Override
  public void handleClick(int which) {
    if (which == AlertDialog.BUTTON_POSITIVE) {
      // Read new node's coordinates
      readCoordinates();
    }
  }

  @Override
  public void onItemSelected(AdapterView parent, View v, int position, long id) {
    populateFromSelection();
  }

  private void populateFromSelection() {

    // Find the node spinner
    nodeSpinner = (Spinner) dialogView.findViewById(R.id.spnNode_NodeMove);

    // Get the selected node
    Node selectedNode = (Node) nodeSpinner.getSelectedItem();

    // nodeIndex is the node's getNumber(), not the spinner position. With no selection nothing
    // changes, so the previous index and field text stay.
    if (selectedNode != null) {
      // Set the selected index
      this.setNodeIndex(selectedNode.getNumber());
  
      // Populate X
      valueField = (EditText) dialogView.findViewById(R.id.txtX__NodeMove);
      // The X field id has a double underscore. readCoordinates uses the same id, so both must
      // change together.
      valueField.setText(String.valueOf(selectedNode.getX()));
  
      // Populate Y
      valueField = (EditText) dialogView.findViewById(R.id.txtY_NodeMove);
      valueField.setText(String.valueOf(selectedNode.getY()));
    }
  }

  @Override
  public void onNothingSelected(AdapterView parent) {
  }

  /**
   * @return the node coordinates
   */
  public double[] getCoordinates() {
    // The same array is returned each time, so a later OK overwrites values a caller already
    // holds.
    return coordinates;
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

  private void readCoordinates() {
    // Find the text editors for X and Y coordinates
    EditText txtX = (EditText) dialogView.findViewById(R.id.txtX__NodeMove);
    EditText txtY = (EditText) dialogView.findViewById(R.id.txtY_NodeMove);

    // Both fields must be non-empty; otherwise the coordinates from an earlier OK stay in place.
    // Text that is not a number is refused the same way.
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
      // The error message is set only on failure and never cleared.
      setErrorMessage(context.getResources().getString(R.string.errNode_NOVALUE));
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
