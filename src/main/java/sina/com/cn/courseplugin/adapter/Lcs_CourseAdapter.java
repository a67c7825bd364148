/*
 * Renders a list of Lcs_MyCoursePkg entries as two kinds of rows: an entry with a positive pkg_id
 * becomes a compact package card, and any other entry becomes a course block with a banner and a
 * nested list of its courses. getItemViewType picks the kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it in, building a fresh nested adapter for a course
 * block each time that row is bound. Clicks go to the course service obtained from CoursePlugin,
 * which opens the banner target, login, a link page or package details using the context given to
 * the constructor.
 */
package sina.com.cn.courseplugin.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.pelrezo.framework.json.JsonUtil;

import java.util.List;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.Lcs_MyCoursePkg;
import sina.com.cn.courseplugin.tools.AppHelper;
import com.pelrezo.framework.util.DateUtils2;
import sina.com.cn.courseplugin.ui.baseCommon.NoScrollGradLayoutManger;
import sina.com.cn.courseplugin.ui.baseCommon.NoScrollLinerLayoutManager;

public class Lcs_CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Views for a course block: the banner, a not-bought section with a two-column grid and buy
     * and login buttons, and a bought section with a title and a one-column list; the bind step
     * shows exactly one of the two sections.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        private ImageView top_banner_img;
        private LinearLayout root_layout_buy;
        private RecyclerView recycle_buy;
        private TextView tv_goto_buy;
        private TextView tv_login_buy;
        private LinearLayout root_layout_vip;
        private TextView course_title_vip;
        private TextView tv_goto_buy_vip;
        private RecyclerView recycle_vip;

        public CourseViewHolder(View itemView) {
            super(itemView);
            top_banner_img = (ImageView) itemView.findViewById(R.id.top_banner_img);
            root_layout_buy = (LinearLayout) itemView.findViewById(R.id.root_layout_buy);
            recycle_buy = (RecyclerView) itemView.findViewById(R.id.recycle_buy);
            tv_goto_buy = (TextView) itemView.findViewById(R.id.tv_goto_buy);
            tv_login_buy = (TextView) itemView.findViewById(R.id.tv_login_buy);
            root_layout_vip = (LinearLayout) itemView.findViewById(R.id.root_layout_vip);
            course_title_vip = (TextView) itemView.findViewById(R.id.course_title_vip);
            tv_goto_buy_vip = (TextView) itemView.findViewById(R.id.tv_goto_buy_vip);
            recycle_vip = (RecyclerView) itemView.findViewById(R.id.recycle_vip);
        }
    }

    /**
     * Views for a package card; constraintLayout is the clickable area and viewBottom is shown
     * only on the last row of the list.
     */
    class CoursePackageViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout constraintLayout;
        private ImageView imageView;
        private TextView textViewTitle;
        private TextView textViewTime;
        private View viewBottom;

        public CoursePackageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.lcs_course_pack_image);
            textViewTitle = itemView.findViewById(R.id.lcs_course_text_title);
            textViewTime = itemView.findViewById(R.id.lcs_course_time);
            viewBottom = itemView.findViewById(R.id.lcs_course_view_bottom);
            constraintLayout = itemView.findViewById(R.id.item_onclick);
        }
    }

    /**
     * Each field keeps only the adapter created for the most recently bound course block, since
     * every bind of such a row replaces it.
     */
    private Lcs_LineAdapter lineAdapter;
    private Lcs_GridAdapter gridAdapter;

    private List<Lcs_MyCoursePkg> courses;
    /**
     * Overwritten at the start of every bind, so it refers to the last row bound, not to any
     * particular holder.
     */
    private Lcs_MyCoursePkg currentPkg;
    private Context context;

    /**
     * The context serves both for inflating and for service calls; the login click casts it to
     * Activity, so it has to be an Activity whenever that button can be tapped.
     */
    public Lcs_CourseAdapter(Context context, List<Lcs_MyCoursePkg> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is a course block and type 2 a package card, the only two values getItemViewType
        // returns.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.lcs_course_newitem, parent, false);
            return new CourseViewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.lcs_course_package, parent, false);
            return new CoursePackageViewHolder(itemView);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Stores the adapter position on the row view as its tag.
        holder.itemView.setTag(position);
        currentPkg =courses.get(position);
        // A null entry binds nothing, so the recycled view keeps whatever it showed before.
        if (currentPkg != null) {
            if (holder instanceof CourseViewHolder) {
                final CourseViewHolder vh = (Lcs_CourseAdapter.CourseViewHolder) holder;
                // Without a cfg the banner keeps the image and listener it had in its previous
                // use.
                if (currentPkg.getCfg() != null) {
                    LcsImageLoader.loadImage(vh.top_banner_img, currentPkg.getCfg().getImg(), true);
                    // The whole cfg object is serialized to JSON and passed to
                    // setBannerClickListener as the link argument.
                    final String link = JsonUtil.toJson(currentPkg.getCfg());
                    vh.top_banner_img.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            CoursePlugin.getInstance().getCourseService().setBannerClickListener(context, view, link);
                        }
                    });
                }

                // An is_buy of "0" shows the not-bought section; any other value, null included,
                // falls to the bought section.
                if ("0".equals(currentPkg.getIs_buy())) {
                    vh.root_layout_buy.setVisibility(View.VISIBLE);
                    vh.root_layout_vip.setVisibility(View.GONE);

                    // A vertical two-column grid with its own scrolling switched off, and nested
                    // scrolling turned off below, so scrolling is left to the outer list.
                    NoScrollGradLayoutManger manager = new NoScrollGradLayoutManger(context, 2);
                    manager.setOrientation(RecyclerView.VERTICAL);
                    manager.setScrollEnabled(false);
                    vh.recycle_buy.setLayoutManager(manager);
                    gridAdapter = new Lcs_GridAdapter(context);
                    vh.recycle_buy.setAdapter(gridAdapter);
                    gridAdapter.setItems(currentPkg.getCourse());
                    vh.recycle_buy.setHasFixedSize(true);
                    vh.recycle_buy.setNestedScrollingEnabled(false);

                    // The login prompt is shown only when AppHelper.isVisitorCode(-1001) returns
                    // true.
                    if (!AppHelper.isVisitorCode(-1001)) {
                        vh.tv_login_buy.setVisibility(View.GONE);
                    } else {
                        vh.tv_login_buy.setVisibility(View.VISIBLE);
                    }

                    vh.tv_login_buy.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            CoursePlugin.getInstance().getCourseService().turnToLoginActivity((Activity) context, 10011);
                        }
                    });

                    vh.tv_goto_buy.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            // The link is built by appending this row's p_uid as the puid query
                            // value; position is the one captured when the row was bound.
                            String url = "http://courses.example/wap/weixinPlannerAd?puid=" + courses.get(position).getP_uid();
                            CoursePlugin.getInstance().getCourseService().turnToLinkDetailActivity(context, url, false, false);
                        }
                    });
                } else {
                    vh.root_layout_vip.setVisibility(View.VISIBLE);
                    vh.root_layout_buy.setVisibility(View.GONE);

                    NoScrollLinerLayoutManager manager = new NoScrollLinerLayoutManager(context);
                    manager.setOrientation(RecyclerView.VERTICAL);
                    manager.setScrollEnabled(false);
                    vh.recycle_vip.setLayoutManager(manager);
                    // A new Lcs_LineAdapter is created on every bind, so the nested list is
                    // rebuilt rather than updated in place.
                    lineAdapter = new Lcs_LineAdapter(context, courses.get(position).getP_uid(), false);
                    vh.recycle_vip.setAdapter(lineAdapter);
                    lineAdapter.setItems(currentPkg.getCourse());
                    vh.recycle_vip.setHasFixedSize(true);
                    vh.recycle_vip.setNestedScrollingEnabled(false);
                    vh.course_title_vip.setText(currentPkg.getTitle());
                    // The bought section's buy button is hidden, yet it still gets a listener that
                    // opens the same link as tv_goto_buy.
                    vh.tv_goto_buy_vip.setVisibility(View.GONE);
                    vh.tv_goto_buy_vip.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            String url = "http://courses.example/wap/weixinPlannerAd?puid=" + courses.get(position).getP_uid();
                            CoursePlugin.getInstance().getCourseService().turnToLinkDetailActivity(context, url, false, false);
                        }
                    });
                }
            } else if (holder instanceof CoursePackageViewHolder) {
                CoursePackageViewHolder coursePackageViewHolder = (CoursePackageViewHolder) holder;
                coursePackageViewHolder.textViewTitle.setText(currentPkg.getTitle());
                // The end time is formatted by DateUtils2.formatDate and put after a fixed
                // validity label.
                coursePackageViewHolder.textViewTime.setText("有效期至：" + DateUtils2.formatDate(currentPkg.getEnd_time()));
                // The image loads only when the field is non-empty, so a card without one keeps
                // the picture from its previous use.
                if (!TextUtils.isEmpty(currentPkg.getImage())) {
                    LcsImageLoader.loadImage(coursePackageViewHolder.imageView, currentPkg.getImage());
                }
                // Compared against the size of the whole list, both row kinds included; e.g. with
                // 5 entries only position 4 shows the spacer.
                if (position == courses.size() - 1) {
                    coursePackageViewHolder.viewBottom.setVisibility(View.VISIBLE);
                } else {
                    coursePackageViewHolder.viewBottom.setVisibility(View.GONE);
                }
                coursePackageViewHolder.constraintLayout.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // pkg_id is turned into a string by concatenating it onto an empty string
                        // before it is passed on.
                        CoursePlugin.getInstance().getCourseService().turnToPkgDetailActivity(context, "" + courses.get(position).getPkg_id());
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A positive pkg_id means a package card (type 2), and zero or negative means a course
        // block (type 1). The entry at this position must be non-null, since its pkg_id is read
        // directly.
        if (courses.get(position).getPkg_id() > 0) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows; the constructor keeps the caller's list as it is,
        // so the caller has to notify the adapter after changing it.
        if (courses != null && courses.size() > 0) {
            return courses.size();
        } else {
            return 0;
        }
    }
}
