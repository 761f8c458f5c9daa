/*
 * Stand-in for Android's media store, which the host here does not have. Registered for the
 * authority "media", it answers the external image and audio queries with a row of _id and _data
 * for each image or audio file that it finds, at query time, under the folder that the system
 * property "mediastore.root" names. It keeps no thumbnails, so a thumbnail request finds none.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public final class MediaStoreProvider extends ContentProvider {
	public static final String ROOT_PROPERTY = "mediastore.root";

	private static final List<String> IMAGE_ENDINGS = Arrays.asList(".jpg", ".jpeg", ".png", ".bmp");
	private static final List<String> AUDIO_ENDINGS = Arrays.asList(".mp3", ".ogg", ".wav", ".m4a", ".flac");

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Selection, its arguments and sortOrder are ignored here, unlike Android's media store,
		// which filters and orders by them; rows come in path order, folder by folder.
		List<String> endings;
		if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
			endings = IMAGE_ENDINGS;
		} else if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
			endings = AUDIO_ENDINGS;
		} else {
			return null;
		}
		String[] columns = projection != null ? projection : new String[] { "_id", "_data" };
		MatrixCursor cursor = new MatrixCursor(columns);
		String root = System.getProperty(ROOT_PROPERTY);
		if (root != null) {
			addFiles(new File(root), endings, cursor, columns);
		}
		return cursor;
	}

	private static void addFiles(File folder, List<String> endings, MatrixCursor cursor, String[] columns) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				addFiles(file, endings, cursor, columns);
			} else if (hasEnding(file.getName(), endings)) {
				// Projected columns other than _id and _data stay null, whereas the real media
				// store fills them.
				Object[] row = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					if ("_id".equals(columns[i])) {
						row[i] = cursor.getCount() + 1;
					} else if ("_data".equals(columns[i])) {
						row[i] = file.getAbsolutePath();
					}
				}
				cursor.addRow(row);
			}
		}
	}

	private static boolean hasEnding(String name, List<String> endings) {
		String lowercase = name.toLowerCase();
		for (String ending : endings) {
			if (lowercase.endsWith(ending)) {
				return true;
			}
		}
		return false;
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
