/*
 * Robolectric tests for two older finance card view holders. Each test inflates the real layout
 * against a set-up Activity, binds a model through the holder's setter, and reads the bound
 * TextViews. The asset test also clicks the eye icon, then binds a second holder to check that the
 * masked state carries over to a new card.
 */
package com.sina.licaishi.ui.viewHolder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.finance.FinanceAssetsModel;
import com.sina.licaishilibrary.model.finance.FinanceInvestmentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older finance cards: the asset card shows the amounts and masks them at the eye (and stays
 * masked on the next card); a recommended fund shows its rate in percent.
 */
@RunWith(RobolectricTestRunner.class)
public class OldFinanceCardsTest {

    @Test
    public void assetCardMasksItsAmountsAtTheEye() {
        // Each test builds its own Activity, which the holder uses as the Context for inflating
        // and binding.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FinanceAssetsModel assets = new FinanceAssetsModel();
        // A total of "12345.6" is shown as "12,345.60": thousands are grouped and two decimals are
        // kept.
        assets.setTotal("12345.6");
        // A yesterday value of 3.5 is shown as "+3.50", so a positive value gets an explicit plus
        // sign.
        assets.setYesterday(3.5f);
        FinanceAssetsViewHolder card = new FinanceAssetsViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.finance_assets_layout, null));
        card.setDatas(assets, activity);
        TextView total = card.itemView.findViewById(R.id.finance_assets_total_tv);
        assertEquals("12,345.60", total.getText().toString());
        assertEquals("+3.50", ((TextView) card.itemView.findViewById(R.id.finance_assets_open_yesterday_tv)).getText().toString());

        // The click runs the eye icon's real listener, which replaces the amounts with "****".
        card.itemView.findViewById(R.id.finance_assets_open_eyes_iv).performClick();
        assertEquals("****", total.getText().toString());
        // A fresh holder bound to the same model still shows "****", so the masked choice is kept
        // outside the holder that was clicked.
        FinanceAssetsViewHolder next = new FinanceAssetsViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.finance_assets_layout, null));
        next.setDatas(assets, activity);
        assertEquals("****", ((TextView) next.itemView.findViewById(R.id.finance_assets_total_tv)).getText().toString());
    }

    @Test
    public void recommendedFundShowsItsRateInPercent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FinanceInvestmentModel fund = new FinanceInvestmentModel();
        // The rate arrives as a fraction string: "0.0523" times 100 gives "5.23%".
        fund.setIncome_rate("0.0523");
        fund.fund_name = "稳健债券";
        FinanceRecommendFundViewHolder row = new FinanceRecommendFundViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.finance_recommend_fund_layout, null));
        row.setViewDatas(fund, activity);
        assertEquals("5.23%", ((TextView) row.itemView.findViewById(R.id.finance_recommend_fund_income_rate_tv)).getText().toString());
        assertEquals("稳健债券", ((TextView) row.itemView.findViewById(R.id.finance_recommend_fund_name_tv)).getText().toString());
    }
}
