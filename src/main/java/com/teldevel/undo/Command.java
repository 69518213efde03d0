/*
 * Undo and redo must alternate, starting with undo, because each command is created after its edit
 * is applied.
 */
package com.teldevel.undo;

/**
 * One edit that has already been applied. undo puts back the state it replaced, redo applies it
 * again, and getText names the edit for the Undo and Redo menu titles.
 */
public interface Command {

	void undo();

	void redo();

	String getText();
}
