/*
 * Lets the user pick a picture from the gallery or take one with the camera, puts it into one
 * working file, has CropImage crop it, and opens PlayActivity with the result. Request codes chain
 * the steps in onActivityResult: 1 (gallery) copies the picked URI into tempFile on a background
 * task that then calls startCrop, 2 (camera) goes straight to startCrop, and 3 (crop) hands off to
 * PlayActivity. tempFile is shared state set in onCreate and read by the camera, copy, crop and
 * hand-off steps. The activity also listens to its banner and interstitial ads and shows the
 * interstitial once it loads.
 */
package com.cyrito;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.ixvimex.lib.CropImage;
import com.ixvimex.lib.CropUtils;
import com.ixvimex.lib.InternalStorageContentProvider;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends Activity implements AdListener {

	private final String oneTimeKey = "one_time";
	Context context;
	String tag = "tag";
	
	
	
	/**
	 * Both the banner and the interstitial report to this listener; the reference check lets only
	 * the interstitial be shown, and only after it has loaded.
	 */
	@Override
	public void onReceiveAd(Ad ad) {

			Log.d("OK", "Received ad");
			if(interstitialAd == ad)
			interstitialAd.show();
		}
	
	/** Called when an Ad has received an error and failed to load */
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
	}

	/** Called when an Activity has been requested to be presented
	* to the user as a result of the Ad.
	*/
	public void onPresentScreen(Ad ad) {}

	/** Called when an activity created in response to the Ad has
	* been dismissed.
	*/
	public void onDismissScreen(Ad ad) {}

	/**
	* Called when the application will be leaving the application and
	* going to a new activity
	*/
	public void onLeaveApplication(Ad ad) {}

	/**
	 * Created in onCreate; compared by reference in onReceiveAd to tell it apart from the banner.
	 */
	private InterstitialAd interstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitymain);
		context = this;
		findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				// Request code 1 routes the result to the copy step in onActivityResult.
				startActivityForResult(intent, 1);
			}
		});

		findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					// When external storage is mounted the camera writes straight into tempFile;
					// otherwise it is given the content provider's URI instead.
					Uri imageCaptureUri = Environment
							.MEDIA_MOUNTED.equals(Environment
									.getExternalStorageState()) ? Uri
							.fromFile(tempFile)
							: InternalStorageContentProvider.CONTENT_URI;
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							imageCaptureUri);
					intent.putExtra("return-data", true);
					// Request code 2 skips the copy step, since the capture goes to the
					// EXTRA_OUTPUT target; startCrop then reads tempFile's path.
					startActivityForResult(intent, 2);
				} catch (ActivityNotFoundException e) {
					// Thrown when no app handles the capture intent; the press is only logged.
					Log.d(tag, "cannot take picture", e);
				}
			}
		});

		findViewById(R.id.shareWithFrnds).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent txtIntent = new Intent();
						txtIntent.setAction(Intent.ACTION_SEND);
						txtIntent.setType("text/plain");
						String text = "Hey there i am using this beautiful andoroid app "
								+ getString(R.string.app_name)
								+ "\n"
								+ "Its really nice to have this app in my phone.\n\n"
								+ "You can also download it from here \n\n"
								+ "https://play.google.com/store/apps/details?id=com.facechanger";

						txtIntent.putExtra(Intent.EXTRA_SUBJECT,
								getString(R.string.app_name));
						txtIntent.putExtra(Intent.EXTRA_TEXT, text);
						startActivity(Intent.createChooser(txtIntent, "Share Via"));
					}
				});

		findViewById(R.id.moreApps).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getBaseContext(), "This functionality comeing soon.", Toast.LENGTH_SHORT).show();			
				
			}
		});

		// Runs after the listeners are attached but before any click can arrive, so every handler
		// sees tempFile set; the same file name goes to mounted external storage or else to the
		// private files dir.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			tempFile = new File(Environment.getExternalStorageDirectory(),
					"temp_photo.jpg");
		} else {
			tempFile = new File(getFilesDir(), "temp_photo.jpg");
		}
		
		
		
		AdView adView = findViewById(R.id.adView);
		AdRequest adRequest=new AdRequest();
		adRequest.setTesting(true);
		adView.setAdListener(this);
		adView.loadAd(adRequest);
		// Loads with the same request as the banner; onReceiveAd shows it as soon as it arrives.
		interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_ad_unit_id));
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd(adRequest);
		
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Single working file: the gallery copy writes it, the camera targets it when storage is
	 * mounted, and the crop and PlayActivity receive its path.
	 */
	File tempFile;

	private void startCrop() {

		Intent intent = new Intent(this, CropImage.class);
		// The crop is given a path, not a URI, so the image must already be in tempFile; aspectX
		// and aspectY of 3 and 3 ask for a square crop.
		intent.putExtra("image-path", tempFile.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 3);
		startActivityForResult(intent, 3);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled or failed step ends the chain here, before data is touched, and also skips
		// the super call.
		if (resultCode != RESULT_OK) {
			Log.e(tag, "result code is not RESULT OK");
			return;
		}

		switch (requestCode) {
		case 1:
			try {
				// Only the first URI is copied; the task starts the crop itself when the copy
				// succeeds.
				new CopyImageTask().execute(new Uri[] { data.getData() });
			} catch (Exception e) {
				Log.e(tag, "Error while creating temp file", e);
			}
			break;
		case 2:
			startCrop();
			
			break;
		case 3:
			// The crop result's image-path only gates the hand-off; PlayActivity is given
			// tempFile's path.
			if (data.getStringExtra("image-path") == null) {
				return;
			}
			Intent intent = new Intent(MainActivity.this, PlayActivity.class);
			intent.putExtra("croped image path", tempFile.getPath());
			startActivity(intent);

			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed() {

		super.onBackPressed();

	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, writing only the bytes read, so a
	 * 2500-byte stream goes as 1024, 1024 and 452 bytes. Neither stream is closed here.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024]; // Adjust if you want
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Copies the picked image into tempFile off the UI thread, then, if the copy succeeded, starts
	 * the crop back on the UI thread.
	 */
	final class CopyImageTask extends AsyncTask {
		ProgressDialog progressDialog;

		@Override
		protected Object doInBackground(Object... params) {
			// Runs on the worker thread; the Boolean becomes the result passed to onPostExecute.
			return copyUriToTempFile((Uri[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The crop starts only when the copy succeeded; a failed copy is shown, not cropped.
			if (Boolean.TRUE.equals(result))
				startCrop();
			else
				Toast.makeText(MainActivity.this, "Could not open the picture", Toast.LENGTH_SHORT).show();
			if(progressDialog != null)
			progressDialog.cancel();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before doInBackground starts and cancelled in onPostExecute.
			progressDialog = ProgressDialog.show(MainActivity.this,"","Loading...");

		}

		private Boolean copyUriToTempFile(Uri... params) {
			InputStream inputStream = null;
			FileOutputStream outputStream = null;
			try {

				// Only params[0] is used.
				inputStream = getContentResolver().openInputStream(params[0]);
				outputStream = new FileOutputStream(tempFile);
				copyStream(inputStream, outputStream);
				// Closing the output before returning flushes it, so the crop reads a complete
				// file.
				outputStream.close();
				inputStream.close();
				// The finally block still runs after this return.
				return true;

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closes what an error left open; closing twice is harmless.
				CropUtils.closeQuietly(outputStream);
				CropUtils.closeQuietly(inputStream);
			}
			// Reached only after a caught exception, so onPostExecute shows the failure toast
			// instead of cropping.
			return false;
		}
	}
}
