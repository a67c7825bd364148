package com.sina.licaishicircle.sections.circlelist.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.HotLiveModel;

import java.util.List;

/**
 * Title row of the hot lives: the title, and how many hot lives there are in all (the list
 * below it shows at most eight).
 */
public class HotTitleHV extends RecyclerView.ViewHolder {
    private final TextView countText;

    public HotTitleHV(View itemView) {
        super(itemView);
        countText = (TextView) itemView.findViewById(R.id.tv_circle_title_count);
    }

    public void rendView(List<HotLiveModel> hot) {
        countText.setText("共" + hot.size() + "个");
    }
}
