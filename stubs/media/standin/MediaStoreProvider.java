/*
 * Stand-in for Android's media provider (authority "media"), which is part of the device and which
 * Robolectric does not have. The start and the tests register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media"). It keeps the audio rows in
 * an in-memory SQLite table and answers audio/media, audio/albums and audio/artists of any volume,
 * the albums and artists grouped from the audio rows.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

	private static final String AUDIO = "audio";
	private static final String ALBUMS = "(SELECT album, COUNT(*) AS numsongs, MIN(_id) AS _id,"
			+ " NULL AS album_art FROM audio GROUP BY album)";
	private static final String ARTISTS = "(SELECT artist, COUNT(*) AS number_of_tracks,"
			+ " COUNT(DISTINCT album) AS number_of_albums, MIN(_id) AS _id FROM audio GROUP BY artist)";

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
						+ " title TEXT, artist TEXT, album TEXT, duration INTEGER, _size INTEGER,"
						+ " mime_type TEXT, bucket_id TEXT, bucket_display_name TEXT, is_ringtone INTEGER,"
						+ " is_notification INTEGER, is_alarm INTEGER, is_music INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		return true;
	}

	/** content://media/VOLUME/audio/KIND[/ID]: the table or grouped view that KIND names. */
	private static String table(Uri uri) {
		List<String> path = uri.getPathSegments();
		if (path.size() < 3 || !AUDIO.equals(path.get(1)))
			throw new IllegalArgumentException("Unknown URI " + uri);
		switch (path.get(2)) {
		case "media":
			return AUDIO;
		case "albums":
			return ALBUMS;
		case "artists":
			return ARTISTS;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(table(uri));
		dropMissingFiles();
		return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	/** As the media scanner does, forgets the rows whose file is gone from the disk. */
	private void dropMissingFiles() {
		Cursor rows = db.query(AUDIO, new String[] { "_id", "_data" }, null, null, null, null, null);
		while (rows.moveToNext()) {
			if (rows.getString(1) == null || !new File(rows.getString(1)).exists())
				db.delete(AUDIO, "_id=?", new String[] { rows.getString(0) });
		}
		rows.close();
	}

	/**
	 * Fills the columns that the scanner takes from the file itself, then tells Robolectric's
	 * MediaPlayer how long the file plays.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		File file = new File(values.getAsString("_data"));
		File folder = file.getParentFile();
		putIfAbsent(values, "_display_name", file.getName());
		putIfAbsent(values, "bucket_display_name", folder.getName());
		putIfAbsent(values, "bucket_id", String.valueOf(folder.getPath().toLowerCase().hashCode()));
		if (!values.containsKey("_size"))
			values.put("_size", file.length());
		long id = db.insert(table(uri), null, values);
		if (values.containsKey("duration"))
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
					new ShadowMediaPlayer.MediaInfo(values.getAsInteger("duration"), 0));
		Uri media = new Uri.Builder().scheme("content").authority("media")
				.appendPath(uri.getPathSegments().get(0)).appendPath(AUDIO).appendPath("media").build();
		return ContentUris.withAppendedId(media, id);
	}

	private static void putIfAbsent(ContentValues values, String key, String value) {
		if (!values.containsKey(key))
			values.put(key, value);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		Cursor row = db.query(AUDIO, new String[] { "mime_type" }, "_id=?",
				new String[] { uri.getLastPathSegment() }, null, null, null);
		String type = row.moveToFirst() ? row.getString(0) : null;
		row.close();
		return type;
	}
}
