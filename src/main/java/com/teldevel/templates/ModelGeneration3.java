/*
 * Gathers division counts and division lengths along X and Y for a grid lattice and checks them.
 * On OK it shows a progress dialog while a new Generation3Thread runs. createModel adds one to
 * each count and builds the lattice picked by the "type" extra, 19 or 20, into
 * MainMenu.sharedModel. Picture, hint and least count come from intent extras, and the
 * many-divisions note uses the preference shared with the other generation screens.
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

public class ModelGeneration3 extends Activity implements
		DialogInterface.OnClickListener {

	private EditText divisionNumXField, divisionNumYField, divisionLengthXField,
			divisionLengthYField;
	/**
	 * One minimum applied to both the X and Y counts; 0 without a "divisions" extra.
	 */
	private int minDivisions;

	private AlertDialog.Builder errorDialogBuilder;

	private NotShowAgainDialog noteDialog;
	private boolean showNote;

	ProgressDialog progressDialog;
	private Generation3Thread generationThread;
	final Handler handler = new Generation3DoneHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.model_generation3);

		ImageView trussIcon = (ImageView) findViewById(R.id.imgTrussModel3);
		trussIcon.setImageResource(getIntent().getIntExtra("icon", 0));

		divisionNumXField = (EditText) findViewById(R.id.txtDivisionNumX);
		divisionLengthXField = (EditText) findViewById(R.id.txtDivisionLengthX);
		divisionNumYField = (EditText) findViewById(R.id.txtDivisionNumY);
		divisionLengthYField = (EditText) findViewById(R.id.txtDivisionLengthY);

		divisionNumXField.setHint(getIntent().getStringExtra("hint"));
		// Both count fields get the same hint because both face the same minDivisions.
		divisionNumYField.setHint(getIntent().getStringExtra("hint"));

		minDivisions = getIntent().getIntExtra("divisions", 0);

		errorDialogBuilder = new AlertDialog.Builder(this);
		errorDialogBuilder.setTitle(R.string.error);
		errorDialogBuilder.setIcon(R.drawable.ic_dialog_error);
		errorDialogBuilder.setPositiveButton(R.string.btn_ok, null);
		errorDialogBuilder.create();

		generationThread = new Generation3Thread(this);

		noteDialog = new NotShowAgainDialog(this, this,
				getString(R.string.msg_note_MANY_DIVISIONS));
		// Same preference file and key as the other two generation screens, so an opt-out on any
		// of them applies here.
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
		case R.id.btnModel3GenOK:
			try {
				if (validateInputs()) {

					// Thread objects run once only, so each accepted OK builds a new one before
					// start().
					generationThread = new Generation3Thread(this);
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
		case R.id.btnModel3GenCancel:
			setResult(Activity.RESULT_CANCELED);
			this.finish();
			break;
		}
	}

	/**
	 * Reparses the four fields, and a "type" other than 19 or 20 leaves MainMenu.sharedModel as it
	 * was.
	 */
	final void createModel() {

		int divisionsX = Integer
				.valueOf(divisionNumXField.getText().toString());
		int divisionsY = Integer
				.valueOf(divisionNumYField.getText().toString());
		double divisionLengthX = Double.valueOf(divisionLengthXField.getText().toString());
		double divisionLengthY = Double.valueOf(divisionLengthYField.getText().toString());

		switch (getIntent().getIntExtra("type", 0)) {
		case 19:
			// Counts go to the builder plus one: 3 divisions along X and 2 along Y pass 4 and 3,
			// while the lengths pass unchanged.
			MainMenu.sharedModel = TrussTemplates2.createGridLattice(
					divisionsX + 1, divisionsY + 1, divisionLengthX, divisionLengthY);
			break;

		case 20:
			MainMenu.sharedModel = TrussTemplates2.createGridLatticeDiagonal(
					divisionsX + 1, divisionsY + 1, divisionLengthX, divisionLengthY);
			break;
		}
	}

	/**
	 * Checks X count, Y count, X length, Y length in that order, unlike the order onCreate finds
	 * the fields, and stops at the first failure with one error dialog and false. For example,
	 * with minDivisions 2, counts 5 and 1 fail at the Y count with the message ending " 2
	 * divisions". Unparseable text throws NumberFormatException to btnModelGenClick.
	 */
	private boolean validateInputs() {
		boolean output = false;

		// Number of Divisions X
		if (divisionNumXField.getText().length() > 0) {

			if (Integer.valueOf(divisionNumXField.getText().toString()) < minDivisions) {
				errorDialogBuilder.setMessage(getResources().getString(
						R.string.errModelGen_LESS_DIVISIONS)
						+ " "
						+ String.valueOf(minDivisions) + " divisions");
				errorDialogBuilder.show();
			} else {

				// Number of Divisions Y
				if (divisionNumYField.getText().length() > 0) {

					if (Integer.valueOf(divisionNumYField.getText().toString()) < minDivisions) {
						errorDialogBuilder.setMessage(getResources().getString(
								R.string.errModelGen_LESS_DIVISIONS)
								+ " "
								+ String.valueOf(minDivisions)
								+ " divisions");
						errorDialogBuilder.show();
					} else {

						// Division Length X
						if (divisionLengthXField.getText().length() > 0) {
							// Lengths below 0.0001 fail in both directions, so zero and negative
							// spacings are refused.
							if (Double.valueOf(divisionLengthXField.getText()
									.toString()) < .0001) {
								errorDialogBuilder.setMessage(getResources()
										.getString(
												R.string.errModelGen_LOW_VALUE));
								errorDialogBuilder.show();
							} else {

								// Division Length Y
								if (divisionLengthYField.getText().length() > 0) {
									if (Double.valueOf(divisionLengthYField
											.getText().toString()) < .0001) {
										// setMessage returns the builder, so chaining show() here
										// acts like the separate calls in the other branches.
										errorDialogBuilder
												.setMessage(
														getResources()
																.getString(
																		R.string.errModelGen_LOW_VALUE))
												.show();
									} else {
										output = true;
									}

								} else {
									errorDialogBuilder.setMessage(getResources()
											.getString(R.string.errNode_NOVALUE))
											.show();
								}

							}

						} else {
							errorDialogBuilder.setMessage(
									getResources().getString(
											R.string.errNode_NOVALUE)).show();
						}
					}
				} else {
					errorDialogBuilder.setMessage(
							getResources().getString(R.string.errNode_NOVALUE))
							.show();
				}
			}
		} else {
			errorDialogBuilder.setMessage(
					getResources().getString(R.string.errNode_NOVALUE)).show();
		}
		return output;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Saves the inverse of the checkbox, so a ticked box stores false and the note stays
		// hidden on this and the other generation screens.
		getSharedPreferences("show_again", MODE_PRIVATE).edit()
				.putBoolean("show_again note", !noteDialog.isNotShowAgainChecked())
				.commit();
	}
}
