/*
 * Receives one text message; ServerConnection delivers its errors through it.
 */
package com.TorviTix;

public abstract class TextCallback {

	public abstract void onMessage(String message);

}
