/*
 * Each method runs one insert, update or query on the database field and returns a row id, a
 * changed-row count, a found flag or JSON text. Rows are matched by their BookId text and their
 * numeric Status. getBooksJson builds its JSON by hand, column by column, so its keys are exactly
 * the column names. close() closes the helper from the latest open().
 */
package com.book.garlatro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

/**
 * Wraps the BookCase table. open() must run before any other method, because every query goes
 * through the database field, which stays null until open() sets it.
 */
public class DbAdapter {

	public static String TAG = "DBAdapter";

	/**
	 * BookId is not declared unique. The update methods match on BookId, so they change every row
	 * that shares it.
	 */
	public static String CREATE_TABLE_SQL = "create table BookCase ( "
			+ "id integer primary key, " + "BookId text not null, "
			+ "Category text not null, " + "Name text not null, "
			+ "Description text not null, " + "Sound integer, "
			+ "Folder text not null, " + "Save text not null, "
			+ "FileNumber integer, " + "NumScreen integer, "
			+ "PageNumber integer, " + "Status integer " + ");";

	private DatabaseHelper dbHelper;

	/**
	 * Every query and update goes through this connection, which each open() replaces.
	 */
	private SQLiteDatabase database;

	private Context context;


	public DbAdapter(Context c) {
		context = c;
	}
	
	/**
	 * Returns the number of rows changed. It is 0 when no row has this BookId.
	 */
	public int updateStatus(String bookId, int newStatus){
		ContentValues values = new ContentValues();
		values.put("Status", newStatus);
		
		// BookId is bound as a parameter, so quotes in it need no escaping.
		return database.update("BookCase", values, "BookId = ? ", new String[]{bookId});
	}

	/**
	 * Existing rows are not checked, so inserting the same BookId twice gives two rows, and the
	 * update methods then change both.
	 */
	public long insertBook(String bookId, String category, String name,
			String description, int pageNum, int fileNum, int numScreen,
			int sound, String folder, String save, int status) {
		ContentValues values = new ContentValues();
		values.put("BookId", bookId);
		values.put("Category", category);
		values.put("Name", name);
		values.put("Description", description);
		values.put("PageNumber", pageNum);
		values.put("FileNumber", fileNum);
		values.put("NumScreen", numScreen);
		values.put("Sound", sound);
		values.put("Folder", folder);
		values.put("Save", save);
		values.put("Status", status);

		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return database.insert("BookCase", null, values);
	}

	public DbAdapter open() {
		// Version 1 here works with DatabaseHelper.onUpgrade. Raising it drops the table and loses
		// every stored book.
		dbHelper = new DatabaseHelper(context, "Database_ChildrenBook", null, 1);
		database = dbHelper.getWritableDatabase();

		return this;
	}

