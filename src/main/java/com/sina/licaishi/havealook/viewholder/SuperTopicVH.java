/*
 * Holder for a topic item whose public fields expose an avatar image and name, joined-count and
 * content text views for the adapter to fill.
 */
package com.sina.licaishi.havealook.viewholder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import com.sina.licaishi.R;

public class SuperTopicVH extends RecyclerView.ViewHolder {
    /**
     * Shadows ViewHolder's own itemView; both refer to the same inflated view.
     */
    public View itemView;

    public CircleImageView imgPicture;
    public TextView tvUserName;
    public TextView tvJoinedNumber;
    public TextView tvContent;

    public SuperTopicVH(ViewGroup parent) {
        // Inflated unattached, because RecyclerView attaches the item itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_super_topic, parent, false));
    }

    private SuperTopicVH(@NonNull View itemView) {
        super(itemView);
        this.itemView = itemView;
        imgPicture = itemView.findViewById(R.id.imgPicture);
        tvUserName = itemView.findViewById(R.id.tvUserName);
        tvJoinedNumber = itemView.findViewById(R.id.tvJoinedNumber);
        tvContent = itemView.findViewById(R.id.tvContent);
    }

}
