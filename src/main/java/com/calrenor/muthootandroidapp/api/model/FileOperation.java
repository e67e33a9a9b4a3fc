package com.calrenor.muthootandroidapp.api.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes the app's own files. A file name given here is resolved inside the app's
 * private files directory, so getFilePath(name) is the absolute path of that file.
 */
public class FileOperation {

    private static final String TAG = "FileOperation";

    private Context context;

    public FileOperation(Context context) {
        this.context = context;
    }

    public String getFilePath(String fileName) {
        return new File(context.getFilesDir(), fileName).getAbsolutePath();
    }

    public boolean isFileExits(String fileName) {
        return new File(getFilePath(fileName)).exists();
    }

    public boolean remove(String fileName) {
        return new File(getFilePath(fileName)).delete();
    }

    /**
     * Copies the file at sourcePath to destinationPath. Both are absolute paths, and an existing
     * destination is overwritten.
     */
    public boolean copy(String sourcePath, String destinationPath) {
        try {
            InputStream in = new FileInputStream(sourcePath);
            writeStream(in, destinationPath);
            return true;
        } catch (IOException e) {
            NimapUtils.show(TAG, "copy " + e);
            return false;
        }
    }

    /**
     * Decodes the image bytes and stores them as a JPEG of the given quality (0 to 100) under
     * fileName.
     */
    public boolean writeImageWithCompression(String fileName, byte[] data, int quality) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return false;
        }
        return writeBitmap(bitmap, getFilePath(fileName), quality);
    }

    /**
     * Writes the bitmap as a full-quality JPEG to an absolute path.
     */
    public boolean writeImageToFilePath(String filePath, Bitmap bitmap) {
        return writeBitmap(bitmap, filePath, 100);
    }

    /**
     * Stores the bytes unchanged under fileName, which carries its own ".pdf" extension.
     */
    public boolean createPdfFileFromBytes(String fileName, byte[] data) {
        try {
            FileOutputStream out = new FileOutputStream(getFilePath(fileName));
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            NimapUtils.show(TAG, "createPdfFileFromBytes " + e);
            return false;
        }
    }

    /**
     * Returns the file system path behind a file or content Uri, or null when the provider does
     * not expose one.
     */
    public String getSelectedPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String result = null;
        String[] projection = {"_data"};
        try {
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex("_data");
                    if (column >= 0) {
                        result = cursor.getString(column);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            NimapUtils.show(TAG, "getSelectedPath " + e);
        }
        return result;
    }

    /**
     * Like getSelectedPath, but when the provider gives no path the content is copied into the
     * cache directory and that copy's path is returned. Null when the content cannot be read.
     */
    public String getPath(Uri uri) {
        String path = getSelectedPath(uri);
        if (path != null || uri == null) {
            return path;
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            File file = new File(context.getCacheDir(), "selectedFile");
            writeStream(in, file.getAbsolutePath());
            return file.getAbsolutePath();
        } catch (IOException e) {
            NimapUtils.show(TAG, "getPath " + e);
            return null;
        }
    }

    private void writeStream(InputStream in, String destinationPath) throws IOException {
        try {
            OutputStream out = new FileOutputStream(destinationPath);
            try {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private boolean writeBitmap(Bitmap bitmap, String filePath, int quality) {
        try {
            FileOutputStream out = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
            return true;
        } catch (IOException e) {
            NimapUtils.show(TAG, "writeBitmap " + e);
            return false;
        }
    }
}
