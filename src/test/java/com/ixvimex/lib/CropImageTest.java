/*
 * Robolectric tests for the crop activity and its helpers: an unreadable path must cancel
 * CropImage at once, touch drags must move and resize the square crop frame within the picture,
 * the progress dialog must follow the activity's lifecycle, and a quarter turn must swap a
 * bitmap's sides.
 */
package com.ixvimex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cyrito.R;
import com.cyrito.TestPictures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

	/**
	 * Square frame (aspect 3:3); setup() takes the activity through resume.
	 */
	private static ActivityController<CropImage> crop(String path) {
		Intent intent = new Intent().putExtra("image-path", path).putExtra("scale", true)
				.putExtra("aspectX", 3).putExtra("aspectY", 3);
		return Robolectric.buildActivity(CropImage.class, intent).setup();
	}

	private static String picture() throws IOException {
		return TestPictures.halves(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png")).getPath();
	}

	private static void touch(CropImageView view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void aPathThatDoesNotDecodeCancelsAtOnce() {
		// Makes undecodable data give null rather than Robolectric's placeholder bitmap, so the
		// missing file truly fails to load.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		CropImage activity = crop("/no/such/picture.jpg").get();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void theFrameIsDraggedWithinThePictureAndResizedKeepingItsAspect() throws IOException {
		CropImageView view = (CropImageView) crop(picture()).get().findViewById(R.id.image);
		// A centred 80 by 80 square on the 200 by 100 picture: left 60 is (200 - 80) / 2 and top
		// 10 is (100 - 80) / 2.
		assertEquals(new Rect(60, 10, 140, 90), view.getCropRect());
		// Fitted scale and centring margin, to map picture coordinates to view ones; y is the
		// view's vertical middle.
		float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
		float left = (view.getWidth() - 200 * scale) / 2, y = view.getHeight() / 2f;

		// Grabs the frame's middle and drags far past the left edge; the frame stops at picture x
		// 0 and keeps its 80 width and its top.
		touch(view, MotionEvent.ACTION_DOWN, left + 100 * scale, y);
		touch(view, MotionEvent.ACTION_MOVE, left - 1000, y);
		touch(view, MotionEvent.ACTION_UP, left - 1000, y);
		assertEquals(new Rect(0, 10, 80, 90), view.getCropRect());

		// From its right edge, outward: as wide as the picture allows, still square.
		touch(view, MotionEvent.ACTION_DOWN, left + 80 * scale, y);
		// A 70 unit outward drag would make it 150 wide, but the square is capped by the picture's
		// 100 height, so it becomes 100 by 100 and its top moves to 0.
		touch(view, MotionEvent.ACTION_MOVE, left + 150 * scale, y);
		assertEquals(new Rect(0, 0, 100, 100), view.getCropRect());
	}

	@Test
	public void theProgressDialogFollowsTheActivity() throws Exception {
		ActivityController<CropImage> controller = crop(picture());
		// Holds the background job open through every lifecycle step; it is released only at the
		// end.
		final CountDownLatch done = new CountDownLatch(1);
		CropUtils.runWithProgress(controller.get(), "Working", new Runnable() {
			@Override
			public void run() {
				try {
					done.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}, new Handler(Looper.getMainLooper()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		controller.pause().stop();
		assertFalse(dialog.isShowing());
		controller.restart();
		assertTrue(dialog.isShowing());
		controller.pause().stop().destroy();
		assertTrue(shadowOf(dialog).hasBeenDismissed());
		done.countDown();
	}

	@Test
	public void rotatingAQuarterTurnSwapsTheSize() {
		Bitmap turned = CropUtils.rotateBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 90);
		assertEquals(50, turned.getWidth());
		assertEquals(100, turned.getHeight());
	}
}
