/*
 * Drives MainActivity under Robolectric through each button: the share and more-apps buttons, the
 * gallery and camera flows that both end in a crop request for main.tempFile, and the crop itself,
 * whose result sends MainActivity on to PlayActivity. Started activities are not launched. The
 * tests read them from the shadow and hand results back with receiveResult, and the one CropImage
 * they need is built from the captured request.
 */
package com.cyrito;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;

import com.google.ads.AdView;
import com.ixvimex.lib.CropImage;
import com.ixvimex.lib.InternalStorageContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The device's media scanner, which the framework asks to turn a file:// camera output into a
	 * content uri for apps that target SDK 29 or lower: here it hands the file's own uri back.
	 */
	public static final class MediaScanner extends InternalStorageContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// arg is the file's path; the answer is that file's own uri.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
	}

	private static MainActivity start() {
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The camera's result, as MainActivity gets it, starts the crop: the crop's request. */
	private static IntentForResult cameraThenCrop(MainActivity main) {
		main.findViewById(R.id.camera).performClick();
		IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(2, camera.requestCode);
		// The camera's answer carries no data, so MainActivity must find the photo through
		// tempFile alone; request codes are 2 for the camera and 3 for the crop.
		shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
		assertEquals(3, crop.requestCode);
		assertEquals(main.tempFile.getPath(), crop.intent.getStringExtra("image-path"));
		return crop;
	}

	private static void awaitFinish(Activity activity) throws InterruptedException {
		// Waits up to 500 rounds of 10 ms, about five seconds, idling the main looper each round
		// so the runnable CropImage posts to its handler gets to run.
		for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void startShowsButtonsBannerMenuAndTheInterstitial() {
		MainActivity main = start();
		for (int id : new int[] { R.id.gallery, R.id.camera, R.id.shareWithFrnds, R.id.moreApps }) {
			assertTrue(main.findViewById(id) instanceof Button);
		}
		assertTrue(main.findViewById(R.id.adView) instanceof AdView);
		assertTrue(main.onCreateOptionsMenu(new RoboMenu(main)));
		// Counts the log lines written under each tag while the activity starts.
		assertEquals(2, ShadowLog.getLogsForTag("OK").size());
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void shareWithFriendsSendsTheAppName() {
		MainActivity main = start();
		main.findViewById(R.id.shareWithFrnds).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		// The app name goes out as plain text inside a chooser.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String name = main.getString(R.string.app_name);
		assertEquals(name, send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(name));
	}

	@Test
	public void moreAppsSaysComingSoon() {
		start().findViewById(R.id.moreApps).performClick();
		assertEquals("This functionality comeing soon.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void galleryCopiesThePickedPictureAndCropsIt() throws Exception {
		MainActivity main = start();
		main.findViewById(R.id.gallery).performClick();
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		// TestPictures.halves writes a 200x100 picture, its left half red and its right half blue.
		File picked = TestPictures.halves(new File(main.getCacheDir(), "picked.png"));
		// Runs any AsyncTask background work at once on the calling thread, so the copy has
		// finished when the looper is idled below.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
		assertEquals(main.tempFile.getPath(), crop.intent.getStringExtra("image-path"));
		// The picked file is copied byte for byte into tempFile before the crop starts.
		assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(main.tempFile.toPath()));
	}

	@Test
	public void cameraWritesToExternalStorageWhenMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers MediaScanner under the "media" authority that the framework asks for a content
		// uri.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		MainActivity main = start();
		main.findViewById(R.id.camera).performClick();
		Intent camera = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// With external storage mounted the camera is told to write a plain file, temp_photo.jpg
		// at the top of external storage.
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg")),
				camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		cameraThenCrop(main);
	}

	@Test
	public void cameraWritesThroughTheProviderWithoutExternalStorage() throws Exception {
		MainActivity main = start();
		main.findViewById(R.id.camera).performClick();
		Intent camera = shadowOf(main).peekNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(InternalStorageContentProvider.CONTENT_URI, output);
		byte[] photo = { 1, 2, 3, 4 };
		// Writing through the provider uri must land in the files folder's temp_photo.jpg, the
		// same file MainActivity keeps as tempFile.
		try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
			out.write(photo);
		}
		File file = new File(main.getFilesDir(), "temp_photo.jpg");
		assertArrayEquals(photo, Files.readAllBytes(file.toPath()));
		assertEquals(file, main.tempFile);
		cameraThenCrop(main);
	}

	@Test
	public void cropSavesTheFramedSquareAndPlayGetsIt() throws Exception {
		MainActivity main = start();
		// The picture goes into tempFile first, as the camera would have written it.
		TestPictures.halves(main.tempFile);
		IntentForResult request = cameraThenCrop(main);
		CropImage crop = Robolectric.buildActivity(CropImage.class, request.intent).setup().get();
		crop.findViewById(com.cyrito.R.id.save).performClick();
		// The save finishes through a posted runnable, so the test must wait for it.
		awaitFinish(crop);

		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		Intent result = shadowOf(crop).getResultIntent();
		assertEquals(main.tempFile.getPath(), result.getStringExtra("image-path"));
		// The centred frame is 80x80 at (60, 10): its left half red, its right half blue.
		Bitmap cropped = BitmapFactory.decodeFile(main.tempFile.getPath());
		assertEquals(80, cropped.getWidth());
		assertEquals(80, cropped.getHeight());
		// Pixel 20 of the crop is picture x 80, left of the split at 100, and pixel 60 is picture
		// x 120, right of it.
		assertTrue(Color.red(cropped.getPixel(20, 40)) > 200 && Color.blue(cropped.getPixel(20, 40)) < 60);
		assertTrue(Color.blue(cropped.getPixel(60, 40)) > 200 && Color.red(cropped.getPixel(60, 40)) < 60);

		// Handing the crop's result back makes MainActivity start PlayActivity with the cropped
		// path.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(main.tempFile.getPath(), play.getStringExtra("croped image path"));
	}

	@Test
	public void cropCancelKeepsTheFileAndStartsNothing() throws Exception {
		MainActivity main = start();
		byte[] before = Files.readAllBytes(TestPictures.halves(main.tempFile).toPath());
		IntentForResult request = cameraThenCrop(main);
		CropImage crop = Robolectric.buildActivity(CropImage.class, request.intent).setup().get();
		// Discard needs no waiting, since it sets its result and finishes within the click.
		crop.findViewById(com.cyrito.R.id.discard).performClick();

		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		assertArrayEquals(before, Files.readAllBytes(main.tempFile.toPath()));
		// Earlier started activities are cleared so the null below shows that the cancel itself
		// starts nothing.
		shadowOf(main).clearNextStartedActivities();
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
