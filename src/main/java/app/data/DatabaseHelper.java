/*
 * Creates and upgrades the local SQLite schema of seven tables: devices, users, day and night
 * massage programs, massage plans, plan history and alarm ids. SQLiteOpenHelper calls onCreate
 * when the file is new and onUpgrade when the stored version is lower than DATABASE_VERSION. An
 * upgrade drops every table and rebuilds them, so stored rows do not survive a version change.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper{
	/**
	 * Raising this value makes SQLiteOpenHelper run onUpgrade on existing installs, which wipes
	 * all tables. A lower value than the stored one is not handled here, so the helper's default
	 * downgrade behavior applies.
	 */
	private static final int DATABASE_VERSION = 14;
	private static final String DATABASE_NAME = "udivinev.db";
	public DatabaseHelper(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The Device table enforces a unique MAC address and requires name, MAC and Bluetooth id,
		// so inserts that break these rules fail.
		db.execSQL("create table Device( _id integer primary key autoincrement, deviceName text not null, deviceMacAddr text not null, deviceBluetoothId text not null, unique (deviceMacAddr));");
		db.execSQL("create table User( userId integer primary key autoincrement, userEmail text, unique (userEmail));");
		db.execSQL("create table DayMassageProgram( _id integer primary key autoincrement, userId integer, massageType text, massageName text, startDate integer, hasStarted integer, scheduledTime integer, startTime text, massageId integer );");
		db.execSQL("create table NightMassageProgram( _id integer primary key autoincrement, userId integer, massageType text, massageName text, startDate integer, hasStarted integer, scheduledTime integer, startTime text, massageId integer );");
		db.execSQL("create table MassagePlan( _id integer primary key autoincrement, userId integer, massageType text, massageName text, startDate integer, endDate integer );");
		db.execSQL("create table MassagePlanHistory( _id integer primary key autoincrement, userId integer, massageType text, massageName text, startDate integer, endDate integer, massageId integer );");
		db.execSQL("create table AlarmId( _id integer primary key autoincrement, userId integer, alarmId integer );");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(DatabaseHelper.class.getName(),
				"Upgrading database from version " + oldVersion
						+ " to " + newVersion
						+ ", which will destroy all old data!");


		// Each drop uses IF EXISTS, so the upgrade also works when a table was never created in
		// the old schema.
		db.execSQL( "DROP TABLE IF EXISTS " + "Device" );
        db.execSQL( "DROP TABLE IF EXISTS " + "User" );
		db.execSQL( "DROP TABLE IF EXISTS " + "DayMassageProgram" );
		db.execSQL( "DROP TABLE IF EXISTS " + "NightMassageProgram" );
		db.execSQL( "DROP TABLE IF EXISTS " + "MassagePlan" );
		db.execSQL( "DROP TABLE IF EXISTS " + "MassagePlanHistory" );
		db.execSQL( "DROP TABLE IF EXISTS " + "AlarmId" );

		// onCreate rebuilds every table empty after the drops.
		onCreate(db);
	}
}
