/*
 * Supplies rows to a header/footer adapter as a header row, the stock rows and a footer row,
 * taking each row's view type from its model's data type. The type passed to setData picks the
 * header title and whether the header's search entry is shown. Data rows show name, chart image,
 * price and change; a tap calls turnToSimilarActivity with the row's symbol.
 */
package cn.bravelix.perofficial.business.aidiagnosisstock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.model.TrendForceastModel;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.sina.lcs.stock_chart.util.DataHelper;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;

import java.util.ArrayList;
import java.util.List;

public class TrendForceastIntermediary implements IRecyclerViewIntermediary {
  /**
   * These codes must match what getDataType returns; header and footer models are built with them
   * in setData.
   */
  private final int TYPE_HEADER = 1;
  private final int TYPE_DATA =0;
  private final int TYPE_BOTTOM =2;

  private RecyclerView.Adapter adapter;
  private List<TrendForceastModel> list = new ArrayList<>();
  private Context context;
  /**
   * 0 or 1 as passed by the fragment; only 0 shows the header's search entry.
   */
  private int type;

  public TrendForceastIntermediary(Context context) {
    this.context = context;
  }

  /**
   * Null or empty data clears the list and notifies the adapter if one is set. Otherwise the header and
   * footer are wrapped around the data and the adapter is notified, so setAdapter() must have been
   * called first.
   */
  public void setData(List<TrendForceastModel> data,int type) {
    this.type = type;
    list.clear();
    if (data != null && data.size()!=0) {
      if (data != null) {
        list.add(new TrendForceastModel(TYPE_HEADER));
        list.addAll(data);
      }
      // The footer is always last, so data rows sit between index 1 and getItemCount()-2.
      list.add(new TrendForceastModel(TYPE_BOTTOM));
      adapter.notifyDataSetChanged();

    } else if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Returns a copy of the list, header and footer included, so callers can iterate it while
   * setData replaces the contents.
   */
  public List<TrendForceastModel> getData() {
    List<TrendForceastModel> data = new ArrayList<>();
    data.addAll(list);
    return data;
  }

  @Override
  public int getItemCount() {
    return list == null ? 0 : list.size();
  }

  @Override
  public TrendForceastModel getItem(int position) {
    // An empty list gives null instead of throwing.
    return list.size() == 0 ? null : list.get(position);
  }

  @Override
  public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case TYPE_DATA:
        return new TrendViewHolder(LayoutInflater.from(context).inflate(R.layout.trend_forcast_item,parent,false));
      case TYPE_HEADER:
        return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.land_page_my_option_header,parent,false));
      case TYPE_BOTTOM:
        View bottomView = LayoutInflater.from(context).inflate(R.layout.footer,parent,false);
        return new BottomHolder(context, bottomView);
    }

    // Any view type other than the three codes gets no holder.
    return null;
  }

  @Override
  public int getItemViewType(int position) {
    TrendForceastModel model = list.get(position);
    // A null entry is treated as a data row.
    if (model == null) {
      return TYPE_DATA;
    }
    return model.getDataType();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int viewType = getItemViewType(position);
    final TrendForceastModel trendForceastModel = list.get(position);
    if (trendForceastModel == null){
      return;
    }
    switch (viewType) {
      case TYPE_DATA:
        if (holder instanceof TrendViewHolder ) {
          TrendViewHolder item = (TrendViewHolder)holder;
          item.stockName.setText(trendForceastModel.getShowName());
          LcsImageLoader.loadImage(item.kLineImg, trendForceastModel.getImage());
          // The previous close is parsed as a double, so it must hold a numeric string when the
          // row is bound.
          DataHelper.setNum(item.curPrice, trendForceastModel.getDrift_price(), Double.parseDouble(trendForceastModel.getPre_cl_pri()), true);
          DataHelper.setRate(item.curPrecent, trendForceastModel.getDrift_rate(), 0, true);
          item.kLineLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
              ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).turnToSimilarActivity(context,trendForceastModel.getSymbol());
            }
          });
          // Hides the divider under the last data row, the one just before the footer; with a
          // header, two stocks and a footer the count is 4, so the row at index 2 hides it.
          item.div_option.setVisibility(position == getItemCount()-2?View.INVISIBLE:View.VISIBLE);
        }
        break;
      case TYPE_HEADER:
        ((HeaderHolder) holder).ll.setVisibility(type == 0?View.VISIBLE:View.GONE);
        ((HeaderHolder) holder).name.setText(type == 0? "我的自选":"热门股票");
        ((HeaderHolder) holder).ll.setOnClickListener(new OnSingleClickListener() {
          @Override
          public void onSingleClick(View v) {
            ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).agreementData.turn2Activity(context, CircleEnum.STOCK_SEARCH_NEW, null);
          }
        });
        break;
      case TYPE_BOTTOM:
        ((BottomHolder)holder).rendView(null, position);
        break;
        default:
    }

  }


  public RecyclerView.Adapter getAdapter() {
    return adapter;
  }

  public void setAdapter(RecyclerView.Adapter adapter) {
    this.adapter = adapter;
  }


  /**
   * 趋势预测条目
   */
  private static class TrendViewHolder extends RecyclerView.ViewHolder {
    TextView stockName;
    TextView curPrice;
    TextView curPrecent;
    ImageView kLineImg;
    View kLineLayout;
    View div_option;

    public TrendViewHolder(View itemView) {
      super(itemView);
      // Unlike the other views, this ID comes from the uilib resources.
      stockName = itemView.findViewById(com.android.uilib.R.id.stockName);
      curPrice = itemView.findViewById(R.id.curPrice);
      curPrecent = itemView.findViewById(R.id.curPrecent);
      kLineImg = itemView.findViewById(R.id.kline_img);
      kLineLayout = itemView.findViewById(R.id.kline_layout);
      div_option = itemView.findViewById(R.id.div_option);
    }
  }

  /**
   * 条目顶部分组展示
   */
  private static class HeaderHolder extends RecyclerView.ViewHolder {
    private TextView name;
    private View ll;

    public HeaderHolder(View itemView) {
      super(itemView);
      name = itemView.findViewById(cn.com.galvevio.licaishi.client.R.id.name);
      ll = itemView.findViewById(com.android.uilib.R.id.ll);
    }
  }
}
