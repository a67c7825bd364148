/*
 * Fetches the detail for the given news id and then leaves. The screen only ever shows a spinner,
 * and both callbacks end with finish(), so the activity is only a hand-off step between its caller
 * and the player.
 */
package com.sina.licaishi_discover.sections.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.sina.licaishi_discover.api.InformApis;
import com.sina.licaishi_discover.model.InformDynamicDetailModel;

import sina.com.cn.courseplugin.ui.activity.FramePlayerActivity;

/**
 * A news video by its "news_id": loads the video's detail, then plays its video in
 * FramePlayerActivity under the author's name and closes; a failed load or a news item without a
 * video shows the reason and closes.
 */
public class VideoDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bare progress bar is the whole layout, and nothing else is drawn while the request
        // runs.
        setContentView(new ProgressBar(this));
        String newsId = getIntent().getStringExtra("news_id");
        InformApis.getDynamicVideoInfoDetail(this, this, new HttpCallback<InformDynamicDetailModel>() {
            @Override
            public void onSuccess(InformDynamicDetailModel model) {
                // If any link in the chain is missing (no model, or no video data), the id is
                // null, and that takes the same toast path as an empty id.
                String videoId = model == null || model.getVideo_data() == null ? null : model.getVideo_data().getVideo_id();
                if (TextUtils.isEmpty(videoId)) {
                    ToastUtil.showToast("视频不存在");
                } else {
                    Intent intent = new Intent(VideoDetailActivity.this, FramePlayerActivity.class);
                    intent.putExtra("videoId", videoId);
                    // With no author, the player gets an empty title rather than null.
                    intent.putExtra("videoTitle", model.getAuthor() == null ? "" : model.getAuthor().getAuthor_name());
                    startActivity(intent);
                }
                // Both branches finish, so Back from the player skips this spinner page.
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast(message);
                finish();
            }
        }, newsId);
    }
}
