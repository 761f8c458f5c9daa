/*
 * Robolectric tests of the main screen's startup: the no-images alert on an empty device, the help
 * dialog shown once per stored version with its about button, and the AdView banner following the
 * activity lifecycle. Each test starts from AppTestBase's empty temporary device unless it adds a
 * folder.
 */
package com.prinetix.android.photoslideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestBase {

	@Test
	public void opensThroughTheManifestAndClosesOnTheNoImagesAlert() {
		// a screen left before its scan has ended shows nothing
		Robolectric.buildActivity(MainActivity.class).create().destroy();
		// The scan started by the screen that was just destroyed must end without raising the
		// no-images alert.
		waitFor(() -> app().isLoaded() && !app().loading);
		assertFalse(dialogShows(R.string.no_images));

		MainActivity activity = startMain().get();
		assertTrue(RuntimeEnvironment.getApplication() instanceof PSApplication);
		// All six buttons must be on screen even when there are no folders.
		for (int id : new int[] { R.id.start, R.id.clear, R.id.moreSessions, R.id.startDirectly, R.id.help, R.id.manage }) {
			assertTrue(activity.findViewById(id).isShown());
		}
		assertTrue(((LinearLayout) activity.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);

		assertTrue(dialogShows(R.string.no_images));
		// OK on the no-images alert finishes the activity.
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void firstStartShowsHelpWhoseAboutButtonShowsNameAndVersion() throws Exception {
		folder("DCIM/Camera", 1);
		MainActivity activity = startMain().get();
		AlertDialog help = latestAlert();
		assertEquals(activity.getString(R.string.help), shadowOf(help).getTitle().toString());
		assertEquals(13, app().getLastVersion());
		// The help dialog's negative button opens the about dialog.
		help.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> true);
		assertEquals("Photo Slideshow 1.3", shadowOf(latestAlert()).getTitle().toString());

		// Help also opens from the help button, and about opens from the menu.
		activity.findViewById(R.id.help).performClick();
		assertEquals(activity.getString(R.string.help), shadowOf(latestAlert()).getTitle().toString());
		shadowOf(activity).clickMenuItem(R.id.about);
		assertEquals("Photo Slideshow 1.3", shadowOf(latestAlert()).getTitle().toString());
	}

	@Test
	public void bannerFollowsPauseResumeAndDestroy() {
		ActivityController<MainActivity> controller = startMain();
		// adView is read from the activity field and must follow pause, resume and destroy.
		AdView banner = controller.get().adView;
		assertTrue(banner.isShown());
		controller.pause();
		assertTrue(banner.isPaused());
		controller.resume();
		assertFalse(banner.isPaused());
		controller.pause().stop().destroy();
		assertTrue(banner.isDestroyed());
	}

	@Test
	public void noHelpOnceTheCurrentVersionIsStored() throws Exception {
		folder("DCIM/Camera", 1);
		// The first start stores the version, so the second start shows no help.
		startMain().pause().stop().destroy();
		startMain();
		assertFalse(latestAlert().isShowing());
	}
}
