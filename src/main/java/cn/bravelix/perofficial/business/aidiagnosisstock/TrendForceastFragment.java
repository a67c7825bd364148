/*
 * Shows up to two stock rows, each with a chart image and live quote, in a list fed by the
 * intermediary. reloadData fetches the user's stock list and keeps the entries accepted by
 * isAstock. If any are kept, the first ones are paired with image URLs from stockImg (header type
 * 0); otherwise up to two rows from stockPerspective are shown (header type 1). Either path hands
 * the rows to the intermediary and then subscribes to quote pushes, which are posted to the main
 * thread and patched into the matching row. initData must run before any load, because it creates
 * the intermediary and adapter; onPause removes the listener and unsubscribes.
 */
package cn.bravelix.perofficial.business.aidiagnosisstock;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.model.TrendForceastModel;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import com.android.uilib.FastScrollLinearLayoutManager;
import com.android.uilib.R;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.nortevio.chart.model.SubArrayNew;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.enums.SocketMsgType;
import com.sina.lcs.quotation.model.MGroupStocksModel;
import com.sina.lcs.quotation.model.MStocksModel;
import com.sina.lcs.quotation.optional.net.ConsumerError;
import com.sina.lcs.quotation.optional.net.ConsumerResult;
import com.sina.lcs.quotation.util.MyStockHelper;
import com.sina.lcs.stock_chart.util.BigDecimalUtil;
import com.sina.lcs.stock_chart.util.DataHelper;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TrendForceastFragment extends BaseFragment {

  private RecyclerView recyclerView;
  private RecyclerViewHeaderFooterAdapter adapter;
  private TrendForceastIntermediary intermediary;
  private FastScrollLinearLayoutManager linearLayoutManager;
  /**
   * Bound to the main looper so quote callbacks can reach the adapter on the UI thread.
   */
  protected Handler mainThreadHandler = new Handler(Looper.getMainLooper());
  /**
   * Image URLs from stockImg, matched to stockList by index.
   */
  private List<String> KlineList = new ArrayList<>();
  /**
   * Null until the first stock list arrives; afterwards it holds only the entries accepted by
   * isAstock.
   */
  private List<MStocksModel> stockList = null;

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    unSubscribePopupQuote();
  }

  /**
   * Rebuilt by getSymbolListString on every subscribe; while it is null, unSubscribePopupQuote
   * does nothing, so nothing is unsubscribed before the first subscribe.
   */
  private  SubArrayNew mSubArray;

  /**
   * 订阅报价
   */
  private void subscribePopupQuote() {
    // The returned JSON is not used here; the call is made for its side effect of setting
    // mSubArray.
    getSymbolListString(intermediary.getData());
    GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(mQuoteListener);
    for(TrendForceastModel model : intermediary.getData()){
      if (!TextUtils.isEmpty(model.getSymbol())) {
        // Each symbol is split into letters and digits, e.g. "sh600000" gives market "sh" and code
        // "600000"; rows with an empty symbol are skipped.
        QuotationApi.getInstance()
            .subscribeDyna(model.getSymbol().replaceAll("[0-9]",""),
                model.getSymbol().replaceAll("[a-zA-Z]",""));
      }
    }
  }

  /**
   * 取消订阅报价
   */
  private void unSubscribePopupQuote() {
    if (mSubArray != null) {
      mSubArray.toJson().replace("SubAry", "UnSubAry");
      GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(mQuoteListener);
      for(TrendForceastModel model : intermediary.getData()){
        if (!TextUtils.isEmpty(model.getSymbol())) {
          QuotationApi.getInstance()
              .unsubscribeDyna(model.getSymbol().replaceAll("[0-9]",""),
                  model.getSymbol().replaceAll("[a-zA-Z]",""));
        }
      }
    }
  }


  /**
   * Scans the rows for the first one whose symbol equals the pushed instrument ID, updates it and
   * notifies only that index. getData returns a new list that holds the same model objects, so
   * setting fields on them changes what the adapter shows.
   */
  private void updateQuote(MCommonStockInfo mCommonStockInfo) {
    if (mCommonStockInfo == null || mCommonStockInfo.getDyna() == null ||  intermediary.getData() == null || intermediary.getData().isEmpty() || intermediary == null) {
      return;
    }
    for(int i = 0; i < intermediary.getData().size();i++){
      if(TextUtils.equals(intermediary.getData().get(i).getSymbol(),mCommonStockInfo.getInstrumentID())){
        intermediary.getData().get(i).setDrift_price(BigDecimalUtil.format(mCommonStockInfo.getDyna().getLastPrice(), 2));
        // Change is measured against the previous close, e.g. a last price of 10.5 and a previous
        // close of 10 pass a difference of 0.5 over a base of 10.
        String drift_rate = DataHelper.calculatePercent(mCommonStockInfo.getDyna().getLastPrice() - mCommonStockInfo.getPreClosePrice(),mCommonStockInfo.getPreClosePrice());
        intermediary.getData().get(i).setDrift_rate(drift_rate);
        intermediary.getData().get(i).setStockName(mCommonStockInfo.getInstrumentName());
        if (mCommonStockInfo.getStatus() != null) {
          intermediary.getData().get(i).setStockStatus(mCommonStockInfo.getStatus());
        }
        // Stored as a string because onBindViewHolder reads it back with Double.parseDouble.
        intermediary.getData().get(i).setPre_cl_pri(mCommonStockInfo.getPreClosePrice()+"");
        adapter.notifyItemChanged(i);
        return;
      }
    }
  }

  /**
   * The listener posts each non-null update to mainThreadHandler, so updateQuote and
   * notifyItemChanged run on the main thread.
   */
  GlobalCommonStockCache.OnUpdateCommonStockInfoWithMsgTypeListener mQuoteListener =
      new GlobalCommonStockCache.OnUpdateCommonStockInfoWithMsgTypeListener() {
        @Override
        public void onUpdate(String market, String symbol, MCommonStockInfo result,
            SocketMsgType msgType) {
          mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
              if (result != null) {
                updateQuote(result);
              }
            }
          });
        }
      };



  /**
   * Collects the non-empty symbols into the "cn" list of a new SubArrayNew; a null or empty list
   * still yields an object with an empty symbol list.
   */
  private String getSymbolListString(List<TrendForceastModel> stocks){
    mSubArray = new SubArrayNew();
    final SubArrayNew.SubAryBean subAryBean = new SubArrayNew.SubAryBean();
    List<String> symbolList = new ArrayList<>();
    if (stocks != null && stocks.size() > 0 ) {
      for (int i = 0; i < stocks.size(); i++) {
        String symbol = stocks.get(i).getSymbol();
        if (!(TextUtils.isEmpty(symbol))) {
          symbolList.add(symbol);
        }
      }
    }
    subAryBean.setCn(symbolList);
    mSubArray.setSubAry(subAryBean);
    return mSubArray.toJson();
  }
  @Override
  public void initData() {
    // initView must come first, since renderView uses recyclerView and linearLayoutManager.
    initView();
    renderView();
  }

  @Override
  public void reloadData() {
    getData();
  }

  private void getData() {

    // The result arrives asynchronously; errors are only logged, so the list stays as it was.
    MyStockHelper.INSTANCE.getStockList()
        .subscribe(new ConsumerResult<MGroupStocksModel>() {
          @Override
          public void accept(final MGroupStocksModel mGroupStocksModel) throws Exception {
            if (mGroupStocksModel == null) {
              return ;
            }
            boolean hasAStock = false;
            List<MStocksModel> stocks = new ArrayList<>();
            // Created on the first result so loadStockImg always has a list to index.
            if (stockList == null) {
              stockList = new ArrayList<>();
            }
            for (MStocksModel model : mGroupStocksModel.list) {
              if (isAstock(model)) {
                stocks.add(model);
                hasAStock = true;
              }
            }
            // Replaced rather than appended so repeated reloads do not duplicate entries.
            stockList.clear();
            stockList.addAll(stocks);
            // A list with no accepted entry, or an empty list, falls back to the stockPerspective
            // rows.
            if (!hasAStock) {
              loadHotStock();
            }else {
              loadStockImg();
            }
          }
        }, new ConsumerError<Throwable>() {
          @Override
          public void onError(int errCode, String msg) {
            Log.d("TrendForceastFragment", "msg=" + msg);

          }
        });

  }

  private void loadHotStock() {
    if (getActivity()!=null) {
      ProgressDialogUtil.showLoading(getActivity());
    }
    UserApi.stockPerspective(this, new HttpCallback<List<TrendForceastModel>>() {
      @Override
      public void onSuccess(List<TrendForceastModel> data) {
        if (getActivity()!=null) {
          ProgressDialogUtil.dismiss(getActivity());
        }
        if (data != null) {
          // Keeps at most the first two rows; type 1 makes the header show the hot-stock title and
          // hides its search entry.
          intermediary.setData(data.size()>2?data.subList(0,2):data, 1);
          subscribePopupQuote();
        }

      }

      @Override
      public void onFailure(int errorno, String strmsg) {
        if (getActivity()!=null) {
          ProgressDialogUtil.dismiss(getActivity());
        }
        ToastUtil.showToast(strmsg);
      }
    });
  }

  private void loadStockImg() {
    if (getActivity()!=null) {
      ProgressDialogUtil.showLoading(getActivity());
    }
    UserApi.stockImg(this, new HttpCallback<List<String>>() {
      @Override
      public void onSuccess(List<String> data) {
        if (getActivity()!=null) {
          ProgressDialogUtil.dismiss(getActivity());
        }
        if (data != null) {
          KlineList = data;
          // Row count is the smallest of 2, the stock count and the image count: 5 stocks and 3
          // images give 2, 3 stocks and 1 image give 1.
          int size  = stockList.size()>2?2:stockList.size();
          if (KlineList.size()<size) {
            size = KlineList.size();
          }
          List<TrendForceastModel> result= new ArrayList<>();
          for (int i = 0; i<size; i++) {
            MStocksModel model = stockList.get(i);
            TrendForceastModel model1 = new TrendForceastModel();
            model1.setSymbol(model.symbol);
            model1.setImage(KlineList.get(i));
            model1.setStockName(model.name);
            // The values from the stock list fill the row until the first quote push arrives.
            model1.setDrift_price(model.cur_price);
            model1.setDrift_rate(model.drift_rate);
            result.add(model1);
          }
          // Type 0 makes the header show the watchlist title and its search entry.
          intermediary.setData(result,0);
          subscribePopupQuote();
        }

      }

      @Override
      public void onFailure(int errorno, String strmsg) {
        if (getActivity()!=null) {
          ProgressDialogUtil.dismiss(getActivity());
        }
        ToastUtil.showToast(strmsg);
      }
    });
  }

  private void renderView() {
    recyclerView.setLayoutManager(linearLayoutManager);
    // The adapter is given to the intermediary before any data arrives, because setData notifies
    // it.
    intermediary = new TrendForceastIntermediary(getContext());
    adapter = new RecyclerViewHeaderFooterAdapter(
        linearLayoutManager,
        intermediary);
    intermediary.setAdapter(adapter);
    recyclerView.setAdapter(adapter);
  }

  private void initView() {
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    linearLayoutManager = new FastScrollLinearLayoutManager(getContext());
  }
  @Override
  public int getContentViewLayoutId() {
    return com.sina.licaishi.R.layout.fragment_ailanding_page;
  }

  /**
   * 是否是A股
   */
  private boolean isAstock(MStocksModel model) {
    String symbol = model.symbol;
    if (symbol == null) {
      return false;
    }
    // substring drops the two-letter prefix and the last character. "sh000001" gives "00000" and
    // is rejected; "sz399001" gives "39900" and is rejected; "sz000001" gives "00000" and is
    // accepted. Any other prefix is rejected.
    if (symbol.startsWith("sh")) {
      if (symbol.substring(2, symbol.length() - 1).startsWith("000")) {
        return false;
      } else {
        return true;
      }
    } else if (symbol.startsWith("sz")) {
      if (symbol.substring(2, symbol.length() - 1).startsWith("399") || symbol
          .substring(2, symbol.length() - 1).startsWith("395")) {
        return false;
      } else {
        return true;
      }
    } else {
      return false;
    }
  }

}
