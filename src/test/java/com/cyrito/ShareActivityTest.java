/*
 * Writes the two-colour picture into the app cache and opens ShareActivity with its file URI as
 * the intent data. It checks that the picture reached the image view, then clicks share and
 * unwraps the chooser to check the send intent's action, JPEG type and stream.
 */
package com.cyrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

	@Test
	public void showsThePictureAndSharesItAsJpeg() throws Exception {
		Uri picture = Uri.fromFile(TestPictures.halves(
				new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg")));
		// setup() runs create, start and resume, so the views exist before findViewById.
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent().setData(picture))
				.setup().get();
		assertNotNull(((ImageView) share.findViewById(R.id.ivShared)).getDrawable());

		share.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(picture, send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
