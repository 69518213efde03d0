package com.teldevel;

import com.teldevel.command.ActionListener;
import com.teldevel.command.CommandEvent;
import com.teldevel.undo.Command;

/**
 * Every command event is forwarded unchanged to app.commandHandler; nothing is filtered or
 * consumed here.
 */
class AppCommandListener implements ActionListener {

  final TrussApp app;

  AppCommandListener(TrussApp app) {
    this.app = app;
  }

  @Override
  public void onCommand(CommandEvent e) {

    // The command that generated the event
    Command cmd = e.getCommand();

    // Pass the command on to the application's handler
    app.commandHandler.handleCommand(cmd);
  }

}
