/*
 * Stand-in for Umeng's share image (Umeng share SDK, not available here): the image as a Uri that the
 * share intent carries; a bitmap is saved to the cache directory first.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UMImage {

    final Uri uri;

    public UMImage(Context context, Bitmap bitmap) {
        uri = bitmap == null ? null : Uri.fromFile(save(context, bitmap));
    }

    public UMImage(Context context, File file) {
        uri = Uri.fromFile(file);
    }

    public UMImage(Context context, String url) {
        uri = Uri.parse(url);
    }

    public void fill(Intent intent) {
        intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, uri);
    }

    private static File save(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "umeng_share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("UMImage", "cannot save the share image", e);
        }
        return file;
    }
}
