// The device's part: stands in for the phone's media store (its MediaProvider, authority "media"),
// which Robolectric does not have. A query of MediaStore.Images.Media.EXTERNAL_CONTENT_URI answers
// with one row per image file on external storage (as the phone's media scanner lists them): _id,
// _data (the path), _display_name, bucket_display_name (the folder's name), datetaken (the file's
// time), mime_type; projection, selection and sort order work as in SQL. Tests and runs register it
// with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the external images URI is answered; any other URI gives null here, while the
        // phone's media store also serves audio, video and other collections.
        if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
            return null;
        final SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " bucket_display_name TEXT, datetaken INTEGER, mime_type TEXT)");
        scan(Environment.getExternalStorageDirectory(), db);
        return new CursorWrapper(db.query("images", projection, selection, selectionArgs, null, null, sortOrder)) {
            @Override
            public void close() {
                super.close();
                db.close();
            }
        };
    }

    private static void scan(File dir, SQLiteDatabase db) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : null;
            if (file.isDirectory()) {
                scan(file, db);
            } else if (type != null) {
                ContentValues row = new ContentValues();
                row.put("_data", file.getAbsolutePath());
                row.put("_display_name", file.getName());
                row.put("bucket_display_name", dir.getName());
                row.put("datetaken", file.lastModified());
                row.put("mime_type", type);
                db.insert("images", null, row);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
