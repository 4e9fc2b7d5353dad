/*
 * Builds storage paths under the external storage root; initPaths must run before dataDir is read,
 * since dataDir stays null until then. With obbVersion 25, obbPath names a file starting with
 * main.25.
 */
package com.zalneren;

import android.content.Context;
import android.os.Environment;

public class StoragePaths {

	public static int obbVersion = 25;
	public static long mainObbSize = 204540809;
	public static long patchObbSize = 225953885;
	public static String androidDataDir;
	public static String dataDir;
	public static String obbPath;

	public static void initPaths(Context context) {
		String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		dataDir = sdcardDir + "/Android/data/com.book.garlatro";
		androidDataDir = sdcardDir + "/Android/data";
		obbPath = sdcardDir + "/Android/obb/com.book.garlatro/main." + obbVersion + ".com.book.garlatro.obb";
	}
}
