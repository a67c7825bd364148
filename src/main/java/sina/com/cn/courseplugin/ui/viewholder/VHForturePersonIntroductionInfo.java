/*
 * Finds its five views once in the constructor and puts one click listener on both the picture and
 * the name. bind stores the current circle in a field that the listener reads at tap time, so a
 * recycled holder opens the circle it was bound to last. A tap starts
 * LcsFortuneCircleMiddleActivity with the circle id in an extra.
 */
package sina.com.cn.courseplugin.ui.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.CourseDetailModel;
import sina.com.cn.courseplugin.ui.activity.LcsFortuneCircleMiddleActivity;

/**
 * The fortune circle a course belongs to, on the course's marketing page: the planner's picture,
 * the circle's name, the planner, the summary and the certificate number. A tap on the picture or
 * the name opens the circle.
 */
public class VHForturePersonIntroductionInfo extends RecyclerView.ViewHolder {

    private final ImageView pictureImage;
    private final TextView nameView;
    private final TextView subNameView;
    private final TextView introduceView;
    private final TextView certNumberView;
    /**
     * Null before the first bind and after a bind with null; the click listener then does nothing.
     */
    private CourseDetailModel.FourtuneCircleInfoBean circleInfo;

    public VHForturePersonIntroductionInfo(View itemView) {
        super(itemView);
        pictureImage = itemView.findViewById(R.id.img_picture);
        nameView = itemView.findViewById(R.id.tv_name);
        subNameView = itemView.findViewById(R.id.tv_sub_name);
        introduceView = itemView.findViewById(R.id.tv_introduce);
        certNumberView = itemView.findViewById(R.id.tv_cert_number);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before bind, or while the block is hidden, are ignored.
                if (circleInfo == null) {
                    return;
                }
                Intent intent = new Intent(v.getContext(), LcsFortuneCircleMiddleActivity.class);
                // Any receiver has to read the extra with this exact key, spelled as it is written
                // here.
                intent.putExtra("furtune_circle_id", circleInfo.getFortune_circle_id());
                v.getContext().startActivity(intent);
            }
        };
        nameView.setOnClickListener(clickListener);
        pictureImage.setOnClickListener(clickListener);
    }

    /**
     * A null circle hides the whole block.
     */
    public void bind(CourseDetailModel.FourtuneCircleInfoBean circleInfo) {
        // The field is set before the null check, so a later tap never opens a circle from an
        // earlier bind.
        this.circleInfo = circleInfo;
        if (circleInfo == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        // Made visible again, because a recycled holder may have been hidden by an earlier null
        // bind.
        itemView.setVisibility(View.VISIBLE);
        LcsImageLoader.loadCircleImage(pictureImage, circleInfo.getPlanner_image());
        nameView.setText(circleInfo.getName());
        subNameView.setText(circleInfo.getPlanner_name());
        introduceView.setText(circleInfo.getSummary());
        // The certificate line is hidden when the number is empty or equals the text "无", and
        // shown with the number otherwise.
        if (TextUtils.isEmpty(circleInfo.getCert_number()) || TextUtils.equals(circleInfo.getCert_number(), "无")) {
            certNumberView.setVisibility(View.GONE);
        } else {
            certNumberView.setVisibility(View.VISIBLE);
            certNumberView.setText(circleInfo.getCert_number());
        }
    }
}
