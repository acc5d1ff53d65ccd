/*
 * Shows the picture at the launching intent's data uri in ivShared, and on a tap of the share
 * button offers that same uri to a chooser as a JPEG stream for another app to send. The uri is
 * read once in onCreate and captured by the click listener, so the shown picture and the shared
 * one are always the same.
 */
package com.cyrito;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ixvimex.lib.CropUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Shows the picture that its intent's data names, and shares it as a JPEG.
 */
public class ShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		// No data when the picture could not be saved: the screen opens with no picture.
		final Uri uri = getIntent().getData();
		if (uri != null) {
			InputStream in = null;
			try {
				in = getContentResolver().openInputStream(uri);
				((ImageView) findViewById(R.id.ivShared)).setImageBitmap(BitmapFactory.decodeStream(in));
			} catch (FileNotFoundException e) {
				Log.e("ShareActivity", "cannot open " + uri, e);
			} finally {
				// Reached after a successful decode and after the logged failure alike, so the
				// stream is closed either way.
				CropUtils.closeQuietly(in);
			}
		}

		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(intent, "Share Via"));
			}
		});
	}
}
