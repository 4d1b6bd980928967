// Stand-in for the device's MediaStore provider (authority "media"), which Robolectric lacks: its
// images table lists the image files found in the pictures folder, one bucket a folder, and
// openFile opens them. The tests and the start register it as the device's part.
package stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _display_name TEXT, bucket_id TEXT,"
				+ " bucket_display_name TEXT, _data TEXT, date_modified INTEGER)");
		File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		for (File folder : folders == null ? new File[0] : folders) {
			File[] files = folder.listFiles();
			for (File file : files == null ? new File[0] : files) {
				if (file.getName().matches("(?i).*\\.(png|jpe?g)")) {
					db.execSQL("INSERT INTO images (_display_name, bucket_id, bucket_display_name, _data, date_modified)"
							+ " VALUES (?, ?, ?, ?, ?)", new Object[] { file.getName(), String.valueOf(folder.getPath().hashCode()),
							folder.getName(), file.getPath(), file.lastModified() / 1000 });
				}
			}
		}
		if (uri.getPathSegments().size() > 3) {
			selection = "_id=?";
			selectionArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
		}
		return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Cursor c = query(uri, new String[] { "_data" }, null, null, null);
		if (!c.moveToFirst())
			throw new FileNotFoundException(uri.toString());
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
