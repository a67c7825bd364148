/*
 * Renders a horizontally paged row of topic cards from a list of item beans and keeps their vote
 * state in step with votes cast here or reported elsewhere. On the first bind, bindTodayDiscussion
 * creates one CoverAdapter over a private copy of the list; each item becomes either a vote card
 * or a comment card, chosen by its type string. Vote cards either show stored rates or post a vote
 * and then write the returned rates back into the bean. refreshVoteData applies an outside
 * VoteEvent to the same beans and redraws. The data list and the single adapter are the state that
 * the binding code, the vote callbacks and both card holders' click handlers share.
 */
package com.sina.licaishi.havealook.demandImpl;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statistics.StatEventBuilder;
import com.statistics.StatReporter;
import com.tortatec.SensorStatisticEvent;
import de.hdodenhof.circleimageview.CircleImageView;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.havealook.HaveALookApi;
import com.sina.licaishi.havealook.entity.LookModuleItemBean;
import com.sina.licaishi.havealook.entity.VoteEvent;
import com.sina.licaishi.havealook.entity.VoteRspBean;
import com.sina.licaishi.havealook.enums.LayoutType;
import com.sina.licaishi.havealook.interfaces.IDemandHaveALook;
import com.sina.licaishi.havealook.ui.CoverAdapter;
import com.sina.licaishi.havealook.ui.VoteView;
import com.sina.licaishi.havealook.viewholder.LiveVH;
import com.sina.licaishi.havealook.viewholder.SuperTopicVH;
import com.sina.licaishi.havealook.viewholder.TodayDiscussionVH;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.SpannableHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TodayDiscussionDemandImpl implements IDemandHaveALook {
    /**
     * Built in the constructor as a new ArrayList, so adding or removing items in the caller's
     * list has no effect here. The beans themselves are shared, and refreshVoteData and the vote
     * callback change their vote flag and rates in place. The adapter reads item count, view type
     * and bound bean from this list.
     */
    private List<LookModuleItemBean> data;
    /**
     * Stays null until the first non-empty bindTodayDiscussion and is reused after that. Until
     * then, refreshVoteData only updates the beans.
     */
    private CoverAdapter adapter;

    /**
     * The list is copied, not kept.
     */
    public TodayDiscussionDemandImpl(@NonNull List<LookModuleItemBean> data) {
        this.data = new ArrayList<>(data);
    }

    @Override
    public void bindLive(LiveVH holder, int position) {

    }

    @Override
    public void bindSuperTopic(SuperTopicVH holder, int position) {

    }

    @Override
    public void bindTodayDiscussion(TodayDiscussionVH holder, int position) {
        // An empty list hides the whole row and never creates the adapter.
        if (data == null || data.isEmpty()) {
            holder.gone();
        } else {
            // The adapter is created only once, so its callbacks keep using the holder passed to
            // this first bind, including that holder's cover for creating item views.
            if (adapter == null) adapter = new CoverAdapter(false) {
                @Override
                public int getItemViewType(int position) {
                    // The view type is the ordinal of the LayoutType chosen from the item's type
                    // string. onCreateHolder turns it back into a LayoutType with LayoutType.get.
                    return getLayoutType(data.get(position).getType()).ordinal();
                }

                @Override
                public int getDataSize() {
                    return data.size();
                }

                @Override
                public RecyclerView.ViewHolder onCreateHolder(@NonNull ViewGroup parent, int viewType) {
                    // Only the vote layout gets CardVoteHolder; any other view type gets
                    // CardQuestionHolder.
                    return LayoutType.get(viewType) == LayoutType.TODAY_DISCUSSION_VOTE ? new CardVoteHolder(holder.cover.createItemView(R.layout.item_vote)) : new CardQuestionHolder(holder.cover.createItemView(R.layout.item_question));
                }

                @Override
                public void onBindHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
                    LookModuleItemBean itemBean = data.get(index);
                    // Uses the same classification as getItemViewType, so the cast matches the
                    // holder that onCreateHolder built for this position.
                    if (getLayoutType(itemBean.getType()) == LayoutType.TODAY_DISCUSSION_VOTE) {
                        bindVote((CardVoteHolder) holder, itemBean);
                    } else {
                        bindQuestion((CardQuestionHolder) holder, itemBean);
                    }
                }
            };
            // The adapter is reattached and the indicator count reset on every bind, so the page
            // dots always match the list size.
            holder.cover.setAdapter(adapter);
            holder.pagerIndicator.setIndicatorNumber(data.size());
            View view = holder.itemView;
            // The top margin is forced to zero only when the row is laid out inside a
            // RecyclerView; other parents are left untouched.
            if (view.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                params.topMargin = 0;
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * Only the exact, case-sensitive string "vote" selects the vote layout. Anything else,
     * including "view" and null (TextUtils.equals accepts null), falls to the comment layout.
     */
    private LayoutType getLayoutType(String viewType) {
        return TextUtils.equals("vote", viewType) ? LayoutType.TODAY_DISCUSSION_VOTE : LayoutType.TODAY_DISCUSSION_COMMENT;
    }

    /**
     * Finds every bean whose first option carries the event's vote id, marks it voted and splits
     * 100 between its two options. Example: total_rate "62" with vote_option_id matching the right
     * option gives right 62 and left 38. Beans without options are skipped. Matching beans need at
     * least two options. total_rate must parse as an int, or parseInt throws before anything is
     * redrawn.
     */
    public void refreshVoteData(VoteEvent voteEvent) {
        for (LookModuleItemBean itemBean : data) {
            if (itemBean.getOption() != null) {
                LookModuleItemBean.OptionBean leftOption = itemBean.getOption().get(0);
                if (TextUtils.equals(leftOption.getVote_id(), voteEvent.vote_id)) {
                    itemBean.set_vote(1);
                    LookModuleItemBean.OptionBean rightOption = itemBean.getOption().get(1);
                    int totalRate = Integer.parseInt(voteEvent.total_rate);
                    if (TextUtils.equals(leftOption.getVote_option_id(), voteEvent.vote_option_id)) {
                        leftOption.setTotal_rate(totalRate);
                        rightOption.setTotal_rate(100 - totalRate);
                    } else {
                        rightOption.setTotal_rate(totalRate);
                        leftOption.setTotal_rate(100 - totalRate);
                    }
                }
            }
        }
        // One full redraw after all beans are updated; voted beans then take the result branch in
        // bindVote.
        if (adapter != null) adapter.notifyDataSetChanged();
    }


    @Override
    public LayoutType getItemType() {
        return LayoutType.HAVE_A_LOOK_TODAY_DISCUSSION;
    }


    /**
     * Fills a comment card: the title and participant count are set at once, and the one or two
     * comment previews are filled after a delay.
     */
    private void bindQuestion(CardQuestionHolder holder, LookModuleItemBean data) {
        // The bean is stored as a tag so that the delayed runnable can tell whether this recycled
        // holder has since been bound to another item.
        holder.tvComment.setTag(data);
        // With no comments, both preview slots are hidden with INVISIBLE, so the card keeps its
        // height.
        if (data.getComment() == null || data.getComment().isEmpty()) {
            holder.tvComment.setVisibility(View.INVISIBLE);
            holder.tvComment2.setVisibility(View.INVISIBLE);
            holder.imgCommentPicture.setVisibility(View.INVISIBLE);
            holder.imgCommentPicture2.setVisibility(View.INVISIBLE);
        } else {
            holder.tvComment.setVisibility(View.VISIBLE);
            holder.imgCommentPicture.setVisibility(View.VISIBLE);
            final Context context = holder.tvComment.getContext();
            final LookModuleItemBean.CommentBean commentBean = data.getComment().get(0);
            LcsImageLoader.loadCircleImage(holder.imgCommentPicture, commentBean.getImage());
            // The second slot starts hidden on each bind and is shown only inside the delayed
            // block, when a second comment exists.
            holder.tvComment2.setVisibility(View.INVISIBLE);
            holder.imgCommentPicture2.setVisibility(View.INVISIBLE);
            // delayed so that the text views have been measured before ellipsizing
            holder.tvComment.postDelayed(() -> {
                // Skips the work if the holder was rebound to a different bean during the 200 ms
                // wait, so stale text isn't written into it.
                if (holder.tvComment.getTag() != data) return;
                // Fits the content into one measured line width. The callback receives where the
                // cut starts: a positive start keeps the text before it, passes it through
                // LcsUtil.clearWasted and adds "…"; otherwise the full content is used.
                TextUtils.ellipsize(commentBean.getContent(), holder.tvComment.getPaint(), holder.tvComment.getMeasuredWidth(), TextUtils.TruncateAt.END, true, (start, end) -> {
                    String text = start > 0 ? LcsUtil.clearWasted(commentBean.getContent().substring(0, start)) + "…" : commentBean.getContent();
                    // The last argument is 28 dp on displays narrower than 720 px and 60 dp
                    // otherwise. The result is cast to SpannableString, so the helper must return
                    // that type.
                    SpannableString spannableText = (SpannableString) SpannableHelper.getInstance().toSpannable(context, text, ScreenUtil.dp2px(context, context.getResources().getDisplayMetrics().widthPixels < 720 ? 28.0F : 60.0F));
                    holder.tvComment.setText(spannableText, TextView.BufferType.SPANNABLE);
                });
                // Only the first two comments are ever shown; any extra entries are ignored.
                if (data.getComment().size() > 1) {
                    holder.tvComment2.setVisibility(View.VISIBLE);
                    holder.imgCommentPicture2.setVisibility(View.VISIBLE);
                    LookModuleItemBean.CommentBean commentBean1 = data.getComment().get(1);
                    LcsImageLoader.loadCircleImage(holder.imgCommentPicture2, commentBean1.getImage());
                    // Same fitting as the first slot, measured against the second text view's
                    // width.
                    TextUtils.ellipsize(commentBean1.getContent(), holder.tvComment2.getPaint(), holder.tvComment2.getMeasuredWidth(), TextUtils.TruncateAt.END, true, (start, end) -> {
                        String text = start > 0 ? LcsUtil.clearWasted(commentBean1.getContent().substring(0, start)) + "…" : commentBean1.getContent();
                        SpannableString spannableText = (SpannableString) SpannableHelper.getInstance().toSpannable(context, text, ScreenUtil.dp2px(context, context.getResources().getDisplayMetrics().widthPixels < 720 ? 28.0F : 60.0F));
                        holder.tvComment2.setText(spannableText, TextView.BufferType.SPANNABLE);
                    });
                }
            }, 200);
        }
        holder.tvTitle.setText(data.getTitle());
        // The count is shown with the suffix "人参与" (people joined).
        holder.tvJoinedNumber.setText(data.getParticipant() + "人参与");
    }

    /**
     * Binds a vote card. It expects the bean to have at least two options: index 0 is the left
     * (red) side and index 1 the right (blue) side.
     */
    private void bindVote(CardVoteHolder holder, LookModuleItemBean data) {
        if (data != null) {
            // Records which vote this holder now shows; the vote callback compares it to decide
            // whether this holder still shows the card it voted on.
            holder.voteId = data.getOption().get(0).getVote_id();
            holder.tvTitle.setText(data.getTitle());
            holder.tvJoinedNumber.setText(data.getParticipant() + "人参与");
            // All VoteView styling is set again on every bind, because holders are recycled
            // between cards.
            holder.voteView.setNumberTextColor(Color.parseColor("#FF4749"), Color.parseColor("#2674FF"));
            holder.voteView.setNumberTextSize(12);
            holder.voteView.setActionTextColor(Color.WHITE, Color.WHITE);
            holder.voteView.setActionText(data.getOption().get(0).getVote_option_title(), data.getOption().get(1).getVote_option_title());
            holder.voteView.setActionBackground(R.mipmap.vote_bar_red, R.mipmap.vote_bar_blue);
            holder.voteView.setActionTextSize(14);
            holder.voteView.setVotedBackground(R.drawable.theme_gradient_background);
            holder.voteView.setVotedText("已参与，去围观");
            holder.voteView.setVotedTextColor(Color.WHITE);
            // An is_vote greater than zero shows the stored rates, without animation at first,
            // then animates the result 200 ms later; the joined group is hidden.
            if (data.is_vote() > 0) {
                holder.vgJoined.setVisibility(View.INVISIBLE);
                holder.voteView.getStatusBar().setBarColor(Color.parseColor("#FF4749"), Color.parseColor("#2674FF"));
                holder.voteView.getStatusBar().setRate(new float[]{data.getOption().get(0).getTotal_rate(), data.getOption().get(1).getTotal_rate()});
                holder.voteView.getStatusBar().setBarGradient(new int[]{Color.parseColor("#FF6263"), Color.parseColor("#FF6A46")}, new int[]{Color.parseColor("#2674FF"), Color.parseColor("#26E1FF")});
                holder.voteView.showResult();
                holder.voteView.refresh();
                holder.voteView.postDelayed(() -> holder.voteView.animateShowResult(300), 200);
                holder.voteView.setOnVoteListener(new VoteView.OnVoteListener() {
                    @Override
                    public void onVote(int selection) {

                    }

                    // Tapping a card that already has a vote sends the watch event to both
                    // analytics reporters and opens the vote detail screen for the first option's
                    // vote id.
                    @Override
                    public void onClickVoted() {
                        Map<String, Object> properties = new HashMap<>();
                        properties.put("vote_id", data.getOption().get(0).getVote_id());
                        SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(holder.voteView.getContext())).
                                action("click_card_watch", properties);
                        new StatEventBuilder().setEventName("看一看_点击投票式话题去围观").report();
                        ActivityUtils.turn2VoteViewDetailActivity(holder.voteView.getContext(), data.getOption().get(0).getVote_id());
                    }
                });
            } else {
                // A card with no vote yet takes a selection, posts it and updates the card when
                // the server answers.
                holder.voteView.setOnVoteListener(new VoteView.OnVoteListener() {
                    @Override
                    public void onVote(int selection) {
                        // The vote goes ahead only when UserUtil.isToLogin returns false;
                        // otherwise nothing is reported or sent.
                        if (!UserUtil.isToLogin(holder.voteView.getContext())) {
                            Map<String, Object> properties = new HashMap<>();
                            String voteOptionId;
                            // Selection 0 means the left option; any other value means the right
                            // one. In both branches idea_button is 0 only for option type "0",
                            // else 1. The reported type is "6" for option type "1", else "7".
                            if (selection == 0) {
                                voteOptionId = data.getOption().get(0).getVote_option_id();
                                properties.put("vote_id", data.getOption().get(0).getVote_id());
                                properties.put("idea_button", data.getOption().get(0).getVote_option_type().equals("0") ? 0 : 1);
                                StatReporter.report(new StatEventBuilder()
                                        .setEventName("看一看_点击投票式话题外部投票")
                                        .setTitle(data.getTitle())
                                        .setType(data.getOption().get(0).getVote_option_type().equals("1") ? "6" : "7"));
                            } else {
                                voteOptionId = data.getOption().get(1).getVote_option_id();
                                properties.put("vote_id", data.getOption().get(1).getVote_id());
                                properties.put("idea_button", data.getOption().get(1).getVote_option_type().equals("0") ? 0 : 1);
                                StatReporter.report(new StatEventBuilder()
                                        .setEventName("看一看_点击投票式话题外部投票")
                                        .setTitle(data.getTitle())
                                        .setType(data.getOption().get(1).getVote_option_type().equals("1") ? "6" : "7"));
                            }
                            // The tracking event is sent before the request, so it is recorded
                            // even when the vote fails.
                            SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(holder.voteView.getContext())).
                                    action("click_card_vote_button", properties);
                            // The vote id always comes from the first option, whichever side was
                            // picked; only the option id differs.
                            HaveALookApi.vote(this.getClass().getSimpleName(), data.getOption().get(0).getVote_id(), voteOptionId, new VolleyCallback<VoteRspBean>() {
                                @Override
                                public void onSuccess(VoteRspBean rsp) {
                                    // Sets is_vote and the response's rates on the bean so that
                                    // the next bind takes the already-voted branch with these
                                    // rates. The rates come from the response, not from a
                                    // VoteEvent.
                                    data.set_vote(1);
                                    data.getOption().get(0).setTotal_rate(rsp.getOption().get(0).getTotal_rate());
                                    data.getOption().get(1).setTotal_rate(rsp.getOption().get(1).getTotal_rate());
                                    // The holder may have been recycled while the request ran. In
                                    // that case the bean is already updated, so a full redraw lets
                                    // whichever holder now shows it take the voted branch. adapter
                                    // is non-null here because this listener only exists once the
                                    // adapter does.
                                    if (!TextUtils.equals(holder.voteId, data.getOption().get(0).getVote_id())) {
                                        adapter.notifyDataSetChanged();
                                        return;
                                    }
                                    // The holder still shows this vote, so the bar is updated in
                                    // place with the response's rates and animated instead of
                                    // rebinding.
                                    holder.vgJoined.setVisibility(View.INVISIBLE);
                                    VoteView.StatusBar statusBar = holder.voteView.getStatusBar();
                                    statusBar.setRate(new float[]{rsp.getOption().get(0).getTotal_rate(), rsp.getOption().get(1).getTotal_rate()});
                                    statusBar.setBarColor(Color.parseColor("#FF4749"), Color.parseColor("#2674FF"));
                                    statusBar.setBarGradient(new int[]{Color.parseColor("#FF6263"), Color.parseColor("#FF6A46")}, new int[]{Color.parseColor("#2674FF"), Color.parseColor("#26E1FF")});
                                    holder.voteView.refresh();
                                    holder.voteView.animateShowResult(300);
                                }

                                @Override
                                public void onFailure(int errorCode, String errorDesc) {
                                    // The bean stays unchanged, so the card can still be voted on.
                                    Toast.makeText(holder.voteView.getContext(), errorDesc, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                    // Same as the voted branch's handler, except that no StatEventBuilder event is
                    // reported.
                    @Override
                    public void onClickVoted() {
                        Map<String, Object> properties = new HashMap<>();
                        properties.put("vote_id", data.getOption().get(0).getVote_id());
                        SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(holder.voteView.getContext())).
                                action("click_card_watch", properties);
                        ActivityUtils.turn2VoteViewDetailActivity(holder.voteView.getContext(), data.getOption().get(0).getVote_id());
                    }
                });
            }
        }
    }

    /**
     * An inner (non-static) class, so its click handler can read the outer data list by adapter
     * position.
     */
    public class CardVoteHolder extends RecyclerView.ViewHolder {
        View view;
        RelativeLayout vgJoined;
        TextView tvTitle;
        TextView tvJoinedNumber;
        VoteView voteView;
        /**
         * Vote id of the card last bound into this holder, set in bindVote and read by the vote
         * callback.
         */
        String voteId;

        public CardVoteHolder(View view) {
            super(view);
            this.view = view;
            vgJoined = this.view.findViewById(R.id.vgJoined);
            this.tvTitle = this.view.findViewById(R.id.tvTitle);
            this.tvJoinedNumber = this.view.findViewById(R.id.tvJoinedNumber);
            this.voteView = this.view.findViewById(R.id.voteView);
            // Tapping the card reports a 1-based position ("number") and opens a detail screen.
            // Type "view" opens the view detail by v_id; every other type opens the vote detail by
            // the first option's vote id.
            this.view.setOnClickListener(view1 -> {

                LookModuleItemBean bean = data.get(getAdapterPosition());
                Map<String, Object> properties = new HashMap<>();
                if (bean.getType().equals("view")) {
                    properties.put("topic_type", "view");
                    properties.put("topic_id", bean.getV_id());
                    properties.put("title", bean.getTitle());
                    properties.put("number", getAdapterPosition() + 1);
                    SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(view1.getContext())).
                            action("click_topic_card", properties);
                    new StatEventBuilder().setEventName("看一看_点击进入讨论式卡片").setTitle(bean.getTitle()).setContentId(bean.getV_id()).setPosition(Integer.toString(getAdapterPosition() + 1)).report();
                    ActivityUtils.turn2ViewDetailActivity(view1.getContext(), bean.getV_id());
                } else {
                    properties.put("topic_type", "vote");
                    properties.put("topic_id", bean.getOption().get(0).getVote_id());
                    properties.put("title", bean.getTitle());
                    properties.put("number", getAdapterPosition() + 1);
                    SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(view1.getContext())).
                            action("click_topic_card", properties);
                    new StatEventBuilder().setEventName("看一看_点击进入投票式卡片").setTitle(bean.getTitle()).setContentId(bean.getOption().get(0).getVote_id()).setPosition(Integer.toString(getAdapterPosition() + 1)).report();
                    ActivityUtils.turn2VoteViewDetailActivity(view1.getContext(), bean.getOption().get(0).getVote_id());
                }
            });
        }

    }

    /**
     * Holder for every non-"vote" item; it holds up to two comment previews. Its click handling
     * matches CardVoteHolder's.
     */
    public class CardQuestionHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tvTitle;
        TextView tvJoinedNumber;
        CircleImageView imgCommentPicture;
        TextView tvComment;
        CircleImageView imgCommentPicture2;
        TextView tvComment2;

        public CardQuestionHolder(View view) {
            super(view);
            this.view = view;
            this.tvTitle = this.view.findViewById(R.id.tvTitle);
            this.tvJoinedNumber = this.view.findViewById(R.id.tvJoinedNumber);
            this.imgCommentPicture = this.view.findViewById(R.id.imgCommentPicture);
            this.tvComment = this.view.findViewById(R.id.tvComment);
            this.imgCommentPicture2 = this.view.findViewById(R.id.imgCommentPicture2);
            this.tvComment2 = this.view.findViewById(R.id.tvComment2);
            // Items of any type other than "view" take the vote branch, which reads the first
            // option, so such items need a non-empty option list.
            this.view.setOnClickListener(view1 -> {
                LookModuleItemBean bean = data.get(getAdapterPosition());
                Map<String, Object> properties = new HashMap<>();
                if (bean.getType().equals("view")) {
                    properties.put("topic_type", "view");
                    properties.put("topic_id", bean.getV_id());
                    properties.put("title", bean.getTitle());
                    properties.put("number", getAdapterPosition() + 1);
                    SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(view1.getContext())).
                            action("click_topic_card", properties);
                    new StatEventBuilder().setEventName("看一看_点击进入讨论式卡片").setTitle(bean.getTitle()).setContentId(bean.getV_id()).setPosition(Integer.toString(getAdapterPosition() + 1)).report();
                    ActivityUtils.turn2ViewDetailActivity(view1.getContext(), bean.getV_id());
                } else {
                    properties.put("topic_type", "vote");
                    properties.put("topic_id", bean.getOption().get(0).getVote_id());
                    properties.put("title", bean.getTitle());
                    properties.put("number", getAdapterPosition() + 1);
                    SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(view1.getContext())).
                            action("click_topic_card", properties);
                    new StatEventBuilder().setEventName("看一看_点击进入投票式卡片").setTitle(bean.getTitle()).setContentId(bean.getOption().get(0).getVote_id()).setPosition(Integer.toString(getAdapterPosition() + 1)).report();
                    ActivityUtils.turn2VoteViewDetailActivity(view1.getContext(), bean.getOption().get(0).getVote_id());
                }
            });
        }
    }
}
