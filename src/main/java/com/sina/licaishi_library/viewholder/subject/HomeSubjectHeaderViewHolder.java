/*
 * Binds the home page's latest-subjects header, which shows three subjects, each with a rounded
 * image, a title and stock chips. setViewData stores the list in datas and hides every chip. It
 * then either hides all three groups, or fills titles and images and starts an asynchronous quote
 * query over every subject's symbols. The quote callback fills the chips only while datas still
 * refers to the same list, so a row rebound before the reply arrives keeps its new content. Taps
 * on a subject's title, image or chips reach onClick, which calls go2Detail to report an analytics
 * click and open that subject's detail route; the "all" link opens the subject list route.
 */
package com.sina.licaishi_library.viewholder.subject;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.sina.licaishi.mock_trade.model.MAccountData;
import com.sina.lcs.aquote.utils.QueryApi;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.ReCommendModel;
import com.sina.licaishi_library.model.SubjectModel;
import com.sina.licaishi_library.utils.StockUtils;
import com.sina.licaishi_library.view.GlideRoundTransform;
import com.sina.licaishi_library.viewholder.LcsHomeBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Chips map to subjects unevenly: tvShares1 and tvShares2 belong to subject 0, tvShares3 to
 * subject 1 and tvShares4 to subject 2, and onClick uses the same split.
 */
public class HomeSubjectHeaderViewHolder extends LcsHomeBaseViewHolder<ArrayList<SubjectModel.NewThemeBean>> implements View.OnClickListener {

    private final TextView tvName1;
    private final TextView tvShares1;
    private final ImageView ivSubject1;
    private final TextView tvShares2;
    private final TextView tvName2;
    private final ImageView ivSubject2;
    private final TextView tvShares3;
    private final TextView tvName3;
    private final ImageView ivSubject3;
    private final TextView tvShares4;
    private Group group1;
    private Group group2;
    private Group group3;

    /**
     * The list from the last setViewData call. go2Detail reads it for click routing, and the quote
     * callback compares it by identity to drop stale replies.
     */
    private ArrayList<SubjectModel.NewThemeBean> datas;

