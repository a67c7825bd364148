/*
 * Binds one comment into a RecyclerView row. The constructor looks up the avatar, name, time,
 * content, rating and two divider views once, and bindComment fills them from a
 * CommentModel.DataBean each time the row is reused. The isLost flag decides which of the two
 * divider views is shown.
 */
package sina.com.cn.courseplugin.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.pelrezo.framework.util.DateUtils2;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.CommentModel;
import sina.com.cn.courseplugin.ui.view.RatingBarView;

public class CommentHolder extends RecyclerView.ViewHolder {


    private Context context;
    private ImageView avatar;
    private TextView nickName;
    private TextView timeText;
    private TextView contentText;
    private RatingBarView ratingBar;
    private View shortLine;
    private View bottomLine;

    public CommentHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        nickName = (TextView) itemView.findViewById(R.id.tv_nick_name);
        timeText = (TextView) itemView.findViewById(R.id.tv_user_time);
        contentText = (TextView) itemView.findViewById(R.id.tv_content);
        ratingBar = (RatingBarView) itemView.findViewById(R.id.rc_rate);
        bottomLine =  itemView.findViewById(R.id.commbottom_line);
        shortLine =  itemView.findViewById(R.id.commshort_line);

    }
    /**
     * A null dataBean returns at once, so a recycled holder keeps the text, image and rating from
     * its previous bind.
     */
    public  void bindComment(CommentModel.DataBean dataBean,boolean isLost){
        if(dataBean == null){
            return;
        }
        LcsImageLoader.loadUserCircleImage(avatar, dataBean.getImage());
        contentText.setText(dataBean.getContent());
        nickName.setText(dataBean.getName());
        timeText.setText(DateUtils2.formatCommentTime(dataBean.getC_time()));
        ratingBar.setStar(dataBean.getComment_star());
        // isLost shows bottomLine and hides shortLine, otherwise the reverse; both views are set
        // in each branch, so exactly one is visible after a bind whatever state the recycled row
        // was in.
        if(isLost){
            bottomLine.setVisibility(View.VISIBLE);
            shortLine.setVisibility(View.GONE);
        }else {
            bottomLine.setVisibility(View.GONE);
            shortLine.setVisibility(View.VISIBLE);
        }

    }
}
