/*
 * Shares a bitmap as a PNG through the system chooser. shareImage first removes plain files from
 * the external cache folder, writes the image there, and turns the file into a content URI through
 * a FileProvider whose authority is the package name plus ".provider". Any failure along the way
 * shows a toast instead.
 */
package com.alvifen.quranemajeedapp.org.islamone.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static File bitmapToCacheFile(Bitmap bitmap, File cacheDir, String fileName) throws IOException {
        File f = new File(cacheDir, fileName);
        // The image is written only when the file did not already exist. An existing file with
        // that name is returned unchanged, which is why shareImage clears the cache first.
        if (f.createNewFile()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
            byte[] bitmapData = bos.toByteArray();

            FileOutputStream fos = new FileOutputStream(f);
            try {
                fos.write(bitmapData);
                fos.flush();
            } finally {
                fos.close();
            }
        }

        // The file is only marked for deletion when the process exits normally, so it stays
        // available while the receiving app reads it.
        f.deleteOnExit();
        return f;
    }

    private static void cleanCache(File cacheDir) {
        // Subdirectories are left in place. A null cacheDir throws here, and shareImage's catch
        // turns that into the error toast.
        for (File file : cacheDir.listFiles()) {
            if (!file.isDirectory()) {
                file.delete();
            }
        }
    }

    public static void shareImage(Context context, Bitmap bitmap, String fileName) {
        try {
            File cacheDir = context.getExternalCacheDir();
            FileUtils.cleanCache(cacheDir);
            File f = FileUtils.bitmapToCacheFile(bitmap, cacheDir, fileName + ".png");

            String packageName = context.getApplicationContext().getPackageName();
            // The authority must match a FileProvider declared by the app for this folder, or
            // getUriForFile throws and the toast is shown.
            Uri uri = FileProvider.getUriForFile(context, packageName + ".provider", f);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            context.startActivity(Intent.createChooser(intent, "Share with"));
        }
        catch (Exception e) {
            Toast.makeText(context, "An error occured while sharing ayah as image.", Toast.LENGTH_SHORT).show();
        }
    }
}
