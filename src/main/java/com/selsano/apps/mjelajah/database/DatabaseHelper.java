package com.selsano.apps.mjelajah.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Helper class for create the database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "Mjelajah_Db";
	/**
	 * Raising this makes onUpgrade drop and recreate the table, which erases every stored event.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper( Context context ) {
		super( context, DATABASE_NAME, null, DATABASE_VERSION );
	}
	
	private void createTables( SQLiteDatabase database ) {
        // This also points the shared EventDao at this database.
        EventDao.getInstance(database).createTable();
	}// createTables()
	
	public void dropTables( SQLiteDatabase database ) {
		EventDao.getInstance(database).dropTable();
	}// dropTables()

	@Override	
	public void onCreate( SQLiteDatabase database ) {
		if( database.isReadOnly() ) {
			// There is something terribly wrong here. We won't continue.
			Log.e( DatabaseManager.TAG, 
					"Database "+DATABASE_NAME+" is READ ONLY!");
			throw new SQLException( "Database " + DATABASE_NAME + " is READ ONLY!" );
		}
		try {
			createTables(database);
		} catch( SQLiteException ex ) {
			// Force drop all tables in case any of the tables are not yet created successfuly
			dropTables(database);
			throw ex;
		}
	}// onCreate()
	
	@Override
	public void onUpgrade(
				SQLiteDatabase database, 
				int oldVersion, 
				int newVersion ) {
		Log.w( DatabaseManager.TAG, 
				"Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		dropTables(database);
		createTables(database);
	}// onUpgrade()
	
}// class DatabaseHelper
