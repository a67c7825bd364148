/*
 * Lists upcoming live sessions in a RecyclerView with sticky date headers, and lets the user book
 * or cancel each session in place. Items arrive through addItems or replaceItems; getHeaderId
 * groups items by the text before the first space of their start time, and HeaderViewHolder labels
 * each group as today, tomorrow or month and day, counted in UTC+8. ItemViewHolder fills a row and
 * handles two taps: the booking button passes login and phone-binding checks and then calls
 * CourseRepository, flipping the item's is_order flag and redrawing that row on success, while
 * tapping the row sends a click event and opens the item's router. The fragment manager given at
 * construction shows the dialog raised after a booking.
 */
package sina.com.cn.courseplugin.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sina.lcs.protocol.service.ServiceManager;
import com.sina.licaishi.commonuilib.dialog.LiveSubscribedDialogFragment;
import com.sina.licaishi.commonuilib.imageloader.GlideApp;
import com.sina.licaishi.commonuilib.imageloader.GlideRoundCenterCropTransform;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.ToastUtil;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.model.LiveSubscribedRspModel;
import sina.com.cn.courseplugin.model.RespCourseLiveItemModel;

public class StickyLiveTimeLineAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * The single list every position refers to; the holders' click handlers read it through the
     * outer instance.
     */
    private ArrayList<RespCourseLiveItemModel> items;

    private FragmentManager fragmentManager;

    public StickyLiveTimeLineAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        items = new ArrayList<>();
    }

    /**
     * Appends a page at the end and redraws all rows; a null list fails at addAll.
     */
    public void addItems(List<RespCourseLiveItemModel> items){
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Clears then refills the same list object, so a list earlier obtained from getItems sees the
     * new contents.
     */
    public void replaceItems(List<RespCourseLiveItemModel> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list itself, so changes made through it are not followed by any notify
     * call.
     */
    public ArrayList<RespCourseLiveItemModel> getItems() {
        return items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * viewType is ignored; every row uses ItemViewHolder.
     */
    @NonNull public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder,position);
    }

    public void bindItemViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind(position,items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        bindHeaderViewHolder((HeaderViewHolder) viewholder,position);
    }

    /**
     * Allows to change the default sticky header ID by another one.
     */
    @Override
    public long getHeaderId(int position) {
        // Out-of-range positions, including the -1 that ItemViewHolder.bind asks for on the first
        // row, give -1. Otherwise the id is the hash of the start time's text before its first
        // space, so items whose start times share that prefix, e.g. a date followed by a time,
        // fall under one header; a null start time fails at split.
        if(items==null||items.isEmpty()||position<0||position>= items.size()){
            return -1;
        }
        return items.get(position).getStart_time().split(" ")[0].hashCode();
    }

    /**
     * Manages sticky header view creation
     */
    public HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(parent);
    }

    /**
     * Sets sticky header data during its creation
     */
    public void bindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // position is an item under this header, and its start time supplies the date the header
        // shows.
        holder.bind(items.get(position).getStart_time(),position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        View viewDivider;
        TextView tvDate;

        public HeaderViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_course_header_time_line_live, parent,false));
            tvDate = itemView.findViewById(R.id.tv_date);
            viewDivider = itemView.findViewById(R.id.view_divider);
        }

        public void bind(String startTime,int position) {
            // Headers after position 0 get a 15dp top padding and a visible divider, the first
            // gets neither. 15 is multiplied by screen density to turn dp into pixels, e.g. 45 px
            // at density 3.
            if(position>0) {
                itemView.setPadding(0,(int) (15 * itemView.getResources().getDisplayMetrics().density),0,0);
                viewDivider.setVisibility(View.VISIBLE);
            }
            else{
                itemView.setPadding(0,0,0,0);
                viewDivider.setVisibility(View.INVISIBLE);
            }
            // Locale.CHINA fixes the month/day pattern whatever the device locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
            Calendar calendar = Calendar.getInstance();
            Date date = DateUtils2.parseDate(startTime);
            calendar.setTime(date);

            Calendar todayCalendar = Calendar.getInstance(Locale.CHINA);
            todayCalendar.setTimeInMillis(System.currentTimeMillis());

            // 按东八区计算天数
            long tomorrowMillis = (todayCalendar.getTimeInMillis()+(long)DateUtils.HOUR_IN_MILLIS*8)/ DateUtils.DAY_IN_MILLIS;
            // Both instants are shifted by 8 hours before whole-day division, giving day numbers
            // in UTC+8 whatever the device time zone: an instant at 16:30 UTC becomes 00:30 and
            // counts as the next day. Equal day numbers show today, one more shows tomorrow, and
            // any other day, earlier or later, shows the formatted month and day.
            long startTimeMillis = (calendar.getTimeInMillis()+(long)DateUtils.HOUR_IN_MILLIS*8)/DateUtils.DAY_IN_MILLIS;
            if(tomorrowMillis==startTimeMillis){
                tvDate.setText("今天");
            } else if (tomorrowMillis+1==startTimeMillis){
                tvDate.setText("明天");
            }else {
                tvDate.setText(simpleDateFormat.format(date));
            }


        }
    }

    /**
     * Not static, so its click handlers, cancle and order can reach the adapter's items,
     * getHeaderId, notifyItemChanged and fragmentManager.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivLcsAvatar,ivNoticeTD;
        private TextView tvTime, tvContent, tvLcsName, tvPre;
        private View viewDivider;

        public ItemViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_course_item_course_list, parent,false));
            ivLcsAvatar = itemView.findViewById(R.id.iv_lcs_avatar);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvLcsName = itemView.findViewById(R.id.tv_lcs_name);
            tvPre = itemView.findViewById(R.id.tv_pre);
            LinearLayout llback = itemView.findViewById(R.id.ll_back);
            viewDivider = itemView.findViewById(R.id.view_divider);
            ivNoticeTD = itemView.findViewById(R.id.iv_notice_td);
            // For every row of this list the back section is hidden and the booking button shown
            // once, at creation.
            llback.setVisibility(View.GONE);
            tvPre.setVisibility(View.VISIBLE);
            // The button carries its row position as a tag, set in bind; an untagged button does
            // nothing. Checks run in order: stop if isToLogin returns true, send the user to phone
            // binding if no phone is bound, then cancel when is_order is "1" and book otherwise.
            tvPre.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if(v.getTag()==null){
                        return;
                    }
                    int mPos = (int) v.getTag();
                    RespCourseLiveItemModel mItemModel = items.get(mPos);
                    if(mItemModel==null){
                        return;
                    }
                    if (CoursePlugin.getInstance().getCourseService().isToLogin(v.getContext())) {
                        return;
                    }
                    if (!CoursePlugin.getInstance().getCourseService().isBoundPhone(v.getContext())) {
                        CoursePlugin.getInstance().getCourseService().turnToBindPhone(v.getContext());
                        return;
                    }
                    if(TextUtils.equals(mItemModel.is_order(),"1")) {
                        cancle(v.getContext(), mPos, mItemModel.getId());
                    }else{
                        order(v.getContext(), mPos, mItemModel.getId());
                    }

                }
            });
            // The row is tagged with its model in bind. Only items with a router react: a click
            // event is sent with the title, notice id, lcs id, name and whether is_td is 1, then
            // the router is opened if a banner service is registered.
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if(v.getTag()==null){
                        return;
                    }
                    RespCourseLiveItemModel mItemModel = (RespCourseLiveItemModel) v.getTag();
                    if (mItemModel != null && mItemModel.getRouter() != null) {
                        EventSender.sendEvent(new AppClickEvent()
                                .setElementContent("直播_预告tab_预告列表")
                                .setMessageTitle(mItemModel.getTitle())
                                .setMessageId(mItemModel.getNotice_id())
                                .setLcsId(mItemModel.getP_uid())
                                .setCustomParams2(1 == mItemModel.is_td() ? "TD" : "非TD")
                                .setLcsName(mItemModel.getName()));
                        if (ServiceManager.Companion.getBannerService() != null) {
                            ServiceManager.Companion.getBannerService().invokeRouter(v.getContext(), mItemModel.getRouter());
                        }
                    }
                }
            });

        }
        public void bind(int position ,RespCourseLiveItemModel model) {

            // A row whose header id differs from the previous row's starts a group, hides its
            // divider and sets the time's top margin to 0; a row under the same header shows the
            // divider with a 21dp margin. For position 0 the previous id is -1, so the row counts
            // as a group start unless its own id is also -1.
            long headerId = getHeaderId(position-1);
            long currentHeaderId = getHeaderId(position);
            if(headerId!= currentHeaderId){
                viewDivider.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvTime.getLayoutParams();
                params.topMargin = (int) (0);
                tvTime.setLayoutParams(params);
            }else{
                viewDivider.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvTime.getLayoutParams();
                params.topMargin = (int) (21 * viewDivider.getResources().getDisplayMetrics().density);
                tvTime.setLayoutParams(params);
            }
            // The layout changes above apply even for a null model; tags and texts are only set
            // for a real one, so a null model keeps the old tags.
            if (model == null) {
                return;
            }
            // The button is tagged with the position, not the model, so its handler looks the item
            // up again in items at tap time.
            tvPre.setTag(position);
            itemView.setTag(model);
            // Shows start and end times joined by a hyphen, both formatted with
            // DateUtils2.TIME_FORMAT.
            tvTime.setText(DateUtils2.TIME_FORMAT.format(DateUtils2.parseDate(model.getStart_time())) + "-" + DateUtils2.TIME_FORMAT.format(DateUtils2.parseDate(model.getEnd_time())));
            tvContent.setText(model.getTitle());
            // is_order "1" means booked and gives the booked label with a grey tint; any other
            // value, null included, shows the red booking button.
            tvPre.setText(TextUtils.equals(model.is_order(),"1")?"已预约":"预约");
            tvPre.setBackgroundTintList(TextUtils.equals(model.is_order(),"1")? ColorStateList.valueOf(Color.parseColor("#FFE6E6E6")):ColorStateList.valueOf(Color.parseColor("#f74143")));
            tvLcsName.setText(model.getName());
            ivNoticeTD.setVisibility(model.is_td()==1? View.VISIBLE:View.INVISIBLE);
            // Placeholder and error both show the default avatar.
            GlideApp.with(itemView.getContext())
                    .load(model.getImage())
                    .placeholder(R.drawable.avatar_default)
                    .error(R.drawable.avatar_default)
                    .transform(new GlideRoundCenterCropTransform(1000))
                    .into(ivLcsAvatar);

        }

        /**
         * The model is captured before the request so the response updates that object; its index
         * is looked up again with indexOf when the response comes, and only a row still in the
         * list is redrawn. The context is cast to AppCompatActivity, so the tap has to come from a
         * view hosted in one.
         */
        private void cancle(Context context, final int pos, String lcsNoticeId){
            final RespCourseLiveItemModel model = items.get(pos);
            CourseRepository.cancelLiveOrder((AppCompatActivity) context, lcsNoticeId, "-1", new HttpCallback<LiveSubscribedRspModel>() {
                @Override
                public void onSuccess(LiveSubscribedRspModel bodyVo) {
                    model.set_order("0");
                    int index = items.indexOf(model);
                    if (index >= 0) {
                        notifyItemChanged(index);
                    }
                    ToastUtil.showToast("已取消预约");

                }

                // Any failure code just shows the generic network-error toast and leaves the
                // item's flag as it was.
                @Override
                public void onFailure(int code, String errDesc) {
                    ToastUtil.showNetworkError();
                }
            });
        }
        /**
         * Same request flow as cancle, passing null as the third argument where cancle passes
         * "-1"; on success the item is marked booked and its row redrawn.
         */
        private void order(final Context context, final int pos, String lcsNoticeId){
            final RespCourseLiveItemModel model = items.get(pos);
            CourseRepository.cancelLiveOrder((AppCompatActivity) context, lcsNoticeId, null, new HttpCallback<LiveSubscribedRspModel>() {
                @Override
                public void onSuccess(LiveSubscribedRspModel bodyVo) {
                    model.set_order("1");
                    int index = items.indexOf(model);
                    if (index >= 0) {
                        notifyItemChanged(index);
                    }
                    // When is_bind_weixin is 0 a dialog is shown through the adapter's fragment
                    // manager, whose open action wakes a mini program through BaseShareUtil;
                    // otherwise a toast says a text-message reminder comes before the broadcast.
                    if (bodyVo.getIs_bind_weixin() == 0) {
                        LiveSubscribedDialogFragment liveSubscribedDialogFragment = new LiveSubscribedDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("key_account", "example_account");
                        liveSubscribedDialogFragment.setArguments(bundle);
                        liveSubscribedDialogFragment.setDialogFragmentListener(new LiveSubscribedDialogFragment.DialogFragmentListener() {
                            @Override
                            public void onOpenWX(String type) {
                                //跳转微信
                                BaseShareUtil.AwakeMiniProgram(context, "YOUR_WECHAT_APP_ID", "YOUR_MINI_PROGRAM_ID", "pages/goContact/main?ContactNumber=10");
                            }

                        });
                        liveSubscribedDialogFragment.show(fragmentManager, null);
                    } else {
                        ToastUtil.showToast("预约成功，开播前会短信提醒你");
                    }
                }

                // A failed booking only shows the generic network-error toast; is_order stays
                // unchanged.
                @Override
                public void onFailure(int code, String errDesc) {
                    ToastUtil.showNetworkError();
                }
            });
        }
    }
}
