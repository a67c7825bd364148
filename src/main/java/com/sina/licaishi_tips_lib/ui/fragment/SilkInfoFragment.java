/*
 * initData fills the tip_fragment_silk_info layout once from the model passed as a serializable
 * argument; nothing is fetched over the network.
 */
package com.sina.licaishi_tips_lib.ui.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi_tips_lib.R;
import com.sina.licaishi_tips_lib.model.SilkInfoModle;
import com.sina.licaishilibrary.ui.fragment.SinaBaseFragment;

/**
 * A silk bag the user has bought: its picture, title, service period and summary, from the
 * "silkinfo" argument.
 */
public class SilkInfoFragment extends SinaBaseFragment {

    @Override
    public int getContentViewLayoutId() {
        return R.layout.tip_fragment_silk_info;
    }

    @Override
    public void initData() {
        // No arguments, or no model under that key, leaves the layout's default contents.
        SilkInfoModle info = getArguments() == null ? null : (SilkInfoModle) getArguments().getSerializable("silkinfo");
        if (info == null) {
            return;
        }
        // The period is built as start_time, a spaced dash and end_time, each shown exactly as the
        // server sent it.
        ImageLoader.getInstance().displayImage(info.image, (ImageView) contentView.findViewById(R.id.iv_silk_image));
        ((TextView) contentView.findViewById(R.id.tv_silk_title)).setText(info.title);
        ((TextView) contentView.findViewById(R.id.tv_silk_time)).setText(info.start_time + " - " + info.end_time);
        ((TextView) contentView.findViewById(R.id.tv_silk_summary)).setText(info.summary);
    }

    /**
     * Nothing to reload: the argument is the only source of content.
     */
    @Override
    public void reloadData() {
    }
}
