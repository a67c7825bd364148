package com.sina.ggt.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sina.ggt.trade.image.ImageLoader;

import java.util.ArrayList;

/**
 * Shows an image full size: the first of the "images" extra (a "file://" path or a
 * "mipmap://<id>" picture), with one button labelled by the "actionId" string extra that closes
 * the screen (the image is only viewed).
 */
public class GalleryImageActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ggt_activity_gallery_image);
        ImageView image = findViewById(R.id.image_gallery);
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        if (images != null && !images.isEmpty()) {
            String uri = images.get(0);
            if (uri.startsWith("mipmap://")) {
                image.setImageResource(Integer.parseInt(uri.substring("mipmap://".length())));
            } else {
                ImageLoader.getInstance().displayImage(uri, image);
            }
        }
        TextView action = findViewById(R.id.button_gallery_action);
        int actionId = getIntent().getIntExtra("actionId", 0);
        if (actionId != 0) {
            action.setText(actionId);
        }
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
