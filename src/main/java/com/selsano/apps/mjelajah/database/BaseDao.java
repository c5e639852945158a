package com.selsano.apps.mjelajah.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Base Data Access Object
 */
public abstract class BaseDao<T> {
    private static final String TAG = BaseDao.class.getSimpleName();
	protected SQLiteDatabase database;
	protected String tableName;
	protected String createSql;
	protected String[] columns;

	/**
	 * Create the object with associated table name and columns.
	 */
	public BaseDao( SQLiteDatabase database, String tableName, String[] columns, String createSql ) {
		this.database = database;
		this.tableName = tableName;
		this.columns = columns;
		this.createSql = createSql;
	}

	/**
	 * Insert the row data to the associated table.
	 */
	public long insert( T entity ) {
        Log.v( " insert into ", tableName );
		ContentValues values = toContentValues(entity);
		
		// Returns the new row id, or -1 on failure, for example a duplicate id. With a null column
		// hack, empty values fail too.
		return database.insert(tableName, null, values);
	}
	
	/**
	 * Select the rows where exact match field value.
	 */
	public Cursor queryByField( String field, String value, String orderBy, String limit ) {
		return queryColumns(columns, field, value, orderBy, limit);
	}
	
	/**
	 * Queries selected columns.
	 * @param inColumns the columns that will be retrieved
	 * @param field the selection field
	 * @param value the value of the selection field where equals condition will be applied.
	 */
	public Cursor queryColumns( String[] inColumns, String field, String value, String orderBy, String limit ) {
		// Only value is bound as an argument. field is pasted into the SQL text, so it must be a
		// column name. A null value becomes the text "null" and does not match SQL NULL.
		Cursor cursor = database.query(true,
						tableName,
						inColumns,
						field+'='+'?',
						new String[] { String.valueOf(value) }, 
						null, 
						null,
						orderBy,
						limit );

        Log.d( TAG, "DBfield : "+field);
        Log.d( TAG, "DBvalue : "+value);

        if (cursor != null) {
			// The cursor is returned already on its first row, if there is one.
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * Creates the necessary database table.
	 */
	public void createTable() {
		// If the SQL throws, onTableCreated is not called.
		database.execSQL(createSql);
        Log.d( TAG, "Table "+tableName+" created");
        onTableCreated(database);
	}

	/**
	 * Called after the table has been created.
	 */
	protected abstract void onTableCreated(SQLiteDatabase database);

	/**
	 * Updates the table row with specified id value
	 */
	public boolean update(String uid, T value) {
		ContentValues values = toContentValues(value);
        // Rows match on the id column. Returns true when at least one row changed, and a null uid
        // matches the text "null".
        return database.update(tableName, values, "id=?",
				new String[] { String.valueOf(uid) }) > 0;
	}

	protected abstract ContentValues toContentValues( T value );

	
	/**
	 * Drops the table.
	 */
	public void dropTable() {
		// "if exists" avoids an error when the table was never created.
		database.execSQL("drop table if exists "+tableName );
		Log.d( TAG, "Table "+tableName+" dropped");
	}

}// class BaseDao
