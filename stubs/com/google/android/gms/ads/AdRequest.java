// Stand-in for the ads library's ad request: built and handed to AdView, which ignores it.
package com.google.android.gms.ads;

/**
 * Ignores deviceId; the library's builder records it.
 */
public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
