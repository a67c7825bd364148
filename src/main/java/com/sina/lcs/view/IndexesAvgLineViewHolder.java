/*
 * Shows a tabbed set of average-line charts, one page per category, with a panel of open, previous
 * close, high, low, volume and amount for the selected instrument. The constructor registers one
 * shared-cache observer per category but subscribes to live quotes only for the selected one.
 * Cache updates go through onUpdate, which drops any that are not for the selected instrument
 * before refreshing the panel and notifying the listener. Tabs, pages and the pager are built
 * lazily on the first onShow. A tab switch moves the subscription and the pause/resume state from
 * the old page to the new one, and onDestroyView undoes the subscriptions, observers and pages.
 */
package com.sina.lcs.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.aquote.viewholder.BaseHandicapViewHolder;
import com.jalroto.gbs.widgets.NoScrollViewPager;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.lcs.quotation.view.AvgChartPage;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.stock_chart.model.LineType;
import com.sina.lcs.stock_chart.util.BigDecimalUtil;
import com.sina.lcs.stock_chart.util.QuoteUtil;

import java.util.ArrayList;

public class IndexesAvgLineViewHolder extends BaseHandicapViewHolder {
  private String[] mTabNames;
  private Context mContext;
  private OnStartActivityListener onStartActivityListener;
  private CategoryInfo[] categoryInfos;
  /**
   * onShowing is true between onShow and onDismiss; isInit becomes true once lazy setup has been
   * attempted, even when that setup bailed out early.
   */
  private boolean onShowing, isInit;
  /**
   * Index shared by categoryInfos, observers, pages and the tabs; it marks the one instrument that
   * is subscribed, resumed and shown in the panel.
   */
  private int selectedPosition = 0;
  private View.OnAttachStateChangeListener onAttachStateChangeListener;
  private ArrayList<AvgChartPage> pages;
  private NoScrollViewPager vp;
  /**
   * Kept at the same indices as categoryInfos so onDestroyView can remove each observer from the
   * shared cache.
   */
  private GlobalCommonStockCache.CommonStockInfoObserver[] observers;
  private OnUpdateSelectedPageListener onUpdateSelectedPageListener;

  public IndexesAvgLineViewHolder(Context context, String[] pTabNames, CategoryInfo[] pCategoryInfos, OnUpdateSelectedPageListener onUpdateSelectedPageListener) {
    super(LayoutInflater.from(context)
            .inflate(R.layout.layout_indexes_avg_line, null, false), false);
    onShowing = false;
    isInit = false;
    mContext = context;
    mTabNames = pTabNames;
    this.onUpdateSelectedPageListener = onUpdateSelectedPageListener;

    // With no categories, nothing is observed or subscribed, and initViewIfNeed later returns
    // before building any view.
    if (pCategoryInfos != null && pCategoryInfos.length > 0) {
      categoryInfos = pCategoryInfos;
      observers = new GlobalCommonStockCache.CommonStockInfoObserver[pCategoryInfos.length];
      for (int i = 0; i < pCategoryInfos.length; i++) {
        CategoryInfo cate = pCategoryInfos[i];
        if (cate != null) {
          // Each observer passes on the combined market/instrument key so onUpdate can tell which
          // category an update belongs to.
          observers[i] = new GlobalCommonStockCache.CommonStockInfoObserver(cate.getMarketOfInstrument(), cate.getInstrument()) {
            @Override
            public boolean update(String pMarket, String pInstrument, MCommonStockInfo pInfo) {
              IndexesAvgLineViewHolder.this.onUpdate(MCommonStockInfo.CombineKey(pMarket, pInstrument), pInfo);
              return true;
            }
          };
        }
        GlobalCommonStockCache.getInstance().addObservable(observers[i]);
      }
      // No views exist yet, so updateHandicap returns early because vp is null, but the update
      // listener still receives any cached info.
      loadCache();
      // Only the selected instrument, index 0 at this point, is subscribed to live updates; the
      // other categories rely on the cache until their tab is chosen.
      if (pCategoryInfos != null && selectedPosition < pCategoryInfos.length) {
        CategoryInfo cate = pCategoryInfos[selectedPosition];
        if (cate != null) {
          QuotationApi.getInstance().subscribeDyna(cate.getMarketOfInstrument(), cate.getInstrument());
        }
      }
    }
  }

