package com.sina.licaishicircle.sections.circlelist.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishicircle.model.AdvanceLiveModel;
import com.sina.licaishicircle.R;

import java.util.List;

/**
 * Title row of the coming lives: the title, and how many coming lives there are in all (the
 * list below it shows at most two).
 */
public class AdvanceTitleHV extends RecyclerView.ViewHolder {
    private final TextView countText;

    public AdvanceTitleHV(View itemView) {
        super(itemView);
        countText = (TextView) itemView.findViewById(R.id.tv_circle_title_count);
    }

    public void renderView(List<AdvanceLiveModel> advance) {
        countText.setText("共" + advance.size() + "个");
    }
}
