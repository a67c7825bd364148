/*
 * Turns each MViewModel into a look_point_item row, reusing recycled rows through a ViewHolder
 * kept in the row's tag. Every bind sets the row's texts and avatar from the item and replaces
 * both click listeners, so a recycled row always reports the item it shows now, never the one it
 * held before. The adapter only sends messages; the handler decides what each one does.
 */
package cn.bravelix.perofficial.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.uilib.listview.ListBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MViewModel;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.DateUtils2;

/**
 * Rows of the user's viewpoint messages. A tap on a row posts what=1 and a tap on the planner
 * area what=3 to the owner's handler, each with the row's MViewModel as obj.
 */
public class MsgMyViewpointAdapter extends ListBaseAdapter<MViewModel> {
    public static final int MSG_VIEW_DETAIL = 1;
    public static final int MSG_PLANNER = 3;

    private final Context context;
    private final Handler handler;
    private final ImageLoader imageLoader = ImageLoader.getInstance();

    public MsgMyViewpointAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated against parent but not attached (false), because the list view
        // attaches it; its views are looked up once and cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.look_point_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MViewModel viewModel = getItem(position);
        holder.tv_time.setText(DateUtils2.formatTime(viewModel.getP_time()));
        holder.tv_name.setText(viewModel.getP_name());
        holder.tv_commpany.setText(viewModel.getP_company_name());
        holder.tv_title.setText(viewModel.getTitle());
        holder.tv_content.setText(viewModel.getSummary());
        // The click count is concatenated into a String first, so the read_count resource receives
        // it as a text argument.
        holder.tv_read.setText(context.getResources().getString(R.string.read_count, "" + viewModel.getClick()));
        imageLoader.displayImage(viewModel.getP_image(), holder.img_avatar, Constants2.radiu_90_options);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // obtainMessage fills what and obj, and sendToTarget queues the message on the
                // handler's looper, so the handling runs after the click returns, not inside it.
                handler.obtainMessage(MSG_VIEW_DETAIL, viewModel).sendToTarget();
            }
        });
        holder.rl_planner_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(MSG_PLANNER, viewModel).sendToTarget();
            }
        });
        return convertView;
    }

    /**
     * Static so holders keep no reference to the adapter; one holder belongs to each row view for
     * its whole life.
     */
    private static class ViewHolder {
        final TextView tv_time;
        final TextView tv_name;
        final TextView tv_commpany;
        final TextView tv_title;
        final TextView tv_content;
        final TextView tv_read;
        final ImageView img_avatar;
        final View rl_planner_info;

        ViewHolder(View view) {
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_commpany = (TextView) view.findViewById(R.id.tv_commpany);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_read = (TextView) view.findViewById(R.id.tv_read);
            img_avatar = (ImageView) view.findViewById(R.id.img_avatar);
            rl_planner_info = view.findViewById(R.id.rl_planner_info);
        }
    }
}
