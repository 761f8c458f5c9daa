/*
 * Holds process-wide state for the slideshow screens: the scanned folder list, a map from image
 * path to media id for thumbnails, loading and direct-start flags, and the session database. It
 * also provides typed getters and setters over the default SharedPreferences. startLoading records
 * two handlers and starts a background thread when no scan is running and no folders are held.
 * scanFolders inserts each new folder into a sorted list and posts it to updateHandler, then marks
 * loaded and posts a final message. The folder list, path map and loaded flag are guarded by this
 * object's monitor. onCreate must run before any preference or session call, since prefs and
 * sessionDb are created there.
 */
package com.prinetix.android.photoslideshow;

import android.app.Application;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import com.prinetix.android.photoslideshow.data.SessionDatabase;
import com.prinetix.android.photoslideshow.ui.ImageActivity;
import com.prinetix.android.photoslideshow.ui.SelectTrackActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PSApplication extends Application {

	/**
	 * Sorted AlbumEntry list. It is replaced with a new list when a scan starts and set to null by
	 * clearSession.
	 */
	List folders = null;
	/**
	 * Maps image path to media id. Filled by scanFolders and read by getThumbnailId.
	 */
	HashMap thumbnailIds = null;
	Boolean loading = false;
	Boolean loaded = false;
	boolean noFolders = false;
	/**
	 * Gates isStartDirectly. MainActivity clears it after the first prepared folder list and sets
	 * it again on back press.
	 */
	boolean startDirectlyEnabled = true;
	Handler loadHandler = null;
	/**
	 * Receives one message per inserted folder with the entry as its object, then a final message
	 * with what 1 and no object once the scan ends.
	 */
	Handler updateHandler = null;
	/**
	 * Values 0 to 5 select the order in scanFolders: count ascending or descending, name ascending
	 * or descending, date ascending or descending. Any other value keeps name ascending.
	 */
	int sortType = 1;

	protected SharedPreferences prefs = null;

	/*
	 * Scan the media store for image folders, insert them in sorted order and
	 * map every image path to its media id
	 */
	static void scanFolders(PSApplication application) {
		// The cursor returns one row per image. The scanned set makes sure each folder is added
		// only once. The scan fills its own list and map under the application's lock, so a
		// clearSession meanwhile only drops them.
		List folders = new ArrayList();
		Set scanned = new HashSet();
		HashMap thumbnailIds = new HashMap();
		// The new, still empty containers are published before the query, so getFolders sees the
		// growing list while it fills.
		synchronized (application) {
			application.folders = folders;
			application.thumbnailIds = thumbnailIds;
		}
		String[] projection = { "_id", "_data" };
		ContentResolver resolver = application.getContentResolver();
		// Read once, so changing the sort type during a scan does not change this scan's order.
		int currentSort = application.sortType;
		Cursor cursor;
		if (resolver != null) {
			try {
				cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
			} catch (SQLiteDiskIOException e) {
				cursor = null;
			}
		} else {
			cursor = null;
		}
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int imageId = cursor.getInt(cursor.getColumnIndex("_id"));
					String path = cursor.getString(cursor.getColumnIndex("_data"));
					if (path != null) {
						// The folder path is everything before the last separator. A path with no
						// separator is skipped entirely, including its thumbnail id.
						int separatorIndex = path.lastIndexOf(ImageFiles.PATH_SEPARATOR);
						if (separatorIndex >= 0) {
							String folderPath = path.substring(0, separatorIndex);
							if (!scanned.contains(folderPath)) {
								// Only the first image seen in a folder triggers the image count
								// and entry creation. The entry's time is the folder's
								// lastModified.
								int imageCount = ImageFiles.countImages(folderPath);
								File folderFile = new File(folderPath);
								AlbumEntry entry = new AlbumEntry(folderPath, imageCount, folderFile.lastModified());
								Comparator comparator = new AlbumNameAscComparator();
								switch (currentSort) {
								case 0:
									comparator = new AlbumCountAscComparator();
									break;
								case 1:
									comparator = new AlbumCountDescComparator();
									break;
								case 2:
									comparator = new AlbumNameAscComparator();
									break;
								case 3:
									comparator = new AlbumNameDescComparator();
									break;
								case 4:
									comparator = new AlbumTimeAscComparator();
									break;
								case 5:
									comparator = new AlbumTimeDescComparator();
									break;
								default:
									break;
								}
								int position;
								synchronized (application) {
									// binarySearch returns the index of an equal entry or minus
									// the insertion point minus one. For example, -3 means insert
									// at 2, which keeps the list sorted under the chosen
									// comparator. Searching and inserting under the lock keeps
									// readers from seeing a half-updated list.
									position = Collections.binarySearch(folders, entry, comparator);
									if (position >= 0) {
										folders.add(position, entry);
									} else {
										folders.add(-position - 1, entry);
									}
								}
								scanned.add(folderPath);
								if (application.updateHandler != null) {
									Message message = application.updateHandler.obtainMessage(position, entry);
									application.updateHandler.sendMessage(message);
								}
							}
							// The media id is turned into a content URI and its last segment
							// parsed back. Id 42 gives a URI ending in /42, so 42 is stored for
							// this path.
							Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									Integer.toString(imageId));
							if (uri != null) {
								String uriStr = uri.toString();
								if (uriStr != null) {
									int idStart = uriStr.lastIndexOf("/") + 1;
									if (idStart <= uriStr.length()) {
										int thumbId = Integer.parseInt(uriStr.substring(idStart, uriStr.length()));
										synchronized (application) {
											thumbnailIds.put(path, thumbId);
										}
									}
								}
							}
						}
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		// An empty result or a failed query leaves the list empty and sets noFolders.
		if (folders.isEmpty()) {
			application.noFolders = true;
		}
		synchronized (application) {
			application.loaded = true;
		}
		if (application.updateHandler != null) {
			// what 1 with a null object signals the end of the scan to the UI handler.
			Message message = application.updateHandler.obtainMessage(1, null);
			application.updateHandler.sendMessage(message);
		}
	}

	private synchronized int getThumbnailId(String path) {
		// -1 means no id: no scan has filled the map, the session was cleared, or the path was not
		// in the media store.
		int thumbId = -1;
		if (thumbnailIds != null && thumbnailIds.containsKey(path)) {
			thumbId = (Integer) thumbnailIds.get(path);
		}
		return thumbId;
	}

	private Bitmap loadThumbnail(String path) {
		int imageId = this.getThumbnailId(path);
		Bitmap thumbnail = null;
		// Negative ids skip the lookup and return null. An OutOfMemoryError while fetching the
		// thumbnail is logged and also yields null.
		if (imageId >= 0) {
			try {
				thumbnail = MediaStore.Images.Thumbnails.getThumbnail(this.getContentResolver(), imageId,
						MediaStore.Images.Thumbnails.MINI_KIND, null);
			} catch (OutOfMemoryError e) {
				Log.v("Out Of Memory", "App get thumbnail");
			}
		}
		return thumbnail;
	}

	public final Bitmap getThumbnail(String path) {
		return this.loadThumbnail(path);
	}

	private SessionDatabase sessionDb = null;

	public final SessionDatabase getSessionDb() {
		return sessionDb;
	}

	/*
	 * save playlist filter to preferences
	 */
	public final void saveSortType(int filterNo) {
		// Each save method writes one key with commit, which writes synchronously before
		// returning.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(ImageActivity.SORT_TYPE, filterNo);
		editor.commit();
	}

	/*
	 * save whether start play by touch
	 */
	public final void saveTouchToNext(boolean isTouch) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(ImageActivity.TOUCH_TO_NEXT, isTouch);
		editor.commit();
	}

	/*
	 * save last selection of folders
	 */
	public final void saveSelectedFolders(String[] folders) {
		// Paths are joined by SystemInfo.joinPaths. getLastSelected reads them back by splitting
		// on semicolons.
		String folderStr = SystemInfo.joinPaths(folders);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("LAST_SELECTED", folderStr);
		editor.commit();
	}

	public final synchronized boolean startLoading(Handler loadingHandler, Handler uiHandler) {
		boolean shouldDisplayProgress = true;

		this.loadHandler = loadingHandler;
		// Handlers are replaced on every call, even during a running scan. scanFolders reads
		// updateHandler each time, so it posts to the latest one.
		this.updateHandler = uiHandler;

		// Returns true while a scan is in progress or after starting one. It returns false only
		// when folders are already held, so the caller can skip its progress display.
		if (loading) {
			shouldDisplayProgress = true;
		} else if (folders != null && folders.size() > 0) {
			shouldDisplayProgress = false;
		} else if (!loading) {
			loading = true;
			Runnable scanRunnable = new ScanCompleteRunnable(this);

			Thread scanThread = new Thread(scanRunnable);
			// MAX_PRIORITY / 2 is 10 / 2 = 5, the same as Thread.NORM_PRIORITY.
			scanThread.setPriority(Thread.MAX_PRIORITY / 2);
			scanThread.start();
			shouldDisplayProgress = true;
		}

		return shouldDisplayProgress;
	}

	/*
	 * save transitive effect to preferences
	 */
	public final void saveEffectType(int effect) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(ImageActivity.EFFECT_TYPE, effect);
		editor.commit();
	}

	/*
	 * save whether loop play to preferences
	 */
	public final void saveLoopPlay(boolean loop) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(ImageActivity.LOOP_PLAY, loop);
		editor.commit();
	}

	public final void saveSelectedTracks(String[] tracks) {
		String trackStr = SystemInfo.joinPaths(tracks);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(SelectTrackActivity.EXTRA_SELECTED_MUSIC, trackStr);
		editor.commit();
	}

	public final synchronized boolean isLoaded() {
		return loaded;
	}

	public final String getThumbnailSize() {
		String[] values = this.getResources().getStringArray(R.array.thumbnail_size_values);

		// Defaults to the first value of thumbnail_size_values when no size was ever chosen.
		return prefs.getString("THUMBNAIL_SIZE", values[0]);
	}

	/*
	 * save transitive animation time to preferences
	 */
	public final void saveAnimTime(int animTime) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(ImageActivity.ANIM_TIME, animTime);
		editor.commit();
	}

	/*
	 * save picture stay time to preferences
	 */
	public final void saveStayTime(int stayTime) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(ImageActivity.STAY_TIME, stayTime);
		editor.commit();
	}

	public final boolean isPreservePrevious() {
		return prefs.getBoolean("PERSERVE_PREVIOUS", true);
	}

	public final void setSortType(int newSortType) {
		// Changes only the in-memory order used by the next scan. The persisted SORT_TYPE is
		// written separately by saveSortType.
		this.sortType = newSortType;
	}

	public final boolean isStartDirectly() {
		// False whenever startDirectlyEnabled is cleared. Otherwise follows START_DIRECTLY, which
		// defaults to false.
		return this.startDirectlyEnabled ? prefs.getBoolean("START_DIRECTLY", false) : false;
	}

	/*
	 * save current version to preferences
	 */
	public final void saveLastVersion(int versionCode) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("LAST_VERSION", versionCode);
		editor.commit();
	}

	/*
	 * load last selection of folders
	 */
	public final String[] getLastSelected() {
		String folderStr = prefs.getString("LAST_SELECTED", "");
		// Checks for empty first, because splitting an empty string would yield one empty path
		// rather than none.
		return folderStr.length() == 0 ? new String[] {} : folderStr.split(";");
	}

	public final String[] getSelectedTracks() {
		String trackStr = prefs.getString(SelectTrackActivity.EXTRA_SELECTED_MUSIC, "");
		return trackStr.length() == 0 ? new String[] {} : trackStr.split(";");
	}

	/*
	 * verify whether loop play
	 */
	public final boolean isLoopPlay() {
		return prefs.getBoolean(ImageActivity.LOOP_PLAY, true);
	}

	public final int getStayTime() {
		// Stay and animation times both default to 2000 when unset.
		return prefs.getInt(ImageActivity.STAY_TIME, 2000);
	}

	public final boolean isTouchToNext() {
		return prefs.getBoolean(ImageActivity.TOUCH_TO_NEXT, false);
	}

	public final int getEffectType() {
		return prefs.getInt(ImageActivity.EFFECT_TYPE, 0);
	}

	public final int getAnimTime() {
		return prefs.getInt(ImageActivity.ANIM_TIME, 2000);
	}

	public final int loadSortType() {
		int filterNo = 1;
		// When SORT_TYPE was never written, the RANDOM_FILE boolean decides: true or absent gives
		// 1, false gives 0. The result is saved, so later calls take the first branch.
		if (prefs.contains(ImageActivity.SORT_TYPE)) {
			filterNo = prefs.getInt(ImageActivity.SORT_TYPE, 1);
		} else {
			// check random file setting
			boolean isRandom = prefs.getBoolean(ImageActivity.RANDOM_FILE, true);
			// save new setting
			filterNo = isRandom ? 1 : 0;
			saveSortType(filterNo);
		}
		return filterNo;
	}

	public final synchronized AlbumEntry[] getFolders() {

		// Returns a snapshot array taken under the lock, so callers can iterate while a scan keeps
		// inserting.
		return (AlbumEntry[]) folders.toArray(new AlbumEntry[folders.size()]);
	}

	public final synchronized void clearSession() {
		// Empties and drops both containers and resets loading and loaded, so the next
		// startLoading begins a new scan. A scan still running keeps filling its own detached
		// list.
		if (folders != null) {
			synchronized (folders) {
				folders.clear();
				folders = null;
			}
		}
		if (thumbnailIds != null) {
			synchronized (thumbnailIds) {
				thumbnailIds.clear();
				thumbnailIds = null;
			}
		}
		loading = false;
		loaded = false;
	}

	@Override
	public void onCreate() {

		/*
		 * Load the AsyncTask class early; any failure is ignored
		 */
		try {
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}

		super.onCreate();
		// prefs and sessionDb exist only from this point on. Earlier calls to preference methods
		// or getSessionDb would find them null.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		sessionDb = new SessionDatabase(this, "SESSION_DB");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public final int getSortType() {
		return this.sortType;
	}

	public final int getLastVersion() {
		return prefs.getInt("LAST_VERSION", 0);
	}
}
