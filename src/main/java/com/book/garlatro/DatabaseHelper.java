/*
 * Creates the table from DbAdapter.CREATE_TABLE_SQL when the database is first made. On any
 * version change it drops a table named BookCase and reruns onCreate, so stored rows do not
 * survive an upgrade.
 */
package com.book.garlatro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory cursorFactory, int desiredVersion) {
		super(context, name, cursorFactory, desiredVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DbAdapter.CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DatabaseHelper.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS BookCase");
		onCreate(db);
	}
}