    private HomeSubjectHeaderViewHolder(View itemView) {
        super(itemView);
        group1 = itemView.findViewById(R.id.group_1);
        group2 = itemView.findViewById(R.id.group_2);
        group3 = itemView.findViewById(R.id.group_3);
        tvName1 = itemView.findViewById(R.id.tv_name1);
        tvName2 = itemView.findViewById(R.id.tv_name2);
        tvName3 = itemView.findViewById(R.id.tv_name3);
        tvShares1 = itemView.findViewById(R.id.tv_shares_1);
        tvShares2 = itemView.findViewById(R.id.tv_shares_2);
        tvShares3 = itemView.findViewById(R.id.tv_shares_3);
        tvShares4 = itemView.findViewById(R.id.tv_shares_4);
        ivSubject1 = itemView.findViewById(R.id.iv_subject1);
        ivSubject2 = itemView.findViewById(R.id.iv_subject2);
        ivSubject3 = itemView.findViewById(R.id.iv_subject3);
        // The "all" link reports a click with message type 5 before navigating, using the tapped
        // view's context.
        itemView.findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventSender.sendAppClick(new ReportEvent()
                        .setElementContent("主题_进入全部列表")
                        .setMessageType("5"));
                ARouter.getInstance().build("/news/subject/main").navigation(v.getContext());
            }
        });

        // In this constructor each subject view gets an OnSingleClickListener that forwards to
        // onClick, which resolves the subject index from the view id.
        tvName1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                HomeSubjectHeaderViewHolder.this.onClick(v);
            }
        });
        ivSubject1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                HomeSubjectHeaderViewHolder.this.onClick(v);
            }
        });
        tvShares1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                HomeSubjectHeaderViewHolder.this.onClick(v);
            }
        });
        tvShares2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                HomeSubjectHeaderViewHolder.this.onClick(v);
            }
        });

        tvName2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                HomeSubjectHeaderViewHolder.this.onClick(v);
            }
        });
        ivSubject2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                HomeSubjectHeaderViewHolder.this.onClick(v);
            }
        });
        tvShares3.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                HomeSubjectHeaderViewHolder.this.onClick(v);
            }
        });

        tvName3.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                HomeSubjectHeaderViewHolder.this.onClick(v);
            }
        });
        ivSubject3.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                HomeSubjectHeaderViewHolder.this.onClick(v);
            }
        });
        tvShares4.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                HomeSubjectHeaderViewHolder.this.onClick(v);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Example: tapping tvShares2, the second chip, resolves to index 0, not 1, because both
        // tvShares1 and tvShares2 show stocks of subject 0.
        if (id == R.id.tv_name1 || id == R.id.tv_shares_2 || id == R.id.tv_shares_1 || id == R.id.iv_subject1) {
            go2Detail(0);
        } else if (id == R.id.tv_name2 || id == R.id.tv_shares_3 || id == R.id.iv_subject2) {
            go2Detail(1);
        } else if (id == R.id.tv_name3 || id == R.id.tv_shares_4 || id == R.id.iv_subject3) {
            go2Detail(2);
        }
    }

    private void go2Detail(int index) {

        // Clicks do nothing when no list is bound or it holds fewer than three subjects, which
        // keeps indexes 0 to 2 in range for the lookups below.
        if (null == datas || datas.size() < 3) {
            return;
        }
        // The analytics report goes out before navigation and carries the subject id, its title
        // and its 0-based position as the order.
        reportSubjectDetail(datas.get(index).getId(), datas.get(index).getTitle(), index);
        toSubjectDetail(datas.get(index).getId());

    }

    private void toSubjectDetail(String id) {
        // Wraps the id in a fresh SpecialListBean with only id set and passes it as the
        // serializable extra "subject".
        ReCommendModel.SpecialListBean special = new ReCommendModel.SpecialListBean();
        special.id = id;
        ARouter.getInstance().build("/news/subject/detail").withSerializable("subject", special).navigation(itemView.getContext());
    }

    /**
     * 点击主题跳转详情
     */
    private void reportSubjectDetail(String id, String title, int position) {
        EventSender.sendAppClick(new ReportEvent()
                .setElementContent("首页_主题_进入主题详情页")
                .setMessageId(id)
                .setMessageTitle(title)
                .setOrder(Integer.toString(position))
                .setCustomParams("最新主题"));
    }

    @Override
    public void setViewData(ArrayList<SubjectModel.NewThemeBean> newThemeBeans) {
        // The list is stored before it is validated, so even a rejected list becomes the target of
        // clicks and of the stale-reply check.
        datas = newThemeBeans;
        // Hiding every chip first keeps a recycled row from showing stocks left over from a
        // previous binding.
        tvShares1.setVisibility(View.GONE);
        tvShares2.setVisibility(View.GONE);
        tvShares3.setVisibility(View.GONE);
        tvShares4.setVisibility(View.GONE);
        // The section appears only for exactly three subjects whose symbol lists are all non-null.
        // Any other input hides all three groups and skips the quote query and image loads.
        if (newThemeBeans == null || newThemeBeans.size() != 3 || null == newThemeBeans.get(0).getSymbols() || null == newThemeBeans.get(1).getSymbols() || null == newThemeBeans.get(2).getSymbols()) {
            group1.setVisibility(View.GONE);
            group2.setVisibility(View.GONE);
            group3.setVisibility(View.GONE);
            return;
        }
        group1.setVisibility(View.VISIBLE);
        group2.setVisibility(View.VISIBLE);
        group3.setVisibility(View.VISIBLE);
        tvName1.setText(newThemeBeans.get(0).getTitle());
        tvName2.setText(newThemeBeans.get(1).getTitle());
        tvName3.setText(newThemeBeans.get(2).getTitle());
        // Symbols are concatenated in subject order. Example: with 2, 1 and 1 symbols the query
        // holds 4 codes, and the reply must also hold 4 entries.
        final List<String> querylist = new ArrayList<>();
        for (SubjectModel.NewThemeBean.SymbolsBean a : newThemeBeans.get(0).getSymbols()) {
            querylist.add(a.getSymbol());
        }
        for (SubjectModel.NewThemeBean.SymbolsBean a : newThemeBeans.get(1).getSymbols()) {
            querylist.add(a.getSymbol());
        }
        for (SubjectModel.NewThemeBean.SymbolsBean a : newThemeBeans.get(2).getSymbols()) {
            querylist.add(a.getSymbol());
        }
        QueryApi.queryQuotes(itemView.getContext(), querylist, new QueryApi.DataListener<List<MAccountData.HoldInfoBean>>() {
            @Override
            public void onSuccess(List<MAccountData.HoldInfoBean> accountInfos) {
                int index = 0;
                // Any exception while filling chips is caught and ignored, so chips filled before
                // the failure stay as they are.
                try {
                    // Proceeds only while the holder still shows this same list and the reply size
                    // equals the query size. The reply entries are not read otherwise: names,
                    // rates and tags come from the subject models.
                    if (datas == newThemeBeans && accountInfos != null && accountInfos.size() == querylist.size()) {
                        // the first subject shows up to two stocks, the others one each
                        for (SubjectModel.NewThemeBean.SymbolsBean data : newThemeBeans.get(0).getSymbols()) {

                            // Only positions 0 and 1 fill chips. A third or later symbol of
                            // subject 0 just advances index.
                            if ( index == 0 ){
                                StockUtils.setStockTextView(tvShares1,data.getName(),newThemeBeans.get(0).getSymbols().get(index).getRate(),data.getTag());
                                tvShares1.setTag(data);
                                tvShares1.setBackgroundResource(R.drawable.shape_home_stock_bg);
                            }else if( index == 1 ){
                                StockUtils.setStockTextView(tvShares2,data.getName(),newThemeBeans.get(0).getSymbols().get(index).getRate(),data.getTag());
                                tvShares2.setTag(data);
                                tvShares2.setBackgroundResource(R.drawable.shape_home_stock_bg);
                            }
                            index ++;
                        }

                        // The unconditional break limits this loop to the first symbol. An empty
                        // list skips the body and leaves tvShares3 hidden.
                        for (SubjectModel.NewThemeBean.SymbolsBean data : newThemeBeans.get(1).getSymbols()) {
                            StockUtils.setStockTextView(tvShares3,data.getName(),newThemeBeans.get(1).getSymbols().get(0).getRate(),data.getTag());
                            tvShares3.setTag(data);
                            tvShares3.setBackgroundResource(R.drawable.shape_home_stock_bg);
                            break;
                        }

                        // Same as above for subject 2: only its first symbol is shown, and an
                        // empty list leaves tvShares4 hidden.
                        for (SubjectModel.NewThemeBean.SymbolsBean data: newThemeBeans.get(2).getSymbols()) {
                            StockUtils.setStockTextView(tvShares4,data.getName(),newThemeBeans.get(2).getSymbols().get(0).getRate(),data.getTag());
                            tvShares4.setTag(data);
                            tvShares4.setBackgroundResource(R.drawable.shape_home_stock_bg);
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }

            // A failed query leaves every chip in the hidden state set at the start of binding.
            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
        // Images start loading at once, independent of the quote reply.
        loadROundedImg(ivSubject1, newThemeBeans.get(0).getImage());
        loadROundedImg(ivSubject2, newThemeBeans.get(1).getImage());
        loadROundedImg(ivSubject3, newThemeBeans.get(2).getImage());
    }

    /**
     * 设置圆角图片
     */

    private void loadROundedImg(ImageView iv, String url) {

        // Corners are rounded by applying GlideRoundTransform as a bitmap transform on every image
        // load.
        RequestOptions options = RequestOptions.bitmapTransform(new GlideRoundTransform(iv.getContext(), 4));

        // Loading into iv replaces any earlier Glide request on that view, so a recycled row does
        // not keep a previous image load running.
        Glide.with(iv).load(url).apply(options).into(iv);


    }

    /**
     * Inflates the header layout with the parent's layout params but does not attach it to the
     * parent.
     */
    public static HomeSubjectHeaderViewHolder getViewHolder(ViewGroup parent) {
        return new HomeSubjectHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_library_lcs_home_subject_header, parent, false));
    }

}
