/*
 * Abstract callback that receives one boolean result through onCheckResult.
 */
package com.TorviTix;

public abstract class BooleanCallback {
	public abstract void onCheckResult(boolean status);
}
