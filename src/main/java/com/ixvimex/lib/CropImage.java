/*
 * Loads the picture named by the "image-path" extra, hands it to a CropImageView with the
 * requested aspect, and waits for a button. Discard finishes with RESULT_CANCELED at once. Save
 * reads the frame from the view and passes the crop-and-write work to CropUtils.runWithProgress,
 * which writes over the same file; that work then posts to the activity's handler to set the
 * result and finish. A missing path or an undecodable file cancels in onCreate before any layout
 * is set.
 */
package com.ixvimex.lib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.cyrito.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops the picture at "image-path" to a frame of aspectX:aspectY, resizable when "scale" is true,
 * and writes the framed region back to that path as a JPEG. Returns RESULT_OK with "image-path",
 * or RESULT_CANCELED.
 */
public class CropImage extends MonitoredActivity {

    /**
     * Created with the activity, so the save's outcome is posted back to the thread that runs
     * onCreate and the click listeners.
     */
    private final Handler handler = new Handler();
    private String path;
    private Bitmap bitmap;
    private CropImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        path = extras.getString("image-path");
        bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(R.layout.cropimage);
        imageView = findViewById(R.id.image);
        // Missing extras give a 1:1 frame that cannot be resized.
        imageView.setImage(bitmap, extras.getInt("aspectX", 1), extras.getInt("aspectY", 1),
                extras.getBoolean("scale"));

        findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(imageView.getCropRect());
            }
        });
    }

    private void save(final Rect crop) {
        CropUtils.runWithProgress(this, "Saving picture...", new Runnable() {
            @Override
            public void run() {
                // getCropRect keeps the region within the picture, as createBitmap needs; for a
                // 200x100 picture with a 1:1 frame this is 80x80 at (60, 10).
                Bitmap cropped = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
                OutputStream out = null;
                boolean saved = false;
                try {
                    out = new FileOutputStream(path);
                    saved = cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    Log.e("CropImage", "cannot save " + path, e);
                } finally {
                    CropUtils.closeQuietly(out);
                }
                final boolean ok = saved;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure no result is set, so the caller sees the activity's default
                        // RESULT_CANCELED.
                        if (ok) {
                            setResult(RESULT_OK, new Intent().putExtra("image-path", path));
                        }
                        finish();
                    }
                });
            }
        }, handler);
    }
}
