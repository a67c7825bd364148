/*
 * Supplies rows of viewpoint items to a RecyclerView header/footer adapter and owns the list
 * behind them. The adapter asks this class for counts, item types, holders and bindings. Items of
 * type "3" get a video layout with a cover image, and every other item gets the plain layout; the
 * same text-binding routine fills both. setAdapter must be called before refreshData or addData,
 * because both notify the adapter after changing the list. A tap on the whole row bumps the item's
 * read count in place and then opens the detail screen, while a tap on the analyst block opens
 * that analyst's home page.
 */
package cn.bravelix.perofficial.ui.intermediary;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;
import cn.bravelix.perofficial.util.LcsUtil;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.util.ImageUrlUtil;
import com.pelrezo.framework.Constants2;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HotHourPointIntermediary implements View.OnClickListener, IRecyclerViewIntermediary {
    /**
     * View-type codes returned by getItemViewType and checked in getViewHolder; TYPE2 selects the
     * video layout.
     */
    private static final int TYPE1 = 0;
    private static final int TYPE2 = 1;
    public static final int TYPE_FROM_GOLD_OIL = 1;//黄金原油页过来的
    private Context context;
    /**
     * Backing list owned by this class: refreshData replaces its contents and addData extends it,
     * and only single elements leave through getItem.
     */
    private List<MViewModel> viewModelList = new ArrayList<>();
    /**
     * Notified after data changes and after a read-count bump; it stays null until setAdapter is
     * called.
     */
    private RecyclerViewHeaderFooterAdapter adapter;

    private ImageLoader imageLoader;
    private boolean have;//为false时隐藏分割线并设置分割条颜色

    private int from;

    public HotHourPointIntermediary(Context context, boolean have) {
        imageLoader = ImageLoader.getInstance();
        this.context = context;
        this.have = have;
    }

    public HotHourPointIntermediary(Context context, boolean have, int from) {
        imageLoader = ImageLoader.getInstance();
        this.context = context;
        this.have = have;
        this.from = from;
    }

    @Override
    public int getItemCount() {
        return viewModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return viewModelList.get(i);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Video items inflate the layout that has a cover ImageView; both layouts are inflated
        // without a parent view.
        if (viewType == TYPE2) {
            View v = LayoutInflater.from(context).inflate(R.layout.look_point_video_item, null);
            holder = new ViewVideoHolder(v);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.look_point_item, null);
            holder = new ViewHolder(view);
        }
        return holder;
    }


    @Override
    public int getItemViewType(int position) {
        // Defaults to the plain layout, and also uses it for a null item; only type "3" maps to
        // TYPE2, so a type "2" item still uses the plain layout and only gets an icon.
        int type = TYPE1;
        MViewModel viewModel = (MViewModel) getItem(position);
        if (viewModel != null) {
            if ("3".equals(viewModel.getType())) {
                type = TYPE2;
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        MViewModel viewModel = (MViewModel) getItem(i);
        // ViewVideoHolder is checked first because it extends ViewHolder; if the branches were
        // swapped, every video row would take the plain path and never load its cover.
        if (holder instanceof ViewVideoHolder) {
            setViewVideoData((ViewVideoHolder) holder, viewModel);
        } else if (holder instanceof ViewHolder) {
            setViewData((ViewHolder) holder, viewModel);
        }
    }

    private void setViewData(ViewHolder holder, MViewModel item) {
        //设置时间
        if (item.getP_time() == null) {
            // A set p_time takes priority; only when p_time is null does the row fall back to
            // p_time_first.
            holder.tv_time.setText(LcsUtil.formatTimeline(item.getP_time_first()));
        } else {
            holder.tv_time.setText(LcsUtil.formatTimeline(item.getP_time()));
        }

        //设置公司
        holder.tv_commpany.setText(item.getP_company_name());
        // The grade is applied to the company TextView after its text has been set.
        LcsUtil.setLcsGrade(item.getP_grade_info(), holder.tv_commpany, false);
        //设置分析师名字
        holder.tv_name.setText(item.getP_name());
        //设置观点标题
        holder.tv_title.setText(item.getTitle());
        //设置观点内容
        holder.tv_content.setText(item.getSummary());
        //隐藏行业类型
        holder.tv_ind_name.setVisibility(View.INVISIBLE);
        //设置阅读量
        holder.tv_read.setText(context.getResources().getString(R.string.read_count, "" + item.getClick()));
        //设置策略包
        holder.tv_point_bag.setText(item.getPkg_name());
        // setClickable(false) has to follow setOnClickListener, because setting a listener makes a
        // view clickable again; in the reverse order, taps on the package label would reach
        // onClick.
        holder.tv_point_bag.setOnClickListener(this);
        holder.tv_point_bag.setClickable(false);
        holder.tv_point_bag.setTag(item.getPkg_id());
        //设置分析师详情
        holder.rl_planner_info.setTag(item);
        //设置观点详情
        holder.rootView.setOnClickListener(this);
        // Both the row and the analyst block carry the item as their tag, and onClick reads it
        // back. The analyst block got its listener once in the holder constructor, while the row's
        // listener is set again on every bind.
        holder.rootView.setTag(item);

        // Type "2" shows the record icon and "3" the video icon; any other type hides the icon
        // with GONE, so it takes no space.
        if ("2".equals(item.getType())) {
            holder.iv_view_type.setVisibility(View.VISIBLE);
            holder.iv_view_type.setImageResource(com.nortevio.chart.R.drawable.lcs_icon_view_record);
        } else if ("3".equals(item.getType())) {
            holder.iv_view_type.setVisibility(View.VISIBLE);
            holder.iv_view_type.setImageResource(R.drawable.icon_view_video);
        } else {
            holder.iv_view_type.setVisibility(View.GONE);
        }
        //加载头像
        imageLoader.displayImage(item.getP_image(), holder.img_avatar, Constants2.radiu_90_options);
        //内容设置
        LcsUtil.setURLClickEvent(holder.tv_content, holder.rootView);
    }

    private void setViewVideoData(ViewVideoHolder holder, MViewModel item) {
        // Binds the shared text fields first, which works because the video holder extends the
        // plain holder.
        setViewData(holder, item);
        if (TextUtils.isEmpty(item.getMedia_image())) {
            imageLoader.displayImage("drawable://2131231029", holder.iv_video);
        } else {
            if ("63".equals(item.getType())) {
                imageLoader.displayImage("file://" + item.getMedia_image(), holder.iv_video);
            } else {
                imageLoader.displayImage(ImageUrlUtil.getImageUrl("140/", item.getMedia_image()), holder.iv_video);
            }

        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dispatches by the clicked view's id, and both branches cast the tag set in setViewData
        // back to MViewModel. Any other id gets only the tracking calls, which run after the
        // enter/exit pair.
        int id = v.getId();
        if (id == R.id.rl_look_point) {
            //跳转到观点详情页面
            MViewModel point = (MViewModel) v.getTag();
            turn2ViewDetailActivity(point);
        } else if (id == com.sina.licaishicircle.R.id.rl_planner_info) {
            //跳转到分析师详情
            MViewModel item = (MViewModel) v.getTag();
            ActivityTurn2Control.turn2LcsPersonHomePage(context, item.getP_uid
                    ());
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Finds each child view once per inflated row, using ids from several resource packages.
     * Because have is read here, its effect is fixed for each holder at creation.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_time;
        public TextView tv_content;
        public TextView tv_read;
        public TextView tv_commpany;
        public TextView tv_title;
        public TextView tv_name;
        public ImageView img_avatar;
        public TextView tv_ind_name;
        public TextView tv_point_bag;
        public View div_view;
        public RelativeLayout rl_planner_info;
        public View rootView;
        public ImageView iv_view_type;

        public ViewHolder(View view) {
            super(view);
            tv_time = (TextView) view.findViewById(com.android.uilib.R.id.tv_time);
            tv_content = (TextView) view.findViewById(com.nortevio.chart.R.id.tv_content);
            tv_read = (TextView) view.findViewById(R.id.tv_read);
            tv_commpany = (TextView) view.findViewById(R.id.tv_commpany);
            tv_title = (TextView) view.findViewById(com.nortevio.chart.R.id.tv_title);
            tv_name = (TextView) view.findViewById(com.android.uilib.R.id.tv_name);
            img_avatar = (ImageView) view.findViewById(R.id.img_avatar);
            tv_ind_name = (TextView) view.findViewById(R.id.tv_ind_name);
            tv_point_bag = (TextView) view.findViewById(R.id.tv_point_bag);
            div_view = view.findViewById(R.id.div_view);
            rl_planner_info = (RelativeLayout) view.findViewById(com.sina.licaishicircle.R.id.rl_planner_info);
            rl_planner_info.setOnClickListener(HotHourPointIntermediary.this);
            rootView = view.findViewById(R.id.rl_look_point);
            iv_view_type = (ImageView) view.findViewById(R.id.iv_view_type);

            // When have is false, line1 becomes INVISIBLE and keeps its space, line becomes GONE
            // and collapses, and div_view is recolored grey.
            if (!have) {
                view.findViewById(com.calrinor_scan.R.id.line1).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.line).setVisibility(View.GONE);
            }

            if (!have) {
                div_view.setBackgroundColor(context.getResources().getColor(com.android.uilib.R.color
                        .grey_e0e0e0));
            }
        }
    }

    /**
     * Adds the cover image to the plain holder, so setViewData can fill both kinds of row.
     */
    protected class ViewVideoHolder extends ViewHolder {
        public ImageView iv_video;

        public ViewVideoHolder(View view) {
            super(view);
            iv_video = (ImageView) view.findViewById(R.id.iv_video);
        }
    }

    /**
     * Opens the detail screen with v_id, title and type 1. Before starting it, the item's read
     * count goes up in place: a click of "41" becomes "42" and the adapter redraws. A non-numeric
     * click string makes parseInt throw; the exception is caught and printed, the count is left as
     * it was, and the screen still opens. An unset adapter throws inside the same try after the
     * count has already changed.
     */
    public void turn2ViewDetailActivity(MViewModel model) {
        Intent intent = new Intent(context, ViewDetailNewActivity.class);
        intent.putExtra("v_id", model.getV_id());
        intent.putExtra("title", model.getTitle());
        try {
            int click = Integer.parseInt(model.getClick());
            click = click + 1;
            model.setClick("" + click);
            adapter.notifyDataSetChanged();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    /**
     * set the RecyclerViewHeaderFooterAdapter
     *
     * @param adapter
     */
    public void setAdapter(RecyclerViewHeaderFooterAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * refresh data
     *
     * @param addData
     */
    public void refreshData(List<MViewModel> addData) {
        // A null list is ignored and leaves the current rows and the adapter untouched. Otherwise
        // the contents are replaced, and the adapter must already be set or the notify call
        // throws.
        if (addData != null) {
            viewModelList.clear();
            viewModelList.addAll(addData);
        } else {
            return;
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * add data
     *
     * @param addData
     */
    public void addData(List<MViewModel> addData) {
        // Appends after the existing rows, including any duplicates; a null list is ignored
        // without notifying.
        if (addData != null) {
            viewModelList.addAll(addData);
        } else {
            return;
        }
        this.adapter.notifyDataSetChanged();
    }

}
