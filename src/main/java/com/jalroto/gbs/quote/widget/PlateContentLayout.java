/*
 * Arranges up to nine plate cells in a three-by-three grid, three per row, from a list of ranking
 * beans. The constructor inflates the grid layout into this view and finds its three row
 * containers and two horizontal separators. init then builds the cell cache and the layout params
 * shared by every cell and every vertical separator. setContentData clears the rows when given
 * fewer than nine beans, then walks the list, fills each cached cell and attaches it to its row if
 * it is not already there, adding vertical separators between cells and showing horizontal
 * separators as rows start.
 */
package com.jalroto.gbs.quote.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalroto.gbs.R;
import com.jalroto.javabean.PlateRankBean;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.DensityUtil;

import java.util.List;

public class PlateContentLayout extends LinearLayout {
    LinearLayout contentLl01;
    LinearLayout contentLl02;
    LinearLayout contentLl03;
    View separatorHorizView_01;
    View separatorHorizView_02;
    /**
     * One cell per list index; a cell is created on first use and reused on later calls, so repeat
     * calls only change its data.
     */
    private PlateContentItem[] contentItems;
    private LayoutParams lpSeparator;
    private LayoutParams lpItem;

    public PlateContentLayout(Context context) {
        this(context, null);
    }

    public PlateContentLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlateContentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View contentView = LayoutInflater.from(context).inflate(R.layout.plate_content_custom, this);
        contentLl01 = (LinearLayout) contentView.findViewById(R.id.ll_content_01);
        contentLl02 = (LinearLayout) contentView.findViewById(R.id.ll_content_02);
        contentLl03 = (LinearLayout) contentView.findViewById(R.id.ll_content_03);
        separatorHorizView_01 = contentView.findViewById(R.id.separator_horiz_01);
        separatorHorizView_02 = contentView.findViewById(R.id.separator_horiz_02);
        init();
    }

    private void init() {
        contentItems = new PlateContentItem[9];
        // Vertical separator: 1 pixel wide, since LayoutParams takes pixels, full row height, with
        // 8dp converted to pixels as top and bottom margin. This one instance is shared by every
        // separator view.
        lpSeparator = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        lpSeparator.setMargins(0, DensityUtil.dp2px(getContext(), 8), 0, DensityUtil.dp2px(getContext(), 8));
        // Zero width with weight 1 gives each cell in a row an equal share of its width, so three
        // cells get a third each.
        lpItem = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lpItem.weight = 1;
    }

    /**
     * Places beans by index: 0 to 2 in row one, 3 to 5 in row two, 6 to 8 in row three; the cache
     * has nine slots, so the list holds at most nine beans. Example: five beans give row one three
     * cells with two separators, row two two cells with one separator and the first horizontal
     * separator shown, and an empty third row.
     */
    public void setContentData(List<PlateRankBean> plateRankBeen) {
        // With fewer than 9 beans, all three rows are emptied and the horizontal separators hidden
        // before refilling.
        if (plateRankBeen.size() < 9) {
            contentLl01.removeAllViews();
            contentLl02.removeAllViews();
            contentLl03.removeAllViews();
            separatorHorizView_01.setVisibility(GONE);
            separatorHorizView_02.setVisibility(GONE);
        }
        // With nine beans nothing is cleared, so cells already attached stay in place and only get
        // new data; the indexOfChild checks below skip re-adding them and their separators. An
        // empty list clears everything and the loop does not run.
        for (int i = 0; i < plateRankBeen.size(); i++) {
            PlateRankBean bean = plateRankBeen.get(i);
            if (contentItems[i] == null) {
                contentItems[i] = new PlateContentItem(getContext());
            }
            contentItems[i].setData(bean);
            // Setting the params on every pass also covers a cell that was just created.
            contentItems[i].setLayoutParams(lpItem);
            switch (i) {
                case 0:
                    // indexOfChild returns -1 only when the cell is not in this row, which after a
                    // clearing holds for every cached cell.
                    if (-1 == contentLl01.indexOfChild(contentItems[i])) {
                        contentLl01.addView(contentItems[i]);
                    }
                    break;
                case 1:
                    if (-1 == contentLl01.indexOfChild(contentItems[i])) {
                        // A fresh separator goes ahead of the second and third cell of each row,
                        // so separators sit only between cells and are recreated whenever the rows
                        // were cleared.
                        View separatorView = new View(getContext());
                        separatorView.setLayoutParams(lpSeparator);
                        separatorView.setBackgroundResource(R.color.plate_separator_bg);
                        contentLl01.addView(separatorView);

                        contentLl01.addView(contentItems[i]);
                    }
                    break;
                case 2:
                    if (-1 == contentLl01.indexOfChild(contentItems[i])) {
                        View separatorView = new View(getContext());
                        separatorView.setLayoutParams(lpSeparator);
                        separatorView.setBackgroundResource(R.color.plate_separator_bg);
                        contentLl01.addView(separatorView);
                        contentLl01.addView(contentItems[i]);
                    }
                    break;
                case 3:
                    if (-1 == contentLl02.indexOfChild(contentItems[i])) {
                        // The first horizontal separator shows only once row two gets its first
                        // cell; with three or fewer beans it stays hidden.
                        separatorHorizView_01.setVisibility(VISIBLE);
                        contentLl02.addView(contentItems[i]);
                    }
                    break;
                case 4:
                    if (-1 == contentLl02.indexOfChild(contentItems[i])) {
                        View separatorView = new View(getContext());
                        separatorView.setLayoutParams(lpSeparator);
                        separatorView.setBackgroundResource(R.color.plate_separator_bg);
                        contentLl02.addView(separatorView);
                        contentLl02.addView(contentItems[i]);
                    }
                    break;
                case 5:
                    if (-1 == contentLl02.indexOfChild(contentItems[i])) {
                        View separatorView = new View(getContext());
                        separatorView.setLayoutParams(lpSeparator);
                        separatorView.setBackgroundResource(R.color.plate_separator_bg);
                        contentLl02.addView(separatorView);
                        contentLl02.addView(contentItems[i]);
                    }
                    break;
                case 6:
                    if (-1 == contentLl03.indexOfChild(contentItems[i])) {
                        // Likewise the second horizontal separator shows only when a seventh bean
                        // starts row three.
                        separatorHorizView_02.setVisibility(VISIBLE);
                        contentLl03.addView(contentItems[i]);
                    }
                    break;
                case 7:
                    if (-1 == contentLl03.indexOfChild(contentItems[i])) {
                        View separatorView = new View(getContext());
                        separatorView.setLayoutParams(lpSeparator);
                        separatorView.setBackgroundResource(R.color.plate_separator_bg);
                        contentLl03.addView(separatorView);
                        contentLl03.addView(contentItems[i]);
                    }
                    break;
                case 8:
                    if (-1 == contentLl03.indexOfChild(contentItems[i])) {
                        View separatorView = new View(getContext());
                        separatorView.setLayoutParams(lpSeparator);
                        separatorView.setBackgroundResource(R.color.plate_separator_bg);
                        contentLl03.addView(separatorView);
                        contentLl03.addView(contentItems[i]);
                    }
                    break;
            }
        }

    }
}
