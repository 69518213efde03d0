/*
 * A dialog where the user picks a rod from a spinner and edits its temperature value. createDialog
 * inflates the layout, wires the spinner and builds OK and Cancel buttons. Each showing and each
 * spinner selection copy the selected rod's number and theta into rodIndex and the text field. On
 * OK the text is parsed into loadValue, and the valid flag and error message are set before the
 * owning activity's onDialogClicked runs.
 */
package com.teldevel.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.teldevel.R;
import com.teldevel.dialog.BaseDialog;
import com.teldevel.dialog.DialogActivity;
import com.teldevel.graph.Rod;

/**
 * Dialog for entering a rod's temperature load; after OK, callers read isValid, getErrorMessage,
 * getLoadValue and getRodIndex.
 */
public class TemperatureLoadDialog extends BaseDialog implements OnItemSelectedListener {

	/**
	 * Holds the activity; it is used for inflating views, building the dialog and reading resource
	 * strings.
	 */
	private Context context = null;

	private ArrayAdapter rodAdapter;

	private double loadValue;
	private int rodIndex;
	/**
	 * Starts true, so before any OK isValid returns true and getLoadValue returns 0.0.
	 */
	private boolean valid = true;
	private String errorMessage;

	private View dialogView;

	private Spinner rodSpinner;
	private EditText temperatureField;

	/**
	 * The adapter must hold Rod items, because updateFields casts the selected item to Rod.
	 */
	public TemperatureLoadDialog(DialogActivity activity, int dialogId, ArrayAdapter adapter) {
		super(activity, dialogId);
		context = activity;
		rodAdapter = adapter;
	}

	@Override
	public Dialog createDialog() {

		LayoutInflater factory = LayoutInflater.from(context);
		// Kept so that updateFields and applyLoad can look up views later; both need createDialog
		// to have run first.
		dialogView = factory.inflate(R.layout.dlg_temperature_loads, null);

		rodSpinner = (Spinner) dialogView.findViewById(R.id.spnRod_TemperatureLoadDialog);
		rodSpinner.setAdapter(rodAdapter);
		// Each selection change calls updateFields, so switching rods replaces any typed text with
		// the new rod's theta.
		rodSpinner.setOnItemSelectedListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_dialog_rod);
		builder.setTitle(R.string.temperature_loads);
		builder.setView(dialogView);
		// Both buttons route to BaseDialog.onClick, which calls handleClick and then the
		// activity's onDialogClicked.
		builder.setPositiveButton(R.string.btn_ok, this);
		builder.setNegativeButton(R.string.btn_cancel, this);

		return builder.create();
	}

	@Override
	public void prepareDialog(Dialog dialog) {
		// Refreshing on every showing makes the field show the selected rod's current theta
		// instead of text left from the last showing.
		updateFields();
	}

	@Override
	public void handleClick(int which) {
		// Cancel leaves loadValue, valid and errorMessage untouched.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			applyLoad();
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		updateFields();
	}

	private void updateFields() {

		rodSpinner = (Spinner) dialogView.findViewById(R.id.spnRod_TemperatureLoadDialog);
		// This is null when the adapter is empty; then the field and rodIndex keep their previous
		// values.
		Rod rod = (Rod) rodSpinner.getSelectedItem();

		if (rod != null) {

			// Stores the rod's own number, not the spinner position.
			setRodIndex(rod.getNumber());

			temperatureField = (EditText) dialogView.findViewById(R.id.txtTemperature_TemperatureLoadDialog);
			temperatureField.setText(String.valueOf(rod.getTheta()));
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	public int getRodIndex() {
		return rodIndex;
	}

	public void setRodIndex(int rodIndex) {
		this.rodIndex = rodIndex;
	}

	/**
	 * Reads the temperature value from the input field, or marks the input as
	 * invalid when the field is empty or not a number
	 */
	private void applyLoad() {
		EditText temperature = (EditText) dialogView.findViewById(R.id.txtTemperature_TemperatureLoadDialog);

		// the 'temperature' textbox must have a value
		if (temperature.getText().length() > 0) {
			// Set first so that an earlier failure does not remain once a good value is parsed.
			setValid(true);
			try {
				// For example "12.5" gives 12.5, while "abc" throws and loadValue keeps its
				// previous value.
				loadValue = Double.valueOf(temperature.getText().toString());
			} catch (NumberFormatException e) {
				setValid(false);
				// Text that is not a number gets the same message as an empty field.
				setErrorMessage(context.getResources().getString(R.string.errNode_NO_LOAD_VALUE));
			}
		} else {
			setValid(false);
			// errorMessage is written only on failure, so it only means something while isValid returns false.
			setErrorMessage(context.getResources().getString(R.string.errNode_NO_LOAD_VALUE));
		}
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public double getLoadValue() {
		return loadValue;
	}

}
