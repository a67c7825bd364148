/*
 * Lists category models as text items with an icon above each name, for a ListView-style widget.
 * getView reuses convertView with a holder kept in its tag and fills in the name from the model.
 * setIconDrawable then picks the top icon from the model's numeric id. A null or empty list gives
 * zero rows and a null item, so getView skips filling in that case.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MAbilityIndModel;

import java.util.List;

public class PutOptionsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private List<MAbilityIndModel> list;

    public PutOptionsAdapter(Context context, List<MAbilityIndModel> list) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Null and empty lists both count as zero rows.
        return list != null && !list.isEmpty() ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when there is no list; a position past the list size
        // still throws from List.get.
        return list != null && !list.isEmpty() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position is also the id, so ids change when the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HyHolder holder;
        if (convertView == null) {
            holder = new HyHolder();
            // A recycled view already carries its holder in the tag, so inflation and lookup
            // happen only for new rows.
            convertView = mInflater.inflate(R.layout.hy_select_item, null);
            // The id comes from a library R class, not this module's R; the layout must contain a
            // view with that id.
            holder.tv_name = (TextView) convertView.findViewById(com.android.uilib.R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (HyHolder) convertView.getTag();
        }
        MAbilityIndModel model = (MAbilityIndModel) getItem(position);
        if (model != null) {
            holder.tv_name.setText(model.getName());
            setIconDrawable(model.getInd_id(), holder.tv_name);
        }
        return convertView;
    }

    /**
     * Maps ids 1 through 8 to one icon each, set as the top compound drawable at its intrinsic
     * size; for example, id 4 gets icon_gold_new. Any other id reaches default and changes
     * nothing, so a recycled row keeps the icon it showed before.
     */
    private void setIconDrawable(int ind_id, TextView tv_name) {
        switch (ind_id) {
            case 1:
                tv_name.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.icon_stock_a_new), null, null);
                break;
            case 2:
                tv_name.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.icon_fund_new), null, null);
                break;
            case 3:
                tv_name.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.icon_future_new), null, null);
                break;
            case 4:
                tv_name.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.icon_gold_new), null, null);
                break;
            case 5:
                tv_name.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.icon_others_new), null, null);
                break;
            case 6:
                tv_name.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.icon_stock_us_new), null, null);
                break;
            case 7:
                tv_name.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.icon_stock_hk_new), null, null);
                break;
            case 8:
                tv_name.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.icon_insurance_new), null, null);
                break;
            default:
                break;
        }
    }

    class HyHolder {
        TextView tv_name;
    }
}
