/*
 * Builds the header of a topic detail screen: title, a summary read from a JSON ext string, update
 * time, upvote and comment counts, and keywords. initView looks up the views once and saves the
 * layout's default upvote/comment texts and icons, so renderData can restore them on every
 * refresh. The full constructor renders at once; the two-argument one waits for refreshData.
 * fromWhere picks which parts of the layout show. Clicks on the upvote label or the topic area
 * reach a TopicHeaderClickListener together with an index that tells which one was clicked.
 */
package com.sina.licaishi.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.util.LcsUtil;
import com.sina.licaishi_library.stock.model.TopicModel;
import com.sina.licaishilibrary.model.TopicKeywordModel;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.sina.licaishilibrary.util.SinaLcsUtil;

import java.util.List;

import org.json.JSONException;

@NBSInstrumented
public class TopicDetailHeaderView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private ImageLoader imageLoader;
    private TopicHeaderClickListener topicHeaderClickListener;
    TopicModel topicInfo;
    List<TopicKeywordModel> keyWords;
    /**
     * Only FROM_TOPIC_TALK and FROM_TOPIC_STOCK change visibility in renderData; every other value
     * keeps the layout's defaults.
     */
    private int fromWhere;

    public static final int FROM_TOPIC_TALK = 3;

    public static final int FROM_TOPIC_INTEPRETATION = 4;

    public static final int FROM_TOPIC_STOCK = 5;

    /**
     * Index values passed to the listener: 1 for the topic area, 2 for the upvote label.
     */
    public static final int INDEX_TO_COMMENT = 1;

    public static final int INDEX_TO_UPVOTE = 2;
    public ImageView mAvatarImageView;
    public TextView mTopicTagTextView;

    public TextView mTopicTitleTextView;
    public TextView mTopicSummaryTextView;

    public TextView mTopicKeywordsTextView;

    public TextView mTopicTimeTextView;

    public TextView mUpvoteTextView;

    public TextView mCommentTextView;

    public View mBottomLine;

    public LinearLayout mStockLayout;
    public RelativeLayout mTopicLayout;

    public TextView mUpsAndDownTextView;
    public TextView mCurPriceTextView;

    /**
     * Saved before any data is rendered, so they hold the layout's own placeholder text and icons
     * used for zero counts.
     */
    private CharSequence mUpvoteDefaultText;
    private CharSequence mCommentDefaultText;
    private Drawable[] mUpvoteDefaultDrawables;


    public TopicDetailHeaderView(Context context, TopicModel topicModel, List<TopicKeywordModel> keyWords, int fromWhere) {
        super(context);
        this.mContext = context;
        this.topicInfo = topicModel;
        this.keyWords = keyWords;
        this.fromWhere = fromWhere;
        inflate(context, R.layout.topic_detail_header, this);
        imageLoader = ImageLoader.getInstance();
        initView();
        setViewListener();
        renderData();
    }

    /**
     * Leaves topicInfo and keyWords null and renders nothing until refreshData runs; clicks before
     * then pass a null topic to the listener.
     */
    public TopicDetailHeaderView(Context context, int fromWhere) {
        super(context);
        this.mContext = context;
        this.fromWhere = fromWhere;
        inflate(context, R.layout.topic_detail_header, this);
        imageLoader = ImageLoader.getInstance();
        initView();
        setViewListener();
    }


    /**
     * Replaces topic and keywords together and redraws, reapplying the fromWhere visibility as
     * well.
     */
    public void refreshData(TopicModel topic, List<TopicKeywordModel> keyWords){
        this.topicInfo = topic;
        this.keyWords = keyWords;
        renderData();
    }

    private void initView() {
        mAvatarImageView = (ImageView) findViewById(R.id.iv_topic_avatar);
        mTopicTagTextView = (TextView) findViewById(R.id.tv_sticky_extras);
        mTopicTitleTextView = (TextView) findViewById(R.id.tv_topic_title);
        mTopicSummaryTextView = (TextView) findViewById(R.id.tv_topic_summary);
        mTopicKeywordsTextView = (TextView) findViewById(R.id.tv_topic_keywords);
        mTopicTimeTextView = (TextView) findViewById(R.id.tv_topic_time);
        mUpvoteTextView = (TextView) findViewById(R.id.tv_topic_upvote);
        mCommentTextView = (TextView) findViewById(R.id.tv_topic_comment);
        mBottomLine = findViewById(R.id.view_bottom_line);
        mStockLayout = (LinearLayout) findViewById(R.id.ll_topic_stock);
        mTopicLayout = (RelativeLayout) findViewById(R.id.rl_topic);
        mUpsAndDownTextView = (TextView) findViewById(R.id.buy_ups_and_downs);
        mCurPriceTextView = (TextView) findViewById(R.id.now_price);
        // Must run after inflate and before renderData, or the saved defaults would be rendered
        // values.
        mUpvoteDefaultText = mUpvoteTextView.getText();
        mCommentDefaultText = mCommentTextView.getText();
        mUpvoteDefaultDrawables = mUpvoteTextView.getCompoundDrawables();
    }

    private void renderData() {
        switch (fromWhere){
            case FROM_TOPIC_TALK:
                mBottomLine.setVisibility(View.VISIBLE);
                mStockLayout.setVisibility(View.GONE);
                break;

            case FROM_TOPIC_STOCK:
                mBottomLine.setVisibility(View.GONE);
                mStockLayout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        // A null topic skips the text and counts, but the keyword line below is still drawn.
        if (topicInfo != null) {
            String title = topicInfo.getTitle();
            topicInfo.getTag();
            String ext = topicInfo.getExt();
            String u_time = topicInfo.getU_time();
            int parise_num = topicInfo.getParise_num();
            int comment_num = topicInfo.getComment_num();
            int is_parise = topicInfo.getIs_parise();

            mTopicTitleTextView.setText(title);

            if (!TextUtils.isEmpty(ext)) {
                try {
                    // ext must be a JSON object string; a missing or empty 'desc' member hides the
                    // summary.
                    String desc = NBSJSONObjectInstrumentation.init(ext).optString("desc");
                    if (TextUtils.isEmpty(desc)) {
                        mTopicSummaryTextView.setVisibility(View.GONE);
                    } else {
                        mTopicSummaryTextView.setVisibility(View.VISIBLE);
                        mTopicSummaryTextView.setText(desc);
                    }
                } catch (JSONException e) {
                    // On malformed JSON the summary keeps whatever visibility and text it had
                    // before.
                    ThrowableExtension.printStackTrace(e);
                }

            } else {
                mTopicSummaryTextView.setVisibility(View.GONE);
            }

            mTopicTimeTextView.setText(SinaLcsUtil.formatTime(u_time));
            // Zero counts restore the layout's original texts. The upvote icon is reset to the
            // layout's original before the pressed icon is applied.
            mUpvoteTextView.setCompoundDrawables(mUpvoteDefaultDrawables[0], mUpvoteDefaultDrawables[1], mUpvoteDefaultDrawables[2], mUpvoteDefaultDrawables[3]);
            // Example: parise_num 12 with is_parise 1 shows '12' with the pressed icon; parise_num
            // 0 shows the default text and icon even when is_parise is 1.
            if(parise_num>0) {
                mUpvoteTextView.setText(String.valueOf(parise_num));
                if(is_parise == 1) {
                    // Passing 0 for the other three sides clears them and puts the pressed icon on
                    // the right.
                    mUpvoteTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.talk_upvote_pressed,0);
                }
            } else {
                mUpvoteTextView.setText(mUpvoteDefaultText);
            }
            if(comment_num>0) {
                mCommentTextView.setText(String.valueOf(comment_num));
            } else {
                mCommentTextView.setText(mCommentDefaultText);
            }
        }

        // Each word is followed by a space, so 'a' and 'b' become 'a b '; the text is then colored
        // #ec940e by wrapColor and inserted into talk_topic_keywords, which Html.fromHtml renders.
        StringBuilder builder = new StringBuilder();
        if (keyWords != null && !keyWords.isEmpty()) {
            for (TopicKeywordModel model : keyWords) {
                builder.append(model.getWord()).append(" ");
            }
            mTopicKeywordsTextView.setText(Html.fromHtml(mContext.getString(R.string.talk_topic_keywords, HtmlColorUtil.wrapColor(builder.toString(), "#ec940e"))));
        } else {
            // A null or empty keyword list shows '无' in the same color.
            mTopicKeywordsTextView.setText(Html.fromHtml(mContext.getString(R.string.talk_topic_keywords, HtmlColorUtil.wrapColor("无", "#ec940e"))));
        }
    }

    private void setViewListener() {
        mUpvoteTextView.setOnClickListener(this);
        mTopicLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // With no listener clicks are ignored; the upvote label sends INDEX_TO_UPVOTE and the
        // topic area sends INDEX_TO_COMMENT.
        if (topicHeaderClickListener != null) {
            switch (v.getId()) {
                case R.id.tv_topic_upvote:
                    topicHeaderClickListener.topicItemClick(topicInfo, INDEX_TO_UPVOTE);
                    break;
                case R.id.rl_topic:
                    topicHeaderClickListener.topicItemClick(topicInfo, INDEX_TO_COMMENT);
                    break;
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 设置回调事件
     */
    public void setTopicHeaderClickListener(TopicHeaderClickListener topicHeaderClickListener) {
        this.topicHeaderClickListener = topicHeaderClickListener;
    }

    public interface TopicHeaderClickListener {

        void topicItemClick(TopicModel topicModel, int index);

    }

}
