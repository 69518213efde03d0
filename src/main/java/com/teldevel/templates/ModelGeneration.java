/*
 * Reads a division count, a division length and a truss height for one truss template and checks
 * them. On OK it shows a progress dialog while a new GenerationThread runs. The caller's intent
 * supplies the picture ("icon"), the count hint ("hint"), the least count ("divisions") and the
 * template ("type"). createModel turns the same three fields into MainMenu.sharedModel through the
 * TrussTemplates2 builder for that type. A note about many divisions opens with the screen unless
 * the user opted out through onClick.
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

public class ModelGeneration extends Activity implements
		DialogInterface.OnClickListener {

	private EditText divisionNumField, divisionLengthField, trussHeightField;
	/**
	 * Least count validateInputs accepts; 0 when no "divisions" extra is sent, so then only a
	 * negative count is refused.
	 */
	private int minDivisions;

	private AlertDialog.Builder errorDialogBuilder;

	private NotShowAgainDialog noteDialog;
	private boolean showNote;

	/**
	 * Package-visible, unlike the private fields, and assigned only when a generation starts, so
	 * it stays null until the first accepted OK.
	 */
	ProgressDialog progressDialog;
	private GenerationThread generationThread;
	final Handler handler = new GenerationDoneHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.model_generation);

		ImageView trussIcon = (ImageView) findViewById(R.id.imgTrussModel);
		trussIcon.setImageResource(getIntent().getIntExtra("icon", 0));

		divisionNumField = (EditText) findViewById(R.id.txtDivisionNum);
		divisionLengthField = (EditText) findViewById(R.id.txtDivisionLength);
		trussHeightField = (EditText) findViewById(R.id.txtTrussHeight);

		divisionNumField.setHint(getIntent().getStringExtra("hint"));

		minDivisions = getIntent().getIntExtra("divisions", 0);

		errorDialogBuilder = new AlertDialog.Builder(this);
		errorDialogBuilder.setTitle(R.string.error);
		errorDialogBuilder.setIcon(R.drawable.ic_dialog_error);
		errorDialogBuilder.setPositiveButton(R.string.btn_ok, null);
		errorDialogBuilder.create();

		generationThread = new GenerationThread(this);

		noteDialog = new NotShowAgainDialog(this, this,
				getString(R.string.msg_note_MANY_DIVISIONS));
		// Same "show_again" file and "show_again note" key as ModelGeneration2 and
		// ModelGeneration3, so opting out on one screen hides the note on all three; absent a
		// stored value the note shows.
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
		case R.id.btnModelGenOK:
			try {
				if (validateInputs()) {

					// A Java Thread can be started only once, so each accepted OK needs a fresh
					// one; restarting an earlier thread would throw IllegalThreadStateException.
					generationThread = new GenerationThread(this);
					// Shown and stored before start(), so progressDialog is already set by the
					// time the run can end.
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
		case R.id.btnModelGenCancel:
			setResult(Activity.RESULT_CANCELED);
			this.finish();
			break;
		}
	}

	/**
	 * Parses the three fields again and lets the builder for the "type" extra (1 to 13) replace
	 * MainMenu.sharedModel. Any other type, including the default 0, leaves the shared model as it
	 * was. The parses succeed only while the fields still hold the text validateInputs accepted.
	 */
	final void createModel() {

		int divisions = Integer.valueOf(divisionNumField.getText().toString());
		double divisionLength = Double.valueOf(divisionLengthField.getText().toString());
		double trussHeight = Double
				.valueOf(trussHeightField.getText().toString());

		switch (getIntent().getIntExtra("type", 0)) {
		case 1:
			MainMenu.sharedModel = TrussTemplates2.createWarrenTruss(divisions,
					divisionLength, trussHeight);
			break;

		case 2:
			MainMenu.sharedModel = TrussTemplates2.createPrattTruss(divisions,
					divisionLength, trussHeight);
			break;

		case 3:
			MainMenu.sharedModel = TrussTemplates2.createHoweTruss(divisions,
					divisionLength, trussHeight);
			break;

		case 4:
			MainMenu.sharedModel = TrussTemplates2.createDiagonalHoweTruss(
					divisions, divisionLength, trussHeight);
			break;

		case 5:
			MainMenu.sharedModel = TrussTemplates2.createHalfSpanTruss(
					divisions, divisionLength, trussHeight);
			break;

		case 6:
			MainMenu.sharedModel = TrussTemplates2.createHalfSpanTrussAlt(
					divisions, divisionLength, trussHeight);
			break;

		case 7:
			MainMenu.sharedModel = TrussTemplates2.createDoubleSpanWarrenTruss(
					divisions, divisionLength, trussHeight);
			break;

		case 8:
			MainMenu.sharedModel = TrussTemplates2
					.createDoubleSpanWarrenTrussAlt(divisions, divisionLength, trussHeight);
			break;

		case 9:
			MainMenu.sharedModel = TrussTemplates2.createTriangularArch(
					divisions, divisionLength, trussHeight);
			break;

		case 10:
			MainMenu.sharedModel = TrussTemplates2.createPolygonalArch(
					divisions, divisionLength, trussHeight);
			break;

		case 11:
			MainMenu.sharedModel = TrussTemplates2.createParabolicArch(
					divisions, divisionLength, trussHeight);
			break;

		case 12:
			MainMenu.sharedModel = TrussTemplates2.createParabolicArchAlt(
					divisions, divisionLength, trussHeight);
			break;

		case 13:
			MainMenu.sharedModel = TrussTemplates2.createParabolicArchBraced(
					divisions, divisionLength, trussHeight);
			break;
		}
	}

	/**
	 * Checks count, then length, then height, and stops at the first failure, showing one error
	 * dialog and returning false; true means all three passed. For example, with minDivisions 4 a
	 * count of 3 shows the count message followed by " 4 divisions". Text that does not parse
	 * throws NumberFormatException out to btnModelGenClick.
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
					// Values below 0.0001 fail, so 0 and negatives are refused while 0.0001 itself
					// passes; the height check below uses the same bound.
					if (Double.valueOf(divisionLengthField.getText().toString()) < .0001) {
						errorDialogBuilder.setMessage(getResources().getString(
								R.string.errModelGen_LOW_VALUE));
						errorDialogBuilder.show();
					} else {

						// Truss Height
						if (trussHeightField.getText().length() > 0) {
							if (Double.valueOf(trussHeightField.getText()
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
		// Stores the inverse of the checkbox: ticking it writes false, and the next onCreate skips
		// the note. commit() writes before returning.
		getSharedPreferences("show_again", MODE_PRIVATE).edit()
				.putBoolean("show_again note", !noteDialog.isNotShowAgainChecked())
				.commit();
	}
}
