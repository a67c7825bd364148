/*
 * Feeds reply strings to a RecyclerView as an endless loop. With two or more replies the item
 * count is Integer.MAX_VALUE, and every position maps back to a reply by modulo. For example,
 * position 5 with three replies shows reply 2.
 */
package sina.com.cn.courseplugin.channnel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sina.com.cn.courseplugin.R;

public class LcsCourseTalkReplyAdapter extends RecyclerView.Adapter {
    private List<String> replies;
    private Context context;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ReplyViewHolder) holder, position);
    }

    class ReplyViewHolder extends RecyclerView.ViewHolder {
        TextView mLcsCourseTalkReplyTv;

        public ReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            mLcsCourseTalkReplyTv = itemView.findViewById(R.id.lcs_course_reply_item_tv);
        }

    }

    @NonNull
    public ReplyViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReplyViewHolder(LayoutInflater.from(context).inflate(R.layout.lcs_course_reply_item_layout, null));
    }

    public void bindItem(@NonNull ReplyViewHolder holder, int position) {
        // Modulo wraps the huge position range onto the list. An empty list never reaches here,
        // because getItemCount then reports zero items.
        holder.mLcsCourseTalkReplyTv.setText(replies.get(position % replies.size()));
    }

    @Override
    public long getItemId(int position) {
        if (replies != null && replies.size() > 0) {
            // Positions that show the same reply share one id; for example, positions 1 and 4 with
            // three replies both give 1.
            return position % replies.size();
        } else {
            return super.getItemId(position);
        }
    }

    // two or more replies loop endlessly
    @Override
    public int getItemCount() {
        if (replies == null) {
            return 0;
        }
        // A single reply is shown once and not looped.
        return replies.size() < 2 ? replies.size() : Integer.MAX_VALUE;
    }
}
