/*
 * Base class for the Robolectric tests. Before each test it points MediaStoreProvider at a fresh
 * temporary folder and registers it. Subclasses fill that folder through folder, start
 * MainActivity with startMain and let background work land through waitFor, which advances the
 * paused main looper between real sleeps.
 */
package com.prinetix.android.photoslideshow;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The device as the tests see it: a media store stand-in over a temporary folder, and MainActivity
 * started through the manifest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
	@Rule
	public TemporaryFolder device = new TemporaryFolder();

	@Before
	public final void setUpMediaStore() {
		// The root is set before the provider is registered and changes with each test's temporary
		// folder.
		System.setProperty(MediaStoreProvider.ROOT_PROPERTY, device.getRoot().getAbsolutePath());
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	protected PSApplication app() {
		return (PSApplication) RuntimeEnvironment.getApplication();
	}

	/** A folder on the device with the given number of photos, named 1.png, 2.png, ... */
	protected File folder(String path, int photos) throws IOException {
		File folder = new File(device.getRoot(), path);
		folder.mkdirs();
		for (int i = 1; i <= photos; i++) {
			// Each photo is an all-black 40 by 30 RGB image written by ImageIO.
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(folder, i + ".png"));
		}
		return folder;
	}

	protected ActivityController<MainActivity> startMain() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Ready means the application has loaded, is not loading and the adapter exists, or else
		// the no-images alert is up, which is where an empty device ends.
		waitFor(() -> app().isLoaded() && !app().loading && controller.get().folderAdapter != null
				|| dialogShows(R.string.no_images));
		return controller;
	}

	/** Runs the main looper until the condition holds, while background threads work. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			// The timeout is checked only after the condition fails, so a condition that holds
			// returns even past 30 seconds.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static boolean dialogShows(int messageId) {
		AlertDialog dialog = latestAlert();
		// Compares the shown message with the resource string, so a hidden alert, a missing one or
		// one with another message yields false.
		return dialog != null && dialog.isShowing()
				&& RuntimeEnvironment.getApplication().getString(messageId).equals(shadowOf(dialog).getMessage().toString());
	}
}
