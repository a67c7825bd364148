/*
 * Supplies rows of analyst viewpoints to a RecyclerView through the IRecyclerViewIntermediary
 * contract. It reads from the list the caller passed in rather than from a copy. Type "3" items
 * use a video layout whose holder extends the plain one; every row shows analyst info, title,
 * summary, time, package and industry name. Each bind installs new click listeners that remember
 * the row position and later read list.get(position), so after the list changes the adapter must
 * rebind before clicks match the right item. Taps on the user area open the analyst page, and taps
 * on the bottom area open the viewpoint detail screen.
 */
package cn.bravelix.perofficial.ui.intermediary;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;
import cn.bravelix.perofficial.util.LcsUtil;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.IndType;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.util.ImageUrlUtil;
import com.pelrezo.framework.Constants2;

import java.util.List;

public class LcsViewIntermediary implements IRecyclerViewIntermediary {

    private Context context;
    private Handler mHandler;
    /**
     * The same instance the caller passed in, so changes the caller makes appear here once the
     * adapter is notified.
     */
    private List<MViewModel> list;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private int UiType;

    private static final int TYPE1 = 0;
    private static final int TYPE2 = 1;

    public LcsViewIntermediary(Context context, Handler handler, List<MViewModel> list, int
            UiType) {
        this.context = context;
        this.mHandler = handler;
        this.list = list;
        this.UiType = UiType;
        mInflater = LayoutInflater.from(this.context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE2) {
            // Inflated against parent with attachToRoot false, so the root's layout params apply
            // while RecyclerView does the attaching.
            View v = mInflater.inflate(R.layout.lcs_view_list_video_item, parent, false);
            holder = new LcsViewVideoHolder(v);
        } else {
            View view = mInflater.inflate(R.layout.lcs_view_list_item, parent, false);
            holder = new LcsViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // getItem returns null for a null or empty list, and binding then does nothing.
        MViewModel model = getItem(i);
        if (model != null) {
            if (holder instanceof LcsViewVideoHolder) {
                setLcsViewVideoData((LcsViewVideoHolder) holder, model, i);
            }
            if (holder instanceof LcsViewHolder) {
                setLcsViewData((LcsViewHolder) holder, model, i);
            }
        }
    }

    private void setLcsViewData(LcsViewHolder holder, MViewModel item, int position) {
        imageLoader.displayImage(item.getP_image(), holder.iv_logo, Constants2.radiu_90_options);
        holder.tv_name.setText(item.getP_name());
        holder.tv_position.setText(item.getP_company_name() + "  " + item.getP_position_name());
        holder.tv_title.setText(item.getTitle());
        String summary = item.getSummary();
        // An empty summary hides the description. A non-empty one is shown and passed to
        // LcsUtil.setURLClickEvent together with lay_bottom.
        if (TextUtils.isEmpty(summary)) {
            holder.tv_description.setVisibility(View.GONE);
        } else {
            holder.tv_description.setVisibility(View.VISIBLE);
            holder.tv_description.setText(item.getSummary());
            LcsUtil.setURLClickEvent(holder.tv_description, holder.lay_bottom);
        }
        holder.tv_time.setText(LcsUtil.formatTimeline(item.getP_time_first()));
        holder.tv_pkgName.setText(item.getPkg_name());
        // ind_id goes through Integer.valueOf before IndType maps it to a name.
        holder.tv_ind.setText(IndType.getName(Integer.valueOf(item.getInd_id())));
        // Audio items (type "2") and video items (type "3") force the description visible even
        // when the summary is empty, showing a prompt to tap in for the audio or video
        // interpretation. Any other type keeps the visibility chosen above and hides the type
        // icon.
        if ("2".equals(item.getType())) {
            holder.tv_description.setVisibility(View.VISIBLE);
            holder.iv_view_type.setVisibility(View.VISIBLE);
            holder.iv_view_type.setImageResource(com.nortevio.chart.R.drawable.lcs_icon_view_record);
            if (TextUtils.isEmpty(summary)) {
                holder.tv_description.setText("音频解读观点,点击进入查看");
            } else {
                holder.tv_description.setText(summary);
            }
        } else if ("3".equals(item.getType())) {
            holder.tv_description.setVisibility(View.VISIBLE);
            holder.iv_view_type.setVisibility(View.VISIBLE);
            holder.iv_view_type.setImageResource(R.drawable.icon_view_video);
            if (TextUtils.isEmpty(summary)) {
                holder.tv_description.setText("视频解读观点,点击进入查看");
            } else {
                holder.tv_description.setText(summary);
            }
        } else {
            holder.iv_view_type.setVisibility(View.GONE);
        }
        // The grade is applied to tv_position after its company-and-position text has been set.
        LcsUtil.setLcsGrade(item.getP_grade_info(), holder.tv_position, false);
        // Each bind creates new listeners that capture the position: code 1 opens the analyst page
        // and code 2 the detail screen, and the package label gets code 3.
        holder.lay_user_top.setOnClickListener(new ViewItemClickLitener(1, position));
        holder.lay_bottom.setOnClickListener(new ViewItemClickLitener(2, position));
        holder.tv_pkgName.setOnClickListener(new ViewItemClickLitener(3, position));
    }

    private void setLcsViewVideoData(LcsViewVideoHolder holder, MViewModel model, int position) {
        setLcsViewData(holder, model, position);
        if (TextUtils.isEmpty(model.getMedia_image())) {
            imageLoader.displayImage("drawable://2131231029", holder.iv_video);
        } else {
            if ("63".equals(model.getType())) {
                imageLoader.displayImage("file://" + model.getMedia_image(), holder.iv_video);
            } else {
                imageLoader.displayImage(ImageUrlUtil.getImageUrl("140/", model
                        .getMedia_image()), holder.iv_video);
            }
        }
    }

    @Override
    public MViewModel getItem(int position) {
        // A null or empty list yields null instead of indexing; a non-empty list with an
        // out-of-range position still throws from List.get.
        if (list != null && !list.isEmpty()) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Reports 0 for both a null list and an empty list.
        int size = 0;
        if (list != null && !list.isEmpty()) {
            size = list.size();
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to the plain layout, including when getItem returns null; only type "3" selects
        // the video holder.
        int type = TYPE1;
        MViewModel viewModel = (MViewModel) getItem(position);
        if (viewModel != null) {
            if ("3".equals(viewModel.getType())) {
                type = TYPE2;
            }
        }
        return type;
    }

    /**
     * 跳转到策略师详情页
     */
    private void turn2UserDetailActivity(MViewModel item) {
        ActivityTurn2Control.turn2LcsPersonHomePage(context, item.getP_uid());
    }

    /**
     * 跳转到观点详情页
     */
    private void turn2ViewDetailActivity(MViewModel model) {
        Intent intent = new Intent(context, ViewDetailNewActivity.class);
        intent.putExtra("v_id", model.getV_id());
        intent.putExtra("title", model.getTitle());
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }


    @NBSInstrumented
    class ViewItemClickLitener implements View.OnClickListener {
        private int position;
        private int type;

        /**
         * @param type     1.代表用户按钮，2代表观点按钮
         * @param position
         */
        public ViewItemClickLitener(int type, int position) {
            this.position = position;
            this.type = type;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Indexes list directly, so a position past the list's current end throws. A null
            // element skips navigation but still runs the tracking calls.
            MViewModel item = list.get(position);
            if (item != null) {
                // Only codes 1 and 2 start a screen; any other code does nothing beyond tracking.
                switch (type) {
                    case 1:
                        turn2UserDetailActivity(item);
                        break;
                    case 2:
                        turn2ViewDetailActivity(item);
                        break;
                    default:
                        break;
                }
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Looks up each child view of a row once, using ids from several resource packages;
     * setLcsViewData fills the fields on every bind.
     */
    public class LcsViewHolder extends RecyclerView.ViewHolder {

        public View lay_bottom;
        public View lay_user_top;
        public ImageView iv_logo;
        public TextView tv_name;
        public TextView tv_position;
        public TextView tv_title;
        public TextView tv_ind;
        public TextView tv_description;
        public TextView tv_time;
        public TextView tv_pkgName;
        public ImageView iv_view_type;

        LcsViewHolder(View view) {
            super(view);
            lay_bottom = view.findViewById(com.android.uilib.R.id.lay_bottom);
            lay_user_top = view.findViewById(R.id.lay_user_top);
            iv_logo = (ImageView) view.findViewById(com.android.uilib.R.id.iv_logo);
            tv_name = (TextView) view.findViewById(com.android.uilib.R.id.tv_name);
            tv_position = (TextView) view.findViewById(com.android.uilib.R.id.tv_position);
            tv_title = (TextView) view.findViewById(com.nortevio.chart.R.id.tv_title);
            tv_ind = (TextView) view.findViewById(R.id.tv_ind);
            tv_description = (TextView) view.findViewById(com.android.uilib.R.id.tv_description);
            tv_time = (TextView) view.findViewById(com.android.uilib.R.id.tv_time);
            tv_pkgName = (TextView) view.findViewById(R.id.tv_pkgName);
            iv_view_type = (ImageView) view.findViewById(R.id.iv_view_type);
        }

    }

    /**
     * Adds the cover image to the plain holder, so setLcsViewData can fill the shared fields of
     * both kinds of row.
     */
    public class LcsViewVideoHolder extends LcsViewHolder {
        public ImageView iv_video;

        public LcsViewVideoHolder(View view) {
            super(view);
            iv_video = (ImageView) view.findViewById(R.id.iv_video);
        }
    }

    /**
     * Copies the analyst fields of a viewpoint (uid, name, image, company, position) into a new
     * MUserModel and leaves the viewpoint unchanged.
     */
    private MUserModel constructUserModel(MViewModel item) {
        MUserModel model = new MUserModel();
        model.setP_uid(item.getP_uid());
        model.setName(item.getP_name());
        model.setImage(item.getP_image());
        model.setCompany_name(item.getP_company_name());
        model.setPosition(item.getP_position_name());
        return model;
    }
}
