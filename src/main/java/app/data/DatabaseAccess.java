/*
 * Reads and writes device and user rows in the local SQLite store through a DatabaseHelper. The
 * constructor only creates the helper. open() must be called first, because every other method
 * uses the database field, which stays null until then. Devices come back from getDevices as
 * Device objects built row by row in cursorToDevice, which depends on the column order in
 * deviceColumns.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaritec.udivinev.Utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public class DatabaseAccess {
	
	private DateFormatter util = new DateFormatter();
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	
	/**
	 * The order of this projection fixes the indexes that cursorToDevice reads: 0 is the id, 1 the
	 * name, 2 the Bluetooth id and 3 the MAC address. This holds even though the table lists the
	 * MAC column before the Bluetooth id.
	 */
	private String[] deviceColumns = {"_id", "deviceName", "deviceBluetoothId", "deviceMacAddr"};

	private String[] userColumns = {"userId", "userEmail"};

	private String[] programColumns = {"_id", "userId", "massageType", "massageName", "startDate", "hasStarted", "scheduledTime", "startTime", "massageId"};

	private String[] planColumns = {"_id", "userId", "massageType", "massageName", "startDate", "endDate"};

	private String[] alarmColumns = {"_id", "userId", "alarmId"};
	
	public DatabaseAccess(Context context){

		this.dbHelper = new DatabaseHelper(context);

	}

	public void insertDevice(String name, String bluetoothId, String macAddr) {
		ContentValues values = new ContentValues();
		values.put("deviceName", name);
		values.put("deviceBluetoothId", bluetoothId);
		values.put("deviceMacAddr", macAddr);
		// The table keeps the MAC address unique. A repeat MAC, or a null value for any of these
		// not-null columns, makes insert return -1 and write no row.
		long insertId = database.insert("Device", null, values);
		Cursor cursor = database.query("Device",
				deviceColumns, "_id = " + insertId, null,
				null, null, null);
		cursor.moveToFirst();
		cursor.close();
	}
	
	/**
	 * getWritableDatabase creates or upgrades the file on first use through DatabaseHelper.
	 */
	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void deleteDevice(String macAddr) {
		// A null MAC deletes nothing. A non-null one is passed as a bound argument and removes at
		// most one row, since the column is unique.
		if (macAddr != null) {
			database.delete("Device", "deviceMacAddr = ?", new String[]{macAddr});
		}
	}

	public void insertUser(String userEmail) {
		ContentValues values = new ContentValues();
		values.put("userEmail", userEmail);
		// userEmail is unique, so inserting an email that already exists returns -1 and adds no
		// row.
		long insertId = database.insert("User", null, values);
		Cursor cursor = database.query("User",
				userColumns, "userId = " + insertId, null,
				null, null, null);
		cursor.moveToFirst();
		cursor.close();
	}

	public List<Device> getDevices() {
		List<Device> devices = new ArrayList<Device>();

		Cursor cursor = database.query("Device",
				deviceColumns, null, null, null, null, null);

		// An empty table yields an empty list, never null.
		if (cursor.getCount() == 0) {
			cursor.close();
			return devices;
		}

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Device device = new Device();
			device = cursorToDevice(cursor);
			devices.add(device);
			cursor.moveToNext();
		}
		cursor.close();
		return devices;
	}

	private Device cursorToDevice(Cursor cursor) {
		Device device = new Device();
		device.setId(cursor.getLong(0));
		device.setName(cursor.getString(1));
		device.setBluetoothId(cursor.getString(2));
		device.setMacAddress(cursor.getString(3));
		return device;
	}
}
