/*
 * Shows the banks available for opening an account, one item_for_openact_banklist row per
 * MyBankCardModel. Each row shows the bank name, its single and daily quotas in units of 10,000,
 * and a small logo. The logo path from getBank_img_s is relative and is appended to a site root
 * derived in getView before it goes to the shared image loader. Unlike the other adapters here,
 * the constructor takes the data list before the context.
 */
package com.sina.financefund.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.financefund.R;
import com.sina.financefund.model.MyBankCardModel;

import java.util.List;

public class OpenaccountBankListAdapter extends BaseAdapter {
    private Context context;
    private List<MyBankCardModel> data;
    private ImageLoader imageLoader;

    public OpenaccountBankListAdapter(List<MyBankCardModel> data, Context context) {
        this.data = data;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_for_openact_banklist, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_openact_bankname);
            viewHolder.tv_desc = (TextView) convertView
                    .findViewById(R.id.tv_openact_bankdesc);
            viewHolder.iv_bank_icon = (ImageView) convertView
                    .findViewById(R.id.iv_bank_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // data is not null-checked here; getView is only reached for positions below getCount,
        // which is 0 when data is null.
        MyBankCardModel model = data.get(position);
        if (model != null) {
            viewHolder.tv_name.setText(model.getBankname());
            // quotas are shown in units of 10,000
            String oLimit = model.getBank_once_quota();
            try {
                // For example, "20000" becomes "2" and "5000" becomes "0.5"; a value that
                // Integer.valueOf rejects, including null, is kept as given.
                int onceLimit = Integer.valueOf(oLimit);
                if (onceLimit % 10000 == 0)
                    oLimit = "" + onceLimit / 10000;
                else
                    oLimit = "" + onceLimit * 1.0f / 10000;
            } catch (Throwable e) {
                oLimit = model.getBank_once_quota();
            }
            String dLimit = model.getBank_day_quota();
            try {
                int dayLimit = Integer.valueOf(dLimit);
                if (dayLimit % 10000 == 0)
                    dLimit = "" + dayLimit / 10000;
                else
                    dLimit = "" + dayLimit * 1.0f / 10000;
            } catch (Throwable e) {
                dLimit = model.getBank_day_quota();
            }

            try {
                // The vertical quota template takes the single quota and then the daily quota, and
                // its result is parsed as HTML; a formatting failure clears the description
                // instead of leaving an earlier row's text.
                String itemText = String.format(context.getResources().getString(R.string.openact_bank_card_quota_vertical), oLimit, dLimit );
                viewHolder.tv_desc.setText(Html.fromHtml(itemText));
            } catch (Throwable e) {
                viewHolder.tv_desc.setText(null);
            }

            String imgUrl1 = model.getBank_img_s();
            String baseUrl="https://fund.example/apiLcs/";
            // drop the trailing "/apiLcs/" to get the site root
            baseUrl = baseUrl.substring(0, baseUrl.length() - 8);
            // The full URL is built even when the path is empty, but it is only used after the
            // emptiness check below.
            String imgUrl = baseUrl + imgUrl1;
            if (!TextUtils.isEmpty(imgUrl1)) {
                if (imageLoader != null) {
                    // The placeholder is set first, so a recycled row does not keep another bank's
                    // logo while this one loads.
                    viewHolder.iv_bank_icon.setImageDrawable(context
                            .getResources().getDrawable(R.drawable.icon_default));
                    imageLoader.displayImage(imgUrl, viewHolder.iv_bank_icon);
                } else {
                    viewHolder.iv_bank_icon.setImageDrawable(context
                            .getResources().getDrawable(R.drawable.icon_default));
                }
            } else {
                // With no path, the default icon is shown and no load is started.
                viewHolder.iv_bank_icon.setImageDrawable(context
                        .getResources().getDrawable(R.drawable.icon_default));
            }
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {

        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * The three views of a row, found once at inflate time.
     */
    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_desc;
        private ImageView iv_bank_icon;
    }

}