  /**
   * Copies the selected instrument's cached info to the panel and the listener; with no cache
   * entry it does nothing, and the panel keeps its previous text.
   */
  private void loadCache() {
    if (categoryInfos != null && selectedPosition < categoryInfos.length) {
      CategoryInfo cate = categoryInfos[selectedPosition];
      if (cate != null) {
        MCommonStockInfo info = GlobalCommonStockCache.getInstance().getInfo(MCommonStockInfo.CombineKey(cate.getMarketOfInstrument(), cate.getInstrument()));
        if (info != null) {
          updateHandicap(info);
          if (onUpdateSelectedPageListener != null) {
            onUpdateSelectedPageListener.onUpdate(selectedPosition, cate, info);
          }
        }
      }
    }
  }

  /**
   * Runs its body only once, because isInit is set before the checks. If tab names and categories
   * are missing or differ in length (for example 3 names and 2 categories), pages stays null, and
   * onShow and onDismiss then skip all page calls.
   */
  private void initViewIfNeed() {
    if (!isInit) {
      isInit = true;
      if (categoryInfos == null || categoryInfos.length == 0 ||
              mTabNames == null || mTabNames.length == 0 || mTabNames.length != categoryInfos.length) {
        return;
      }
      // The content sits in a ViewStub, so it must be inflated before the tab layout, pager and
      // content lookups below can find their views.
      ViewStub stub = itemView.findViewById(R.id.vs_content);
      if (stub != null) {
        stub.inflate();
        initView();
      }

      // Used by onShow when itemView is not yet attached: it resumes the selected page on attach,
      // but only if the holder is still showing at that moment.
      onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
          if (onShowing && pages != null && selectedPosition < pages.size() && pages.get(selectedPosition) != null) {
            pages.get(selectedPosition).onResume(LineType.avg);
          }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {

        }
      };

      TabLayout tabLayout = itemView.findViewById(R.id.tab_layout);
      vp = itemView.findViewById(R.id.vp);
      // Swiping is off, so tab selection is the only way to change page. The offscreen limit
      // equals the page count, so every page view is kept alive.
      vp.setCanSroll(false);
      vp.setOffscreenPageLimit(categoryInfos.length);
      pages = new ArrayList<>(categoryInfos.length);
      for (int i = 0; i < categoryInfos.length; i++) {
        tabLayout.addTab(tabLayout.newTab().setText(mTabNames[i]));

        // Each page builds its view once here. Its chart gesture listeners are removed so the
        // charts do not react to gestures, and the view is tagged with its index.
        AvgChartPage page = new AvgChartPage(null, categoryInfos[i], false,
                ContextCompat.getDrawable(mContext, R.drawable.shape_avg_line_bg));
        View avgChart = page.buildView(mContext, vp, null);
        page.getAvgVolumeView().removeOnChartGestureListener();
        page.getAvgChartView().removeOnChartGestureListener();
        avgChart.setTag(i);
        page.hideVolumeCount();
        pages.add(page);
      }

      // The adapter hands back each page's prebuilt view and uses that view as the item key, which
      // isViewFromObject compares by identity.
      vp.setAdapter(new PagerAdapter() {
        @Override
        public int getCount() {
          return pages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
          View view = pages.get(position).getView();
          container.addView(view);
          return view;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
          return mTabNames[position];
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
          return view == object;
        }
      });

      vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
          // Keeps the selected tab in step with the pager position while it scrolls.
          tabLayout.getTabAt(i).select();
        }

