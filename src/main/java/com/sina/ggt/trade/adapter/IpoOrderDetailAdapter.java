/*
 * Shows IPO subscription orders in a recycler list, with the whole list handed in through
 * setOrderDetailItems, which replaces the adapter's own list and redraws every row. Each holder
 * looks up its views once and snapshots the inflated color, typeface and pixel size of the eight
 * step texts. On each bind, updateContent fills the symbol, quantity, amounts, financing, result
 * and dates, then invalidateStatus draws a four-step progress track. Because holders are recycled,
 * resetStepStyles restores that snapshot before steps 1 to 3 are highlighted. Several views are
 * written only when their source value is present, so a recycled row keeps its earlier content
 * there when a value is missing.
 */
package com.sina.ggt.trade.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sina.ggt.trade.R;
import com.sina.ggt.trade.model.IpoOrderNew;
import com.sina.ggt.trade.quote.QuoteUtils;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class IpoOrderDetailAdapter extends RecyclerView.Adapter<IpoOrderDetailAdapter.SharesViewHolder> {

    /**
     * Used for string resources and for setTextAppearance inside the holder.
     */
    private Context context;

    /**
     * Owned by the adapter; the caller's items are copied in, so later changes to the caller's
     * list are not shown until setOrderDetailItems runs again.
     */
    private List<IpoOrderNew> listItems = new ArrayList<>();

    public IpoOrderDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all rows at once. The argument must not be null, since addAll throws on null; an
     * empty list clears the view.
     */
    public void setOrderDetailItems(List<IpoOrderNew> items){
        listItems.clear();
        listItems.addAll(items);
        // A full refresh is used because the old and new lists are not compared.
        notifyDataSetChanged();
    }


    @Override
    public SharesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView attaches the row view itself.
        return new SharesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ipo_order_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(SharesViewHolder holder, int position) {
        IpoOrderNew item = listItems.get(position);
        holder.updateContent(item);
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }


    /**
     * Non-static so it can reach the adapter's context for strings and text appearances.
     */
    class SharesViewHolder extends RecyclerView.ViewHolder {

        private AutofitTextView mTextIpoName;
        private TextView mTextIpoNameCode;
        private TextView mTextIpoNum;
        private TextView mTextIpoNumMoney;
        private TextView mTextIpoPrice;
        private TextView mTextIpoDate;

        /**
         * Four step markers, where the selected state marks a step as reached.
         */
        private ImageView icon1;
        private ImageView icon2;
        private ImageView icon3;
        private ImageView icon4;

        /**
         * Bars between the steps, driven only with the values 0, 50 and 100.
         */
        private ProgressBar progress1;
        private ProgressBar progress2;
        private ProgressBar progress3;

        private TextView mTextIpoFrozeTitle;
        private TextView mTextIpoFrozeDate;
        private TextView mTextIpoDeductTitle;
        private TextView mTextIpoDeductDate;
        private TextView mTextIpoResultTitle;
        private TextView mTextIpoResultDate;
        private TextView mTextIpoTradeTitle;
        private TextView mTextIpoTradeDate;

        private LinearLayout mLayoutFinancingMoney;
        private TextView mTextFinancingMoney;
        private LinearLayout mLayoutExpectInterest;
        private TextView mTextExpectInterest;

        private TextView mTextIpoResult;
        private LinearLayout mLayoutIpoTradeListing;
        private TextView mTextIpoTradeListingPause;

        /**
         * The four arrays are parallel: index i of each style array holds the original look of
         * mStepTexts[i].
         */
        private TextView[] mStepTexts;
        private ColorStateList[] mStepColors;
        private Typeface[] mStepTypefaces;
        private float[] mStepSizes;

        public SharesViewHolder(View itemView) {
            super(itemView);
            mTextIpoName = (AutofitTextView) itemView.findViewById(R.id.text_ipo_name);
            mTextIpoNameCode = (TextView)itemView.findViewById(R.id.text_ipo_name_code);
            mTextIpoNum = (TextView) itemView.findViewById(R.id.text_ipo_num);
            mTextIpoNumMoney = (TextView) itemView.findViewById(R.id.text_ipo_num_money);
            mTextIpoPrice = (TextView)itemView.findViewById(R.id.text_ipo_price);
            mTextIpoDate = (TextView) itemView.findViewById(R.id.text_ipo_date);

            icon1 = (ImageView) itemView.findViewById(R.id.icon1);
            icon2 = (ImageView) itemView.findViewById(R.id.icon2);
            icon3 = (ImageView) itemView.findViewById(R.id.icon3);
            icon4 = (ImageView) itemView.findViewById(R.id.icon4);
            progress1 = (ProgressBar) itemView.findViewById(R.id.progress1);
            progress2 = (ProgressBar) itemView.findViewById(R.id.progress2);
            progress3 = (ProgressBar) itemView.findViewById(R.id.progress3);
            mTextIpoFrozeTitle = (TextView) itemView.findViewById(R.id.text_ipo_froze_title);
            mTextIpoFrozeDate=(TextView) itemView.findViewById(R.id.text_ipo_froze_date);
            mTextIpoDeductTitle=(TextView)itemView.findViewById(R.id.text_ipo_deduct_title);
            mTextIpoDeductDate=(TextView)itemView.findViewById(R.id.text_ipo_deduct_date);
            mTextIpoResultTitle=(TextView)itemView.findViewById(R.id.text_ipo_result_title);
            mTextIpoResultDate=(TextView)itemView.findViewById(R.id.text_ipo_result_date);
            mTextIpoTradeTitle=(TextView)itemView.findViewById(R.id.text_ipo_trade_title);
            mTextIpoTradeDate=(TextView)itemView.findViewById(R.id.text_ipo_trade_date);

            mLayoutFinancingMoney=(LinearLayout)itemView.findViewById(R.id.layout_financing_money);
            mTextFinancingMoney=(TextView)itemView.findViewById(R.id.text_financing_money);
            mLayoutExpectInterest=(LinearLayout)itemView.findViewById(R.id.layout_expect_interest);
            mTextExpectInterest = (TextView)itemView.findViewById(R.id.text_expect_interest);
            mTextIpoResult=(TextView)itemView.findViewById(R.id.text_ipo_result);

            mLayoutIpoTradeListing=(LinearLayout)itemView.findViewById(R.id.layout_ipo_trade_listing);
            mTextIpoTradeListingPause=(TextView)itemView.findViewById(R.id.text_ipo_trade_listing_pause);

            // Order is title then date for the frozen, deduct, result and trade steps, matching
            // the pairs highlighted in invalidateStatus.
            mStepTexts = new TextView[]{mTextIpoFrozeTitle, mTextIpoFrozeDate, mTextIpoDeductTitle, mTextIpoDeductDate,
                    mTextIpoResultTitle, mTextIpoResultDate, mTextIpoTradeTitle, mTextIpoTradeDate};
            mStepColors = new ColorStateList[mStepTexts.length];
            mStepTypefaces = new Typeface[mStepTexts.length];
            mStepSizes = new float[mStepTexts.length];
            for (int i = 0; i < mStepTexts.length; i++) {
                // Captured in the constructor, before any bind changes a style, so the arrays hold
                // the layout's own look. getTextSize returns pixels, which resetStepStyles relies
                // on.
                mStepColors[i] = mStepTexts[i].getTextColors();
                mStepTypefaces[i] = mStepTexts[i].getTypeface();
                mStepSizes[i] = mStepTexts[i].getTextSize();
            }
        }

        public void updateContent(final IpoOrderNew ipoOrder) {
            mTextIpoName.setText(ipoOrder.getName());

            // Hong Kong orders show the symbol with ".HK". Other exchanges append the exchange
            // code straight to the symbol, so symbol "ABC" on "NYSE" shows "ABCNYSE".
            if(ipoOrder.getExchange_code().equals("HKEX")){
                //港股
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(ipoOrder.getSymbol()+".HK");
                mTextIpoNameCode.setText(stringBuffer.toString());
            }else {
                //美股
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(ipoOrder.getSymbol() + ipoOrder.getExchange_code());
                mTextIpoNameCode.setText(stringBuffer.toString());
            }

            // The quantity is followed by the character for shares.
            mTextIpoNum.setText(QuoteUtils.formatDecimalString(ipoOrder.getApply_qty())+"股");

            // Only the currency format string differs between markets. An empty apply amount or
            // price leaves that view's previous text in place.
            if(ipoOrder.getExchange_code().equals("HKEX")){
                //港股
                if(!TextUtils.isEmpty(ipoOrder.getApply_amt())) {
                    mTextIpoNumMoney.setText(String.format(context.getString(R.string.IPO_trade_order_detail_num_HK_money),
                            QuoteUtils.formatDecimalString(ipoOrder.getApply_amt(), 2)));
                }
                if(!TextUtils.isEmpty(ipoOrder.getPrice())) {
                    mTextIpoPrice.setText(String.format(context.getString(R.string.IPO_list_issue_price_HK_money),
                            QuoteUtils.formatDecimalString(ipoOrder.getPrice(), 2)));
                }
            }else {
                //美股
                if(!TextUtils.isEmpty(ipoOrder.getApply_amt())) {
                    mTextIpoNumMoney.setText(String.format(context.getString(R.string.IPO_trade_order_detail_num_US_money),
                            QuoteUtils.formatDecimalString(ipoOrder.getApply_amt(), 2)));
                }
                if(!TextUtils.isEmpty(ipoOrder.getPrice())) {
                    mTextIpoPrice.setText(String.format(context.getString(R.string.IPO_list_issue_price_US_money),
                            QuoteUtils.formatDecimalString(ipoOrder.getPrice(), 2)));
                }
            }

            // A null loan amount leaves the financing row's visibility as it was; otherwise the
            // text must parse as a number or parseDouble throws. A value of "2500" shows the row
            // in the market's currency format, while "0" or a negative value hides it.
            if(ipoOrder.getLoan_amt()!=null){
                if(Double.parseDouble(ipoOrder.getLoan_amt()) > 0){
                    mLayoutFinancingMoney.setVisibility(View.VISIBLE);

                    if(ipoOrder.getExchange_code().equals("HKEX")){
                        //港股
                        mTextFinancingMoney.setText(String.format(context.getString(R.string.IPO_list_issue_price_HK_money),
                                QuoteUtils.formatDecimalString(ipoOrder.getLoan_amt(), 2)));
                    }else {
                        //美股
                        mTextFinancingMoney.setText(String.format(context.getString(R.string.IPO_list_issue_price_US_money),
                                QuoteUtils.formatDecimalString(ipoOrder.getLoan_amt(), 2)));
                    }

                }else {
                   mLayoutFinancingMoney.setVisibility(View.GONE);
                }
            }
            // Interest follows the same rules as the loan amount: null changes nothing, a positive
            // number shows its row, and zero or a negative value hides it.
            if(ipoOrder.getInterest()!=null){
                if(Double.parseDouble(ipoOrder.getInterest()) > 0){
                    mLayoutExpectInterest.setVisibility(View.VISIBLE);

                    if(ipoOrder.getExchange_code().equals("HKEX")){
                        //港股
                        mTextExpectInterest.setText(String.format(context.getString(R.string.IPO_list_issue_price_HK_money),
                                QuoteUtils.formatDecimalString(ipoOrder.getInterest(), 2)));
                    }else {
                        //美股
                        mTextExpectInterest.setText(String.format(context.getString(R.string.IPO_list_issue_price_US_money),
                                QuoteUtils.formatDecimalString(ipoOrder.getInterest(), 2)));
                    }

                }else {
                    mLayoutExpectInterest.setVisibility(View.GONE);
                }
            }
            //认购结果展示
            switch (ipoOrder.getStatus()) {
                // Switching on a String throws NullPointerException when the status is null. Codes
                // other than the four listed fall to default and leave the result text unchanged.
                case "-1":
                    mTextIpoResult.setText(context.getString(R.string.IPO_trade_order_detail_status_cancel));
                    break;
                case "0":
                    mTextIpoResult.setText(context.getString(R.string.IPO_trade_order_detail_status_tba));
                    break;
                case "1":
                    // The success string's placeholder is filled with the status code itself,
                    // which in this branch is always "1".
                    mTextIpoResult.setText(String.format(context.getString(R.string.IPO_trade_order_detail_status_success),ipoOrder.getStatus()));
                    break;
                case "2":
                    mTextIpoResult.setText(context.getString(R.string.IPO_trade_order_detail_status_fail));
                    break;
                default:
                    break;
            }

            // The listing date appears both in the header and under the trade step below.
            mTextIpoDate.setText(ipoOrder.getListing_date());

            mTextIpoFrozeDate.setText(ipoOrder.getFrozen_date());
            mTextIpoDeductDate.setText(ipoOrder.getApply_date());
            mTextIpoResultDate.setText(ipoOrder.getAllot_date());
            mTextIpoTradeDate.setText(ipoOrder.getListing_date());

            //上市状态设置
            if(!TextUtils.isEmpty(ipoOrder.getIpo_status())){
                // Status "1" swaps the listing layout for the paused text, and any other non-empty
                // value does the reverse. An empty or null status leaves both as they were.
                if(ipoOrder.getIpo_status().equals("1")){
                    mLayoutIpoTradeListing.setVisibility(View.GONE);
                    mTextIpoTradeListingPause.setVisibility(View.VISIBLE);
                }else {
                    mLayoutIpoTradeListing.setVisibility(View.VISIBLE);
                    mTextIpoTradeListingPause.setVisibility(View.GONE);
                }
            }
            // Runs after all texts are set, since it only changes styles, icons and bars.
            invalidateStatus(ipoOrder);
        }

        /**
         * Puts back the colors, typefaces and sizes captured in the constructor. Without it,
         * highlights from an order further along would stay on a recycled row. Sizes are restored
         * in pixels because they were read with getTextSize.
         */
        private void resetStepStyles() {
            for (int i = 0; i < mStepTexts.length; i++) {
                mStepTexts[i].setTextColor(mStepColors[i]);
                mStepTexts[i].setTypeface(mStepTypefaces[i]);
                mStepTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, mStepSizes[i]);
            }
        }

        /**
         * Renders process_status "1" to "4" as steps reached. Step n selects icons 1..n and fills
         * earlier bars to 100. The bar after step n is set to 50, and later bars to 0. For
         * example, "3" selects icons 1 to 3 and sets the bars to 100, 100, 50. Step 4 fills all
         * three bars to 100. Each reached step's title and date get the highlight style. Styles
         * are first restored to their inflated look for steps 1 to 3, and any other value changes
         * nothing.
         */
        private void invalidateStatus(IpoOrderNew item) {
            //状态判断
            switch (item.getProcess_status()) {
                // Switching on a null process status throws; only the exact strings "1" to "4"
                // reach a case.
                case "1":
                    // Restoring first clears highlights that a recycled row may still carry on
                    // later steps.
                    resetStepStyles();
                    icon1.setSelected(true);
                    icon2.setSelected(false);
                    icon3.setSelected(false);
                    icon4.setSelected(false);
                    progress1.setProgress(50);
                    progress2.setProgress(0);
                    progress3.setProgress(0);

                    // The fixed size is set after the appearance so it replaces any size the style
                    // brings. setTextSize with one float uses scaled pixels: 14 for titles and 12
                    // for dates throughout.
                    mTextIpoFrozeTitle.setTextAppearance(context,R.style.Common_TextView_Special);
                    mTextIpoFrozeTitle.setTextSize(14);

                    mTextIpoFrozeDate.setTextAppearance(context,R.style.Common_TextView_Special);
                    mTextIpoFrozeDate.setTextSize(12);

                    break;
                case "2":
                    resetStepStyles();
                    icon1.setSelected(true);
                    icon2.setSelected(true);
                    icon3.setSelected(false);
                    icon4.setSelected(false);
                    progress1.setProgress(100);
                    progress2.setProgress(50);
                    progress3.setProgress(0);

                    mTextIpoFrozeTitle.setTextAppearance(context,R.style.Common_TextView_Special);
                    mTextIpoFrozeTitle.setTextSize(14);

                    mTextIpoFrozeDate.setTextAppearance(context,R.style.Common_TextView_Special);
                    mTextIpoFrozeDate.setTextSize(12);

                    mTextIpoDeductTitle.setTextAppearance(context,R.style.Common_TextView_Special);
                    mTextIpoDeductTitle.setTextSize(14);

                    mTextIpoDeductDate.setTextAppearance(context,R.style.Common_TextView_Special);
                    mTextIpoDeductDate.setTextSize(12);

                    break;
                case "3":
                    resetStepStyles();
                    icon1.setSelected(true);
                    icon2.setSelected(true);
                    icon3.setSelected(true);
                    icon4.setSelected(false);
                    progress1.setProgress(100);
                    progress2.setProgress(100);
                    progress3.setProgress(50);

                    mTextIpoFrozeTitle.setTextAppearance(context,R.style.Common_TextView_Special);
                    mTextIpoFrozeTitle.setTextSize(14);

                    mTextIpoFrozeDate.setTextAppearance(context,R.style.Common_TextView_Special);
                    mTextIpoFrozeDate.setTextSize(12);

                    mTextIpoDeductTitle.setTextAppearance(context,R.style.Common_TextView_Special);
                    mTextIpoDeductTitle.setTextSize(14);

                    mTextIpoDeductDate.setTextAppearance(context,R.style.Common_TextView_Special);
                    mTextIpoDeductDate.setTextSize(12);

                    mTextIpoResultTitle.setTextAppearance(context,R.style.Common_TextView_Special);
                    mTextIpoResultTitle.setTextSize(14);

                    mTextIpoResultDate.setTextAppearance(context,R.style.Common_TextView_Special);
                    mTextIpoResultDate.setTextSize(12);

                    break;
                case "4":
                    // Every title and date pair gets the highlight here, through the trade step,
                    // with the same sizes as the earlier steps.
                    icon1.setSelected(true);
                    icon2.setSelected(true);
                    icon3.setSelected(true);
                    icon4.setSelected(true);
                    progress1.setProgress(100);
                    progress2.setProgress(100);
                    progress3.setProgress(100);

                    mTextIpoFrozeTitle.setTextAppearance(context,R.style.Common_TextView_Special);
                    mTextIpoFrozeTitle.setTextSize(14);

                    mTextIpoFrozeDate.setTextAppearance(context,R.style.Common_TextView_Special);
                    mTextIpoFrozeDate.setTextSize(12);

                    mTextIpoDeductTitle.setTextAppearance(context,R.style.Common_TextView_Special);
                    mTextIpoDeductTitle.setTextSize(14);

                    mTextIpoDeductDate.setTextAppearance(context,R.style.Common_TextView_Special);
                    mTextIpoDeductDate.setTextSize(12);

                    mTextIpoResultTitle.setTextAppearance(context,R.style.Common_TextView_Special);
                    mTextIpoResultTitle.setTextSize(14);

                    mTextIpoResultDate.setTextAppearance(context,R.style.Common_TextView_Special);
                    mTextIpoResultDate.setTextSize(12);

                    mTextIpoTradeTitle.setTextAppearance(context,R.style.Common_TextView_Special);
                    mTextIpoTradeTitle.setTextSize(14);

                    mTextIpoTradeDate.setTextAppearance(context,R.style.Common_TextView_Special);
                    mTextIpoTradeDate.setTextSize(12);

                    break;
                default:
                    break;
            }
        }
    }
}
