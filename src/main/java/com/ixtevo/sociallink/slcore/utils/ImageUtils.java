/*
 * Shrinks a chosen image for upload. getScaleBitmap decodes the file at a sample size that keeps
 * its estimated pixel count within IMAGE_MAX_SIZE. compressAndGetContent re-encodes that bitmap as
 * a JPEG at COMPRESSION quality into external storage and copies the EXIF orientation across.
 * sizeAfterCompression runs the same decode and encode in memory to report the byte count without
 * writing a file. Each path recycles its bitmap once the bytes are written or counted.
 */
package com.ixtevo.sociallink.slcore.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;

import com.ixtevo.sociallink.slcore.models.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public class ImageUtils {

    /**
     * getScaleBitmap uses this as a ceiling on pixels, width times height, not on bytes: 1048576
     * pixels.
     */
    public static final int IMAGE_MAX_SIZE = 1048576; //1 megabytes

    public static final int COMPRESSION = 80;

    public static final int MAX_FILE_UPLOAD_HEIGHT = 1024;
    public static final int MAX_FILE_UPLOAD_WIDTH = 1024;

    /**
     * Precondition: image.path names an existing, readable file. A missing file or a failed decode
     * ends in an IOException. The returned file is overwritten by any later call for an image with
     * the same name.
     */
    public static File compressAndGetContent(Context context, Image image) throws IOException {
        // Orientation is read from the source before decoding, because the JPEG written below from
        // the decoded bitmap has none of the source's EXIF tags.
        ExifInterface ei = new ExifInterface(image.path);
        String orientation = ei.getAttribute(ExifInterface.TAG_ORIENTATION);

        File imageFile = getImageFile(image);
        // Null if decoding fails; that is reported as an IOException, as for a missing file.
        final Bitmap scaledBitmap = getScaleBitmap(context, imageFile);
        if (scaledBitmap == null) throw new IOException("Unable to decode image");
        File result = compressAndSaveBitmapToFile(image, scaledBitmap);
        if (scaledBitmap != null) {
            if (!scaledBitmap.isRecycled()) {
                try {
                    scaledBitmap.recycle();
                } catch (Throwable t) {
                    Timber.e(t);
                }
            }
        }

        // carry the original orientation over to the compressed file
        if (orientation != null) {
            ExifInterface ei2 = new ExifInterface(result.getAbsolutePath());
            ei2.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            ei2.saveAttributes();
        }

        return result;
    }

    private static File compressAndSaveBitmapToFile(Image image, Bitmap bitmap) throws IOException {
        // The output goes in the external storage root under the image's name plus _compressed; an
        // existing file of that name is replaced.
        final String fileName = image.name + "_compressed";
        final File sdCard = Environment.getExternalStorageDirectory();
        final File file = new File(sdCard, fileName);
        final FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESSION, fileOutputStream);
            fileOutputStream.flush();
        } finally {
            fileOutputStream.close();
        }
        Timber.d("compressAndSaveBitmapToFile() name: " + file.getName() + ", path: " + file.getAbsoluteFile() + ", exists: " + file.exists());
        return file;
    }

    /**
     * Only checks that image.path exists; it neither reads nor copies the file.
     */
    public static File getImageFile(Image image) throws IOException {
        File file = new File(image.path);
        if (!file.exists()) {
            throw new IOException("Unable create file from image");
        }

        return file;
    }

    public static int sizeAfterCompression(final Context context, final Image image) throws IOException {
        int scaledBytes;
        File imageFile = getImageFile(image);
        Bitmap scaledBitmap = getScaleBitmap(context, imageFile);
        if (scaledBitmap == null) {
            Timber.w("getScaleBitmap returned null, could not estimate size");
            // With no bitmap to measure, the size is reported as 5000000 bytes instead of as an
            // error.
            scaledBytes = 5000000;
        } else {
            // The size of the JPEG that compressAndGetContent uploads for this bitmap.
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESSION, jpeg);
            scaledBytes = jpeg.size();
            if (scaledBitmap != null) {
                if (!scaledBitmap.isRecycled()) {
                    try {
                        scaledBitmap.recycle();
                    } catch (Throwable t) {
                        Timber.e(t);
                    }
                }
            }
            Timber.d("AFTER scaling bytes=: " + scaledBytes);
        }
        return scaledBytes;
    }

    /**
     * Decodes twice: first bounds only, to read the dimensions without allocating pixels, then the
     * real decode with the chosen sample size. Any exception, including a failed decode, is logged
     * and the method returns null, which callers must check for.
     */
    private static Bitmap getScaleBitmap(Context context, File fileToScale) throws IOException {
        Bitmap returnBitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream stream1 = new FileInputStream(fileToScale);
            BitmapFactory.decodeStream(stream1, null, options);
            stream1.close();
            final double maxSize = IMAGE_MAX_SIZE;
            final int height = options.outHeight;
            final int width = options.outWidth;
            Timber.v("getScaleBitmap() Prior to Scaling: " + width + "x" + height);
            // smallest sample size that brings the pixel count down to maxSize
            int inSampleSize = 1;
            // Example: a 4000x3000 photo has 12,000,000 pixels. Sample sizes 1, 2 and 3 leave
            // 12,000,000, 3,000,000 and about 1,333,333 pixels, all over 1048576, while 4 leaves
            // 750,000, so the loop stops at 4.
            while (width * height * (1.0 / Math.pow(inSampleSize, 2)) > maxSize) {
                inSampleSize++;
            }

            FileInputStream stream2 = new FileInputStream(fileToScale);
            // A sample size of 1 means the image already fits, so it is decoded at full size with
            // default options.
            if (inSampleSize > 1) {
                final BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = inSampleSize;
                returnBitmap = BitmapFactory.decodeStream(stream2, null, options2);
            } else {
                returnBitmap = BitmapFactory.decodeStream(stream2);
            }
            stream2.close();

            Timber.v("getScaleBitmap() After Scaling: " + returnBitmap.getWidth() + "x" + returnBitmap.getHeight());
        } catch (Exception ex) {
            Timber.e(ex);
        }

        return returnBitmap;
    }
}
