/*
 * Drives PlayActivity on a 200-wide test picture. Each add button asks ObjectActivity for an
 * object and puts the answer on its own overlay, which alone is then enabled. Touches on
 * playLayout move or scale only the enabled overlay's image matrix. Done saves a snapshot of the
 * layout to external storage and starts ShareActivity with its uri. The six arrays below are
 * indexed by kind, so entry i of each belongs to the same button.
 */
package com.cyrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

	// Per kind: cap, goggles, moustache, wig, mouth, crown.
	private static final int[] ADD = { R.id.btncap, R.id.btnGoggles, R.id.btnMoustaches, R.id.btnWig, R.id.btnMouth,
			R.id.btnCrown };
	private static final int[] SELECT = { R.id.selectCaps, R.id.selectGoggles, R.id.selectMoustaches, R.id.selectWig,
			R.id.selectMouth, R.id.selectCrown };
	private static final int[] OVERLAY = { R.id.ivbtncap, R.id.ivGoogle, R.id.ivMoustaches, R.id.ivWig, R.id.ivMouth,
			R.id.ivCrown };
	/**
	 * The kinds here use types 101 to 107 without 105.
	 */
	private static final int[] TYPE = { 101, 102, 103, 104, 106, 107 };
	/**
	 * The request code each add button uses with ObjectActivity; these are not in kind order.
	 */
	private static final int[] REQUEST = { 6, 3, 4, 2, 5, 1 };
	private static final int[] OBJECT = { R.drawable.cap_1, R.drawable.goggle_1, R.drawable.moustaches_1,
			R.drawable.wig_1, R.drawable.mouth_1, R.drawable.crown_1 };

	private static PlayActivity open() throws IOException {
		File picture = TestPictures.halves(new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png"));
		return Robolectric.buildActivity(PlayActivity.class,
				new Intent().putExtra("croped image path", picture.getPath())).setup().get();
	}

	/** Picks the object of kind i through its add button, as ObjectActivity returns it. */
	private static void pick(PlayActivity play, int i) {
		// Checks the request the add button makes, then answers it as ObjectActivity would, with
		// the kind's first object.
		play.findViewById(ADD[i]).performClick();
		IntentForResult request = shadowOf(play).getNextStartedActivityForResult();
		assertEquals(ObjectActivity.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(TYPE[i], request.intent.getIntExtra("object type", 0));
		assertEquals(REQUEST[i], request.requestCode);
		shadowOf(play).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("object id", OBJECT[i]));
	}

	private static void assertOnlyEnabled(PlayActivity play, int i) {
		for (int j = 0; j < OVERLAY.length; j++) {
			assertEquals(i == j, play.findViewById(OVERLAY[j]).isEnabled());
		}
	}

	private static void touch(View view, int action, float... xy) {
		// xy holds x, y pairs, one per pointer, given pointer ids 0, 1 and so on.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// A fresh event with zero times, no meta state or buttons and precision 1, dispatched
		// through the view as a real touch would be.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static float[] matrixOf(PlayActivity play, int id) {
		float[] values = new float[9];
		((ImageView) play.findViewById(id)).getImageMatrix().getValues(values);
		return values;
	}

	@Test
	public void showsThePhotoAndPutsEachPickedObjectOnItsOwnOverlay() throws IOException {
		PlayActivity play = open();
		ImageView photo = (ImageView) play.findViewById(R.id.ivUserImage);
		assertEquals(200, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		for (int i = 0; i < ADD.length; i++) {
			ImageView overlay = (ImageView) play.findViewById(OVERLAY[i]);
			assertNull(overlay.getDrawable());
			pick(play, i);
			assertNotNull(overlay.getDrawable());
			// Picking a kind enables its overlay and disables every other.
			assertOnlyEnabled(play, i);
		}
		for (int i = 0; i < SELECT.length; i++) {
			play.findViewById(SELECT[i]).performClick();
			// The select buttons switch the enabled overlay back to each kind in turn.
			assertOnlyEnabled(play, i);
		}
	}

	@Test
	public void cancelAndBackFinish() throws IOException {
		PlayActivity play = open();
		play.findViewById(R.id.cancel).performClick();
		assertTrue(play.isFinishing());
		play = open();
		play.onBackPressed();
		assertTrue(play.isFinishing());
	}

	@Test
	public void oneFingerDragsAndTwoFingersPinchTheSelectedObjectAlone() throws IOException {
		PlayActivity play = open();
		pick(play, 0);
		View layout = play.findViewById(R.id.playLayout);
		// Only the cap is picked and enabled, so a drag from (100, 100) to (130, 120) translates
		// its matrix by (30, 20) and leaves the other overlays' matrices at identity.
		touch(layout, MotionEvent.ACTION_DOWN, 100, 100);
		touch(layout, MotionEvent.ACTION_MOVE, 130, 120);
		touch(layout, MotionEvent.ACTION_UP, 130, 120);
		assertEquals(30, matrixOf(play, R.id.ivbtncap)[Matrix.MTRANS_X], 0.01);
		assertEquals(20, matrixOf(play, R.id.ivbtncap)[Matrix.MTRANS_Y], 0.01);
		for (int j = 1; j < OVERLAY.length; j++) {
			assertTrue(((ImageView) play.findViewById(OVERLAY[j])).getImageMatrix().isIdentity());
		}

		// A new down starts from the translated matrix. The second finger at (140, 100) is 40 from
		// the first, and spreading them to 80 apart scales by 2 about the midpoint; the earlier
		// translation leaves the scale entries untouched.
		touch(layout, MotionEvent.ACTION_DOWN, 100, 100);
		// Pointer index 1 is packed into the action above ACTION_POINTER_INDEX_SHIFT.
		touch(layout, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				100, 100, 140, 100);
		touch(layout, MotionEvent.ACTION_MOVE, 80, 100, 160, 100);
		assertEquals(2, matrixOf(play, R.id.ivbtncap)[Matrix.MSCALE_X], 0.01);
		assertEquals(2, matrixOf(play, R.id.ivbtncap)[Matrix.MSCALE_Y], 0.01);
	}

	@Test
	public void doneSavesNumberedSnapshotsAndSharesEach() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "Face Changer");
		// Each run saves under the next number, facechanger0.jpg and then facechanger1.jpg, in the
		// Face Changer folder.
		for (int n = 0; n < 2; n++) {
			PlayActivity play = open();
			View layout = play.findViewById(R.id.playLayout);
			play.findViewById(R.id.done).performClick();

			File saved = new File(folder, "facechanger" + n + ".jpg");
			Bitmap snapshot = BitmapFactory.decodeFile(saved.getPath());
			// The snapshot has exactly the layout's width and height.
			assertEquals(layout.getWidth(), snapshot.getWidth());
			assertEquals(layout.getHeight(), snapshot.getHeight());
			assertEquals("saved to:" + folder, ShadowToast.getTextOfLatestToast());
			Intent share = shadowOf(play).getNextStartedActivity();
			assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
			assertEquals(Uri.fromFile(saved), share.getData());
			// Done also finishes the activity after starting ShareActivity.
			assertTrue(play.isFinishing());
		}
	}

	@Test
	public void doneWithoutExternalStorageSavesNothingAndSharesNoPicture() throws IOException {
		PlayActivity play = open();
		play.findViewById(R.id.done).performClick();
		// Without a mounted card, done shows a toast, creates no folder and starts ShareActivity
		// with no data, which then shows no picture.
		assertEquals("You Dont have SD card!!", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Face Changer").exists());
		Intent share = shadowOf(play).getNextStartedActivity();
		assertNull(share.getData());
		ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		assertNull(((ImageView) screen.findViewById(R.id.ivShared)).getDrawable());
	}
}
