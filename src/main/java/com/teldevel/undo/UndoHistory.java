/*
 * Keeps commands on two deques used as stacks with the newest at the head. Undo runs the top
 * command and then moves it to the redo stack; redo does the reverse, so each command sits on
 * exactly one stack.
 */
package com.teldevel.undo;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Two stacks of commands. A new command clears the redo stack.
 */
public class UndoHistory {

	private final Deque<Command> undoStack = new ArrayDeque<Command>();
	private final Deque<Command> redoStack = new ArrayDeque<Command>();

	public void add(Command command) {
		undoStack.push(command);
		redoStack.clear();
	}

	public boolean canUndo() {
		return !undoStack.isEmpty();
	}

	public boolean canRedo() {
		return !redoStack.isEmpty();
	}

	/**
	 * Call this only when canUndo is true: on an empty deque peek returns null and getText then
	 * throws; getRedoText needs canRedo in the same way.
	 */
	public String getUndoText() {
		return undoStack.peek().getText();
	}

	public String getRedoText() {
		return redoStack.peek().getText();
	}

	/**
	 * With nothing to undo this does nothing, and the command moves stacks only after its own undo
	 * has returned.
	 */
	public void undo() {
		if (canUndo()) {
			Command command = undoStack.pop();
			command.undo();
			redoStack.push(command);
		}
	}

	public void redo() {
		if (canRedo()) {
			Command command = redoStack.pop();
			command.redo();
			undoStack.push(command);
		}
	}
}
