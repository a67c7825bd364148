/*
 * Shows quick-entry tiles, each set to a quarter of the default display width, with a circle icon,
 * a title and an optional corner badge image. For each bound row, the model, its position, the tag
 * "mine_quick_entry" and a transparent-navigation flag go to the common module's
 * entranceclicklistener, which handles clicks. A model whose getAndroid() equals "deautif" has its
 * icon replaced by the drawable from getDrawableID. refreshData swaps the list reference rather
 * than copying it.
 */
package com.sina.licaishi_discover.sections.ui.adatper;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi_discover.R;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.List;

public class Lcs_entrance_adapter extends RecyclerView.Adapter<Lcs_entrance_adapter.ViewHolder> {

    /**
     * May be null when the constructor receives null; getItemCount then reports 0.
     */
    private List<TalkTopModel> mlist;
    private Context context;
    /**
     * Scratch slot that is overwritten on each bind; after a bind it holds the last bound item.
     */
    private TalkTopModel model;

    /**
     * A null list is ignored and the current rows stay. A non-null list is stored by reference,
     * not copied.
     */
    public void refreshData(List<TalkTopModel> list) {
        if (list != null) {
            mlist = list;
            notifyDataSetChanged();
        }
    }

    public Lcs_entrance_adapter(Context context, List<TalkTopModel> list) {

        this.context = context;
        this.mlist = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lcs_discover_entrance_item, parent, false);
        Lcs_entrance_adapter.ViewHolder holder = new Lcs_entrance_adapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        model = mlist.get(position);
        WindowManager wm = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Integer division: on a display 1080 px wide each tile is 270 px; on 1081 px it is still
        // 270.
        int wide = wm.getDefaultDisplay().getWidth() / 4;
        holder.lcs_entrance_layout.getLayoutParams().width = wide;

        //显示图标
        if (model.getImg() != null) {
            LcsImageLoader.loadCircleImage(holder.lcs_img, model.getImg());
        } else {
            // Clearing the Glide target cancels any pending load for this recycled view, so an
            // earlier row's image cannot arrive after the icon is reset.
            Glide.with(context).clear(holder.lcs_img);
            holder.lcs_img.setImageDrawable(null);
        }
        //显示文字
        if (model.getTitle() != null) {
            String temp = model.getTitle();
            holder.lcs_title.setText(temp);
        } else {
            // Set explicitly so a recycled view does not keep the previous row's title.
            holder.lcs_title.setText("");
        }
        //显示角标
        if (!TextUtils.isEmpty(model.getImage2())) {
            LcsImageLoader.loadRoundImage(holder.lcs_hot, model.getImage2(), 4);
            holder.lcs_hot.setVisibility(View.VISIBLE);
        }else {
            holder.lcs_hot.setVisibility(View.GONE);
        }
        // Runs after the icon step, so for "deautif" entries the drawable from getDrawableID
        // replaces whatever was loaded above.
        if (model.getAndroid() != null) {
            if (model.getAndroid().equals("deautif")) {
                int imgId = model.getDrawableID();
                Glide.with(context).load(imgId).into(holder.lcs_img);
                holder.lcs_title.setText(model.getTitle());
            }
        }

        //是否透明导航栏
        boolean isTransparent = false;

        // True only when a route exists and its value is exactly "1"; "0", an empty string or a
        // null route all give false. The next block computes the same value again.
        if (model.getRoute() != null && !TextUtils.isEmpty(model.getRoute().getIsTransparentNavigationBar()) && "1".equals(model.getRoute().getIsTransparentNavigationBar())) {
            isTransparent = true;
        }else {
            isTransparent = false;
        }

        if (model.getRoute() != null && !TextUtils.isEmpty(model.getRoute().getIsTransparentNavigationBar()) && "1".equals(model.getRoute().getIsTransparentNavigationBar())) {
            isTransparent = true;
        }else {
            isTransparent = false;
        }
        //点击事件
        ModuleProtocolUtils.getBaseApp(context).getCommonModuleProtocol().entranceclicklistener(context,  holder.lcs_entrance_layout, model,position, "mine_quick_entry", isTransparent);


    }

    /**
     * dp 和 px 转换
     */
    private int dp2px(float dpVal) {
        // Rounds half up using the system display density; for example, 10 dp at density 2.75
        // gives 27.5 + 0.5, which truncates to 28 px.
        return (int) (dpVal * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (mlist != null && mlist.size() > 0) {
            return mlist.size();
        }
        return 0;
    }

    /**
     * Holds the row's views, including the layout whose width is set and which is passed to the
     * click handler.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView lcs_title;
        ImageView lcs_img;
        LinearLayout lcs_entrance_layout;
        ImageView lcs_hot;

        public ViewHolder(View view) {
            super(view);
            lcs_title = view.findViewById(R.id.lcs_discover_entrance_text);
            lcs_img = view.findViewById(R.id.lcs_discover_entrance_img);
            lcs_hot = view.findViewById(R.id.lcs_discover_entrance_hot);
            lcs_entrance_layout = view.findViewById(R.id.lcs_entrance_layout);

        }
    }
}
