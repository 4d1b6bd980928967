// Stand-in for the device's MediaStore provider (authority "media"), which Robolectric lacks: its
// images table lists the image files found in the pictures folder, one bucket a folder, and the
// files scanned since (such as the camera's output); openFile opens them. The tests register it as
// the device's part.
package stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds a fresh in-memory images table on every query from the PNG and JPEG files in each
 * pictures subfolder plus the scanned paths, so each _id is only the row's insertion order and can
 * change when files appear or vanish, unlike the platform provider's stored ids.
 */
public class MediaStoreProvider extends ContentProvider {

	private final List<File> scanned = new ArrayList<File>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _display_name TEXT, bucket_id TEXT,"
				+ " bucket_display_name TEXT, _data TEXT, date_modified INTEGER)");
		List<File> images = new ArrayList<File>();
		File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		for (File folder : folders == null ? new File[0] : folders) {
			File[] files = folder.listFiles();
			for (File file : files == null ? new File[0] : files) {
				if (file.getName().matches("(?i).*\\.(png|jpe?g)"))
					images.add(file);
			}
		}
		images.addAll(scanned);
		for (File file : images) {
			File folder = file.getParentFile();
			db.execSQL("INSERT INTO images (_display_name, bucket_id, bucket_display_name, _data, date_modified)"
					+ " VALUES (?, ?, ?, ?, ?)", new Object[] { file.getName(), String.valueOf(folder.getPath().hashCode()),
					folder.getName(), file.getPath(), file.lastModified() / 1000 });
		}
		if (uri.getPathSegments().size() > 3) {
			selection = "_id=?";
			selectionArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
		}
		return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
	}

	/** "scan_file" adds the file at the path given to the images and answers its content Uri. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		scanned.add(new File(arg));
		Cursor c = query(Uri.parse("content://media/external/images/media"), new String[] { "_id" }, "_data=?", new String[] { arg }, null);
		c.moveToFirst();
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(Uri.parse("content://media/external/images/media"), c.getLong(0)));
		return out;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Cursor c = query(uri, new String[] { "_data" }, null, null, null);
		if (!c.moveToFirst())
			throw new FileNotFoundException(uri.toString());
		// The mode argument is ignored and the file always opens read-only, whereas the platform
		// provider honors write modes.
		return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "image/*";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
