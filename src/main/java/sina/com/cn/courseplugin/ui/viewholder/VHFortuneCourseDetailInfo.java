/*
 * Binds a course info header with a price label and the course title. For titles of up to 30
 * characters, the course tag is drawn after the title as a rounded badge built from the tag text
 * and two colors. setPrice lets callers replace the price label later without rebinding the whole
 * row.
 */
package sina.com.cn.courseplugin.ui.viewholder;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.util.ScreenUtil;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.CourseDetailModel;
import sina.com.cn.courseplugin.ui.view.RoundTagSpan;
import sina.com.cn.courseplugin.ui.view.TagDrawableBuilder;

public class VHFortuneCourseDetailInfo extends RecyclerView.ViewHolder {
    View rootView;
    TextView priceView;
    TextView titleView;

    public VHFortuneCourseDetailInfo(View itemView) {
        super(itemView);
        rootView=itemView;
        priceView = itemView.findViewById(R.id.tv_price);
        titleView = itemView.findViewById(R.id.tv_title);
    }

    /**
     * A null course info hides the header; otherwise the header is made visible again for the
     * recycled holder.
     */
    public void bindData(CourseDetailModel.CourseInfoBean courseInfo){
        if(courseInfo==null)
            rootView.setVisibility(View.GONE);
        else {
            rootView.setVisibility(View.VISIBLE);
            // A getCoursePrice of zero shows the free label; any other value shows getPrice
            // followed by the unit text.
            if(courseInfo.getCoursePrice()==0)
                priceView.setText("免费");
            else
                priceView.setText(courseInfo.getPrice() + "盈元宝");
            // Without a tag, the title is shown plain.
            if (TextUtils.isEmpty(courseInfo.getTag()))
                titleView.setText(courseInfo.getTitle());
            else {
                // Titles longer than 30 characters are also shown plain, with no badge.
                if (courseInfo.getTitle().length() <= 30) {
                    // "[tag]" placeholder is replaced by a rounded tag drawable
                    SpannableString span = new SpannableString(courseInfo.getTitle() + "[tag]");
                    TagDrawableBuilder.ConfigBuilder config = (TagDrawableBuilder.ConfigBuilder) TagDrawableBuilder.builder();
                    config.textColor(Color.WHITE);
                    config.fontSize((int) ScreenUtil.dp2px(rootView.getContext(), 11));
                    TagDrawableBuilder drawable = ((TagDrawableBuilder.ShapeBuilder) config).buildRoundRect(courseInfo.getTag(), Color.parseColor("#FF7425"), Color.parseColor("#FFAA68"), 10);
                    // The paint uses the same 11dp text size as the badge config, so the measured
                    // width matches the drawn tag text.
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setTextSize(ScreenUtil.dp2px(rootView.getContext(), 11));
                    // The badge starts 20px from the left, is as wide as the tag text plus 10dp,
                    // and is 16dp tall. Example: at density 3 with text 66px wide, the bounds run
                    // from 20 to 116 horizontally and from 0 to 48 vertically.
                    drawable.setBounds(20, 0, (int) (paint.measureText(courseInfo.getTag()) + (ScreenUtil.dp2px(rootView.getContext(), 10))) + 20, (int) ScreenUtil.dp2px(rootView.getContext(), 16));
                    // The span covers exactly the five placeholder characters after the title; for
                    // a 12-character title it runs from 12 to 17.
                    span.setSpan(new RoundTagSpan(drawable), courseInfo.getTitle().length(), courseInfo.getTitle().length() + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    titleView.setText(span);
                } else {
                    titleView.setText(courseInfo.getTitle());
                }
            }
        }

    }

    /**
     * Updates only the price label, using the same free-or-unit rule as bindData; the null check
     * skips the update if the price view was not found.
     */
    public void setPrice(int price){
        if(priceView!=null){
            if(price==0)
                priceView.setText("免费");
            else
                priceView.setText(price + "盈元宝");
        }
    }
}
