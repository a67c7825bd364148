/*
 * Runs the system picker once on first creation. When the answer comes back, it copies the chosen
 * content through the content resolver into a fixed-name temporary file, then finishes with that
 * file's path or a cancel. copyToCache returns null on any failure, so onActivityResult needs a
 * single check to choose between RESULT_OK and RESULT_CANCELED. A missing picker is answered right
 * away in onCreate instead.
 */
package com.sina.ggt.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.sina.ggt.trade.utils.GalleryUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mobi.cangol.mobile.logging.Log;

/**
 * Picks one image (action "APP.ACTION_PICK") through the system's picker (ACTION_GET_CONTENT),
 * copies it into the app's image cache and answers its path ("file://...") under the
 * "DATA_GALLERY_PICK" extra; a cancelled or unreadable pick answers RESULT_CANCELED.
 */
public class GalleryActivity extends BaseActivity {
    private static final String DATA_GALLERY_PICK = "DATA_GALLERY_PICK";
    private static final int REQUEST_PICK = 1;
    private static final String TEMP_IMAGE_PICK = "temp_pick.jpg";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, so a restored screen waits for the pending answer instead of
        // opening a second picker.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(intent, REQUEST_PICK);
            } catch (ActivityNotFoundException e) {
                Log.e("GalleryActivity", "no picker", e);
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        File copy = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            copy = copyToCache(data.getData());
        }
        if (copy != null) {
            setResult(Activity.RESULT_OK, new Intent().putExtra(DATA_GALLERY_PICK, "file://" + copy.getAbsolutePath()));
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    private File copyToCache(Uri uri) {
        // Every pick writes the same file name, so a new pick overwrites the previous copy.
        File file = GalleryUtils.getTempFile(this, TEMP_IMAGE_PICK);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A resolver that yields no stream counts as a failed copy, and the caller then
            // answers RESULT_CANCELED.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | SecurityException e) {
            Log.e("GalleryActivity", "copy " + uri, e);
            return null;
        }
    }
}
