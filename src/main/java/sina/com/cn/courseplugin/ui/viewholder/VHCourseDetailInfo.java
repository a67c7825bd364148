/*
 * Shows the price and title header of a course detail page. When the course has a tag, the title
 * is followed by a rounded tag drawable drawn by RoundTagSpan over a five-character placeholder.
 */
package sina.com.cn.courseplugin.ui.viewholder;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.util.ScreenUtil;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.CourseDetailModel;
import sina.com.cn.courseplugin.ui.view.RoundTagSpan;
import sina.com.cn.courseplugin.ui.view.TagDrawableBuilder;

public class VHCourseDetailInfo extends RecyclerView.ViewHolder {

    TextView priceText;
    TextView titleText;
    View rootView;

    public VHCourseDetailInfo(View itemView){
        super(itemView);
        rootView = itemView;
        priceText = itemView.findViewById(R.id.tv_price);
        titleText = itemView.findViewById(R.id.tv_title);
    }

    public void bindCourseInfo(CourseDetailModel.CourseInfoBean courseInfo){
        // A null course info hides the whole row; a later non-null bind makes it visible again.
        if(courseInfo == null){
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        // The free check tests getCoursePrice() for exactly 0, while the shown amount comes from
        // getPrice() with 盈元宝 appended.
        double price = courseInfo.getCoursePrice();
        if(price == 0){
            priceText.setText("免费");
        }else{
            priceText.setText(courseInfo.getPrice() + "盈元宝");
        }
        if(TextUtils.isEmpty(courseInfo.getTag())){
            titleText.setText(courseInfo.getTitle());
        }else{

            // "[tag]" is a placeholder replaced by the rounded tag drawable
            SpannableString ss = new SpannableString(courseInfo.getTitle() +
                    "[tag]");

            TagDrawableBuilder.TagStyleBuilder styleBuilder =
                    (TagDrawableBuilder.TagStyleBuilder) TagDrawableBuilder.builder();
            styleBuilder.textColor(Color.WHITE);
            styleBuilder.fontSize((int)ScreenUtil.dpToPx(rootView.getContext(),11));
            TagDrawableBuilder        builder = ((TagDrawableBuilder.ShapeBuilder) styleBuilder).buildRoundRect(courseInfo.getTag(),
                    Color.BLACK, 10);
            // The paint uses the same 11dp text size as the drawable's font, so the measured width
            // matches the drawn tag text.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(ScreenUtil.dpToPx(rootView.getContext(),11));
            // The bounds start 20px from the left, and their right edge is 10dp of padding plus
            // the text width plus 20px; the height is 16dp. At density 2 with text 44px wide:
            // right = 20 + 44 + 20 = 84 and bottom = 32.
            builder.setBounds(20,0,
                    (int)(ScreenUtil.dpToPx(rootView.getContext(),10)+paint.measureText(courseInfo.getTag()))+20,
                    (int)ScreenUtil.dpToPx(rootView.getContext(),16));
            // The span runs from title.length() to title.length()+5, exactly the five characters
            // of "[tag]", so only the placeholder is drawn as the tag.
            ss.setSpan(new RoundTagSpan(builder),
                    courseInfo.getTitle().length(),
                    courseInfo.getTitle().length()+5,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            titleText.setText(ss);
        }
    }
}
