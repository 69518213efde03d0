/*
 * Offers the nodes from the caller's adapter in a spinner. On the positive button, it keeps the
 * chosen Node for the caller to read through getSelectedNode. It works like the material removal
 * dialog, with Node items in place of NamedParameter.
 */
package com.teldevel.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.teldevel.R;
import com.teldevel.dialog.BaseDialog;
import com.teldevel.dialog.DialogActivity;
import com.teldevel.graph.Node;

public class NodeRemoveDialog extends BaseDialog implements AdapterView.OnItemSelectedListener {

  private Context context = null;
  private View dialogView;
  private ArrayAdapter nodeAdapter;
  /**
   * Null until a positive click, and reset to null only when such a click finds no selection.
   */
  private Node selectedNode;
  private Spinner nodeSpinner;

  public NodeRemoveDialog(final DialogActivity activity, final int dialogId, ArrayAdapter nodeAdapter) {
    super(activity, dialogId);
    this.context = activity;
    this.nodeAdapter = nodeAdapter;
  }

  @Override
  public Dialog createDialog() {

    // Inflate the remove node layout file
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    dialogView = layoutInflater.inflate(R.layout.dlg_node_remove, null);

    // Attach the nodes adapter to the list
    nodeSpinner = (Spinner) dialogView.findViewById(R.id.spnNode_NodeRemoval);
    nodeSpinner.setAdapter(nodeAdapter);
    nodeSpinner.setOnItemSelectedListener(this);
    
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setIcon(R.drawable.ic_dialog_node);
    builder.setTitle(R.string.remove_node);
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
    // The nodeSpinner field is set in createDialog, which must run before any click reaches this
    // method.
    if (which == AlertDialog.BUTTON_POSITIVE) {
      // Read the node implied for removal
      Node n = (Node) nodeSpinner.getSelectedItem();
      // The item is cast to Node, so the adapter must hold Node objects. With an empty adapter
      // null is stored, and callers must check for it.
      if (n != null) {
        setSelectedNode(n);
      }
      else {
        setSelectedNode(null);
      }
    }
  }

  /**
   * Selection changes are ignored; only the item showing at the moment of OK counts.
   */
  @Override
  public void onItemSelected(AdapterView parent, View v, int position, long id) {
  }

  @Override
  public void onNothingSelected(AdapterView parent) {
  }

  /**
   * @return the selectedNode
   */
  public Node getSelectedNode() {
    return selectedNode;
  }

  /**
   * @param selectedNode the selectedNode to set
   */
  public void setSelectedNode(Node selectedNode) {
    this.selectedNode = selectedNode;
  }

}
