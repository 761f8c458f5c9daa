/*
 * Robolectric tests of the folder list screen. Each test builds its own photo folders through
 * AppTestBase.folder and starts MainActivity through startMain. Rows are found by the folder's
 * absolute path used as a tag, and their parts by the Text, SmallText, Image and
 * FolderAdapter.CHECK_TAG tags. Drawables are compared by constant state against resources.
 */
package com.prinetix.android.photoslideshow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinetix.android.photoslideshow.ui.FolderAdapter;
import com.prinetix.android.photoslideshow.ui.ImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import android.preference.Preference;
import android.preference.PreferenceManager;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The folder screen: list, ticks, sort orders, settings and start directly, and their rules. */
public class FoldersTest extends AppTestBase {

	/**
	 * Returns null while the folder's row is not laid out, which the waits below test for.
	 */
	private static ViewGroup row(MainActivity activity, File folder) {
		return (ViewGroup) activity.getListView().findViewWithTag(folder.getAbsolutePath());
	}

	private static Drawable.ConstantState image(MainActivity activity, int drawable) {
		return activity.getDrawable(drawable).getConstantState();
	}

	@Test
	public void listsEachFolderWithCountPathThumbnailAndCheck() throws Exception {
		File holiday = folder("DCIM/Holiday", 3);
		File kids = folder("Pictures/Kids", 2);
		MainActivity activity = startMain().get();
		// Waits until the Kids row has replaced the folder_image placeholder with a loaded
		// thumbnail.
		waitFor(() -> row(activity, kids) != null
				&& ((ImageView) row(activity, kids).findViewWithTag("Image")).getDrawable().getConstantState()
						!= image(activity, R.drawable.folder_image));

		assertEquals(2, activity.getListView().getChildCount());
		ViewGroup first = (ViewGroup) activity.getListView().getChildAt(0);
		// the default order: most photos first
		assertEquals("Holiday (3)", ((TextView) first.findViewWithTag("Text")).getText().toString());
		assertEquals(holiday.getAbsolutePath(), ((TextView) first.findViewWithTag("SmallText")).getText().toString());
		// A fresh install has no ticks, so the check image is btn_check_off.
		assertEquals(image(activity, R.drawable.btn_check_off),
				((ImageView) first.findViewWithTag(FolderAdapter.CHECK_TAG)).getDrawable().getConstantState());

		// a photo as high as the thumbnail and wider is cropped to it, not dropped
		File wide = new File(folder("DCIM/Wide", 0), "1.png");
		ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", wide);
		Bitmap thumbnail = BitmapLoader.loadCachedBitmap(wide.getAbsolutePath(), app(), 100);
		// At size 100, a 200 by 100 photo yields a 100 by 100 bitmap, its width cut down to its
		// height.
		assertEquals(100, thumbnail.getWidth());
		assertEquals(100, thumbnail.getHeight());
	}

