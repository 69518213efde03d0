/*
 * Handler bound to the main looper, so ResultsThread can post its text from a background thread
 * and the dialog is built on the UI thread. It reuses the single static TrussApp.resultsView each
 * time.
 */
package com.teldevel;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows ResultsThread's text in resultsView.
 */
class ResultsHandler extends Handler {

    final TrussApp app;

    ResultsHandler(TrussApp app) {
        super(Looper.getMainLooper());
        this.app = app;
    }

    @Override
    public void handleMessage(Message msg) {
        // The progress dialog is dismissed first so that it does not stay on top of the results
        // dialog.
        app.progressDialog.dismiss();
        ((TextView) TrussApp.resultsView.findViewById(R.id.txtResults)).setText((String) msg.obj);
        // A View can have only one parent; after an earlier results dialog, resultsView is still
        // attached there, and setView would throw unless it is detached first.
        if (TrussApp.resultsView.getParent() != null) {
            ((ViewGroup) TrussApp.resultsView.getParent()).removeView(TrussApp.resultsView);
        }
        new AlertDialog.Builder(app).setTitle(R.string.text_results).setView(TrussApp.resultsView)
                .setPositiveButton(R.string.btn_ok, null).show();
    }
}
