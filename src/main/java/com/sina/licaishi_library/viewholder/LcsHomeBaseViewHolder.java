package com.sina.licaishi_library.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.DateUtils2;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.io.Serializable;

/**
 * Base of the recommend list's card holders: a holder binds one model through setViewData, and
 * keeps the list's "from" code (which page shows the list) that its subclasses read to show or
 * hide parts of the card.
 */
public abstract class LcsHomeBaseViewHolder<T extends Serializable> extends RecyclerView.ViewHolder {

    private int from;

    public LcsHomeBaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setViewData(T data);

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /** A view of this card by id. */
    protected <V extends View> V findViewById(int id) {
        return itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /** Loads a card picture (no rounding). */
    protected void setImage(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, Constants2.no_radius_options);
    }

    /**
     * The planner's round avatar; tapping the avatar or the name opens the planner's home page.
     * plannerTab is the planner's tab card the item carries (null where the item has none).
     */
    protected void setImage(ImageView photo, TextView name, String image, Object plannerTab, final String pUid) {
        ImageLoader.getInstance().displayImage(image, photo, Constants2.radiu_360_options);
        View.OnClickListener toPlanner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleProtocolUtils.getCommonModuleProtocol(v.getContext())
                        .turnToLcsHomePageActivity(v.getContext(), pUid, null);
            }
        };
        photo.setOnClickListener(toPlanner);
        if (name != null) {
            name.setOnClickListener(toPlanner);
        }
    }

    /** Shows a server time ("yyyy-MM-dd HH:mm:ss") as the list's short time; an empty time leaves the text. */
    protected void setDateText(TextView textView, String time) {
        if (textView != null && !TextUtils.isEmpty(time)) {
            textView.setText(DateUtils2.formatTime(time));
        }
    }

    /** Sets text whose links open in the app's link page. */
    protected void setLinkText(TextView textView, String text) {
        textView.setText(text);
        ModuleProtocolUtils.getCommonModuleProtocol(textView.getContext()).setURLClickEvent(textView, textView);
    }
}
