/*
 * A row for one industry ability. It shows the ability's name, its view and answer counts in
 * colour, and a chip for each related ability placed inside an EditText. Everything is built once
 * at construction from the passed model and list. getSpannableString turns each name into a span
 * drawn from an inflated TextView, so the names appear as chips.
 */
package com.sina.licaishi.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.uilib.view.WidgetDrawableSpan;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MAbilityIndModel;
import com.pelrezo.framework.util.HtmlColorUtil;

import java.util.List;

public class PersonalLcsAbilityLayout extends LinearLayout {

    private Context context;
    private List<MAbilityIndModel> list;
    private MAbilityIndModel industryAbility;
    private TextView ability_name;
    private TextView ability_data;
    private EditText et_ability;

    public PersonalLcsAbilityLayout(Context context, MAbilityIndModel industryAbility, List<MAbilityIndModel> list) {
        super(context);
        init(context, industryAbility, list);
    }

    private void init(Context context, MAbilityIndModel industryAbility, List<MAbilityIndModel> list) {
        this.context = context;
        this.list = list;
        this.industryAbility = industryAbility;
        inflate(this.context, R.layout.lcs_personal_item_ability_item, this);
        initView();
    }

    private void initView() {
        // The header is also filled only when the list is non-empty, so with no related entries
        // the inflated layout stays blank.
        int num = list != null ? list.size() : 0;
        if (list != null && !list.isEmpty()) {
            ability_name = (TextView) findViewById(R.id.tv_lcs_personal_ability_name);
            ability_data = (TextView) findViewById(R.id.tv_lcs_personal_ability_data);
            et_ability = (EditText) findViewById(R.id.et_ability);

            ability_name.setText(industryAbility.getName());
            // E.g. 12 views and 5 asks give "12 viewpoints, 5 answers" with both numbers coloured.
            String redViewCountStr = HtmlColorUtil.wrapColor(String.valueOf(industryAbility.getView_num()), "#ea5a3d");
            String redAskCountStr = HtmlColorUtil.wrapColor(String.valueOf(industryAbility.getAsk_num()), "#ea5a3d");
            String fullStr = redViewCountStr + "条观点，" + redAskCountStr + "个解答";
            ability_data.setText(Html.fromHtml(fullStr));
            for (int i = 0; i < num; i++) {
                MAbilityIndModel temp = list.get(i);
                // Each chip is appended to the EditText's current text in list order.
                et_ability.getText().append(getSpannableString(temp.getName()));
            }
        }
    }

    /**
     * Colours len characters from start in lcs_red, e.g. ("abcdef", 2, 3) colours "cde". A range
     * past the text end makes setSpan throw.
     */
    public SpannableString spanString(String s, int start, int len) {
        SpannableString spanStr = new SpannableString(s);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.lcs_red));
        spanStr.setSpan(span, start, start + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    public SpannableString getSpannableString(String s) {
        // Names longer than 8 characters are cut to their first 8 plus "...", so a 10-character
        // name becomes 11 characters.
        if (s.length()>8){
            s=s.substring(0,8)+"...";
        }
        SpannableString spannableString = new SpannableString(s);
        int len = spannableString.length();
        spannableString.setSpan(s, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new TextView is inflated for each chip with no parent; it is used only as the image
        // source for the span.
        TextView view = (TextView) inflater.inflate(R.layout.recipient_view, null);
        view.setText(spannableString.toString());
        WidgetDrawableSpan drawableSpan = new WidgetDrawableSpan(context, view);
        // The drawable span covers the whole text, so when drawn the chip image takes the place of
        // the characters.
        spannableString.setSpan(drawableSpan, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