	@Test
	public void aTurnDuringTheScanListsEachFolderOnce() throws Exception {
		// A hundred one-photo folders give the scan work to do while the second startLoading call
		// arrives.
		for (int i = 0; i < 100; i++) {
			folder("DCIM/F" + i, 1);
		}
		Throwable[] failed = new Throwable[1];
		// Exceptions thrown on background threads would otherwise go unseen; the handler keeps the
		// last one so the test can assert that none happened.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failed[0] = e);
		// what the first and the turned screen's onCreate do, the scan still running
		app().startLoading(null, null);
		app().clearSession();
		app().startLoading(null, null);
		// Finished once no thread has a frame whose class name ends in ScanCompleteRunnable.
		waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(
				stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().endsWith("ScanCompleteRunnable"))));
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals(null, failed[0]);
		// Each of the 100 folders must be listed exactly once after the overlapping scans.
		assertEquals(100, app().getFolders().length);
	}

	@Test
	public void tapTicksClearUnticksAndTicksComeBackOnNextStart() throws Exception {
		File holiday = folder("DCIM/Holiday", 3);
		File kids = folder("Pictures/Kids", 2);
		ActivityController<MainActivity> controller = startMain();
		MainActivity activity = controller.get();
		ListView list = activity.getListView();
		// Rows 0 and 1 are ticked, then row 1 again, which unticks it and leaves only the first
		// row, Holiday, with the most photos.
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(1);
		shadowOf(list).performItemClick(1);
		// waitFor with an always-true condition runs the main looper once.
		waitFor(() -> true);
		assertEquals(new HashSet<>(Arrays.asList(holiday.getAbsolutePath())), activity.folderAdapter.getCheckedPaths());
		assertEquals(image(activity, R.drawable.btn_check_on),
				((ImageView) row(activity, holiday).findViewWithTag(FolderAdapter.CHECK_TAG)).getDrawable().getConstantState());

		// Destroying the screen and starting a new one shows that ticks are kept across starts.
		controller.pause().stop().destroy();
		MainActivity next = startMain().get();
		assertEquals(new HashSet<>(Arrays.asList(holiday.getAbsolutePath())), next.folderAdapter.getCheckedPaths());

		next.findViewById(R.id.clear).performClick();
		assertTrue(next.folderAdapter.getCheckedPaths().isEmpty());

		// With PERSERVE_PREVIOUS set to false, a saved selection is not restored on the next
		// start.
		app().saveSelectedFolders(new String[] { kids.getAbsolutePath() });
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("PERSERVE_PREVIOUS", false).commit();
		assertTrue(startMain().get().folderAdapter.getCheckedPaths().isEmpty());
	}

	/**
	 * Reads the adapter's items in display order as AlbumEntry paths.
	 */
	private static String[] listed(MainActivity activity) {
		String[] paths = new String[activity.folderAdapter.getCount()];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = ((AlbumEntry) activity.folderAdapter.getItem(i)).path;
		}
		return paths;
	}

	@Test
	public void sortMenuRescansInTheChosenOrder() throws Exception {
		File zoo = folder("A/Zoo", 1);
		File holiday = folder("DCIM/Holiday", 3);
		File kids = folder("Pictures/Kids", 2);
		MainActivity activity = startMain().get();

		shadowOf(activity).clickMenuItem(R.id.sort);
		// The sort dialog offers six orders; position 2 is name_ascend.
		assertEquals(6, latestAlert().getListView().getCount());
		assertEquals(activity.getString(R.string.name_ascend), latestAlert().getListView().getItemAtPosition(2));
		shadowOf(latestAlert()).clickOnItem(2);
		waitFor(() -> !latestAlert().isShowing());

		// Name ascending gives A/Zoo, DCIM/Holiday, Pictures/Kids, which is the order of their
		// full paths.
		assertArrayEquals(new String[] { zoo.getAbsolutePath(), holiday.getAbsolutePath(), kids.getAbsolutePath() },
				listed(activity));
	}

	@Test
	public void eachSortTypeOrdersTheFolders() throws Exception {
		String zoo = folder("A/Zoo", 1).getAbsolutePath();
		String holiday = folder("DCIM/Holiday", 3).getAbsolutePath();
		String kids = folder("Pictures/Kids", 2).getAbsolutePath();
		// 30 days in milliseconds do not fit in an int
		long month = 30L * 24 * 3600 * 1000;
		// These dates make Holiday the oldest, Zoo a month later and Kids two months later.
		new File(zoo).setLastModified(1700000000000L + month);
		new File(holiday).setLastModified(1700000000000L);
		new File(kids).setLastModified(1700000000000L + 2 * month);
		// The row index is the sort type: 0 and 1 order by photo count ascending and descending, 2
		// and 3 by name, 4 and 5 by date.
		String[][] orders = {
				{ zoo, kids, holiday }, { holiday, kids, zoo }, // photo count
				{ zoo, holiday, kids }, { kids, holiday, zoo }, // name
				{ holiday, zoo, kids }, { kids, zoo, holiday }, // date
		};
		for (int sortType = 0; sortType < orders.length; sortType++) {
			app().setSortType(sortType);
			// scanFolders runs on the test thread here, so getFolders is read without waiting.
			PSApplication.scanFolders(app());
			AlbumEntry[] folders = app().getFolders();
			String[] paths = new String[folders.length];
			for (int i = 0; i < paths.length; i++) {
				paths[i] = folders[i].path;
			}
			assertArrayEquals("sort type " + sortType, orders[sortType], paths);
		}
	}

	@Test
	public void settingsShowTheThumbnailSizeAndReloadTheFolders() throws Exception {
		File holiday = folder("DCIM/Holiday", 1);
		MainActivity activity = startMain().get();
		// The Image width at the default Large size is kept for comparison after the change.
		int largeSize = row(activity, holiday).findViewWithTag("Image").getLayoutParams().width;

		shadowOf(activity).clickMenuItem(R.id.setting);
		// Robolectric does not launch the settings screen, so it is built by hand from the intent
		// the menu asked for.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		Preference size = settings.findPreference("THUMBNAIL_SIZE");
		assertEquals("Thumbnail size is Large", size.getSummary());
		// Row 0 opens the thumbnail size list, whose item at position 2 is Small.
		shadowOf(settings.getListView()).performItemClick(0);
		waitFor(() -> true);
		shadowOf(latestAlert()).clickOnItem(2);
		waitFor(() -> true);
		assertEquals("Thumbnail size is Small", size.getSummary());
		settings.finish();

		// The settings result is delivered back to the main activity, which reloads the folders
		// before the row width is compared.
		shadowOf(activity).receiveResult(intent, shadowOf(settings).getResultCode(), null);
		waitFor(() -> !latestAlert().isShowing() && row(activity, holiday) != null);
		assertTrue(row(activity, holiday).findViewWithTag("Image").getLayoutParams().width < largeSize);
	}

	@Test
	public void startDirectlyPlaysOnceUntilBackIsPressed() throws Exception {
		File holiday = folder("DCIM/Holiday", 1);
		// START_DIRECTLY switched on with a saved selection makes startMain launch ImageActivity
		// at once with the saved folder.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("START_DIRECTLY", true).commit();
		app().saveSelectedFolders(new String[] { holiday.getAbsolutePath() });
		ActivityController<MainActivity> controller = startMain();
		MainActivity activity = controller.get();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageActivity.class.getName(), play.getComponent().getClassName());
		assertArrayEquals(new String[] { holiday.getAbsolutePath() }, play.getStringArrayExtra(ImageActivity.SELECTED_FOLDERS));
		// no help over a show that starts directly
		assertFalse(latestAlert().isShowing());

		// Choosing a sort order rescans, and that rescan must not start the show a second time.
		shadowOf(activity).clickMenuItem(R.id.sort);
		shadowOf(latestAlert()).clickOnItem(2);
		waitFor(() -> !latestAlert().isShowing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// After back on this screen, a fresh start plays directly again.
		activity.onBackPressed();
		controller.pause().stop().destroy();
		assertEquals(ImageActivity.class.getName(),
				shadowOf(startMain().get()).getNextStartedActivity().getComponent().getClassName());
	}
}
