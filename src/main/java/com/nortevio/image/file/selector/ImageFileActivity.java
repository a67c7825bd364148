/*
 * Launches the system content picker for images once, and when a pick comes back copies its bytes
 * to a new cache file and returns that path; any failure along the way (no picker, refused Uri,
 * unreadable stream) ends as RESULT_CANCELED.
 */
package com.nortevio.image.file.selector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks one image and returns its local file path in the "upload_result" extra. The picked
 * content is copied into the cache directory, so the caller always gets a readable file.
 * Cancelling returns RESULT_CANCELED with no data.
 */
public class ImageFileActivity extends Activity {

    public static final String EXTRA_RESULT = "upload_result";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the picker is already open and its result comes
        // to the recreated activity, so launching again would open a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            try {
                startActivityForResult(pick, REQUEST_PICK);
            } catch (Exception e) {
                // Reached when no app can handle the pick request; the caller sees a cancel
                // instead of a crash.
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        String path = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            path = copyToCache(data.getData());
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, path));
        }
        finish();
    }

    private String copyToCache(Uri uri) {
        // A file Uri inside the app's own data directory gives no result, so the caller never
        // receives a copy of a private file; content Uris go straight to the copy.
        if ("file".equals(uri.getScheme())) {
            if (uri.getPath() == null || isPrivatePath(uri.getPath())) {
                return null;
            }
        }
        File out = new File(getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private boolean isPrivatePath(String path) {
        try {
            String target = new File(path).getCanonicalPath();
            String base = new File(getApplicationInfo().dataDir).getCanonicalPath();
            // Canonical paths resolve ".." and symbolic links before the prefix test, and the
            // added separator keeps a sibling such as base plus "2" from matching.
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (Exception e) {
            // A path that can't be resolved is treated as private and refused.
            return true;
        }
    }
}
