package com.calrenor.muthootandroidapp.api.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images and reads the bytes of images kept in the app's files directory (see
 * FileOperation).
 */
public class BitmapOperation {

    private static final String TAG = "BitmapOperation";

    private Context context;

    public BitmapOperation(Context context) {
        this.context = context;
    }

    /**
     * Null when the file is missing or is not an image.
     */
    public Bitmap createBitmapFromFileAtPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Returns the stored bytes of fileName from position index on (0 gives the whole file), or
     * null when the file cannot be read.
     */
    public byte[] getBitmapDataForFileName(String fileName, int index) {
        String path = new FileOperation(context).getFilePath(fileName);
        try {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.skip(index);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            NimapUtils.show(TAG, "getBitmapDataForFileName " + e);
            return null;
        }
    }

    /**
     * The rotation that turns the image at path upright, read from its EXIF orientation. The
     * identity matrix when there is no orientation tag or the file cannot be read.
     */
    public static Matrix getImageMatrix(String path) {
        Matrix matrix = new Matrix();
        try {
            ExifInterface exif = new ExifInterface(path);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            if (rotation != ExifInterface.ORIENTATION_UNDEFINED) {
                matrix.postRotate(exifToDegrees(rotation));
            }
        } catch (IOException e) {
            NimapUtils.show(TAG, "Rotation e " + e);
        }
        return matrix;
    }

    /**
     * Maps an EXIF orientation value to degrees of clockwise rotation; 0 for anything that is not
     * a plain rotation.
     */
    public static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
}
