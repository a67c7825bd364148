/*
 * Toggles the praise state of a viewpoint shown in a TextView. Each toggle swaps the icon and text
 * colour, moves the local count by one, and shows the count capped at "99+". It then sends the
 * praise request and inverts is_praise. The constructor calls onSingleClick on the given TextView
 * right away, so creating the listener already performs one toggle and one request. When a request
 * succeeds, praiseViewSuccess runs, and a non-null response also posts an LcsPraiseEvent with the
 * position and the state from before that toggle. Errors are ignored.
 */
package com.sina.licaishi_library.listener;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.sina.licaishi_library.R;
import com.sina.licaishi_library.event.LcsPraiseEvent;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.RequestManager;

import org.greenrobot.eventbus.EventBus;

public class OnViewPointPraiseClickListener extends OnSingleClickListener {
    private Activity activity;
    private int position;
    private String id;
    private int is_praise;
    private int praiseNum;

    /**
     * itemPraise must be a TextView, because the constructor's call to onSingleClick casts it.
     */
    public OnViewPointPraiseClickListener(Activity activity, final TextView itemPraise, final String id, final int position, int isPraise, final int praiseNum) {
        this.activity = activity;
        this.id = id;
        this.position = position;
        this.is_praise = isPraise;
        this.praiseNum = praiseNum;
        onSingleClick(itemPraise);
    }

    @Override
    public void onSingleClick(View v) {
        // Any view that reaches this method must be a TextView, or the cast throws
        // ClassCastException.
        TextView tv = (TextView) v;
        Drawable drawable;
        // A state of 1 means the item is already praised, so the click un-praises it and counts
        // down. Otherwise it counts up. For example, praiseNum 99 with is_praise 0 becomes 100 and
        // shows "99+".
        if (is_praise == 1) {
            praiseNum--;
            drawable = tv.getContext().getResources().getDrawable(R.drawable.lcs_discover_zan_icon);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setTextColor(Color.parseColor("#7F7F7F"));
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            praiseNum++;
            drawable = tv.getContext().getResources().getDrawable(R.drawable.lcs_discover_zan_light);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setTextColor(Color.parseColor("#ff484a"));
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        tv.setText(formatPraseNum(praiseNum));
        // The request always uses type "1" with an empty tag and pkg_id. It is sent before the
        // flip below, so it captures the old state.
        getHomeDiscoverZan("", "1", id, "", activity);
        // The flip comes after the request so that the next click takes the opposite branch.
        is_praise = is_praise == 1 ? 0 : 1;
    }

    private String formatPraseNum(int praise) {
        if (praise > 99) {
            return "99+";
        } else {
            return String.valueOf(praise);
        }
    }

    private void getHomeDiscoverZan(String Tag, String type, String v_id, String pkg_id, Activity activity) {
        // The state is snapshotted because the callback runs later, after the field has flipped
        // and possibly been clicked again.
        final int praiseState = is_praise;
        Uri.Builder uriBuilder = Uri.parse("https://backend.example/app/viewPraise").buildUpon();
        uriBuilder = ModuleProtocolUtils.getCommonParams(uriBuilder, activity);
        // If getCommonParams returns null, the type, v_id, pkg_id and version parameters are
        // skipped.
        if (uriBuilder != null) {
            uriBuilder.appendQueryParameter("type", type)
                    .appendQueryParameter("v_id", v_id)
                    .appendQueryParameter("pkg_id", pkg_id)
                    .appendQueryParameter("version", "v2");
        }

        RequestManager.getInstance().newRequest()
                .headers(ModuleProtocolUtils.getHeader(FrameworkApp.getInstance()))
                .pathUrl(uriBuilder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<Object>>() {
                })
                .execute(Tag, new RequestCallback<DataWrapper<Object>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<Object> response) {
                        // This runs for any successful callback, including one with a null
                        // response. Only the event post depends on a non-null response.
                        praiseViewSuccess();

                        if (response != null) {
                            EventBus.getDefault().post(LcsPraiseEvent.successPraiseEvent(position, praiseState));
                        }
                    }

                    // On error, the icon, colour, count and is_praise already changed by the click
                    // stay as they are.
                    @Override
                    public void onRequestError(int status, String desc) {
                    }
                });
    }

    public void praiseViewSuccess(){

    }
}
