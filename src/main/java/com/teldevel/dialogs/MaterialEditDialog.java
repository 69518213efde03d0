/*
 * Lets the user pick an existing material from a spinner filled by the caller's adapter and edit
 * its modulus, area and coefficient. createDialog inflates the layout and wires the spinner. Each
 * time the dialog is prepared, and on every new spinner pick, the three text fields are refilled
 * from the chosen NamedParameter. On the positive button the name is taken from the selection and
 * the three fields are parsed into fields that callers read through the getters, together with
 * isValid and getErrorMessage.
 */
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
import com.teldevel.graph.NamedParameter;

public class MaterialEditDialog extends BaseDialog implements AdapterView.OnItemSelectedListener {

  private Context context = null;
  private View dialogView;
  /**
   * Starts false and is set only by readMaterial, so isValid() reports false before any OK.
   */
  private boolean valid;
  private String errorMessage;
  private String name;
  private double modulus, area, coefficient;
  private ArrayAdapter materialAdapter;
  private Spinner materialSpinner;

  public MaterialEditDialog(final DialogActivity activity, final int dialogId, ArrayAdapter materialAdapter) {
    super(activity, dialogId);
    this.context = activity;
    this.materialAdapter = materialAdapter;
  }

  @Override
  public Dialog createDialog() {

    // Inflate the edit material layout file
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    // Every later field lookup goes through dialogView, so createDialog must run before
    // prepareDialog, a selection event or a click.
    dialogView = layoutInflater.inflate(R.layout.dlg_mat_edit, null);

    // Attach the materials adapter to the list
    materialSpinner = (Spinner) dialogView.findViewById(R.id.spnMatName_MatEdit);
    materialSpinner.setAdapter(materialAdapter);
    // With this listener, a new pick overwrites the three text fields and discards anything typed
    // for the previous material.
    materialSpinner.setOnItemSelectedListener(this);

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setIcon(R.drawable.ic_dialog_materials);
    builder.setTitle(R.string.edit_material);
    builder.setView(dialogView);
    builder.setPositiveButton(R.string.btn_ok, this);
    builder.setNegativeButton(R.string.btn_cancel, this);

    return builder.create();
  }

  @Override
  public void prepareDialog(Dialog dialog) {
    populateFromSelection();
  }

  @Override
  public void handleClick(int which) {
    if (which == AlertDialog.BUTTON_POSITIVE) {
      // Read the edited material
      readMaterial();
    }
  }

  @Override
  public void onItemSelected(AdapterView parent, View v, int position, long id) {
    populateFromSelection();
  }

  private void populateFromSelection() {

    // Find the material spinner
    materialSpinner = (Spinner) dialogView.findViewById(R.id.spnMatName_MatEdit);

    // Get the selected material
    NamedParameter selectedMaterial = (NamedParameter) materialSpinner.getSelectedItem();

    // With no selection, as with an empty adapter, the fields keep their earlier text. Otherwise
    // the NamedParameter's value, minimum and step fill modulus, area and coefficient in that
    // order, and readMaterial reads them back in the same order; String.valueOf(200000.0) shows as
    // "200000.0".
    if (selectedMaterial != null) {
      // Populate modulus-ela
      ((EditText) dialogView.findViewById(R.id.txtMatModEla_MatEdit))
          .setText(String.valueOf(selectedMaterial.getValue()));

      // Populate area
      ((EditText) dialogView.findViewById(R.id.txtMatArea_MatEdit))
          .setText(String.valueOf(selectedMaterial.getMinimum()));
      
      // Populate coefficient
      ((EditText) dialogView.findViewById(R.id.txtMatCoeff_MatEdit))
          .setText(String.valueOf(selectedMaterial.getStep()));

      
    }
  }

  @Override
  public void onNothingSelected(AdapterView parent) {
  }

  private void readMaterial() {
    EditText txtModulus = (EditText) dialogView
        .findViewById(R.id.txtMatModEla_MatEdit);
    EditText txtArea = (EditText) dialogView.findViewById(R.id.txtMatArea_MatEdit);
    EditText txtCoeff = (EditText) dialogView.findViewById(R.id.txtMatCoeff_MatEdit);
    
    // Retrieve the name
    materialSpinner = (Spinner) dialogView.findViewById(R.id.spnMatName_MatEdit);
    // The name comes from the spinner selection, not from a text field, and is stored before
    // validation, so getName() changes even when the values are refused.
    name = ((NamedParameter) materialSpinner.getSelectedItem()).getName();

    // Example: modulus "200000", area "0.5" and an empty coefficient make the dialog invalid and
    // leave all three stored numbers as they were.
    if (txtModulus.getText().length() > 0 && txtArea.getText().length() > 0 && txtCoeff.getText().length() > 0) {
      setValid(true);

      // Set values; text that is not a number is refused like an empty field
      try {
        // The values are parsed one at a time; if area fails to parse, modulus already holds the
        // new number while area and coefficient keep their old ones.
        this.modulus = Double.valueOf(txtModulus.getText().toString());
        this.area = Double.valueOf(txtArea.getText().toString());
        this.coefficient = Double.valueOf(txtCoeff.getText().toString());
      } catch (NumberFormatException e) {
        setValid(false);
        setErrorMessage(context.getResources().getString(R.string.errMat_INVALID_VALUES));
      }
    }
    else {
      setValid(false);
      // Success never clears the message, so read it only when isValid() is false.
      setErrorMessage(context.getResources().getString(R.string.errMat_INVALID_VALUES));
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

  public String getName() {
    return name;
  }

  public double getModulus() {
    return modulus;
  }

  public double getArea() {
    return area;
  }

  public double getCoefficient() {
    return coefficient;
  }

}
