/*
 * Loads one image off the UI thread and shows it in an ImageView. doInBackground downloads the
 * bytes from the first URL parameter through DownloadModule into the imgByte field. It then
 * decodes them into a Bitmap, and onPostExecute sets that Bitmap on the view on the main thread.
 */
package com.sina.financefund.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.net.impl.DownloadModule;

@NBSInstrumented
public class DownloadImgTask extends AsyncTask<String, Integer, Bitmap> {

    /**
     * Written by loadData and read right after it in doInBackground, both on the background
     * thread.
     */
    private byte[] imgByte;
    private ImageView imageView;

    private final static String TAG = DownloadImgTask.class.getSimpleName();

    public DownloadImgTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected void onPreExecute() {
        Log.i(TAG, "onPreExecute");
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Log.i(TAG, "doInBackground");

        // Only the first parameter is used. At least one must be passed, or the array access
        // throws.
        String imgUrl = params[0];

        Log.i(TAG, "imgUrl....." + imgUrl);

        Bitmap bitmap = null;

        if (imgUrl != null) {

            loadData(imgUrl);

            Log.i(TAG, "imgByte....." + imgByte);

            if (imgByte != null) {
                bitmap = Bytes2Bitmap(imgByte);
            }

        }

        return bitmap;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        Log.i(TAG, "onProgressUpdate");
    }

    /**
     * A null result leaves the view's current image unchanged.
     */
    @Override
    protected void onPostExecute(Bitmap result) {
        Log.i(TAG, "onPostExecute");

        if (result != null) {
            imageView.setImageBitmap(result);
        }
    }

    @Override
    protected void onCancelled() {
        Log.i(TAG, "DownloadImgTask cancel...");
        super.onCancelled();
    }

    /**
     * A TTException is only printed, leaving imgByte as it was, which is null on a first run.
     */
    private void loadData(String imgUrl) {
        Log.i(TAG, "loadData......" + imgUrl);
        try {
            imgByte = DownloadModule.getInstance().downloadUrlResource(null, imgUrl);

        } catch (TTException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty array returns null without decoding. BitmapFactory also returns null for bytes it
     * cannot decode.
     */
    public Bitmap Bytes2Bitmap(byte[] b) {
        Log.i(TAG, "Bytes2Bitmap");
        if (b.length != 0) {
            return NBSBitmapFactoryInstrumentation.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

}
