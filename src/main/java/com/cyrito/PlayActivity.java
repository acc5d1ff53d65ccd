/*
 * Shows the cropped user photo under six overlay images (cap, crown, wig, goggles, moustache,
 * mouth) and lets the user pick an image for each one. Each picker button starts ObjectActivity
 * for a result, and onActivityResult decodes the returned drawable resource id into the matching
 * overlay. setSelectedObject then keeps exactly one overlay enabled. Done renders playLayout to a
 * bitmap, saves it as a JPEG through saveBitmap and hands the file Uri to ShareActivity.
 * Chartboost is created in onCreate, and the start, stop, back and destroy callbacks pass through
 * to it.
 */
package com.cyrito;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.touch.ObjectTouchListener;
import com.chartboost.sdk.Chartboost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PlayActivity extends Activity {

	/**
	 * Overlay views, one per object kind; setSelectedObject keeps at most one of them enabled at a
	 * time.
	 */
	private ImageView capView, crownView, wigView, moustacheView, goggleView,
			mouthView;
	private Chartboost chartboost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);

		// getExtras() is dereferenced directly, so the launching intent must carry extras, and the
		// key must match the sender's spelling exactly.
		String path = getIntent().getExtras().getString("croped image path");

		if (path != null) {
			Bitmap bitmap = null;

			// Decode errors are swallowed; bitmap stays null in that case and the user image view
			// is then given no picture.
			try {
				bitmap = BitmapFactory.decodeFile(path);

			} catch (Exception e) {
			}

			((ImageView) findViewById(R.id.ivUserImage)).setImageBitmap(bitmap);
		}

		findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						finish();
					}
				});

		findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent myintent = new Intent(PlayActivity.this,
						ShareActivity.class);
				// Enabling and building the drawing cache renders the photo plus all overlays as
				// one bitmap, which is what gets saved.
				View playLayout = findViewById(R.id.playLayout);
				playLayout.setDrawingCacheEnabled(true);
				playLayout.buildDrawingCache();
				// saveBitmap returns null when there is no mounted storage or the write fails, so
				// ShareActivity may receive an intent without data.
				myintent.setData(saveBitmap(playLayout.getDrawingCache()));
				startActivity(myintent);
				// Finishing here means back from ShareActivity does not return to this editing
				// screen.
				finish();
				
			}
		});

		// object types: 101 caps, 102 goggles, 103 moustache, 104 wig, 106 mouth, 107 crown
		findViewById(R.id.btncap).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each picker uses its own request code, which onActivityResult maps back
						// to a view: crown 1, wig 2, goggles 3, moustache 4, mouth 5, cap 6. These
						// are separate from the object type codes sent as extras.
						Intent myintent = new Intent(PlayActivity.this,
								ObjectActivity.class);
						myintent.putExtra("object type", 101);
						startActivityForResult(myintent, 6);
					}
				});
		
		findViewById(R.id.btnGoggles).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myintent = new Intent(PlayActivity.this,
						ObjectActivity.class);
				myintent.putExtra("object type", 102);
				startActivityForResult(myintent, 3);
				
			}
		});
		
		findViewById(R.id.btnMouth).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myintent = new Intent(PlayActivity.this,
						ObjectActivity.class);
				myintent.putExtra("object type", 106);
				startActivityForResult(myintent, 5);
				
			}
		});
		
		findViewById(R.id.btnWig).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myintent = new Intent(PlayActivity.this,
						ObjectActivity.class);
				myintent.putExtra("object type", 104);
				startActivityForResult(myintent, 2);
				
			}
		});
		
		findViewById(R.id.btnCrown).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myintent = new Intent(PlayActivity.this,
						ObjectActivity.class);
				myintent.putExtra("object type", 107);
				startActivityForResult(myintent, 1);
				
			}
		});
		
		
		findViewById(R.id.btnMoustaches).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent myintent = new Intent(PlayActivity.this,
						ObjectActivity.class);
				myintent.putExtra("object type", 103);
				startActivityForResult(myintent, 4);
				
				
			}
		});
		
		// Views must be looked up before any result arrives, because onActivityResult and
		// setSelectedObject use these fields.
		capView = findViewById(R.id.ivbtncap);
		crownView = findViewById(R.id.ivCrown);
		wigView = findViewById(R.id.ivWig);
		goggleView = findViewById(R.id.ivGoogle);
		moustacheView = findViewById(R.id.ivMoustaches);
		mouthView = findViewById(R.id.ivMouth);
		
		// Each overlay gets its own ObjectTouchListener instance, created with this activity.
		capView.setOnTouchListener(new ObjectTouchListener(this));
		crownView.setOnTouchListener(new ObjectTouchListener(this));
		wigView.setOnTouchListener(new ObjectTouchListener(this));
		goggleView.setOnTouchListener(new ObjectTouchListener(this));
		moustacheView.setOnTouchListener(new ObjectTouchListener(this));
		mouthView.setOnTouchListener(new ObjectTouchListener(this));
		
		// The select buttons only change which overlay is enabled; they do not open the picker.
		findViewById(R.id.selectCaps).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				setSelectedObject(101);
				
			}
		});
		
		findViewById(R.id.selectCrown).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelectedObject(107);
				
			}
		});
		
		findViewById(R.id.selectGoggles).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelectedObject(102);
				
			}
		});
		
		findViewById(R.id.selectMoustaches).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelectedObject(103);
				
			}
		});
		
		findViewById(R.id.selectMouth).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelectedObject(106);
				
			}
		});
		
		findViewById(R.id.selectWig).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelectedObject(104);
				
			}
		});
		
		// The id and signature come from string resources; this must run before onStart, which
		// uses the field.
		chartboost = Chartboost.sharedChartboost();
		String appId = getString(R.string.CHARTBOOST_APP_ID);
		String appSignature = getString(R.string.CHARTBOOST_APP_SIGNATURE);
		chartboost.onCreate(this, appId, appSignature, null);
		
	
	}
	@Override
	protected void onStart() {
		super.onStart();
		 chartboost.onStart(this);
	     chartboost.startSession();
	     // An interstitial is requested on every onStart, not only on the first launch.
	     chartboost.showInterstitial();
	}
	
	@Override
	public void onBackPressed() {
		// Chartboost gets the back press first; the activity only handles it when Chartboost
		// returns false.
		if (!chartboost.onBackPressed())
			super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		chartboost.onDestroy(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		chartboost.onStop(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("TAG", "Inside on activity result");
		// A cancelled picker leaves every overlay unchanged, and data is only read on RESULT_OK.
		// The returned "object id" is used as a drawable resource id.
		if (resultCode == RESULT_OK) {
			int id = data.getExtras().getInt("object id");

			Log.i("TAG", " received object id = " + id);
			
			Bitmap objectBitmap = BitmapFactory.decodeResource(getResources(), id);

			// Example: request code 3 came from the goggles button, so the bitmap goes into
			// goggleView and only goggles stays enabled. An unknown code decodes the bitmap but
			// does not use it.
			switch (requestCode) {

			case 1:
				crownView.setImageBitmap(objectBitmap);
				setSelectedObject(107);
				break;

			case 2:
				wigView.setImageBitmap(objectBitmap);
				setSelectedObject(104);
				break;
			case 3:
				goggleView.setImageBitmap(objectBitmap);
				setSelectedObject(102);
				
				break;

			case 4:
				moustacheView.setImageBitmap(objectBitmap);
				setSelectedObject(103);
				
				break;
			case 5:
				mouthView.setImageBitmap(objectBitmap);
				setSelectedObject(106);
				
				break;
			case 6:
				capView.setImageBitmap(objectBitmap);
				setSelectedObject(101);
				
				break;

			}

		}

	}

	/**
	 * Takes the same type codes as the "object type" extras. A value outside the six known codes
	 * leaves every enabled flag as it was.
	 */
	private void setSelectedObject(int type) {

		if (type == 101) { 	// if caps is selected
			capView.setEnabled(true);
			crownView.setEnabled(false);
			goggleView.setEnabled(false);
			moustacheView.setEnabled(false);
			mouthView.setEnabled(false);
			wigView.setEnabled(false);
			
			
		} else if (type == 107) { // if crown is selected
			capView.setEnabled(false);
			crownView.setEnabled(true);
			goggleView.setEnabled(false);
			moustacheView.setEnabled(false);
			mouthView.setEnabled(false);
			wigView.setEnabled(false);
			
		} else if (type == 102) { // if googles is selected
			capView.setEnabled(false);
			crownView.setEnabled(false);
			goggleView.setEnabled(true);
			moustacheView.setEnabled(false);
			mouthView.setEnabled(false);
			wigView.setEnabled(false);
			
		}else if (type == 103) { // if Moustache is selected
			capView.setEnabled(false);
			crownView.setEnabled(false);
			goggleView.setEnabled(false);
			moustacheView.setEnabled(true);
			mouthView.setEnabled(false);
			wigView.setEnabled(false);
			
		}else if (type == 106) { // if Mouth is selected
			capView.setEnabled(false);
			crownView.setEnabled(false);
			goggleView.setEnabled(false);
			moustacheView.setEnabled(false);
			mouthView.setEnabled(true);
			wigView.setEnabled(false);
			
		}else if (type == 104) { // if Wig is selected
			capView.setEnabled(false);
			crownView.setEnabled(false);
			goggleView.setEnabled(false);
			moustacheView.setEnabled(false);
			mouthView.setEnabled(false);
			wigView.setEnabled(true);
			
		}
	}
	/**
	 * Saves the bitmap as a quality-100 JPEG in a "Face Changer" folder on external storage. The
	 * file name comes from the "fno" counter in default preferences; for example, fno 4 gives
	 * facechanger4.jpg and stores 5.
	 */
	private Uri saveBitmap(Bitmap bitmap) {
		Uri uri = null;
		try {
			boolean isSDPresent = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);

			if (isSDPresent) {
				File path = new File(Environment.getExternalStorageDirectory()
						+ File.separator + "Face Changer");
				if (!path.exists()) {
					// The mkdir result is not checked; if the folder cannot be created, the
					// FileOutputStream constructor throws and the catch returns null.
					path.mkdir();
				}
				// The image is compressed fully into memory first, so the file receives one
				// complete byte array in a single write.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

				// --------naming file using shared preference
				String filename;
				int fileno = 0;
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(this);

				fileno = pref.getInt("fno", 0);
				filename = "facechanger" + fileno + ".jpg";
				SharedPreferences.Editor editor = pref.edit();
				// The counter is committed before the file is written, so a failed write still
				// uses up that number.
				editor.putInt("fno", fileno + 1);
				editor.commit();

				File file = new File(path, filename);

				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(bos.toByteArray());
					fos.flush();
				} finally {
					fos.close();
				}
				// Set only once the whole file is written, so a failed save returns null.
				uri = Uri.fromFile(file);

				String toastmessage = "saved to:" + path;
				Toast.makeText(PlayActivity.this, toastmessage, Toast.LENGTH_LONG)
						.show();

				// Broadcasts ACTION_MEDIA_MOUNTED for the storage root so media indexing picks up
				// the new file.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
						.parse("file://" + Environment.getExternalStorageDirectory())));

			} else {
				// Without mounted storage nothing is written and the method returns null.
				Toast.makeText(this,
						"You Dont have SD card!!", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			// Any exception is only printed; the caller gets whatever uri was set, which is null
			// unless the file was already fully written.
			e.printStackTrace();

		}
		return uri;
	}

	

}
