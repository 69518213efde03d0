/*
 * The wrapper's one field is final, so a listener always reads the command the event was built
 * with.
 */
package com.teldevel.command;

import com.teldevel.undo.Command;

/**
 * Carries one command from CommandHistoryRunner to its listener.
 */
public class CommandEvent {

	private final Command command;

	public CommandEvent(Command command) {
		this.command = command;
	}

	public Command getCommand() {
		return command;
	}
}
