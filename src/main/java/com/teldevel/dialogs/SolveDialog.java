/*
 * Shows solver output in two labels: a result text in white, and an analysis text in a color the
 * caller sets. Callers set the texts and the color through the setters before the dialog is shown,
 * and prepareDialog copies them into the labels. The dialog has only an OK button.
 */
package com.teldevel.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldevel.R;
import com.teldevel.dialog.BaseDialog;
import com.teldevel.dialog.DialogActivity;
import com.teldevel.graph.BandwidthReducer;

public class SolveDialog extends BaseDialog {
	private Context context = null;
	private View dialogView = null;
	private String resultText;
	private String analysisText;
	/**
	 * Defaults to 0, which Android treats as a fully transparent color, so the analysis text is
	 * invisible until setAnalysisColor is called.
	 */
	private int analysisColor;
	
	public SolveDialog(DialogActivity activity, 
			int id, BandwidthReducer reducer) {
		super(activity, id);
		this.context = activity;
	}
	
	@Override
	public Dialog createDialog() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_solve, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_dialog_solve);
		builder.setTitle(R.string.solve);
		builder.setView(dialogView);
		
		builder.setPositiveButton(R.string.btn_ok, this);
		
		return builder.create();
	}

	@Override
	public void prepareDialog(Dialog dialog) {
		// Inflates the layout if createDialog has not yet done so, so the lookups below do not hit
		// a null view.
		if (this.dialogView == null) {
			this.dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_solve, null);
		}
		
		TextView label = (TextView) dialogView.findViewById(R.id.lblSolverResults_SolverRun);
		label.setTextColor(Color.WHITE);
		label.setText(resultText);
				
		label = (TextView) dialogView.findViewById(R.id.lblAnalysis_SolverRun);
		label.setTextColor(this.analysisColor);
		label.setText(analysisText);
	}

	@Override
	public void handleClick(int which) {
		switch (which) {
		case Dialog.BUTTON_POSITIVE:
			// Clears only the result text; analysisText and analysisColor carry over to the next
			// showing.
			this.resultText="";
			break;
		}		
	}

	public void setResultText(String resultText) {
		this.resultText = resultText;
	}

	public void setAnalysisText(String analysisText) {
		this.analysisText = analysisText;
	}
	public void setAnalysisColor(int color) {
		this.analysisColor = color;
	}
}
