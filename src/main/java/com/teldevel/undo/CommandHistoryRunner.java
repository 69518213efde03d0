/*
 * Holds at most one listener; setListener replaces any earlier one, and addCommand wraps the
 * command and calls that listener directly.
 */
package com.teldevel.undo;

import com.teldevel.command.ActionListener;
import com.teldevel.command.CommandEvent;

/**
 * Hands each new command to its listener as a CommandEvent.
 */
public class CommandHistoryRunner {

	private ActionListener listener;

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	public void addCommand(Command command) {
		// With no listener set, the command is dropped and nothing records it.
		if (listener != null) {
			listener.onCommand(new CommandEvent(command));
		}
	}
}
