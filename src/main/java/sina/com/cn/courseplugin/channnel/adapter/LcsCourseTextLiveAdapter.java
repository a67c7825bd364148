/*
 * Renders hot text-live entries, each a question and a reply with the replier's avatar, with every
 * "$"-delimited span drawn in a fixed colour. Tapping a row passes its route to the banner service
 * from ServiceManager. highlightText pairs the marker positions that indexesOf finds to build the
 * coloured spans.
 */
package sina.com.cn.courseplugin.channnel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sina.lcs.protocol.service.ServiceManager;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.channnel.model.CourseChannelTalkHotModel;

public class LcsCourseTextLiveAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this with its own list, which is read by position without copying.
     */
    private List<CourseChannelTalkHotModel> items = new ArrayList<>();
    private Context context;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((TextLiveViewHolder) holder, position);
    }

    public LcsCourseTextLiveAdapter(List<CourseChannelTalkHotModel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    class TextLiveViewHolder extends RecyclerView.ViewHolder {
        TextView mQuestionTv;
        CircleImageView mHead;
        TextView mReplyTv;
        TextView mDivide;
        RelativeLayout mCover;

        public TextLiveViewHolder(@NonNull View itemView) {
            super(itemView);
            mQuestionTv = itemView.findViewById(R.id.lcs_course_text_item_question);
            mHead = itemView.findViewById(R.id.lcs_course_text_item_head_ci);
            mReplyTv = itemView.findViewById(R.id.lcs_course_text_item_reply_tv);
            mDivide = itemView.findViewById(R.id.lcs_course_text_item_divide);
            mCover = itemView.findViewById(R.id.lcs_course_text_live_item_cover);
        }
    }

    @NonNull
    public TextLiveViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextLiveViewHolder(LayoutInflater.from(context).inflate(R.layout.lcs_course_text_live_item_layout, null));
    }

    public void bindItem(@NonNull TextLiveViewHolder holder, int position) {
        CourseChannelTalkHotModel data = items.get(position);
        holder.mQuestionTv.setText(highlightText(data.getContent()));
        // getReply_info must be non-null for every item, since both the avatar and the reply text
        // read from it.
        Glide.with(context).load(data.getReply_info().getImage()).into(holder.mHead);
        holder.mReplyTv.setText(highlightText(data.getReply_info().getContent()));
        // Only the first row hides its divider, so the top row shows none.
        if (position == 0) {
            holder.mDivide.setVisibility(View.GONE);
        } else {
            holder.mDivide.setVisibility(View.VISIBLE);
        }
        holder.mCover.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ServiceManager.Companion.getBannerService().invokeRouter(context, data.getRoute());
            }
        });
    }

    // colours each pair of "$" markers and the text between them
    private SpannableStringBuilder highlightText(String text) {
        // Null or empty text yields an empty builder, not an exception.
        if (TextUtils.isEmpty(text)) {
            return SpannableStringBuilder.valueOf("");
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        List<Integer> indexList = indexesOf(text, "$");
        for (int i = 0; i < indexList.size(); i++) {
            // Markers are taken two at a time: ++i consumes the closing marker, and a trailing
            // unmatched marker is left plain. For "a$b$c$d" the indexes are [1, 3, 5], and only
            // the range from 1 to 3 is coloured.
            if (i + 1 < indexList.size()) {
                // The end is index + 1 because span ends are exclusive, so the closing "$" is
                // coloured too; "$b$" at 1..3 gets the span [1, 4).
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")),
                        indexList.get(i), indexList.get(++i) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }

    private List<Integer> indexesOf(String text, String string) {
        List<Integer> indexes = new ArrayList<>();
        int lastIndex = 0;
        // The search resumes just past each hit, so markers are found left to right without
        // overlap.
        while (text.indexOf(string, lastIndex) != -1) {
            int index = text.indexOf(string, lastIndex);
            indexes.add(index);
            lastIndex = index + string.length();
        }
        return indexes;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
