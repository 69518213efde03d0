/*
 * Holds only the TrussApp it was built with; handleCommand writes two of its fields and never runs
 * the command, because each command arrives already applied.
 */
package com.teldevel;

import com.teldevel.undo.Command;

/**
 * Receives every new edit from AppCommandListener: the command goes into the undo history and the
 * model is marked changed, so onModelChanged marks old results as stale.
 */
class CommandHandler {

    final TrussApp app;

    CommandHandler(TrussApp app) {
        this.app = app;
    }

    void handleCommand(Command cmd) {
        // add also empties the redo stack, so a new edit makes earlier undone edits unreachable.
        app.undoHistory.add(cmd);
        app.modelChanged = true;
    }
}
