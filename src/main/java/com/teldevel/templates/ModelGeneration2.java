/*
 * Follows the same flow as ModelGeneration for templates with two heights. It reads a division
 * count, a division length and two truss heights, checks them, and on OK shows a progress dialog
 * while a new Generation2Thread runs. createModel passes all four values to the TrussTemplates2
 * builder picked by the "type" extra, 14 to 18, and stores the result in MainMenu.sharedModel.
 * Intent extras set the picture, count hint and least count, and the many-divisions note shares
 * its on/off preference with the other generation screens.
 */
package com.teldevel.templates;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.teldevel.MainMenu;
import com.teldevel.R;
import com.teldevel.dialogs.NotShowAgainDialog;

public class ModelGeneration2 extends Activity implements
		DialogInterface.OnClickListener {

	private EditText divisionNumField, divisionLengthField, trussHeightField1,
			trussHeightField2;
	/**
	 * Least count validateInputs accepts; defaults to 0 without a "divisions" extra, leaving only
	 * negative counts refused.
	 */
	private int minDivisions;

	private AlertDialog.Builder errorDialogBuilder;

	private NotShowAgainDialog noteDialog;
	private boolean showNote;

	/**
	 * Package-visible and null until the first accepted OK assigns it.
	 */
	ProgressDialog progressDialog;
	private Generation2Thread generationThread;
	final Handler handler = new Generation2DoneHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.model_generation2);

		ImageView trussIcon = (ImageView) findViewById(R.id.imgTrussModel2);
		trussIcon.setImageResource(getIntent().getIntExtra("icon", 0));

		divisionNumField = (EditText) findViewById(R.id.txtDivisionNum2);
		divisionLengthField = (EditText) findViewById(R.id.txtDivisionLength2);
		trussHeightField1 = (EditText) findViewById(R.id.txtTrussHeight2_1);
		trussHeightField2 = (EditText) findViewById(R.id.txtTrussHeight2_2);

		divisionNumField.setHint(getIntent().getStringExtra("hint"));

		minDivisions = getIntent().getIntExtra("divisions", 0);

		errorDialogBuilder = new AlertDialog.Builder(this);
		errorDialogBuilder.setTitle(R.string.error);
		errorDialogBuilder.setIcon(R.drawable.ic_dialog_error);
		errorDialogBuilder.setPositiveButton(R.string.btn_ok, null);
		errorDialogBuilder.create();

		generationThread = new Generation2Thread(this);

		noteDialog = new NotShowAgainDialog(this, this,
				getString(R.string.msg_note_MANY_DIVISIONS));
		// Shares file and key with ModelGeneration and ModelGeneration3, so one opt-out silences
		// the note on all three screens.
		showNote = getSharedPreferences("show_again", MODE_PRIVATE).getBoolean(
				"show_again note", true);
		if (showNote) {
			noteDialog.show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A screen recreated while generating (after a rotation) leaves no window for the done
		// handler's dismiss, so the progress dialog goes with the screen.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void btnModelGenClick(View v) {
		switch (v.getId()) {
		case R.id.btnModel2GenOK:
			try {
				if (validateInputs()) {

					// Each accepted OK gets a new thread, because a Thread that has already been
					// started cannot be started again.
					generationThread = new Generation2Thread(this);
					// Assigned before start(), so the field already refers to this dialog by the
					// time the run can finish.
					progressDialog = ProgressDialog.show(this,
							getString(R.string.msg_generating_model),
							getString(R.string.msg_please_wait), true);
					generationThread.start();

				}
			} catch (NumberFormatException e) { // not a number, such as a lone "." or a too large count
				errorDialogBuilder.setMessage(getResources().getString(
						R.string.errNode_NOVALUE));
				errorDialogBuilder.show();
			}
			break;
		case R.id.btnModel2GenCancel:
			setResult(Activity.RESULT_CANCELED);
			this.finish();
			break;
		}
	}

	/**
	 * Reparses all four fields; the two heights go to every builder in the order the fields
	 * appear. A "type" outside 14 to 18, such as the default 0, leaves MainMenu.sharedModel
	 * untouched.
	 */
	final void createModel() {

		int divisions = Integer.valueOf(divisionNumField.getText().toString());
		double divisionLength = Double.valueOf(divisionLengthField.getText().toString());
		double trussHeight1 = Double.valueOf(trussHeightField1.getText().toString());
		double trussHeight2 = Double.valueOf(trussHeightField2.getText().toString());

		switch (getIntent().getIntExtra("type", 0)) {
		case 14:
			MainMenu.sharedModel = TrussTemplates2.createSegmentedArch(divisions,
					divisionLength, trussHeight1, trussHeight2);
			
			break;

		case 15:
			MainMenu.sharedModel = TrussTemplates2.createSegmentedArchAlt(
					divisions, divisionLength, trussHeight1, trussHeight2);
			break;

		case 16:
			MainMenu.sharedModel = TrussTemplates2.createSegmentedArchBraced(
					divisions, divisionLength, trussHeight1, trussHeight2);
			break;

		case 17:
			MainMenu.sharedModel = TrussTemplates2.createTwoChordArch(divisions,
					divisionLength, trussHeight1, trussHeight2);
			break;

		case 18:
			MainMenu.sharedModel = TrussTemplates2.createTwoChordArchAlt(
					divisions, divisionLength, trussHeight1, trussHeight2);
			break;
		}
	}

	/**
	 * Checks count, length, first height and second height in that order, and stops at the first
	 * failure with one error dialog and false. For example, heights 2.5 and 0 pass the first
	 * height check and fail the second with the low-value message. Unparseable text throws
	 * NumberFormatException to btnModelGenClick.
	 */
	private boolean validateInputs() {
		boolean output = false;

		// Number of Divisions
		if (divisionNumField.getText().length() > 0) {

			if (Integer.valueOf(divisionNumField.getText().toString()) < minDivisions) {
				errorDialogBuilder.setMessage(getResources().getString(
						R.string.errModelGen_LESS_DIVISIONS)
						+ " "
						+ String.valueOf(minDivisions) + " divisions");
				errorDialogBuilder.show();
			} else {

				// Division Length
				if (divisionLengthField.getText().length() > 0) {
					// Anything below 0.0001 fails, so zero and negatives are rejected; both
					// heights use the same bound.
					if (Double.valueOf(divisionLengthField.getText().toString()) < .0001) {
						errorDialogBuilder.setMessage(getResources().getString(
								R.string.errModelGen_LOW_VALUE));
						errorDialogBuilder.show();
					} else {

						// Truss Height
						if (trussHeightField1.getText().length() > 0) {
							if (Double.valueOf(trussHeightField1.getText()
									.toString()) < .0001) {
								errorDialogBuilder.setMessage(getResources()
										.getString(
												R.string.errModelGen_LOW_VALUE));
								errorDialogBuilder.show();
							} else {
								
								//2nd Truss Height
								if (trussHeightField2.getText().length() > 0) {
									if (Double.valueOf(trussHeightField2.getText()
											.toString()) < .0001) {
										errorDialogBuilder.setMessage(getResources()
												.getString(
														R.string.errModelGen_LOW_VALUE));
										errorDialogBuilder.show();
									} else {
										output = true;
									}
								} else {
									errorDialogBuilder.setMessage(getResources()
											.getString(R.string.errNode_NOVALUE));
									errorDialogBuilder.show();
								}
							}
						} else {
							errorDialogBuilder.setMessage(getResources()
									.getString(R.string.errNode_NOVALUE));
							errorDialogBuilder.show();
						}
					}
				} else {
					errorDialogBuilder.setMessage(getResources().getString(
							R.string.errNode_NOVALUE));
					errorDialogBuilder.show();
				}
			}
		} else {
			errorDialogBuilder.setMessage(getResources().getString(
					R.string.errNode_NOVALUE));
			errorDialogBuilder.show();
		}
		return output;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Writes the inverse of the checkbox, so a ticked box stores false and later onCreate
		// calls skip the note; commit() is synchronous.
		getSharedPreferences("show_again", MODE_PRIVATE).edit()
				.putBoolean("show_again note", !noteDialog.isNotShowAgainChecked())
				.commit();
	}
}
