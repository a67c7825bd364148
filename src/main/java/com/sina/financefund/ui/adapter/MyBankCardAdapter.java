/*
 * Lists the user's payment accounts in item_for_bankcard_list rows, drawing each entry either as a
 * cash account or as a bank card. getView sends models whose cardtype is "1" or "2" to
 * updatePayAccountCashView and every other model, including null, to updatePayAccountBankView, so
 * one recycled row can switch between the two looks. For that reason each update method sets all
 * five views of the row itself, either with a value or by clearing it. Bank logos are loaded
 * through the shared Universal Image Loader instance, and cash rows cancel any pending load on the
 * icon so a late download cannot replace the cash icon.
 */
package com.sina.financefund.ui.adapter;

import android.annotation.SuppressLint;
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
import com.sina.financecash.util.CashUtil;
import com.sina.financefund.R;
import com.sina.financefund.model.MyBankCardModel;
import com.sina.financefund.util.FundUtils;

import java.util.ArrayList;

public class MyBankCardAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MyBankCardModel> data;
    private ImageLoader imageLoader;

    public MyBankCardAdapter(Context context, ArrayList<MyBankCardModel> data) {
        this.context = context;
        this.data = data;
        // Taken once from the library singleton and reused for every row.
        imageLoader = ImageLoader.getInstance();
    }

    class ViewHolder{
        private ImageView mCardIconImageView;
        private TextView mCardBankTextView;
        private TextView mCardTypeTextView;
        private TextView mCardNumberTextView;
        private TextView mCardQuotaTextView;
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

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_for_bankcard_list, null);
            viewHolder.mCardIconImageView = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
            viewHolder.mCardBankTextView = (TextView) convertView.findViewById(R.id.tv_card_bank);
            viewHolder.mCardTypeTextView = (TextView) convertView.findViewById(R.id.tv_card_type);
            viewHolder.mCardNumberTextView = (TextView) convertView.findViewById(R.id.tv_card_number);
            viewHolder.mCardQuotaTextView = (TextView) convertView.findViewById(R.id.tv_bank_quota);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (data != null) {

            MyBankCardModel model = data.get(position);
            try {
                // Routing rule: "1" and "2" are the cash-style types; a null model is handled by
                // the null check in the bank method.
                if(model == null || (!"1".equals(model.getCardtype()) && !"2".equals(model.getCardtype()))){
                    updatePayAccountBankView(model, viewHolder);
                }else{
                    updatePayAccountCashView(model, viewHolder);
                }
            } catch (Throwable e) {

            }
        }
        return convertView;
    }

    private void updatePayAccountCashView(MyBankCardModel model, ViewHolder viewHolder) {
        if (model != null && viewHolder != null) {
            if (imageLoader != null) {
                // Cancels any icon download started while this recycled row showed a bank card, so
                // it cannot overwrite the cash icon set on the next line.
                imageLoader.cancelDisplayTask(viewHolder.mCardIconImageView);
            }
            viewHolder.mCardIconImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_sina_cash_big));
            // Cash accounts have no card-type label, so a label left by a bank row is cleared.
            viewHolder.mCardTypeTextView.setText(null);
            // Types "1" and "2" get different product names; any model reaching this branch that
            // is not "1" is "2".
            if("1".equals(model.getCardtype())) {
                viewHolder.mCardBankTextView.setText(context.getResources().getString(R.string.cash_sina_cash));
            }else{
                viewHolder.mCardBankTextView.setText(context.getResources().getString(R.string.cash_plus_sina_cash));
            }
            try {
                String cashtype = model.getBankname();
                String cashaccountNumber4 = FundUtils.getBankCardLast4Number(model.getBankacco_form());
                // Null name or last-four values become "" so the format call gets two strings.
                // CashUtil.checkCashAccount, applied to those last four characters, decides
                // whether the formatted account line or the no-account text is shown.
                if (cashtype == null)
                    cashtype = "";
                if (cashaccountNumber4 == null)
                    cashaccountNumber4 = "";

                if(CashUtil.checkCashAccount(cashaccountNumber4)) {
                    // The resource string is a format that takes the name and then the last four
                    // characters, and its result is parsed as HTML, so markup in the string styles
                    // the text.
                    String itemText = String.format(context.getResources().getString(R.string.tv_bankcard_pay_account_name) , cashtype , cashaccountNumber4);
                    viewHolder.mCardNumberTextView.setText(Html.fromHtml(itemText));
                }else{
                    viewHolder.mCardNumberTextView.setText(R.string.tv_cash_no_bank_account);
                }
            } catch (Throwable e) {
                viewHolder.mCardNumberTextView.setText(null);
            }
            try {
                String useableSum = model.getUseablesum();
                // The usable balance is inserted as the raw string, with no numeric formatting.
                String itemText = String.format(context.getResources().getString(R.string.tv_bankcard_pay_account_quota_cash), useableSum);
                viewHolder.mCardQuotaTextView.setText(Html.fromHtml(itemText));
            } catch (Throwable e) {
                viewHolder.mCardQuotaTextView.setText(null);
            }
        }
    }

    private void updatePayAccountBankView(MyBankCardModel model, ViewHolder viewHolder) {
        if (model != null && viewHolder != null) {
            viewHolder.mCardBankTextView.setText(model.getBankname());
            viewHolder.mCardTypeTextView.setText(R.string.tv_debit_card);
            viewHolder.mCardNumberTextView.setText(model.getBankacco_form());

            String imgUrl = model.getBank_img();
            if (!TextUtils.isEmpty(imgUrl)) {
                if (imageLoader != null) {
                    // The default icon is set before the load starts, so a recycled row does not
                    // show the previous bank's logo while the new one downloads.
                    viewHolder.mCardIconImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_default));
                    imageLoader.displayImage(imgUrl, viewHolder.mCardIconImageView);
                } else {
                    viewHolder.mCardIconImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_default));
                }
            } else {
                viewHolder.mCardIconImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_default));
            }

            // quotas are shown in units of 10,000
            String oLimit = model.getBank_once_quota();
            try {
                // Whole multiples of 10,000 print as integers and other values as a float
                // quotient: "50000" gives "5" and "15000" gives "1.5". Text that Integer.valueOf
                // rejects, including null, keeps the raw quota string.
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
                // Same conversion, applied to the daily quota.
                int dayLimit = Integer.valueOf(dLimit);
                if (dayLimit % 10000 == 0)
                    dLimit = "" + dayLimit / 10000;
                else
                    dLimit = "" + dayLimit * 1.0f / 10000;
            } catch (Throwable e) {
                dLimit = model.getBank_day_quota();
            }

            // Both quotas must be non-empty after conversion; otherwise the quota line is cleared
            // instead of being formatted with a missing value.
            if (!TextUtils.isEmpty(oLimit) && !TextUtils.isEmpty(dLimit)) {
                try {
                    // Format arguments are the single-transaction quota first, then the daily
                    // quota.
                    String itemText = String.format(context.getResources().getString(R.string.tv_bankcard_pay_account_quota_bank), oLimit, dLimit);
                    viewHolder.mCardQuotaTextView.setText(Html.fromHtml(itemText));
                } catch (Throwable e) {
                    viewHolder.mCardQuotaTextView.setText(null);
                }
            } else {
                viewHolder.mCardQuotaTextView.setText(null);
            }
        }
    }

}
