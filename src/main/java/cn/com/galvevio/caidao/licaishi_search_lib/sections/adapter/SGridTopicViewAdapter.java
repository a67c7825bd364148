/*
 * Inflates a search_item_topic_view row only when no recycled view is given, then fills it from
 * the list entry through the static bind. Each click target gets its own ClickSender, which holds
 * the handler, a message code and the model. Taps therefore become Handler messages, and the
 * screen that owns the handler decides what to open. The adapter keeps the caller's list by
 * reference, and getCount and getItem read it on every call.
 */
package cn.com.galvevio.caidao.licaishi_search_lib.sections.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.galvevio.caidao.licaishi_search_lib.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.sina.licaishilibrary.model.MViewModel;

import java.util.List;

/**
 * Lists viewpoints. Clicks go to the handler given in the constructor as messages with the row's
 * model as obj: 1 for the viewpoint, 2 for its package, 3 for its planner.
 */
public class SGridTopicViewAdapter extends BaseAdapter {

    public static final int INDEX_VIEW_DETAIL = 1;
    public static final int INDEX_PKG_DETAIL = 2;
    public static final int INDEX_PLANNER_PAGE = 3;

    private final Context mContext;
    private final List<MViewModel> list;
    /**
     * Receives every click message; it must be non-null, since ClickSender sends to it without a
     * check.
     */
    private final Handler mHandler;

    public SGridTopicViewAdapter(Context context, List<MViewModel> list, Handler handler) {
        this.mContext = context;
        this.list = list;
        this.mHandler = handler;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when entries before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is; bind then resets every text, image, visibility and
        // listener, so nothing from the earlier model remains.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.search_item_topic_view, parent, false);
        }
        MViewModel model = list.get(position);
        // A null entry leaves the view unbound, so a recycled row keeps showing its previous model
        // and its click targets.
        if (model != null) {
            bind(view, model, mHandler);
        }
        return view;
    }

    /** Fills a search_item_topic_view row with model and sends its clicks to handler. */
    static void bind(View view, final MViewModel model, final Handler handler) {
        ((TextView) view.findViewById(R.id.tv_view_title)).setText(model.getTitle());
        ((TextView) view.findViewById(R.id.tv_view_summary)).setText(model.getSummary());
        ImageView avatar = view.findViewById(R.id.iv_planner_avatar);
        // Without an image URL the default avatar is set explicitly, because a recycled row may
        // still show another planner's image.
        if (!HtmlColorUtil.isEmpty(model.getP_image())) {
            ImageLoader.getInstance().displayImage(model.getP_image(), avatar, Constants2.radiu_90_options);
        } else {
            avatar.setImageResource(R.drawable.avatar_default);
        }
        ((TextView) view.findViewById(R.id.tv_planner_name)).setText(model.getP_name());
        TextView pkgName = view.findViewById(R.id.tv_pkg_name);
        pkgName.setText(model.getPkg_name());
        // With no package name the view is hidden, so its package click target is gone as well.
        pkgName.setVisibility(TextUtils.isEmpty(model.getPkg_name()) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_time)).setText(DateUtils2.formatTime(model.getP_time()));
        // Each bind sets new listeners, which replace those tied to the row's previous model.
        view.findViewById(R.id.ll_view).setOnClickListener(new ClickSender(handler, INDEX_VIEW_DETAIL, model));
        pkgName.setOnClickListener(new ClickSender(handler, INDEX_PKG_DETAIL, model));
        view.findViewById(R.id.ll_planner).setOnClickListener(new ClickSender(handler, INDEX_PLANNER_PAGE, model));
    }

    private static class ClickSender implements View.OnClickListener {
        private final Handler handler;
        private final int what;
        private final MViewModel model;

        ClickSender(Handler handler, int what, MViewModel model) {
            this.handler = handler;
            this.what = what;
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            // Message.obtain takes a message from the pool; the handler's Looper recycles it once
            // it has been handled.
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = model;
            handler.sendMessage(msg);
        }
    }
}
