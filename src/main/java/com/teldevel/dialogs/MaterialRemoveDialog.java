/*
 * Shows a spinner of materials from the caller's adapter. When the positive button is pressed, it
 * records the selected NamedParameter for the caller to read through getSelectedMaterial. Nothing
 * is edited here; the dialog only reports which entry was chosen.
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
import com.teldevel.graph.NamedParameter;

public class MaterialRemoveDialog extends BaseDialog implements AdapterView.OnItemSelectedListener {

  private Context context = null;
  private View dialogView;
  private NamedParameter selectedMaterial;
  private Spinner materialSpinner;
  private ArrayAdapter materialAdapter;

  public MaterialRemoveDialog(final DialogActivity activity, final int dialogId, ArrayAdapter materialAdapter) {
    super(activity, dialogId);
    this.context = activity;
    this.materialAdapter = materialAdapter;
  }

  @Override
  public Dialog createDialog() {

    // Inflate the remove material layout file
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    dialogView = layoutInflater.inflate(R.layout.dlg_mat_remove, null);

    // Attach the materials adapter to the list
    materialSpinner = (Spinner) dialogView.findViewById(R.id.spnMatName_MatRemove);
    materialSpinner.setAdapter(materialAdapter);
    // The selection callbacks are empty, so the spinner's current item is read only at click time.
    materialSpinner.setOnItemSelectedListener(this);
    
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setIcon(R.drawable.ic_dialog_materials);
    builder.setTitle(R.string.remove_material);
    builder.setView(dialogView);
    builder.setPositiveButton(R.string.btn_ok, this);
    builder.setNegativeButton(R.string.btn_cancel, this);

    return builder.create();
  }

  /**
   * Nothing is reset here, so a reopened dialog still holds the previous selection until the next
   * OK.
   */
  @Override
  public void prepareDialog(Dialog dialog) {
    // Update data if necessary
  }

  @Override
  public void handleClick(int which) {
    // Any other button leaves selectedMaterial at the value from an earlier OK, so callers should
    // act only after a positive click.
    if (which == AlertDialog.BUTTON_POSITIVE) {
      // Read the material implied for removal
      NamedParameter mat = (NamedParameter) materialSpinner.getSelectedItem();
      // Both branches store the spinner's item as it is; an empty adapter yields null, which
      // callers must check before removing anything.
      if (mat != null) {
        setSelectedMaterial(mat);
      }
      else {
        setSelectedMaterial(null);
      }
    }
  }

  @Override
  public void onItemSelected(AdapterView parent, View v, int position, long id) {
  }

  @Override
  public void onNothingSelected(AdapterView parent) {
  }

  /**
   * @return the selected material
   */
  public NamedParameter getSelectedMaterial() {
    return selectedMaterial;
  }

  /**
   * @param selectedMaterial the selected material to set
   */
  public void setSelectedMaterial(NamedParameter selectedMaterial) {
    this.selectedMaterial = selectedMaterial;
  }

}
