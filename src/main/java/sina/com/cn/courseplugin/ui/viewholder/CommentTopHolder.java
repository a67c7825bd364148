/*
 * Shows the header row of a comment list, where updateStatus switches the label and star rating
 * between the rated state and the prompt to rate.
 */
package sina.com.cn.courseplugin.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.ui.view.RatingBarView;

public class CommentTopHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TextView text;
    private RatingBarView ratingBar;



    public CommentTopHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        text = (TextView) itemView.findViewById(R.id.text_comment);
        ratingBar = (RatingBarView) itemView.findViewById(R.id.rc_rate);

    }


    /**
     * Only status 1 counts as rated and uses start as the star value; any other status, including
     * 0 or negatives, shows the prompt and clears the stars to 0.
     */
    public void updateStatus(int status,int start){
        if(status ==1){
            text.setText("已评价");
            ratingBar.setStar(start);
        }else{
            text.setText("评价该课程");
            ratingBar.setStar(0.0F);
        }
    }

}
