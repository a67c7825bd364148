/*
 * Supplies views for a horizontal scrolling strip of user cards, one for each MUserModel in the
 * list given to the constructor. getView inflates the card layout only when no view is recycled,
 * keeps the card's child views in a ViewHolder stored as the view's tag, and then fills in the
 * name, company, avatar, star grade and three label/value pairs from the model at that position.
 * The field type picks which three metrics appear: 1 shows plan figures and 2 shows viewpoint
 * figures. The adapter keeps the caller's list reference, so changes to that list appear on the
 * next getCount or getView.
 */
package com.sina.licaishi.ui.adapter.hsadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import com.sina.licaishi_library.utils.EvaluateUtils;
import com.sina.licaishilibrary.model.MGrageInfoModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.ui.view.HorizontalScrollViewAdapter;
import com.pelrezo.framework.Constants2;
import com.sina.licaishilibrary.util.NumberUtil;
import com.sina.licaishilibrary.util.SinaLcsUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FindUserAdapter implements HorizontalScrollViewAdapter {
    private static final SimpleDateFormat hh_mm_ss = new SimpleDateFormat("HH:mm:ss");
    private static final SimpleDateFormat yyyy_MM_dd_HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static Date _1970_01_01 = null;

    static {
        try {
            // SimpleDateFormat parses in the default time zone, so this Date is local midnight of
            // that day, not the UTC epoch instant; if parsing fails, the field stays null and only
            // the stack trace is printed.
            _1970_01_01 = yyyy_MM_dd_HH_mm_ss.parse("1970-01-01 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * getCount and getItem read this list on every call, so it must not be null.
     */
    List<MUserModel> list;

    private Context context;
    /**
     * Starts at 1; getView uses 1 for plan figures and 2 for viewpoint figures, and any other
     * value leaves the type icon and the three pairs as a recycled card last showed them.
     */
    private int type = 1;

    private ImageLoader imageLoader = ImageLoader.getInstance();//imageloader是单一实例，用于下载图片

    public FindUserAdapter(Context context, List<MUserModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // The holder saved with setTag lets later calls for a recycled card skip the findViewById
        // lookups.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate((R.layout.find_item_user), parent, false);
            vh.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            vh.iv_userAvatar = (ImageView) convertView.findViewById(R.id.iv_userAvatar);
            vh.plan_grade_star = (ImageView) convertView.findViewById(R.id.msg_group_planner_gradestar);
            vh.pkg_grade_star = (ImageView) convertView.findViewById(R.id.msg_group_pkg_gradestar);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            vh.tv_aim_one = (TextView) convertView.findViewById(R.id.tv_aim_one);
            vh.tv_aim_two = (TextView) convertView.findViewById(R.id.tv_aim_two);
            vh.tv_aim_three = (TextView) convertView.findViewById(R.id.tv_aim_three);
            vh.tv_summary_one = (TextView) convertView.findViewById(R.id.tv_summary_one);
            vh.tv_summary_two = (TextView) convertView.findViewById(R.id.tv_summary_two);
            vh.tv_summary_three = (TextView) convertView.findViewById(R.id.tv_summary_three);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // When this entry is null, nothing below runs, so a recycled card keeps the text and
        // images of the item it showed before.
        MUserModel model = list.get(position);
        //设置数据
        if (model != null) {
            vh.tv_name.setText(model.getName());
            vh.tv_company.setText(model.getCompany_name());
            // The avatar is loaded asynchronously into the view using the rounded display options
            // from Constants2.
            imageLoader.displayImage(model.getImage(), vh.iv_userAvatar, Constants2.radiu_90_options);
            MGrageInfoModel gradeInfo = model.getGrade_info();
            // Without grade info, the two star views are not touched and keep whatever they showed
            // before.
            if (gradeInfo != null) { //计划五角星等级
                EvaluateUtils.setPlannerEvaluateStarIcon(gradeInfo, vh.plan_grade_star, vh.pkg_grade_star);
            }
            vh.tv_company.setText(model.getCompany_name());
            if (type == 1) {
                vh.iv_type.setImageResource(R.drawable.icon_plan_user_bg);
                vh.tv_summary_one.setText("年化收益");
                // Rates are held as fractions and scaled by 100 before formatting, e.g. 0.1234
                // becomes 12.34 and a success rate of 0.5 becomes 50 followed by %.
                vh.tv_aim_one.setText(NumberUtil.formatStockData(model.getPln_year_rate() * 100));
                vh.tv_summary_two.setText("交易胜率");
                vh.tv_aim_two.setText(NumberUtil.formatWithTwoDecimal(model.getPln_success_rate() * 100) + "%");
                // The week rate is a string. Float.valueOf throws NumberFormatException on
                // non-numeric text. When the string is empty the third pair is cleared.
                if (!TextUtils.isEmpty(model.getPln_week_rate())) {
                    vh.tv_summary_three.setText("周收益");
                    vh.tv_aim_three.setText(NumberUtil.formatStockData(Float.valueOf(model.getPln_week_rate()) * 100));
                } else {
                    vh.tv_summary_three.setText("");
                    vh.tv_aim_three.setText("");
                }
            } else if (type == 2) {
                vh.iv_type.setImageResource(R.drawable.icon_view_user_bg);
                vh.tv_summary_one.setText("观点数");
                // Appending to an empty string turns the count into text; passing the int to
                // setText directly would be read as a string resource id.
                vh.tv_aim_one.setText(model.getView_num() + "");
                vh.tv_summary_two.setText("观点影响");
                // Influence arrives as a string, is converted to long by NumberUtil, and is then
                // cast to int for NumberFormat with 人 appended; the cast keeps only the low 32
                // bits, so values past Integer.MAX_VALUE wrap.
                vh.tv_aim_two.setText(SinaLcsUtil.NumberFormat((int) NumberUtil.string2long(model.getInfluence())) + "人");
                // Float.parseFloat throws NullPointerException on null and NumberFormatException
                // on non-numeric text. A rate of zero or less clears the third pair.
                if (!(Float.valueOf(Float.parseFloat(model.getEvaluation_rate())) <= 0)) {
                    vh.tv_summary_three.setText("综合好评率");
                    // The string is parsed again here, e.g. "0.95" is scaled to 95 before
                    // two-decimal formatting and the % suffix.
                    vh.tv_aim_three.setText(NumberUtil.formatWithTwoDecimal(Float.parseFloat(model.getEvaluation_rate()) * 100)+"%");
                } else {
                    vh.tv_summary_three.setText("");
                    vh.tv_aim_three.setText("");
                }
            }
        }
        return convertView;
    }


    /**
     * Caches the card's child views so they are looked up once per inflated card.
     */
    private class ViewHolder {
        ImageView iv_type, iv_userAvatar,plan_grade_star, pkg_grade_star;
        TextView tv_name,tv_company,tv_aim_one,tv_aim_two,tv_aim_three,tv_summary_one,tv_summary_two,tv_summary_three;


    }
}
