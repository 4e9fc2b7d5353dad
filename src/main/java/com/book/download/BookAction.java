/*
 * Abstract command: a subclass puts its work in the single no-argument execute method.
 */
package com.book.download;

public abstract class BookAction {
	public abstract void execute();
}
