/*
 * Backs the call log and contacts providers in tests with in-memory SQLite. install sets up a
 * Device for each of the two authorities; each call builds its own instance, so the call log and
 * the contacts live in separate databases. install also makes every media source report 3000 ms.
 * addCall and addContact write through the application's content resolver, and phoneNumbers reads
 * back through the phones view. update and delete change nothing and getType returns null.
 */
package cn.drabedor;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host device for a test: its call log and contacts, a content provider over SQLite
 * registered for the authorities "call_log" and "com.android.contacts" (a path's last segment
 * names its table, or is an item's _id after it; "phones" is the view of phone numbers with their
 * contact's name, "contacts" that of the contacts), and a media player that plays any sound.
 */
public class Device extends ContentProvider {
	/**
	 * The database is created in onCreate and belongs to this provider instance alone.
	 */
	private SQLiteDatabase db;

	public static void install() {
		Robolectric.setupContentProvider(Device.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(Device.class, ContactsContract.AUTHORITY);
		// MediaInfo(3000, 0) gives every source a 3000 ms duration with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
	}

	private static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	public static void addCall(String number, long date, long duration, int type, String cachedName) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.DATE, date);
		v.put(CallLog.Calls.DURATION, duration);
		v.put(CallLog.Calls.TYPE, type);
		// A null cachedName is stored as SQL NULL in the name column.
		v.put(CallLog.Calls.CACHED_NAME, cachedName);
		// CallLog.Calls.CONTENT_URI ends in "calls", and the CallLog column names match that
		// table's columns.
		resolver().insert(CallLog.Calls.CONTENT_URI, v);
	}

	/** A contact with its name, its sort key (the name's pinyin, as the device makes it) and numbers. */
	public static void addContact(String name, String sortKey, String... numbers) {
		// This inserts into raw_contacts with empty values. That works because insert passes "_id"
		// as the null-column hack, and it yields a row holding only its new _id, which parseId
		// reads back from the returned uri.
		long rawId = ContentUris.parseId(resolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
		ContentValues v = new ContentValues();
		v.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
		// The name row stores DISPLAY_NAME in data1 and the sort key in sort_key.
		v.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		v.put(StructuredName.DISPLAY_NAME, name);
		v.put(Phone.SORT_KEY_PRIMARY, sortKey);
		resolver().insert(ContactsContract.Data.CONTENT_URI, v);
		for (String number : numbers) {
			// v is reused, so clearing it keeps the name and sort key off the phone rows, which
			// hold only raw_contact_id, mimetype and the number in data1.
			v.clear();
			v.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
			v.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
			v.put(Phone.NUMBER, number);
			resolver().insert(ContactsContract.Data.CONTENT_URI, v);
		}
	}

	/** Every phone number in the contacts. */
	public static List<String> phoneNumbers() {
		List<String> numbers = new ArrayList<String>();
		// Phone.CONTENT_URI ends in "phones", so this query reads the phones view.
		try (Cursor c = resolver().query(Phone.CONTENT_URI, new String[] {Phone.NUMBER}, null, null, null)) {
			while (c.moveToNext()) {
				numbers.add(c.getString(0));
			}
		}
		return numbers;
	}

	@Override
	public boolean onCreate() {
		// create(null) opens a database that exists only in memory.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
				+ " duration INTEGER, type INTEGER, name TEXT)");
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
				+ " mimetype TEXT, data1 TEXT, data2 TEXT, sort_key TEXT)");
		// The view joins each phone row to its contact's name row by raw_contact_id, which also
		// serves as contact_id and lookup. The name falls back from data1 to data2, and the sort
		// key falls back to the name. The LEFT JOIN keeps phones that have no name row, with a
		// null name.
		db.execSQL("CREATE VIEW phones AS SELECT p._id AS _id, p.raw_contact_id AS raw_contact_id,"
				+ " p.raw_contact_id AS contact_id, p.data1 AS data1, COALESCE(n.data1, n.data2) AS display_name,"
				+ " COALESCE(n.sort_key, n.data1, n.data2) AS sort_key, 0 AS photo_id, p.raw_contact_id AS lookup"
				+ " FROM data p LEFT JOIN data n ON n.raw_contact_id = p.raw_contact_id AND n.mimetype = '"
				+ StructuredName.CONTENT_ITEM_TYPE + "' WHERE p.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
		// There is one row per name row, keyed by raw_contact_id, so a picked contact's uri ending
		// in that id finds it.
		db.execSQL("CREATE VIEW contacts AS SELECT raw_contact_id AS _id, COALESCE(data1, data2) AS display_name"
				+ " FROM data WHERE mimetype = '" + StructuredName.CONTENT_ITEM_TYPE + "'");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The collation clause is dropped; for example, "sort_key COLLATE LOCALIZED ASC" becomes
		// "sort_key ASC".
		String order = sortOrder == null ? null : sortOrder.replace(" COLLATE LOCALIZED", "");
		List<String> path = uri.getPathSegments();
		if (uri.getLastPathSegment().matches("\\d+")) {
			// An item's uri (a picked contact): its table with that _id.
			return db.query(path.get(path.size() - 2), projection, "_id = ?", new String[] {uri.getLastPathSegment()}, null, null,
					order);
		}
		// Any other uri passes the caller's selection to the table or view named by its last
		// segment.
		return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, order);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// db.insert returns the new row id, or -1 if the insert failed, and that value is appended
		// to the uri.
		return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), "_id", values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// No rows are ever changed or removed, so update and delete both report zero.
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
