/*
 * Feeds a RecyclerView with search-result people entries from a list of MUserModel. Each name has
 * the current keyword highlighted, and the action button becomes watch-live, go-to-home-page or
 * follow depending on the entry's live and attention flags. A footer row is an MUserModel whose
 * tags equal TYPE_ITEM_TYPE_FOOTER, so getItemViewType reads the tags to pick one of the two
 * holders. Callers set the keyword with setKeyWords before binding, because both the highlight and
 * the search-history record read mKeyWords. Clicks route through BannerClickListener or
 * ActivityTurn2Control, then store the keyword in the hosting SearchHomeActivity's history.
 */
package cn.bravelix.perofficial.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.report.SearchReport;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.kotlin.SearchHomeActivity;
import cn.bravelix.perofficial.ui.view.listener.BannerClickListener;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.ViewUtil;

import com.pelredex.AppClickEvent;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchPlannerAdapter extends RecyclerView.Adapter {

    /**
     * Held as the concrete SearchHomeActivity rather than a plain Context because addHistKeyword
     * calls that activity's addHistKeyword method.
     */
    private SearchHomeActivity mContext;
    /**
     * View type codes; getItemViewType returns the literals 0 and 1, so these constants must keep
     * those same values.
     */
    private final int ITEM_TYPE_PLANNER=0;
    private final int ITEM_TYPE_FOOTER=1;
    /**
     * Starts as an empty string rather than null, so highlighting and history calls always receive
     * a string before setKeyWords is first called.
     */
    private String mKeyWords="";
    private List<MUserModel> mDataList = new ArrayList<>();
    /**
     * Marker stored in a model's tags to flag the footer row; any entry whose tags equal this
     * exact text is also drawn as a footer.
     */
    public final String TYPE_ITEM_TYPE_FOOTER = "TYPE_ITEM_TYPE_FOOTER";
    /**
     * Compared with a fixed code in the row click handler to choose which label the live-click
     * analytics event carries.
     */
    private String queryType;

    public SearchPlannerAdapter(SearchHomeActivity context,String queryType) {
        mContext = context;
        this.queryType = queryType;
    }

    /**
     * Appends a further page to the end of the list and redraws every row.
     */
    public void add(List<MUserModel> items) {
        mDataList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list for a fresh result set, removing any footer entry along with the old
     * items.
     */
    public void setData(List<MUserModel> items) {
        mDataList.clear();
        mDataList.addAll(items);
        notifyDataSetChanged();
    }

    public void clear(){
        mDataList.clear();
        notifyDataSetChanged();
    }

    public String getKeyWords() {
        return mKeyWords;
    }

    public void setKeyWords(String mKeyWords) {
        this.mKeyWords = mKeyWords;
    }

    /**
     * Inflates the person row or the shared list footer from the view type; any other type code
     * yields null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==ITEM_TYPE_PLANNER){
            return new PlannerVH(LayoutInflater.from(mContext).inflate(R.layout.item_search_planner,parent,false));
        }else if(viewType==ITEM_TYPE_FOOTER){
            return new FooterVH(LayoutInflater.from(mContext).inflate(R.layout.item_list_footer,parent,false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only person rows are bound; the footer layout has no per-position content.
        if(getItemViewType(position)==ITEM_TYPE_PLANNER){
            ((PlannerVH)holder).onBind(position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the end give -1, a footer marker in tags gives 1, and every other
        // entry gives 0.
        if (position >= mDataList.size() ) {
            return -1;
        }
        if (TYPE_ITEM_TYPE_FOOTER.equals(mDataList.get(position).getTags())) {
            return 1;
        }
        return 0;
    }

    /**
     * The footer is an otherwise empty MUserModel that carries only the marker tag.
     */
    private MUserModel buildFooterObject() {
        MUserModel footerObject = new MUserModel();
        footerObject.setTags(TYPE_ITEM_TYPE_FOOTER);
        return footerObject;
    }

    /**
     * 添加footer item
     */
    public void addFooter() {
        // Adds the footer only to a non-empty list and only once: if the last entry already
        // carries the marker the call returns. It does not call notifyDataSetChanged itself.
        if (null != mDataList && !mDataList.isEmpty()) {
            if (TYPE_ITEM_TYPE_FOOTER.equals(mDataList.get(mDataList.size() - 1).getTags())) {
                return;
            }
            mDataList.add(buildFooterObject());
        }
    }

    /**
     * Holds the views of one person row plus the model last bound to it; the click listeners read
     * that field at click time, so they act on whichever entry the holder currently shows.
     */
    class PlannerVH extends RecyclerView.ViewHolder{

        private ImageView iVHead;
        private TextView tvSummary,tvName,tvFollow;
        private ImageView ivAvatarBorder;
        private FrameLayout flLiveAnim;
        private MUserModel model;

        public PlannerVH(@NonNull View itemView) {
            super(itemView);

            iVHead=itemView.findViewById(com.android.uilib.R.id.iv_avatar);
            tvSummary=itemView.findViewById(com.android.uilib.R.id.tv_summary);
            tvName=itemView.findViewById(com.android.uilib.R.id.tv_name);
            tvFollow=itemView.findViewById(R.id.tv_follow);
            ivAvatarBorder=itemView.findViewById(R.id.iv_avatar_red);
            flLiveAnim=itemView.findViewById(R.id.fl_live_anim);

        }

        public void onBind(int position){
            // Returns without touching the views when the list is empty or the position is past
            // its end, so the row keeps its previous content.
            if(mDataList==null||mDataList.isEmpty()|| position >= mDataList.size()){
                return;
            }
            model=mDataList.get(position);
            if(model==null)
                return;

            LcsImageLoader.loadUserCircleImage(iVHead,model.getImage());

            // Passes the keyword and the color #FF4400 to ViewUtil.setSpecifiedText so the
            // matching part of the name is highlighted.
            ViewUtil.setSpecifiedText(tvName,model.getName(),mKeyWords,"#FF4400");
            // Both company and position present gives "company·position"; an empty company shows
            // only the position, even when that is empty too; an empty position shows only the
            // company, e.g. company "X" with position "" shows "X".
            if(!TextUtils.isEmpty(model.getCompany())&&!TextUtils.isEmpty(model.getPosition())){
                tvSummary.setVisibility(View.VISIBLE);
                tvSummary.setText(model.getCompany()+"·"+model.getPosition());
            }else if(TextUtils.isEmpty(model.getCompany())){
                tvSummary.setVisibility(View.VISIBLE);
                tvSummary.setText(model.getPosition());
            }else if(TextUtils.isEmpty(model.getPosition())){
                tvSummary.setVisibility(View.VISIBLE);
                tvSummary.setText(model.getCompany());
            }else {
                tvSummary.setVisibility(View.INVISIBLE);
            }

            // Sets the live border, animation and button label from the flags before the listeners
            // are attached.
            dealActionStatus(model);

            // Button action: a live entry opens its route through BannerClickListener, an already
            // followed person opens the home page, and anyone else gets a follow request; every
            // path then records the keyword and sends a click event.
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model==null)
                        return;
                    // The live flag is compared as the string "1", while the attention flag is
                    // compared as the int 1.
                    if("1".equals(model.getIs_live())){
                        //跳转至直播间
                        BannerClickListener bannerClickListener = new BannerClickListener(mContext,model.getRoute(), 0);
                        bannerClickListener.onClick(null);
                    }else {
                        if (model.getIs_attention()==1){
                            ActivityTurn2Control.turn2LcsPersonHomePage(mContext,model.getP_uid());
                        }else {
                            followPlanner(model.getP_uid());
                        }
                    }
                    addHistKeyword();
                    new AppClickEvent().setElementContent("搜索_搜索结果列表_关注")
                            .send();

                }
            });
            // Row click opens the live route for a live entry, with the analytics label chosen by
            // queryType, and otherwise the person's home page; both paths record history and
            // report the click with the keyword.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if(model!=null&&"1".equals(model.getIs_live())){
                        //直播
                        BannerClickListener bannerClickListener = new BannerClickListener(mContext,model.getRoute(),0);
                        bannerClickListener.onClick(null);
                        if (TextUtils.equals(queryType,"1023")) {
                            //看直播
                            new AppClickEvent().setElementContent("搜索_全部tab_看直播")
                                    .setLcsName(model.getP_name())
                                    .setLcsId(model.getP_uid()).send();
                        }else {
                            //看直播
                            new AppClickEvent().setElementContent("搜索_理财师tab_看直播")
                                    .setLcsName(model.getP_name())
                                    .setLcsId(model.getP_uid()).send();
                        }

                    }else{
                        //理财师个人主页
                        ActivityTurn2Control.turn2LcsPersonHomePage(mContext,model.getP_uid());
                    }
                    addHistKeyword();
                    SearchReport.Companion.onClickSearchResult("理财师",mKeyWords);
                }
            });

        }

        /**
         * Only the button text differs across the three states, since background and text color
         * are set identically in each branch; the live border and animation are hidden unless the
         * entry is live.
         */
        private void dealActionStatus(MUserModel model) {
            if(model==null)
                return;
            if("1".equals(model.getIs_live())){
                //直播中
                ivAvatarBorder.setVisibility(View.VISIBLE);
                flLiveAnim.setVisibility(View.VISIBLE);
                tvFollow.setText("看直播");
                tvFollow.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_search_follow));
                tvFollow.setTextColor(ContextCompat.getColor(mContext,R.color.red_F74143));
            }else {
                ivAvatarBorder.setVisibility(View.INVISIBLE);
                flLiveAnim.setVisibility(View.INVISIBLE);
                if(1==model.getIs_attention()){
                    //已关注
                    tvFollow.setText("进主页");
                    tvFollow.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_search_follow));
                    tvFollow.setTextColor(ContextCompat.getColor(mContext,R.color.red_F74143));
                }else{
                    tvFollow.setText("+关注");
                    tvFollow.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_search_follow));
                    tvFollow.setTextColor(ContextCompat.getColor(mContext,R.color.red_F74143));
                }
            }
        }
        /**
         * Sends the follow request only when UserUtil.isToLogin returns false. The model is
         * captured in followed because the holder may be rebound to another entry before the
         * response arrives: the flag is always set on the captured model, but the button is
         * redrawn only if the holder still shows that same model.
         */
        private void followPlanner(String uid) {
            if (!UserUtil.isToLogin(mContext)) {
                final MUserModel followed = model;
                UserApi.userPlanner("SearchPlannerAdapter",mContext, uid, "add", new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtil.showToast("成功关注理财师");
                        followed.setIs_attention(1);
                        if (model == followed) {
                            dealActionStatus(followed);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // On failure the attention flag is left unchanged and the server's message
                        // is shown.
                        ToastUtil.showToast(errorMsg);
                    }
                });
            }
        }
    }

    /**
     * Plain holder for the footer layout; nothing is bound into it.
     */
    class FooterVH extends RecyclerView.ViewHolder {

        public FooterVH(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * 记录搜索历史
     */
    private void addHistKeyword(){
        // Records the current keyword under the "PLANNER" category in the activity's search
        // history; called after every row or button click.
        mContext.addHistKeyword(mKeyWords,"PLANNER");
    }
}
