package com.selsano.apps.mjelajah.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * A singleton class managing access to the database. Get hold on the instance using static method
 * {@link #getInstance()}. It also exposes helper methods for opening and closing database. The {@link #open(Context)}
 * method creates the database if not yet existed. To safeguard the database operation, make sure to call the
 * {@link #close()} method.
 */
public class DatabaseManager {
    static final String TAG = DatabaseManager.class.getSimpleName();
	private static DatabaseManager instance;
	private DatabaseHelper helper;
	private SQLiteDatabase database;
	
	private DatabaseManager() {
	}// constructor

	/**
	 * One shared manager, so close() from any caller affects every holder of getDatabase().
	 */
	public static DatabaseManager getInstance() {
		if( instance == null ) {
			instance = new DatabaseManager();
		}
		return instance;
	}
	
	/**
	 * Each call builds a new helper and replaces the previous one.
	 */
	public DatabaseManager open(Context context) {
        helper = new DatabaseHelper( context );
		database = helper.getWritableDatabase();
        return this;
	}

	/**
	 * Requires a prior open(), or helper is null. After this, getDatabase() returns null until the
	 * next open().
	 */
	public void close() {
		helper.close();
		database = null;
	}
	
	public SQLiteDatabase getDatabase() {
		return database;
	}

}// class DatabaseManager
