/*
 * Binds a list of broker records to rows of a list view, inflating one row layout per new row view
 * and caching its child views in a holder stored as the view's tag. Each row shows the broker's
 * logo (loaded through the shared image loader), name and summary title, an action label chosen by
 * the type given at construction, and a divider that differs for the last row.
 */
package cn.bravelix.perofficial.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bravelix.perofficial.model.BrokerModel;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;

import java.util.List;

public class MyAccountBrokerListAdapter extends BaseAdapter{

	private Context context;
	
	private List<BrokerModel> list;
	


	private LayoutInflater mInflater;

	private ImageLoader imageLoader;
	/**
	 * Selects the action label: 2 and 3 each get their own string, and any other value falls back
	 * to the default label.
	 */
	private int type=0;

	public MyAccountBrokerListAdapter(Context ctx,
			List<BrokerModel> list, int type) {
		context = ctx;
		this.list = list;
		mInflater = LayoutInflater.from(ctx);
		this.imageLoader = ImageLoader.getInstance();
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Inflation and view lookups run only when no recycled view is offered; otherwise the
		// holder saved in the tag is reused.
		if(convertView==null)
		{
			convertView = mInflater.from(context).inflate(R.layout.item_for_broker_list, null);
			holder = new ViewHolder();
			holder.trader_img = ((ImageView) convertView
					.findViewById(R.id.iv_trader_img));
			holder.trader_name = ((TextView) convertView
					.findViewById(R.id.tv_trader_name));

			holder.trader_desc= ((TextView) convertView
					.findViewById(R.id.tv_trader_desc));

			holder.tv_operation = (TextView) convertView.findViewById(R.id.tv_operation);
			holder.vw_line = convertView.findViewById(R.id.line);
			holder.vw_line1 = convertView.findViewById(com.calrinor_scan.R.id.line1);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}

		BrokerModel model = list.get(position);
		// A null entry skips all content binding, so a recycled view keeps whatever text and image
		// it showed before; only the dividers below are updated.
		if (model!=null) {
			imageLoader.displayImage(model.getLogo_min(), holder.trader_img);
			holder.trader_name.setText(model.getName());
			holder.trader_desc.setText(model.getSummary_title());

			if (type == 2) {
				holder.tv_operation.setText(context.getResources().getString(R.string.to_related_tip));
			}else if (type == 3) {
				holder.tv_operation.setText(context.getResources().getString(R.string.tv_start_trade));
			}else {
				holder.tv_operation.setText(context.getResources().getString(R.string.tv_open_broke));
			}

			// Runs after the type-based label, so a broker whose name equals this fixed string
			// gets this fixed label whatever the type.
			if (TextUtils.equals("国金证券",model.getName())) {
				holder.tv_operation.setText("点击了解");
			}
		}


		// With 3 brokers, position 2 is the last row, so it shows line1 and hides the regular
		// divider; positions 0 and 1 do the reverse.
		if(position+1==getCount()) {
			holder.vw_line1.setVisibility(View.VISIBLE);
			holder.vw_line.setVisibility(View.GONE);
		}else {
			holder.vw_line1.setVisibility(View.GONE);
			holder.vw_line.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return (list==null)?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	private class ViewHolder 
	{
		private TextView trader_name;
		private TextView trader_desc;
		private TextView tv_operation;
		private ImageView trader_img;
		private ImageView iv_broker_bottom;
		private View vw_line;
		private View vw_line1;
	}
}
