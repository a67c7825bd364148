/*
 * Lists viewpoint entries in a ListView using two row layouts: entries whose type is "3" get the
 * video layout, and all others get the standard one. getView picks the layout through
 * getItemViewType. It inflates the layout and caches a holder under a layout-specific tag, or
 * reuses the holder from a recycled row. It then binds through setViewData; video rows go through
 * setViewViewData, which runs the same binding and adds a cover image. The have flag, fixed at
 * construction, decides whether the divider lines show. The adapter is also the click listener for
 * each row's planner area, opening that planner's home page.
 */
package cn.bravelix.perofficial.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;
import cn.bravelix.perofficial.util.LcsUtil;

import com.android.uilib.listview.ListBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.IndType;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.util.ImageUrlUtil;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.DateUtils2;

import java.util.ArrayList;

public class BuyLookPointAdapter extends ListBaseAdapter<MViewModel> implements View.OnClickListener {
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * When false, rows get a light grey divider background and their separator lines hidden; this
     * is applied only at inflation, which is enough because the flag never changes after
     * construction.
     */
    private boolean have;
    /**
     * Values must lie in 0 to getViewTypeCount()-1, since ListView uses them to pick the recycle
     * pool for each layout.
     */
    private static final int TYPE1 = 0;
    private static final int TYPE2 = 1; // 视频

    public BuyLookPointAdapter(Context context, boolean have) {
        this.context = context;
        // mDatas comes from ListBaseAdapter; it starts empty, and getCount and getItem read it
        // directly.
        mDatas = new ArrayList<MViewModel>();
        this.have = have;
    }

    @Override
    public int getItemViewType(int position) {
        MViewModel mViewModel = getItem(position);
        // A null entry falls back to the standard layout, and getView then binds nothing into it;
        // calling equals on the "3" literal also copes with a null type.
        if (mViewModel != null && "3".equals(mViewModel.getType())) {
            return TYPE2;
        }
        return TYPE1;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two distinct values TYPE1 and TYPE2 returned by getItemViewType.
        return 2;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public MViewModel getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException, as ArrayList.get does.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int type = getItemViewType(position);
        ViewHolder holder = null;
        ViewVideoHolder viewVideoHolder = null;

        // Fresh rows are inflated with a null parent, so the root's XML layout params are not
        // applied; each layout stores its holder under its own tag id so a recycled row yields the
        // matching holder class.
        if (view == null) {
            if (type == TYPE2) {
                view = LayoutInflater.from(context).inflate(R.layout.look_point_video_item, null);
                viewVideoHolder = new ViewVideoHolder(view, have);
                if (!have) {
                    viewVideoHolder.div_view.setBackgroundColor(context.getResources().getColor(R.color.white_f0f0f0));
                }
                view.setTag(R.id.tag_view_video, viewVideoHolder);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.look_point_item, null);
                holder = new ViewHolder(view, have);
                if (!have) {
                    holder.div_view.setBackgroundColor(context.getResources().getColor(R.color.white_f0f0f0));
                }
                view.setTag(R.id.tag_view_one, holder);
            }
        } else {
            // ListView only hands back a convertView of the same view type, so the tag read here
            // belongs to the holder created for that layout.
            if (type == TYPE2) {
                viewVideoHolder = (ViewVideoHolder) view.getTag(R.id.tag_view_video);
            } else {
                holder = (ViewHolder) view.getTag(R.id.tag_view_one);
            }
        }

        final MViewModel viewModel = getItem(position);
        if (viewModel != null) {
            if (type == TYPE1) {
                // Only the holder for the current type is non-null; the other one stays null.
                setViewData(viewModel, position, view, holder);
            } else if (type == TYPE2) {
                setViewViewData(viewModel, position, view, viewVideoHolder);

            }
        }


