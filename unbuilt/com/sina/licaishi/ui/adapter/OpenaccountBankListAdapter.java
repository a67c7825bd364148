/*
 * Lists bank cards with a bank name and an icon whose address is built by prefixing the model's
 * small-image path with a fixed host. The Universal Image Loader singleton is taken once in the
 * constructor. Each bind resets the icon to icon_default before requesting the remote image, so a
 * recycled row does not keep the previous bank's picture while loading. Rows are recycled through
 * a ViewHolder kept in the view tag.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.model.MyBankCardModel;

import java.util.List;

public class OpenaccountBankListAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoader;

    private List<MyBankCardModel> data;

    public OpenaccountBankListAdapter(List<MyBankCardModel> data, Context context) {
        this.data = data;
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_for_openact_banklist, null);

            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_openact_bankname);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_openact_bankdesc);
            holder.iv_bank_icon = (ImageView) convertView.findViewById(R.id.iv_bank_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyBankCardModel model = data.get(position);
        // A null entry skips the bind, so the recycled row's earlier name and icon stay.
        if (model != null) {
            holder.tv_name.setText(model.getBankname());
            // The path from getBank_img_s is appended as it is; string concatenation turns a null
            // path into the text null in the address.
            String url = "http://cloud.example" + model.getBank_img_s(); // 图片地址
            if (!TextUtils.isEmpty(url)) {
                if (imageLoader != null) {
                    // The placeholder is set first so it shows until displayImage delivers the
                    // bitmap.
                    holder.iv_bank_icon.setImageResource(R.drawable.icon_default);
                    imageLoader.displayImage(url, holder.iv_bank_icon);
                } else {
                    holder.iv_bank_icon.setImageResource(R.drawable.icon_default);
                }
            } else {
                holder.iv_bank_icon.setImageResource(R.drawable.icon_default);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_desc;
        private ImageView iv_bank_icon;
    }

    @Override
    public int getCount() {
        return (data == null) ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the list is null; an out-of-range position still
        // throws.
        return (data == null) ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
