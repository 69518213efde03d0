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
 * Collects a new material's name, modulus, area and coefficient. The values are meant to be read
 * only when isValid() is true after OK.
 */
public class MaterialAddDialog extends BaseDialog {

  private Context context = null;
  private View dialogView;
  private boolean valid;
  private String errorMessage;
  private String name;
  private double modulus, area, coefficient;

  public MaterialAddDialog(final DialogActivity activity, final int dialogId) {
    super(activity, dialogId);
    this.context = activity;
  }

  @Override
  public Dialog createDialog() {

    // Inflate the add material layout file
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    // readMaterial finds its fields through dialogView, so createDialog must run before any click
    // is handled.
    dialogView = layoutInflater.inflate(R.layout.dlg_mat_add, null);

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setIcon(R.drawable.ic_dialog_materials);
    builder.setTitle(R.string.add_material);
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
      // Read the new material
      readMaterial();
    }
  }

  private void readMaterial() {
    // Find the text editors
    EditText txtName = (EditText) dialogView
        .findViewById(R.id.txtMatName_MatAdd);
    EditText txtModulus = (EditText) dialogView
        .findViewById(R.id.txtMatModEla_MatAdd);
    EditText txtArea = (EditText) dialogView.findViewById(R.id.txtMatArea_MatAdd);
    EditText txtCoeff = (EditText) dialogView.findViewById(R.id.txtMatCoeff_MatAdd);
    
    // The name is checked first. An empty name fails with INVALID_NAME even when the numbers are
    // filled in.
    if (txtName.getText().length() > 0) {
      // The name is stored before the numeric check, so it changes even when the values are
      // rejected.
      this.name = txtName.getText().toString();
      
      if (txtModulus.getText().length() > 0 && txtArea.getText().length() > 0 && txtCoeff.getText().length() > 0) {
        setValid(true);
  
        // Set values; text that is not a number is refused like an empty field
        try {
          this.modulus = Double.valueOf(txtModulus.getText().toString());
          this.area = Double.valueOf(txtArea.getText().toString());
          this.coefficient = Double.valueOf(txtCoeff.getText().toString());
        } catch (NumberFormatException e) {
          setValid(false);
          setErrorMessage(context.getResources().getString(R.string.errMat_INVALID_VALUES));
        }
      }
      else {
        // On an empty field the previous modulus, area and coefficient are kept; only the flag and
        // error message change.
        setValid(false);
        setErrorMessage(context.getResources().getString(R.string.errMat_INVALID_VALUES));
      }
      
    }
    else {
      setValid(false);
      setErrorMessage(context.getResources().getString(R.string.errMat_INVALID_NAME));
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
