/*
 * Shows the posts of a fortune circle. The list has two modes, switched by `setExpanded`.
 * Collapsed, it shows at most three rows, all using the no-permission layout, and
 * `permissionDenied` selects between two view types for them. Expanded, it shows every post with a
 * one-picture or multi-picture layout, chosen by the post's image count. `appendItems` adds or
 * replaces posts, and each holder receives the shared callback and clickable flag.
 */
package sina.com.cn.courseplugin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.holder.BaseFCDynamicViewHolder;
import sina.com.cn.courseplugin.holder.FCDynamicMorePicViewHolder;
import sina.com.cn.courseplugin.holder.FCDynamicNoPermissionViewHolder;
import sina.com.cn.courseplugin.holder.FCDynamicOnePicViewHolder;
import sina.com.cn.courseplugin.listener.DynamicActionListener;
import sina.com.cn.courseplugin.model.FurtuneCirlceDetailModel;

public class FurtuneCircleDynamicAdapter extends RecyclerView.Adapter<BaseFCDynamicViewHolder> {

    /**
     * Passed to every holder it creates; stays null when the constructor receives null.
     */
    private DynamicActionListener callback;
    private List<FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo> dynamicInfos;
    private boolean expanded;
    private boolean permissionDenied;

    private final int TYPE_NO_PERMISSION = 1;
    private final int TYPE_ONE_PIC = 2;
    private final int TYPE_MORE_PIC = 3;
    /**
     * Collapsed rows use type 4 while permission is not denied and type 1 when it is; both inflate
     * the no-permission layout but differ in the denied flag given to the holder.
     */
    private final int TYPE_NO_PERMISSION_GRANTED = 4;

    /**
     * Never reassigned in this class, so every holder is created with false.
     */
    private boolean clickable = false;

    @Override
    public void onBindViewHolder(@NonNull BaseFCDynamicViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @NonNull
    @Override
    public BaseFCDynamicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public FurtuneCircleDynamicAdapter(DynamicActionListener callback) {
        if (callback != null) {
            this.callback = callback;
        }
    }

    public List<FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo> getDynamicInfos() {
        return dynamicInfos;
    }

    /**
     * Null or empty data is ignored even when `clear` is true, so an empty result cannot empty the
     * list; `clear` only takes effect together with new items.
     */
    public void appendItems(List<FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo> data, boolean clear) {
        if (data != null && data.size() != 0) {
            if (this.dynamicInfos == null) {
                this.dynamicInfos = new ArrayList<>();
            }

            if (clear) {
                dynamicInfos.clear();
            }

            this.dynamicInfos.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Changes both the row count and the view types, hence the full refresh.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    public void setPermissionDenied(boolean isPermissionDenied) {
        // permissionDenied is only read when a no-permission holder is created. It also selects the
        // collapsed view type, so a change makes the list create holders built with the new value.
        this.permissionDenied = isPermissionDenied;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (expanded) {
            // 根据数据判断类型
            FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo info = dynamicInfos.get(position);
            // A post with more than one image uses the multi-picture layout; one or zero images,
            // or missing info, content or image list, fall back to the one-picture layout.
            if (info != null) {
                if (info.content_info != null) {
                    if (info.content_info.images != null) {
                        if (1 < info.content_info.images.size()) {
                            return TYPE_MORE_PIC;
                        } else {
                            return TYPE_ONE_PIC;
                        }
                    }
                }
            }
            return TYPE_ONE_PIC;
        } else {
            return permissionDenied ? TYPE_NO_PERMISSION : TYPE_NO_PERMISSION_GRANTED;
        }
    }

    @NonNull
    public BaseFCDynamicViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ONE_PIC) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_course_item_furtune_circle_dynamic_onepic, null, false);
            return new FCDynamicOnePicViewHolder(view, callback,clickable);
        } else if (viewType == TYPE_MORE_PIC) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_course_item_furtune_circle_dynamic_morepic, null, false);
            return new FCDynamicMorePicViewHolder(view, callback,clickable);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_course_item_furtune_circle_dynamic_nopermission, null, false);
            // The holder's denied flag is true only for type 1 while `permissionDenied` is still
            // set; type 4 always passes false.
            return new FCDynamicNoPermissionViewHolder(view, viewType != TYPE_NO_PERMISSION_GRANTED && permissionDenied, callback,clickable);
        }
    }

    public void bindItem(@NonNull BaseFCDynamicViewHolder holder, int position) {
        // Positions index straight into `dynamicInfos`, which holds because the count never
        // exceeds its size.
        holder.bind(dynamicInfos.get(position));
    }

    @Override
    public int getItemCount() {
        if (expanded) {
            return dynamicInfos != null ? dynamicInfos.size() : 0;
        } else {
            // Collapsed mode caps the list at three rows, e.g. 5 posts show 3 and 2 posts show 2.
            if (dynamicInfos != null && 3 < dynamicInfos.size()) {
                return 3;
            } else {
                return dynamicInfos != null ? dynamicInfos.size() : 0;
            }
        }
    }
}
