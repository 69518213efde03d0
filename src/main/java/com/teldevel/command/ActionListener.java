/*
 * A one-method callback; CommandHistoryRunner calls it directly, on the caller's thread, once per
 * command.
 */
package com.teldevel.command;

/**
 * Receives every command that CommandHistoryRunner is handed.
 */
public interface ActionListener {

	void onCommand(CommandEvent e);
}
