/*
 * Draws the voice bubble and holds its play state only as the manager's current URL plus the
 * model's isVoicePlayed flag, so a reused holder redraws the right state.
 */
package com.sina.licaishicircle.sections.circledetail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.uilib.view.RelativeInclude;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.MCircleMSGModel;
import com.sina.licaishilibrary.model.MediaModel;

/**
 * A voice message: its length in seconds, a dot while it has not been played, and a tap that
 * plays it (or stops it while it plays) through CircleDetailItemManager, which plays one voice at
 * a time.
 */
public class CircleDetailVoiceViewHolder extends CircleDetailBaseViewHolder {

    public CircleDetailVoiceViewHolder(Context context, int layoutId, ViewGroup parent) {
        super(context, layoutId, parent);
        if (mItemView instanceof RelativeInclude) {
            ((RelativeInclude) mItemView).setAnchorLayoutId(R.id.fl_circle_detail_content);
            ((RelativeInclude) mItemView).setCustomLayoutId(R.id.ll_circle_detail_voice);
        }
        setOnLongClickListener(R.id.ll_circle_detail_voice, getOnLongClickListener());
    }

    @Override
    public void renderData(@Nullable final MCircleMSGModel msgModel) {
        super.renderData(msgModel);
        if (msgModel == null) {
            return;
        }
        getView(R.id.ll_circle_detail_voice).setBackgroundResource(mIsLeft ? R.drawable.lcs_circle_detail_pop_white : R.drawable.lcs_circle_detail_pop_pink);
        // Only the first media entry is used. When the list is null or empty, media stays null.
        MediaModel media = msgModel.getMedia_list() != null && !msgModel.getMedia_list().isEmpty() ? msgModel.getMedia_list().get(0) : null;
        // With no media entry, playback falls back to the message's localMediaUrl.
        final String url = media != null ? media.url : msgModel.localMediaUrl;
        TextView duration = getView(R.id.tv_circle_detail_voice_duration);
        // The duration gets a trailing quote mark, so "12" shows as 12"; with no duration the
        // label is blank.
        duration.setText(media != null && !TextUtils.isEmpty(media.duration) ? media.duration + "\"" : "");
        final View unread = getView(R.id.iv_circle_detail_voice_unread);
        // The unread dot is shown only on others' messages that have not been played yet.
        unread.setVisibility(mIsLeft && !msgModel.isVoicePlayed ? View.VISIBLE : View.GONE);
        final ImageView icon = getView(R.id.iv_circle_detail_voice);
        // On each bind the icon is set from the manager's state, so a row scrolled back into view
        // still shows that its voice is playing.
        icon.setSelected(CircleDetailItemManager.getInstance().isPlaying(url));
        setOnClickListener(R.id.ll_circle_detail_voice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A message with neither a media URL nor a local URL does nothing when tapped.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                CircleDetailItemManager manager = CircleDetailItemManager.getInstance();
                // stopPlayAudio clears the stored callback without calling it, so the icon has to
                // be reset here by hand.
                if (manager.isPlaying(url)) {
                    manager.stopPlayAudio();
                    icon.setSelected(false);
                    return;
                }
                // The played flag is stored on the model, so the dot stays hidden after this
                // holder is reused and rebound.
                msgModel.isVoicePlayed = true;
                unread.setVisibility(View.GONE);
                icon.setSelected(true);
                // The callback clears the icon when the voice ends or fails. playAudio also calls
                // the previous voice's callback when a new one starts, which resets that row's
                // icon.
                manager.playAudio(url, mp -> icon.setSelected(false));
            }
        });
    }
}
