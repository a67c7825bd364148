/*
 * Reads a circle from the launch intent, fills the card's texts and picture, and draws a QR bitmap
 * for it. newIntentInstance takes the activity class to launch, so the same extra can open this
 * screen or another one that reads it. Without a circle the screen closes at once.
 */
package com.sina.licaishicircle.sections.circlesetting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.MBaseCircleListModel;

import java.io.Serializable;

/**
 * A circle's QR card: its picture, title and summary, and a QR code of the circle. The code never
 * shows the circle's share link, so the QR holds the circle's id.
 */
public class CircleQrActivity extends AppCompatActivity {
    public static final String EXTRA_CIRCLE = "circle_info";
    /**
     * Width and height in pixels of both the encoded matrix and the bitmap.
     */
    private static final int QR_SIZE = 480;

    public static Intent newIntentInstance(Context context, Class<?> activity, Serializable circle) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(EXTRA_CIRCLE, circle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_circle_qr_activity);
        // The extra must be an MBaseCircleListModel; any other Serializable type makes this cast
        // throw.
        MBaseCircleListModel circle = (MBaseCircleListModel) getIntent().getSerializableExtra(EXTRA_CIRCLE);
        if (circle == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_circle_qr_title)).setText(circle.title);
        ((TextView) findViewById(R.id.tv_circle_qr_summary)).setText(circle.summary);
        LcsImageLoader.loadUserCircleImage((ImageView) findViewById(R.id.iv_circle_qr_image), circle.image);
        // A missing id is passed as an empty string instead of null. A failed encoding returns
        // null, and the code view is then left untouched.
        Bitmap qr = qrCode(circle.circle_id == null ? "" : circle.circle_id);
        if (qr != null) {
            ((ImageView) findViewById(R.id.iv_circle_qr_code)).setImageBitmap(qr);
        }
    }

    static Bitmap qrCode(String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            // RGB_565 has no alpha channel, which is enough for black and white modules.
            Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.RGB_565);
            for (int x = 0; x < QR_SIZE; x++) {
                for (int y = 0; y < QR_SIZE; y++) {
                    // Fills pixel by pixel: a set module is black and every other pixel white, so
                    // 480 × 480 makes 230,400 setPixel calls.
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