	/**
	 * Builds a JSON array of the books with this status, with no rows giving "[]". Number columns
	 * are written bare and text columns quoted and escaped by JSONObject.quote.
	 */
	public String getBooksJson(int status) {

		// The status is bound as a string. The column's integer affinity lets it compare against
		// the stored numbers.
		Cursor cursor = database.query("BookCase", new String[] { "id",
				"BookId", "Category", "Name", "Description", "PageNumber",
				"FileNumber", "NumScreen", "Sound", "Folder", "Save", "Status" },
				"Status= ?", new String[] { String.valueOf(status) }, null,
				null, null);
		// Example output for one row: [{"id":3,"BookId":"b7","Category":"anhvan",...,"Status":1}].
		StringBuilder json = new StringBuilder();
		json.append("[");
		// The first object gets no leading comma and every later one does, so the output never
		// ends with a stray comma.
		boolean appendComma = false;
		if (cursor.moveToFirst()) {
			do {
				if (appendComma) {
					json.append(",{");
				} else {
					json.append("{");
					appendComma = true;
				}
				// Number columns are read as strings and written unquoted. A NULL number such as
				// Sound becomes the text null, which is still valid JSON.
				json.append("\"id\":"
						+ cursor.getString(cursor.getColumnIndex("id")) + ",");
				// JSONObject.quote adds the quotes and escapes quotes, backslashes and control
				// characters, so a Name with a quote inside stays one valid string.
				json.append("\"BookId\":"
						+ JSONObject.quote(cursor.getString(cursor.getColumnIndex("BookId")))
						+ ",");
				json.append("\"Category\":"
						+ JSONObject.quote(cursor.getString(cursor.getColumnIndex("Category")))
						+ ",");
				json.append("\"Name\":"
						+ JSONObject.quote(cursor.getString(cursor.getColumnIndex("Name")))
						+ ",");
				json.append("\"Description\":"
						+ JSONObject.quote(cursor.getString(cursor.getColumnIndex("Description")))
						+ ",");
				json.append("\"PageNumber\":"
						+ cursor.getString(cursor.getColumnIndex("PageNumber"))
						+ ",");
				json.append("\"FileNumber\":"
						+ cursor.getString(cursor.getColumnIndex("FileNumber"))
						+ ",");
				json.append("\"NumScreen\":"
						+ cursor.getString(cursor.getColumnIndex("NumScreen"))
						+ ",");
				json.append("\"Sound\":"
						+ cursor.getString(cursor.getColumnIndex("Sound"))
						+ ",");
				json.append("\"Folder\":"
						+ JSONObject.quote(cursor.getString(cursor.getColumnIndex("Folder")))
						+ ",");
				json.append("\"Save\":"
						+ JSONObject.quote(cursor.getString(cursor.getColumnIndex("Save")))
						+ ",");
				json.append("\"Status\":"
						+ cursor.getString(cursor.getColumnIndex("Status"))
						+ "}");
			} while (cursor.moveToNext());
		}
		// Closed only after every row is copied into the builder.
		cursor.close();
		json.append("]");
		return json.toString();
	}

	/**
	 * True when at least one row has this BookId.
	 */
	public boolean hasBook(String bookId) {
		// Only id is fetched, since the answer needs presence, not data.
		Cursor cursor = database.query("BookCase", new String[] { "id" },
				"BookId= ?", new String[] { bookId }, null, null, null);
		// moveToFirst is false for an empty result, which is the answer itself.
		boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}

	/**
	 * Returns the changed-row count, which is 0 when no row has this BookId. Like updateStatus, it
	 * changes every row sharing the id.
	 */
	public int updateFileNumber(String bookId, int fileNumber) {
		ContentValues values = new ContentValues();
		values.put("FileNumber", fileNumber);
		return database.update("BookCase", values, "BookId = ? ",
				new String[] { bookId });
	}

	/**
	 * Overwrites every column except id and BookId on all rows that match bookId. It returns the
	 * number of rows changed.
	 */
	public int updateBook(String bookId, String category, String name,
			String description, int pageNum, int fileNum, int numScreen,
			int sound, String folder, String save, int status) {
		ContentValues values = new ContentValues();
		values.put("Category", category);
		values.put("Name", name);
		values.put("Description", description);
		values.put("PageNumber", pageNum);
		values.put("FileNumber", fileNum);
		values.put("NumScreen", numScreen);
		values.put("Sound", sound);
		values.put("Folder", folder);
		values.put("Save", save);
		values.put("Status", status);

		return database.update("BookCase", values, "BookId = ? ",
				new String[] { bookId });
	}

	/**
	 * Closes the helper. The database from open() cannot be used after this until open() runs
	 * again.
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * Both the BookId and the status must match the same row.
	 */
	public boolean hasBookWithStatus(String bookId, int status) {
		// Status is bound as a string, as in getBooksJson. Example: ("b7", 1) is false when b7
		// exists only with status 0.
		Cursor cursor = database.query("BookCase", new String[] { "id" },
				"BookId = ? AND Status = ?", new String[] { bookId,
						String.valueOf(status) }, null, null, null);
		boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}
}
