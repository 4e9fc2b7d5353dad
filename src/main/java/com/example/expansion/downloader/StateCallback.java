/*
 * Abstract callback whose subclasses receive a success flag when a state changes.
 */
package com.example.expansion.downloader;

public abstract class StateCallback {

	public abstract void onStateChanged(boolean success);
}