        return view;
    }

    /**
     * Fills every text field, badge and icon from the model and sets the row click to open the
     * viewpoint detail; because rows are recycled, each branch sets visibility and text explicitly
     * so values left from a previous entry are overwritten.
     */
    private void setViewData(final MViewModel viewModel, int position, View convertView, ViewHolder holder) {
        // The display time uses p_time, falling back to p_time_first when p_time is null.
        if (viewModel.getP_time() == null) {
            holder.tv_time.setText(DateUtils2.formatTime(viewModel.getP_time_first()));

        } else {
            holder.tv_time.setText(DateUtils2.formatTime(viewModel.getP_time()));

        }

        holder.tv_commpany.setText(viewModel.getP_company_name());
        holder.tv_name.setText(viewModel.getP_name());
        holder.tv_title.setText(viewModel.getTitle());
        holder.tv_content.setText(viewModel.getSummary());
        holder.tv_ind_name.setVisibility(View.INVISIBLE);
        // Integer.valueOf throws NumberFormatException when ind_id is not a numeric string, for
        // example "abc"; the label is hidden but still filled.
        holder.tv_ind_name.setText(IndType.getName(Integer.valueOf(viewModel.getInd_id())));


        // The click count is turned into a string for the read_count format resource, so a null
        // count shows as "null".
        holder.tv_read.setText(context.getResources().getString(R.string.read_count, "" + viewModel.getClick()));
        holder.tv_point_bag.setText(viewModel.getPkg_name());
        // setOnClickListener makes the view clickable, so the setClickable(false) right after
        // turns that back off; the package id still goes on the tag.
        holder.tv_point_bag.setOnClickListener(this);
        holder.tv_point_bag.setClickable(false);
        holder.tv_point_bag.setTag(viewModel.getPkg_id());
        // onClick reads this tag back to find the planner's user id, so it has to be set on every
        // bind.
        holder.rl_planner_info.setTag(viewModel);

        LcsUtil.setLcsGrade(viewModel.getP_grade_info(), holder.tv_commpany, false);
        imageLoader.displayImage(viewModel.getP_image(), holder.img_avatar, Constants2.radiu_90_options);
        // Type "2" shows the audio icon and type "3" shows the video icon, each putting a fixed
        // prompt in place of an empty summary. Other entries with a media URL keep the icon
        // visible without changing its image, and the rest hide it.
        if ("2".equals(viewModel.getType())) {
            holder.iv_view_type.setVisibility(View.VISIBLE);
            holder.iv_view_type.setImageResource(R.drawable.lcs_icon_view_record);
            if (TextUtils.isEmpty(viewModel.getSummary())) {
                holder.tv_content.setText("音频解读观点,点击进入查看");
            } else {
                holder.tv_content.setText(viewModel.getSummary());
            }
        } else if ("3".equals(viewModel.getType())) {
            holder.iv_view_type.setVisibility(View.VISIBLE);
            holder.iv_view_type.setImageResource(R.drawable.icon_view_video);
            if (TextUtils.isEmpty(viewModel.getSummary())) {
                holder.tv_content.setText("视频解读观点,点击进入查看");
            } else {
                holder.tv_content.setText(viewModel.getSummary());
            }
        } else if (!TextUtils.isEmpty(viewModel.getMedia_url())) {
            holder.iv_view_type.setVisibility(View.VISIBLE);
        } else {
            holder.iv_view_type.setVisibility(View.GONE);
            holder.tv_content.setText(viewModel.getSummary());
        }

        // A new listener on each bind replaces the one from the row's previous entry, so the click
        // always captures the current model.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 观点随笔详情
                Intent intent = new Intent(context, ViewDetailNewActivity.class);
                try {
                    // Bumps the local read count, so "12" becomes "13", and refreshes the list so
                    // the row shows it at once; a non-numeric or null count throws
                    // NumberFormatException, which is caught so the detail page still opens.
                    int click = Integer.parseInt(viewModel.getClick());
                    viewModel.setClick(click + 1 + "");
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("v_id", viewModel.getV_id());
                intent.putExtra("title", viewModel.getTitle());
                intent.putExtra("summary", viewModel.getSummary());
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Runs the shared binding first, which works because ViewVideoHolder is a ViewHolder, and then
     * loads the video cover into iv_video.
     */
    private void setViewViewData(final MViewModel viewModel, int position, View convertView, ViewVideoHolder holder) {
        setViewData(viewModel, position, convertView, holder);
        if (TextUtils.isEmpty(viewModel.getMedia_image())) {
            imageLoader.displayImage("drawable://" + R.drawable.background_player_empty, holder.iv_video);
        } else if ("63".equals(viewModel.getType())) {
            imageLoader.displayImage("file://" + viewModel.getMedia_image(), holder.iv_video);
        } else {
            imageLoader.displayImage(ImageUrlUtil.getImageUrl("140/", viewModel.getMedia_image()), holder.iv_video);

        }

    }

    @Override
    public void onClick(View v) {
        // Only the planner area is registered with this listener, in ViewHolder, and its tag holds
        // the bound MViewModel.
        if (v.getId() == R.id.rl_planner_info) {
            MViewModel viewModel = (MViewModel) v.getTag();

            ActivityTurn2Control.turn2LcsPersonHomePage(context,viewModel.getP_uid());
        }
    }

    /**
     * Looks up every row widget once at inflation; rl_planner_info gets the adapter as its click
     * listener here rather than on each bind.
     */
    protected class ViewHolder {
        public TextView tv_time;
        public TextView tv_commpany;
        public TextView tv_name;
        public TextView tv_content;
        public TextView tv_title;
        public TextView tv_read;
        public ImageView img_avatar;
        public ImageView iv_view_type; // 观点分类
        public TextView tv_ind_name;
        public TextView tv_point_bag;
        public View div_view;
        public RelativeLayout rl_planner_info;

        public ViewHolder(View convertView, boolean have) {
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            tv_read = (TextView) convertView.findViewById(R.id.tv_read);
            tv_commpany = (TextView) convertView.findViewById(R.id.tv_commpany);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            img_avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
            tv_ind_name = (TextView) convertView.findViewById(R.id.tv_ind_name);
            tv_point_bag = (TextView) convertView.findViewById(R.id.tv_point_bag);
            div_view = convertView.findViewById(R.id.div_view);
            rl_planner_info = (RelativeLayout) convertView.findViewById(R.id.rl_planner_info);
            rl_planner_info.setOnClickListener(BuyLookPointAdapter.this);
            iv_view_type = (ImageView) convertView.findViewById(R.id.iv_view_type);

            // Without have, line1 keeps its space but turns invisible, while line is removed from
            // the layout.
            if (!have) {
                convertView.findViewById(R.id.line1).setVisibility(View.INVISIBLE);
                convertView.findViewById(R.id.line).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds the video cover view; it can be passed to setViewData because it inherits every
     * standard field.
     */
    protected class ViewVideoHolder extends ViewHolder {
        public ImageView iv_video;

        public ViewVideoHolder(View convertView, boolean have) {
            super(convertView, have);
            iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
        }
    }
}
