/*
 * Holds the views of one message row for a RecyclerView adapter, looking each one up once by id
 * when the holder is created so binding code can set them directly through the public fields.
 */
package cn.bravelix.perofficial.ui.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.R;

public class GirlMsgViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_msg_time;
    public TextView tv_title;
    public ImageView iv_image;
    public TextView tv_summary;
    public View view_circle;
    public View ll_rootview;


    public GirlMsgViewHolder(View itemView) {
        super(itemView);
        ll_rootview = itemView.findViewById(R.id.ll_rootview);
        tv_msg_time = (TextView) itemView.findViewById(R.id.tv_msg_time);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        // Field names and ids differ here: iv_image reads iv_img and tv_summary reads tv_msg.
        iv_image = (ImageView) itemView.findViewById(R.id.iv_img);
        tv_summary = (TextView) itemView.findViewById(R.id.tv_msg);
        view_circle = itemView.findViewById(R.id.v_circle);
    }
}