        @Override
        public void onPageSelected(int i) {
          NBSActionInstrumentation.onPageSelectedEnter(i, this);
          NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
      });

      tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
        @Override
        @SensorsDataInstrumented
        public void onTabSelected(TabLayout.Tab tab) {
          // The order matters: the old instrument is unsubscribed and its page paused while
          // selectedPosition still points at it. For a switch from 0 to 2: unsubscribe 0, pause
          // page 0, set selectedPosition to 2, load 2 from the cache, subscribe 2, resume page 2.
          int pos = tab.getPosition();
          vp.setCurrentItem(pos, false);
          QuotationApi.getInstance().unsubscribeDyna(categoryInfos[selectedPosition].getMarketOfInstrument()
                  , categoryInfos[selectedPosition].getInstrument());
          pages.get(selectedPosition).onPause(LineType.avg);
          selectedPosition = pos;
          loadCache();
          CategoryInfo cate = categoryInfos[pos];
          QuotationApi.getInstance().subscribeDyna(cate.getMarketOfInstrument(), cate.getInstrument());
          pages.get(pos).onResume(LineType.avg);
          SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
      });

      // Returning true consumes every touch on the content area. Each ACTION_UP notifies the
      // listener first, then opens the detail screen for the selected category's code.
      itemView.findViewById(R.id.ll_content).setOnTouchListener((v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          if (onStartActivityListener != null) {
            onStartActivityListener.onStartActivity();
          }
          StockDetailNavHelper.startStockDetailActivity(v.getContext(), categoryInfos[selectedPosition].code);
        }
        return true;
      });

      // vp is set now, so this second loadCache actually fills the panel from the cache.
      loadCache();
    }
  }

  public void setOnUpdateSelectedPageListener(OnUpdateSelectedPageListener onUpdateSelectedPageListener) {
    this.onUpdateSelectedPageListener = onUpdateSelectedPageListener;
  }

  /**
   * Only the selected instrument holds a live subscription, so it is the only one unsubscribed;
   * all observers and pages are then released.
   */
  public void onDestroyView() {
    if (categoryInfos != null && selectedPosition < categoryInfos.length && categoryInfos[selectedPosition] != null) {
      QuotationApi.getInstance().unsubscribeDyna(categoryInfos[selectedPosition].getMarketOfInstrument()
              , categoryInfos[selectedPosition].getInstrument());
    }
    if (observers != null) {
      for (GlobalCommonStockCache.CommonStockInfoObserver observer : observers) {
        GlobalCommonStockCache.getInstance().removeObservable(observer);
      }
    }
    if (pages != null) {
      for (AvgChartPage page : pages) {
        page.onDestroyView(LineType.avg);
      }
    }
  }

  /**
   * Updates for categories other than the selected one are dropped; their data is picked up from
   * the cache by loadCache when their tab is chosen.
   */
  private void onUpdate(String key, MCommonStockInfo info) {
    if (categoryInfos != null && selectedPosition < categoryInfos.length) {
      CategoryInfo cate = categoryInfos[selectedPosition];
      if (cate != null && TextUtils.equals(key, MCommonStockInfo.CombineKey(cate.getMarketOfInstrument(), cate.getInstrument()))) {
        updateHandicap(info);
        if (onUpdateSelectedPageListener != null) {
          onUpdateSelectedPageListener.onUpdate(selectedPosition, cate, info);
        }
      }
    }
  }

  /**
   * Does nothing until initViewIfNeed has set vp. Null info shows gray "--" in all six fields.
   * When getDyna() is null, high, low, volume and amount keep their previous text.
   */
  private void updateHandicap(MCommonStockInfo info) {
    if (itemView == null || vp == null) {
      return;
    }
    if (info == null) {
      setDefChar(tvTodayOpen);
      setDefChar(tvPreClose);
      setDefChar(tvHighest);
      setDefChar(tvLowest);
      setDefChar(tvVolume);
      setDefChar(tvAmount);
    } else {
      setTodayOpen(info.getOpenPrice(), info.getPreClosePrice(), true);
      tvPreClose.setText(BigDecimalUtil.format(info.getPreClosePrice(), 2));
      if (info.getDyna() != null) {
        setHighest(info.getDyna().getHighestPrice(), info.getPreClosePrice(), true);
        setLowest(info.getDyna().getLowestPrice(), info.getPreClosePrice(), true);
        // Volume is divided by 100 before formatting with the unit suffix; for example, 1234500
        // becomes 12345.0.
        tvVolume.setText(QuoteUtil.formatCommitNumber(info.getDyna().getVolume() / 100.0, 2, "手"));
        setAmount(info.getDyna().getAmount());
      }
    }
    updateHandicapWidth();
  }

  /**
   * Measures every non-empty value with the open-price view's paint and gives all six views the
   * widest width, rounded up, so the columns line up; for example, 40.2 and 55.1 give 56 px each.
   * If all six are empty, widths stay as they are.
   */
  private void updateHandicapWidth() {
    String todayOpen = (String) tvTodayOpen.getText();
    String preClose = (String) tvPreClose.getText();
    String hightest = (String) tvHighest.getText();
    String lowest = (String) tvLowest.getText();
    String volume = (String) tvVolume.getText();
    String amount = (String) tvAmount.getText();

    float maxWidth = 0f;
    TextPaint paint = tvTodayOpen.getPaint();
    if (!TextUtils.isEmpty(todayOpen)) {
      maxWidth = Math.max(maxWidth, paint.measureText(todayOpen));
    }
    if (!TextUtils.isEmpty(preClose)) {
      maxWidth = Math.max(maxWidth, paint.measureText(preClose));
    }
    if (!TextUtils.isEmpty(hightest)) {
      maxWidth = Math.max(maxWidth, paint.measureText(hightest));
    }
    if (!TextUtils.isEmpty(lowest)) {
      maxWidth = Math.max(maxWidth, paint.measureText(lowest));
    }
    if (!TextUtils.isEmpty(volume)) {
      maxWidth = Math.max(maxWidth, paint.measureText(volume));
    }
    if (!TextUtils.isEmpty(amount)) {
      maxWidth = Math.max(maxWidth, paint.measureText(amount));
    }
    if (maxWidth > 0) {
      int maxWidthInt = (int) Math.ceil(maxWidth);
      tvTodayOpen.setWidth(maxWidthInt);
      tvPreClose.setWidth(maxWidthInt);
      tvHighest.setWidth(maxWidthInt);
      tvLowest.setWidth(maxWidthInt);
      tvVolume.setWidth(maxWidthInt);
      tvAmount.setWidth(maxWidthInt);
    }
  }

  private void setDefChar(TextView v) {
    v.setTextColor(v.getResources().getColor(R.color.equal_gray));
    v.setText("--");
  }

  /**
   * Same gray color as the single-argument form, but shows the given text instead of "--".
   */
  private void setDefChar(TextView v, String val) {
    v.setTextColor(v.getResources().getColor(R.color.equal_gray));
    v.setText(val);
  }

  /**
   * Builds the views on first call. It then resumes the selected page at once if itemView is
   * attached; otherwise it waits for the attach listener.
   */
  public void onShow() {
    onShowing = true;
    initViewIfNeed();
    if (pages == null) {
      return;
    }
    if (itemView.isAttachedToWindow()) {
      pages.get(selectedPosition).onResume(LineType.avg);
    } else {
      itemView.addOnAttachStateChangeListener(onAttachStateChangeListener);
    }
  }

  /**
   * Pauses the selected page and drops any pending attach listener, so a later attach does not
   * resume it.
   */
  public void onDismiss() {
    onShowing = false;
    if (pages != null) {
      pages.get(selectedPosition).onPause(LineType.avg);
    }
    itemView.removeOnAttachStateChangeListener(onAttachStateChangeListener);
  }

  public void setOnStartActivityListener(OnStartActivityListener onStartActivityListener) {
    this.onStartActivityListener = onStartActivityListener;
  }

  /**
   * Called on a content tap, just before the detail screen is opened.
   */
  public interface OnStartActivityListener {
    void onStartActivity();
  }

  /**
   * Receives the selected index, its category and its info whenever the panel is refreshed from
   * the cache or a live update.
   */
  public interface OnUpdateSelectedPageListener {
    void onUpdate(int selectedPosition, CategoryInfo cate, MCommonStockInfo info);
  }
}
