/*
 * Lets the user crop an image named by a Uri extra. onCreate reads the options and the source,
 * decodes the image downsampled, and hands both to CropImageView. The Crop button then writes the
 * view's cropped bitmap to the cache folder and returns its file Uri; Cancel, a failed load or a
 * failed write returns RESULT_CANCELED. cropImageView is set only after a successful load, and the
 * button handlers are registered after that, so saveCroppedImage can rely on it.
 */
package com.ixtevo.sociallink.slcore.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtevo.sociallink.slcore.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * Shows the image of CROP_IMAGE_EXTRA_SOURCE with a crop window set by CROP_IMAGE_EXTRA_OPTIONS.
 * Crop saves the part under the window to a JPEG file in the cache folder and returns its Uri as a
 * CropImage.ActivityResult; Cancel returns RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {

    /** Images are decoded at most this large on their longer side. */
    private static final int MAX_DECODE_SIZE = 2048;

    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_activity);

        // A missing options extra falls back to the defaults, so an intent that carries only the
        // source still opens the cropper.
        CropImageOptions options = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        if (options == null) {
            options = new CropImageOptions();
        }
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);

        setTitle(options.activityTitle);
        ((TextView) findViewById(R.id.crop_title)).setText(options.activityTitle);

        // A missing source and a failed decode both end the activity as cancelled before any view
        // is set up, so the caller sees the same result as pressing Cancel.
        Bitmap bitmap = source != null ? loadBitmap(source) : null;
        if (bitmap == null) {
            Timber.e("Could not load the image to crop: %s", source);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropImageView = (CropImageView) findViewById(R.id.crop_image_view);
        cropImageView.setImageBitmap(bitmap, options);

        findViewById(R.id.crop_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.crop_crop_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCroppedImage();
            }
        });
    }

    /**
     * Reads the stream twice. The first pass, with inJustDecodeBounds, only fills outWidth and
     * outHeight; the second decodes with a power-of-two sample size. Returns null when the stream
     * cannot be opened or read, or when a SecurityException is thrown.
     */
    private Bitmap loadBitmap(Uri source) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = 1;
            // Doubles the sample size until the longer side fits MAX_DECODE_SIZE. For a 5000x3000
            // image: 5000/1 and 5000/2 = 2500 are too large, and 5000/4 = 1250 fits, so
            // inSampleSize ends at 4.
            while (Math.max(bounds.outWidth, bounds.outHeight) / decode.inSampleSize > MAX_DECODE_SIZE) {
                decode.inSampleSize *= 2;
            }
            // A fresh stream is opened because the bounds pass has already consumed the first one.
            try (InputStream in = getContentResolver().openInputStream(source)) {
                return BitmapFactory.decodeStream(in, null, decode);
            }
        } catch (IOException | SecurityException e) {
            Timber.e(e);
            return null;
        }
    }

    private void saveCroppedImage() {
        // The timestamp in the name gives each crop its own file in the cache folder.
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 of 100, written straight into the file stream.
            cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Timber.e(e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Reached only when the write did not throw, so the returned Uri points at a written file.
        Intent data = new Intent();
        data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(Uri.fromFile(file)));
        setResult(RESULT_OK, data);
        finish();
    }
}
