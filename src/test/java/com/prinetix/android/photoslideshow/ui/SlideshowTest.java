/*
 * Plays ImageActivity under Robolectric on generated photos and registered tracks, and checks what
 * reaches the screen, the transitions, the music player and the place kept across recreation.
 * photos writes PNGs whose width encodes their number, shown reads that number back from the image
 * view, and watch polls shown to record the order and times of the photos. Tests build the intent
 * with show, or reach ImageActivity through MainActivity and StartActivity, and read its
 * package-visible fields and the private m_player through reflection.
 */
package com.prinetix.android.photoslideshow.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Spinner;

import com.prinetix.android.photoslideshow.AppTestBase;
import com.prinetix.android.photoslideshow.MainActivity;
import com.prinetix.android.photoslideshow.R;
import com.prinetix.android.photoslideshow.StartActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** ImageActivity plays the slideshow, and the rules it rests on. */
public class SlideshowTest extends AppTestBase {

	/** Photos 1.png, 2.png, ... each of its own width (10 * n), so the shown one can be told. */
	private File photos(int count) throws Exception {
		// Every test uses DCIM/Show, and a second call writes the same files again.
		File folder = new File(device.getRoot(), "DCIM/Show");
		folder.mkdirs();
		for (int i = 1; i <= count; i++) {
			// Real PNG files, so the app decodes them; shown relies on the decoded width being
			// exactly 10 times the photo's number.
			ImageIO.write(new BufferedImage(10 * i, 20, BufferedImage.TYPE_INT_RGB), "png", new File(folder, i + ".png"));
		}
		return folder;
	}

	private String[] tracks(String... names) {
		String[] paths = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			// No file is written at the path; MediaInfo(1000, 0) gives the shadow player a
			// one-second length and no prepare delay, so tracks end and advance within a test's
			// wait.
			paths[i] = new File(device.getRoot(), "Music/" + names[i]).getAbsolutePath();
			// the device knows each track's length
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(paths[i]), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		return paths;
	}

