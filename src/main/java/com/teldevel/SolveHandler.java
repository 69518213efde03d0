/*
 * Handler bound to the main looper that turns SolveThread's result code into text, a colour and
 * the enabled state of the result controls. Any code other than SOLVED and UNSTABLE is reported as
 * out of memory.
 */
package com.teldevel;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Takes SolveThread's result on the main thread: the progress dialog goes, the results dialog
 * tells what happened, and a solved model enables the result controls.
 */
class SolveHandler extends Handler {

    final TrussApp app;

    SolveHandler(TrussApp app) {
        super(Looper.getMainLooper());
        this.app = app;
    }

    @Override
    public void handleMessage(Message msg) {
        // Dismissed before the results dialog is shown, whatever the outcome.
        app.progressDialog.dismiss();
        if (msg.what == SolveThread.SOLVED) {
            app.displayController.setResultText(app.getString(R.string.msg_solved));
            app.displayController.setAnalysisText(app.getString(R.string.msg_stable));
            app.displayController.setAnalysisColor(Color.GREEN);
        } else {
            app.displayController.setResultText(app.getString(R.string.msg_not_solved));
            // UNSTABLE selects the unstable message, and every other non-SOLVED code selects the
            // out-of-memory one.
            app.displayController.setAnalysisText(app.getString(msg.what == SolveThread.UNSTABLE
                    ? R.string.msg_unstable : R.string.msg_out_of_memory));
            app.displayController.setAnalysisColor(Color.RED);
        }
        app.displayController.show();
        // Result controls are enabled only after a successful solve, and a failed solve disables
        // them again.
        app.setControlsEnabled(msg.what == SolveThread.SOLVED);
    }
}
