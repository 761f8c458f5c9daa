/*
 * Command-line entry that runs its own JUnit test to render the main screen once. main passes the
 * photo folder and the PNG path through system properties, because the test method runs inside
 * JUnitCore and takes no arguments. The test waits until every visible row shows a loaded
 * thumbnail or no folders exist, then reports the rows and saves the window image.
 */
package com.prinetix.android.photoslideshow;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mediastore.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the host's part of opening the app on a device whose photos lie in the folder given
 * on the command line. It opens MainActivity through the manifest, waits for the folder scan and
 * the thumbnails, prints each folder row and writes a PNG of the window.
 * mvn -q test-compile exec:java -Dexec.args="PHOTO_FOLDER [PNG_FILE]"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	/**
	 * System property that carries the PNG output path from main into start.
	 */
	private static final String PNG_PROPERTY = "appstart.png";

	public static void main(String[] args) {
		if (args.length == 0) {
			System.err.println("usage: AppStart PHOTO_FOLDER [PNG_FILE]");
			System.exit(2);
		}
		System.setProperty(MediaStoreProvider.ROOT_PROPERTY, new File(args[0]).getAbsolutePath());
		// Without a second argument the image goes to target/main-screen.png; both paths are made
		// absolute before the test runs.
		System.setProperty(PNG_PROPERTY, new File(args.length > 1 ? args[1] : "target/main-screen.png").getAbsolutePath());
		Result result = JUnitCore.runClasses(AppStart.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Robolectric's looper threads would keep the JVM alive.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// The provider is registered under the media authority before the activity is set up, so
		// it is in place when MainActivity starts.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		PSApplication app = (PSApplication) activity.getApplication();
		ListView list = activity.getListView();
		// Rows still showing folder_image are spotted by comparing constant states by identity,
		// since drawables built from the same resource share one.
		Drawable.ConstantState placeholder = activity.getDrawable(R.drawable.folder_image).getConstantState();
		// After 20 seconds the wait gives up, and whatever is shown by then is printed and drawn.
		long end = System.currentTimeMillis() + 20000;
		// The scan and the thumbnails run on their own threads; the main looper takes their results.
		while (System.currentTimeMillis() < end && !(app.isLoaded() && !app.loading
				&& (app.noFolders || list.getChildCount() > 0 && thumbnailsShown(list, placeholder)))) {
			// Each pass sleeps 20 ms of real time for the worker threads, then advances the paused
			// main looper by the same 20 ms so their posted results run.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		if (app.noFolders) {
			System.out.println(activity.getString(R.string.no_images));
		}
		for (int i = 0; i < list.getChildCount(); i++) {
			List<TextView> texts = new ArrayList<TextView>();
			collect(list.getChildAt(i), TextView.class, texts);
			List<String> row = new ArrayList<String>();
			for (TextView text : texts) {
				row.add(text.getText().toString());
			}
			System.out.println(String.join(" | ", row));
		}
		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; real pixels come from the native
		// graphics mode set on the class.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		String png = System.getProperty(PNG_PROPERTY);
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window: " + png);
	}

	/**
	 * Returns true when no row's first ImageView still holds the placeholder; images.get(0)
	 * requires every row to contain an ImageView.
	 */
	private static boolean thumbnailsShown(ViewGroup list, Drawable.ConstantState placeholder) {
		for (int i = 0; i < list.getChildCount(); i++) {
			List<ImageView> images = new ArrayList<ImageView>();
			collect(list.getChildAt(i), ImageView.class, images);
			if (images.get(0).getDrawable().getConstantState() == placeholder) {
				return false;
			}
		}
		return true;
	}

	/** Every view of the given class in the tree, in drawing order. */
	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		// A matching view is taken without searching its children, so matches nested inside it are
		// not collected.
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}
}
