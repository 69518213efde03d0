/*
 * Click handler for the error box's button; it reads TrussApp.pendingAction at click time, so the
 * dialog shown again is whichever one is pending then.
 */
package com.teldevel;

import android.content.DialogInterface;

/**
 * OK of the error box: shows again the dialog that caused the error, so the input can be
 * corrected.
 */
class DialogClickListener implements DialogInterface.OnClickListener {

    final TrussApp app;

    DialogClickListener(TrussApp app) {
        this.app = app;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no pending action, the click only closes the error box.
        if (app.pendingAction != null) {
            app.pendingAction.show();
        }
    }
}