	/**
	 * Sets every extra the show reads, with a 1000 ms transition and a 2000 ms stay; sort type 2
	 * gives name order, as eachSortTypeOrdersThePhotos shows.
	 */
	private static Intent show(File folder, int sortType, boolean loop, boolean tapToNext, int effect) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class);
		intent.putExtra(ImageActivity.SELECTED_FOLDERS, new String[] { folder.getAbsolutePath() });
		intent.putExtra(ImageActivity.SORT_TYPE, sortType);
		intent.putExtra(ImageActivity.LOOP_PLAY, loop);
		intent.putExtra(ImageActivity.TOUCH_TO_NEXT, tapToNext);
		intent.putExtra(ImageActivity.EFFECT_TYPE, effect);
		intent.putExtra(ImageActivity.ANIM_TIME, 1000);
		intent.putExtra(ImageActivity.STAY_TIME, 2000);
		return intent;
	}

	/** The number of the photo on screen, 0 for none. */
	private static int shown(ImageActivity activity) {
		TouchImageView view = activity.findViewById(R.id.imageView);
		// No drawable, another drawable type or a null bitmap all count as no photo.
		if (!(view.getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) view.getDrawable()).getBitmap() == null) {
			return 0;
		}
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() / 10;
	}

	/** Plays until the given number of photos has been shown or the show ends; the shown photos' numbers. */
	private static List<Integer> watch(ImageActivity activity, int photos, List<Long> times) {
		List<Integer> seen = new ArrayList<Integer>();
		waitFor(() -> {
			int now = shown(activity);
			// A photo is recorded only when it differs from the last one, so many polls of one
			// photo record it once, while a loop back to photo 1 after photo 2 records it again.
			if (now != 0 && (seen.isEmpty() || seen.get(seen.size() - 1) != now)) {
				seen.add(now);
				times.add(System.currentTimeMillis());
			}
			// Asking for 4 of 3 photos still returns, with 3, once the show finishes.
			return seen.size() == photos || activity.isFinishing();
		});
		return seen;
	}

	private static List<Animation> transitions(ImageActivity activity) {
		// Robolectric's shadow View keeps the animations given to the image view, one per
		// transition.
		return shadowOf((android.view.View) activity.findViewById(R.id.imageView)).getAnimations();
	}

	private static MediaPlayer player(ImageActivity activity) {
		// m_player is private, so it is read by reflection, and it is null until the show creates
		// its player.
		return ReflectionHelpers.getField(activity, "m_player");
	}

	@Test
	public void startButtonPlaysThePhotosWithTheChosenSettingsAndMusic() throws Exception {
		File folder = photos(3);
		String[] music = tracks("a.mp3", "b.mp3");
		app().saveSelectedFolders(new String[] { folder.getAbsolutePath() });
		app().saveSelectedTracks(music);
		MainActivity main = startMain().get();
		main.findViewById(R.id.start).performClick();
		StartActivity settings = Robolectric.buildActivity(StartActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		// After this click the loop is off, as the test expects the show to end after photo 3.
		settings.findViewById(R.id.loopCheck).performClick();
		((Spinner) settings.findViewById(R.id.sortSpinner)).setSelection(2);
		((Spinner) settings.findViewById(R.id.effectSpinner)).setSelection(1);
		((Spinner) settings.findViewById(R.id.animTypeSpinner)).setSelection(0);
		((Spinner) settings.findViewById(R.id.staySpinner)).setSelection(0);
		// The selections give sort 2 (name order), effect 1 (fades, checked as AlphaAnimation),
		// and anim and stay position 0, which reach the show as 1000 ms transitions and stays of
		// at least 2000 ms.
		waitFor(() -> true);
		settings.findViewById(R.id.startButton).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		ImageActivity show = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();

		List<Long> times = new ArrayList<Long>();
		// Four wanted from three photos ends at finish, so each photo appears once, in name order.
		assertEquals(Arrays.asList(1, 2, 3), watch(show, 4, times));
		// Three photos bring three transitions, so the first photo also fades in.
		assertEquals(3, transitions(show).size());
		for (Animation animation : transitions(show)) {
			assertTrue(animation instanceof AlphaAnimation);
			assertEquals(1000, animation.getDuration());
		}
		// each photo stays two seconds after its transition
		assertTrue(times.get(2) - times.get(1) >= 2000);
		assertTrue(show.m_allMusic.contains(music[0]) && show.m_allMusic.contains(music[1]));
		// The player holds the track at m_musicIndex in m_allMusic.
		assertEquals(DataSource.toDataSource((String) show.m_allMusic.get(show.m_musicIndex)), shadowOf(player(show)).getDataSource());
		assertTrue(show.isFinishing());
		// With the loop off, the show finishes after the last photo and toasts played_all.
		assertEquals(show.getString(R.string.played_all), ShadowToast.getTextOfLatestToast());
	}

	private static void tap(ImageActivity activity) {
		TouchImageView view = activity.findViewById(R.id.imageView);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void withTapToNextATapAdvancesAndTheLoopGoesRound() throws Exception {
		// Loop and tap-to-next are on, with effect 0.
		ImageActivity show = Robolectric.buildActivity(ImageActivity.class, show(photos(2), 2, true, true, 0)).setup().get();
		int[] expected = { 1, 2, 1 };
		for (int i = 0; i < expected.length; i++) {
			int photo = expected[i];
			// Waits for the photo, a next photo held in m_next and no load running before tapping;
			// the expected 1, 2, 1 shows the loop returning to the first photo.
			waitFor(() -> shown(show) == photo && show.m_next != null && !show.m_isLoading);
			if (i == 0) {
				// no stay timer runs: the photo waits for a tap
				long end = System.currentTimeMillis() + 2500;
				waitFor(() -> System.currentTimeMillis() > end);
				assertEquals(1, shown(show));
			}
			tap(show);
		}
		// Looping back to photo 1 leaves the show running.
		assertFalse(show.isFinishing());
		// the random effect picks one of the transitions, each of the chosen time
		for (Animation animation : transitions(show)) {
			assertEquals(1000, animation.getDuration());
		}
	}

	@Test
	public void tracksPlayInShuffledOrderPauseOnStopAndResumeOnRestart() throws Exception {
		Intent intent = show(photos(1), 2, true, false, 1);
		String[] music = tracks("a.mp3", "b.mp3", "c.mp3");
		// Tracks come in as an intent extra here, not from preferences.
		intent.putExtra(SelectTrackActivity.EXTRA_SELECTED_MUSIC, music);
		ActivityController<ImageActivity> controller = Robolectric.buildActivity(ImageActivity.class, intent).setup();
		ImageActivity show = controller.get();
		waitFor(() -> player(show) != null);
		// Compared as sets, since the order is shuffled.
		assertEquals(new HashSet<>(Arrays.asList(music)), new HashSet<>(show.m_allMusic));
		for (int i = 0; i < 3; i++) {
			int index = i;
			// Each one-second track ends and the index moves on by one, with the player playing
			// the track at that index.
			waitFor(() -> show.m_musicIndex == index);
			assertTrue(player(show).isPlaying());
			assertEquals(DataSource.toDataSource((String) show.m_allMusic.get(index)), shadowOf(player(show)).getDataSource());
		}
		// after the last track the list starts again, shuffled anew
		waitFor(() -> show.m_musicIndex == 0);
		assertTrue(player(show).isPlaying());
		// The new shuffle still holds all three tracks, each once.
		assertEquals(3, new HashSet<>(show.m_allMusic).size());

		// Stopping the activity pauses the player, and restarting it plays again.
		controller.pause().stop();
		assertFalse(player(show).isPlaying());
		controller.restart().start().resume();
		assertTrue(player(show).isPlaying());
	}

	@Test
	public void aRecreatedShowGoesOnFromItsPlace() throws Exception {
		ActivityController<ImageActivity> controller = Robolectric.buildActivity(ImageActivity.class,
				show(photos(5), 2, false, false, 1)).setup();
		// Waiting for photo 2 puts the saved place past the start.
		waitFor(() -> shown(controller.get()) == 2);
		ArrayList files = controller.get().m_allFiles;
		controller.recreate();
		ImageActivity again = controller.get();
		waitFor(() -> shown(again) != 0);
		// The recreated activity keeps the photo list and goes on past photo 2 instead of starting
		// again at photo 1.
		assertEquals(files, again.m_allFiles);
		assertTrue(shown(again) > 2);

		// turned before its photo list has loaded, the show loads it again, once
		ActivityController<ImageActivity> early = Robolectric.buildActivity(ImageActivity.class,
				show(photos(5), 2, false, false, 1)).create();
		ImageActivity first = early.get();
		early.recreate();
		waitFor(() -> shown(early.get()) == 1);
		assertTrue(first.m_allFiles.isEmpty());
	}

	@Test
	public void foldersWithoutPhotosCloseTheShow() throws Exception {
		File empty = new File(device.getRoot(), "Empty");
		empty.mkdirs();
		ImageActivity show = Robolectric.buildActivity(ImageActivity.class, show(empty, 2, true, false, 1)).setup().get();
		waitFor(() -> show.isFinishing());
		// A folder with no image files ends the show with the empty_in_folders toast.
		assertEquals(show.getString(R.string.empty_in_folders), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachSortTypeOrdersThePhotos() throws Exception {
		File folder = photos(3);
		String one = new File(folder, "1.png").getAbsolutePath();
		String two = new File(folder, "2.png").getAbsolutePath();
		String three = new File(folder, "3.png").getAbsolutePath();
		// Modified times put the files in the order 2, 3, 1 oldest first, unlike their names 1, 2,
		// 3, so name and date sorts differ.
		new File(two).setLastModified(1700000000000L);
		new File(three).setLastModified(1700000100000L);
		new File(one).setLastModified(1700000200000L);
		// Per sort type: 0 and 1 are checked as sets, 2 is name ascending, 3 name descending, 4
		// date ascending (2, 3, 1) and 5 date descending (1, 3, 2).
		String[][] orders = { null, null, { one, two, three }, { three, two, one }, { two, three, one }, { one, three, two } };
		for (int sortType = 0; sortType < orders.length; sortType++) {
			ActivityController<ImageActivity> controller = Robolectric.buildActivity(ImageActivity.class,
					show(folder, sortType, true, false, 1)).setup();
			ImageActivity show = controller.get();
			waitFor(() -> show.m_allFiles.size() == 3);
			if (orders[sortType] == null) {
				// no order and random: all the photos, in any order
				assertEquals(new HashSet<>(Arrays.asList(one, two, three)), new HashSet<>(show.m_allFiles));
			} else {
				assertArrayEquals("sort type " + sortType, orders[sortType], show.m_allFiles.toArray());
			}
			controller.pause().stop().destroy();
		}
	}
}
