/*
 * Shows a looping, self-scrolling stream of stock comments over a chart. A RecyclerView with an
 * endless adapter and a DanmuLayoutManager reads entries from the shared list by position modulo
 * its size, while Controller scrolls the view by a fixed step on a Handler loop. Pages come from
 * the server through reqDanmuData, and the layout manager's progress reports keep fetching the
 * next page until a response comes back empty. Taps praise an entry both locally and on the
 * server. sendDanmu posts a new comment and slips it into the stream a few places after the layout
 * manager's tail position.
 */
package com.sina.lcs.stock_chart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.stock_chart.model.DanmuModel;
import com.sina.lcs.view.DanmuLayoutManager;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.util.PreferenceUtil;
import com.pelrezo.framework.util.ToastUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class DanmuPresenter {
    /**
     * Drives the scrolling loop: run scrolls the view 2 px horizontally and posts itself again
     * every 16 ms, about 125 px per second, until the handler's callbacks are removed.
     */
    public class Controller {
        /**
         * Created without a looper argument, so it binds to the thread that builds the presenter,
         * and run executes there.
         */
        Handler handler = new Handler();
        final int dx = 2;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                danmuView.scrollBy(dx, 0);
                handler.postDelayed(this, 16);
            }
        };

        public Controller() {
        }

        /**
         * Clears any pending tick before resetting the layout manager so no old tick scrolls the
         * reset layout, then starts exactly one loop.
         */
        public void start() {
            handler.removeCallbacksAndMessages(null);
            danmuLayoutManager.reset();
            handler.post(run);
        }

        public void stop() {
            handler.removeCallbacksAndMessages(null);
            danmuLayoutManager.reset();
        }

        /**
         * Stops the loop without a reset, so resume continues from the current scroll position.
         */
        public void pause() {
            handler.removeCallbacksAndMessages(null);
        }

        public void resume() {
            // Removing run first keeps a repeated resume from running two loops at double speed.
            handler.removeCallbacks(run);
            handler.post(run);
        }
    }


    public interface DanmuPresenterListener {
        void onOpenDanmu();

        void onCloseDanmu();

        /** A page of comments came in. */
        default void loadDanmuSuccess() {
        }

        /** The user sent a comment. */
        default void sendDanmuSuccess() {
        }

        /** The input panel for a new comment is shown. */
        default void showKeyboardPanel() {
        }

        /** The user asked to send a comment over the chart. */
        default void onRequestSendDanmu() {
        }

        /** The user's subscription to send comments went through. */
        default void onSubscribeSuccess() {
        }
    }

    /** A listener that does nothing; override what is needed. */
    public static class DanmuPresenterListenerAdapter implements DanmuPresenterListener {
        @Override
        public void onOpenDanmu() {
        }

        @Override
        public void onCloseDanmu() {
        }
    }


    /**
     * Wraps one server entry for the layout manager; the same object is also the key for its
     * avatar in cache.
     */
    public class Danmu extends DanmuLayoutManager.IDanmu {
        private DanmuModel.DataBean data;

        public Danmu(DanmuModel.DataBean data) {
            // Entries of type planner are the special kind and are shown with SpecialViewHolder.
            super(data.getType().equals("planner"));
            this.data = data;
        }

        /**
         * Builds a local user entry for a comment just sent: not praised and with zero praises, so
         * its praise icon and count stay hidden.
         */
        public Danmu(String text) {
            super(false);
            data = new DanmuModel.DataBean();
            data.setType("user");
            data.setIs_praise(false);
            data.setPraise_num(0);
            data.setContent(text);
        }


        public String getText() {

            if (data == null) {
                return null;
            }
            // Up to 15 characters show whole; longer text keeps its first 13 characters plus an
            // ellipsis, so a 20-character comment shows as 14 characters.
            if (data.getContent().length() <= 15) {
                return data.getContent();
            } else {
                return data.getContent().substring(0, 13) + "…";
            }
        }

        public int getPraiseNum() {
            return data.getPraise_num();
        }

        /**
         * True once the entry has been praised, whether by the server's data or by a tap here.
         */
        public boolean clicked() {
            return data.isIs_praise();
        }

        public boolean isSpecial() {
            return data.getType().equals("planner");
        }
    }

    /**
     * Holds the larger layout for planner entries, with avatar, name, text and praise count; one
     * instance is rebound to different entries as RecyclerView recycles it.
     */
    public class SpecialViewHolder extends RecyclerView.ViewHolder {

        float fixWidth;
        Danmu data;
        TextView tvName;
        TextView tvContent;
        ImageView iv_focus;

        ImageView ivPraise;
        TextView tvPraise;
        ImageView iv_picture;
        RelativeLayout rl;


        public SpecialViewHolder(Context context) {
            super(LayoutInflater.from(context).inflate(R.layout.mould_special_danmu, null));
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_describe);
            iv_focus = itemView.findViewById(R.id.iv_focus);
            ivPraise = itemView.findViewById(R.id.iv_praise);
            tvPraise = itemView.findViewById(R.id.tv_praise);
            iv_picture = itemView.findViewById(R.id.iv_picture);
            fixWidth = context.getResources().getDisplayMetrics().density * 150;
            rl = itemView.findViewById(R.id.rl);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl.getLayoutParams();
            // Staggers rows by a random left offset of 0, 20 or 40 px, fixed for the life of the
            // holder; the cast requires rl to sit inside a LinearLayout.
            lp.leftMargin = new Random().nextInt(3) * 20;
            itemView.setOnClickListener((v) -> {
                // A tap praises only once: it sends the request, then bumps the count and flag
                // locally without waiting for the reply, and pulses the icon to 1.3x for 50 ms and
                // back.
                if (!data.data.isIs_praise()) {
                    reqPraiseDanmu(data.data.getCmn_id(), data.data.getType());
                    data.data.setPraise_num(data.data.getPraise_num() + 1);
                    data.data.setIs_praise(true);
                    setPraiseViews(true, data.data.getPraise_num());
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, ivPraise.getWidth() / 2, ivPraise.getHeight() / 2);
                    scaleAnimation.setDuration(50);
                    scaleAnimation.setRepeatCount(1);
                    scaleAnimation.setRepeatMode(Animation.REVERSE);
                    ivPraise.startAnimation(scaleAnimation);
                }
                DanmuModel.DataBean.RouteBean route;
                // Entries that carry a route also open their target page and log a click event
                // with the stock and planner details.
                if ((route = data.data.getRoute()) != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", route.getType());
                    bundle.putString("url", route.getUrl());
                    bundle.putString("relation_id", route.getRelation_id());
                    QuotationHelper.getInstance().getNavigator().turnToBannerClick(itemView.getContext(), bundle, 0, "");
                    EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_弹幕").
                            setMessageTitle(data.data.getContent()).setSymbol(symbol).setStockName(stockName)
                            .setLcsId(data.data.getPlanner_info() == null ? "" : data.data.getPlanner_info().getP_uid()).setLcsName(data.data.getPlanner_info() != null ? data.data.getPlanner_info().getName():"")
                            .setCustomParams("看点弹幕"));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        public void rebind(Danmu data) {
            this.data = data;

            // Avatars arrive asynchronously through loadPics; until one is cached for this entry
            // the default avatar shows, and a later rebind picks up the loaded one.
            Drawable drawable = cache.get(data);
            if (drawable == null) {
                drawable = iv_picture.getResources().getDrawable(R.drawable.lcs_quotation_avatar_default);
            }
            iv_picture.setImageDrawable(drawable);
            // Only planner entries are bound to this holder, and their planner info supplies the
            // name.
            tvName.setText(data.data.getPlanner_info().getName());
            tvContent.setText(data.getText());
            setPraiseViews(data.data.isIs_praise(), data.data.getPraise_num());
        }

        /**
         * A count of zero hides icon and text but keeps their space; otherwise the icon reflects
         * the praised state and the count caps at 99+, so 7 shows as x 7 and 150 as x 99+.
         */
        private void setPraiseViews(boolean praised, int praiseNum) {
            if (praiseNum == 0) {
                ivPraise.setVisibility(View.INVISIBLE);
                tvPraise.setVisibility(View.INVISIBLE);
            } else {
                ivPraise.setVisibility(View.VISIBLE);
                tvPraise.setVisibility(View.VISIBLE);
                if (praised) {
                    ivPraise.setImageResource(R.drawable.icon_praised);
                } else {
                    ivPraise.setImageResource(R.drawable.icon_def_praise);
                }
                tvPraise.setText("x " + (praiseNum > 99 ? "99+" : praiseNum));
            }
        }
    }


    /**
     * Holds the compact layout for every entry that is not of type planner, and for the empty-list
     * case.
     */
    public class CommonViewHolder extends RecyclerView.ViewHolder {
        float fixWidth;
        Danmu data;
        TextView tvText;
        ImageView ivPraise;
        TextView tvPraise;

        public CommonViewHolder(Context context) {
            super(LayoutInflater.from(context).inflate(R.layout.mould_common_danmu, null));
            tvText = itemView.findViewById(R.id.tv_text);
            ivPraise = itemView.findViewById(R.id.iv_praise);
            tvPraise = itemView.findViewById(R.id.tv_praise);
            fixWidth = context.getResources().getDisplayMetrics().density * 86;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvText.getLayoutParams();
            // Random left offset of 0 to 90 px in steps of 10, set once per holder.
            lp.leftMargin = new Random().nextInt(10) * 10;

            itemView.setOnClickListener((v) -> {
                // The view stops taking taps at once, so a quick second tap can't praise twice;
                // rebind turns taps back on only for entries not yet praised.
                itemView.setClickable(false);
                if (!data.data.isIs_praise()) {
                    reqPraiseDanmu(data.data.getCmn_id(), data.data.getType());
                    data.data.setPraise_num(data.data.getPraise_num() + 1);
                    data.data.setIs_praise(true);
                    setPraiseViews(true, data.data.getPraise_num());
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, ivPraise.getWidth() / 2, ivPraise.getHeight() / 2);
                    scaleAnimation.setDuration(50);
                    scaleAnimation.setRepeatCount(1);
                    scaleAnimation.setRepeatMode(Animation.REVERSE);
                    ivPraise.startAnimation(scaleAnimation);
                }
                EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_弹幕").
                        setMessageTitle(data.data.getContent()).setSymbol(symbol).setStockName(stockName)
                        .setLcsId(data.data.getPlanner_info() == null ? "" : data.data.getPlanner_info().getP_uid()).setLcsName(data.data.getPlanner_info() != null ? data.data.getPlanner_info().getName():"")
                        .setCustomParams("普通弹幕"));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        public void rebind(Danmu data) {
            this.data = data;
            // The adapter binds null while the list is empty; the views are then left as they are.
            if (data == null) {
                return;
            }
            tvText.setText(data.getText());
            boolean praised = data.data.isIs_praise();
            setPraiseViews(praised, data.data.getPraise_num());
            if (praised) {
                itemView.setClickable(false);
            } else {
                itemView.setClickable(true);
            }
        }

        /**
         * Same rule as the special holder: zero hides both views, counts above 99 show as 99+.
         */
        private void setPraiseViews(boolean praised, int praiseNum) {
            if (praiseNum == 0) {
                ivPraise.setVisibility(View.INVISIBLE);
                tvPraise.setVisibility(View.INVISIBLE);
            } else {
                ivPraise.setVisibility(View.VISIBLE);
                tvPraise.setVisibility(View.VISIBLE);
                if (praised) {
                    ivPraise.setImageResource(R.drawable.icon_praised);
                } else {
                    ivPraise.setImageResource(R.drawable.icon_def_praise);
                }
                tvPraise.setText("x " + (praiseNum > 99 ? "99+" : praiseNum));
            }
        }
    }


    private DanmuPresenterListener danmuPresenterListener;
    private LifecycleOwner lifecycleOwner;
    /**
     * Replaced by the barrage_pre_list of each successful page response and handed out through
     * getPreList.
     */
    private List<String> preList;
    /**
     * Avatar drawables per planner entry, added when a Glide load finishes; entries whose load has
     * not finished have no key.
     */
    private HashMap<Danmu, Drawable> cache;
    private RecyclerView danmuView;
    private Controller controller;
    /**
     * Entries in stream order; the adapter and the layout manager both index it modulo its size,
     * so it repeats without end and can grow while scrolling.
     */
    private ArrayList<Danmu> list;
    /**
     * Last page asked for; each progress report requests page + 1.
     */
    private int page = 1;
    private String symbol;
    private String stockName;
    /**
     * Set when a response has no data, which stops paging until a later response brings entries
     * again.
     */
    private boolean all = false;
    private DanmuLayoutManager<Danmu> danmuLayoutManager;

    /**
     * Must run on the UI thread: the controller's Handler binds to the current thread and its loop
     * calls scrollBy on danmuView.
     */
    public DanmuPresenter(LifecycleOwner lifecycleOwner, RecyclerView danmuView) {

        this.lifecycleOwner = lifecycleOwner;
        this.danmuView = danmuView;

        this.list = new ArrayList<>();
        this.preList = new ArrayList<>();
        this.cache = new HashMap<>();

        this.controller = new Controller();

        danmuView.setAdapter(new RecyclerView.Adapter() {
            private final int COMMON = 0;
            private final int SPECIAL = 1;

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                if (viewType == SPECIAL) {
                    return new SpecialViewHolder(danmuView.getContext());
                }
                return new CommonViewHolder(danmuView.getContext());
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof SpecialViewHolder) {
                    SpecialViewHolder specialViewHolder = (SpecialViewHolder) holder;
                    specialViewHolder.rebind(getData(position));
                } else if (holder instanceof CommonViewHolder) {
                    CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
                    commonViewHolder.rebind(getData(position));
                }
            }

            @Override
            public int getItemViewType(int position) {
                Danmu danmu = getData(position);
                // A null entry, which only happens while the list is empty, falls back to the
                // common layout, whose rebind accepts null.
                if (danmu != null && danmu.isSpecial()) {
                    return SPECIAL;
                }
                return COMMON;
            }

            public Danmu getData(int position) {
                if (list.isEmpty()) {
                    return null;
                }
                // Wraps the position around the list: with 5 entries, position 12 shows entry 2.
                return list.get(position % list.size());
            }

            @Override
            public int getItemCount() {
                // A near-endless count lets the stream scroll on over a finite list.
                return Integer.MAX_VALUE;
            }
        });


        danmuLayoutManager = new DanmuLayoutManager<>(new DanmuLayoutManager.DanmuLayoutManagerListener<Danmu>() {

            @Override
            public int getCommonHeight() {
                // Row height of 30 dp in pixels, e.g. 90 px at density 3.
                return (int) (danmuView.getResources().getDisplayMetrics().density * 30);//30dp
            }

            @Override
            public Danmu getData(int position) {
                // Negative positions map to no entry instead of a negative index.
                if (position < 0) {
                    return null;
                }
                if (list.isEmpty()) {
                    return null;
                }
                return list.get(position % list.size());
            }

            @Override
            public void reportProgress(int position) {
                // Each progress report asks for the page after the last one while the server still
                // has more.
                if (!all) {
                    reqDanmuData(symbol, stockName, page + 1);
                }
            }

            @Override
            public int getRealDataSize() {
                // The real entry count, unlike the adapter's endless count.
                return list.size();
            }

            @Override
            public boolean isLoadNextPageData() {
                return !all;
            }
        });
        danmuView.setLayoutManager(danmuLayoutManager);
    }


    public void setDanmuPresenterListener(DanmuPresenterListener danmuPresenterListener) {
        this.danmuPresenterListener = danmuPresenterListener;
    }

    /**
     * Posts the comment and confirms it at once without waiting for the server's reply; if the
     * stream is switched on, a local copy is shown right away.
     */
    public void sendDanmu(String text) {
        reqSendDanmu(text);
        ToastUtil.showToast("发送成功，A股因你而活跃");
        if (danmuPresenterListener != null) {
            danmuPresenterListener.sendDanmuSuccess();
        }
        if (switchStatus()) {
            Danmu danmu = new Danmu(text);
            // With no entries yet, the new comment alone starts the stream.
            if (list.isEmpty()) {
                ArrayList<Danmu> danmus = new ArrayList<>();
                danmus.add(danmu);
                initDanmus(danmus);
            } else {
                // The place is counted from the layout manager's tail position: one after a
                // special entry, three after a common one. With 10 entries and a common entry at
                // tail 4 it goes to index 7; at tail 8 it would be 11, so it is appended.
                int position = danmuLayoutManager.getTailPosition();
                // Only a tail that is a valid index into the list places the comment; otherwise no
                // local copy is added.
                if (position < list.size()&&position>=0) {
                    if (list.get(position).isSpecial()) {//特殊弹幕下位置
                        position += 1;
                    } else {//普通弹幕下位置
                        position += 3;
                    }
                    if (position >= list.size()) {
                        list.add(danmu);
                    }else{
                        list.add(position,danmu);
                    }
                }
            }
        }
    }

    /**
     * Remembers symbol, stock name and page for later paging and for openDanmu, then loads one
     * page. The subscription is disposed with lifecycleOwner. An error steps page back so the page
     * is asked for again, and leaves all unchanged.
     */
    public void reqDanmuData(String symbol, String stockName, int page) {
        // Kept so a failed request can step page back.
        int prevPage = this.page;
        this.page = page;
        this.symbol = symbol;
        this.stockName = stockName;
        RetrofitUtil.getApiServer(CommonApi.class, Domain.APP).requestDanmu(symbol, page).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.<FdResult<DanmuModel>>autoDisposable
                (AndroidLifecycleScopeProvider.from(lifecycleOwner))).subscribe((result) -> {
            {
                // No payload means there are no more pages.
                if (result.data == null) {
                    all = true;
                    return;
                }
                // Suggestions from each response replace the previous ones.
                preList.clear();
                preList.addAll(result.data.getBarrage_pre_list());
                List<DanmuModel.DataBean> data = result.data.getBarrage_list();
                if (data == null || data.isEmpty()) {
                    all = true;
                    return;
                }
                // A page with entries reopens paging.
                all = false;
                if (danmuPresenterListener != null) {
                    danmuPresenterListener.loadDanmuSuccess();
                }
                ArrayList<Danmu> danmus = new ArrayList<>();
                for (DanmuModel.DataBean d : data) {
                    Danmu danmu = new Danmu(d);
                    // Starts the avatar load for planner entries before they are shown.
                    loadPics(danmu);
                    danmus.add(danmu);
                }
                // The first page starts the stream through initDanmus; later pages only extend the
                // loop.
                if (list.isEmpty()) {
                    initDanmus(danmus);
                } else {
                    list.addAll(danmus);
                }
            }
        }, (error) -> {
            // Step back so the next progress report asks for this page again.
            if (this.page == page) {
                this.page = prevPage;
            }
        });
    }

    /**
     * Fills the empty list with the first entries and starts scrolling if the switch is on; needs
     * at least one entry. When the first entry is special, both steps wait one second.
     */
    private void initDanmus(ArrayList<Danmu> danmus) {
        if (!danmus.get(0).isSpecial()) {
            list.addAll(danmus);
            if (switchStatus()) {
                controller.start();
                danmuPresenterListener.onOpenDanmu();
            }
        } else {
            danmuView.postDelayed(() -> {
                list.addAll(danmus);
                if (switchStatus()) {
                    controller.start();
                    danmuPresenterListener.onOpenDanmu();
                }
            }, 1000);
        }
    }

    /**
     * Reads the on/off switch saved under key_open_danmu; true when it was never set.
     */
    private boolean switchStatus() {
        return (boolean) PreferenceUtil.get(danmuView.getContext(), "key_open_danmu", true);

    }

    /**
     * Reply and error are both ignored, and the call is dropped with lifecycleOwner; the symbol
     * comes from the last reqDanmuData.
     */
    public void reqSendDanmu(String content) {
        RetrofitUtil.getApiServer(CommonApi.class, Domain.APP).sendStockBarrage(content, symbol).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.<FdResult>autoDisposable
                (AndroidLifecycleScopeProvider.from(lifecycleOwner))).subscribe((result) -> {
        }, (error) -> {
        });
    }

    /**
     * Same pattern with reply and error ignored; the tapped holder has already updated the entry
     * locally.
     */
    public void reqPraiseDanmu(String cmn_id, String type) {
        RetrofitUtil.getApiServer(CommonApi.class, Domain.APP).praiseBarrage(cmn_id, symbol, type).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.<FdResult>autoDisposable
                (AndroidLifecycleScopeProvider.from(lifecycleOwner))).subscribe((result) -> {
        }, (error) -> {
        });
    }

    /**
     * Only planner entries have avatars; any other type returns at once.
     */
    private void loadPics(Danmu danmu) {
        if (!danmu.data.getType().equals("planner")) {
            return;
        }
        String url = danmu.data.getPlanner_info().getImage();
        // The drawable lands in cache only on success, so a failed load keeps the default avatar.
        Glide.with(danmuView.getContext()).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                cache.put(danmu, resource);
            }
        });
    }

    public List<String> getPreList() {
        return preList;
    }

    /**
     * Restarts from page 1 with the symbol and stock name of the last request, so reqDanmuData
     * must have run before. Scrolling starts again when the first page arrives through initDanmus.
     */
    public void openDanmu() {
        list.clear();
        page = 1;
        reqDanmuData(symbol, stockName, page);
        danmuView.setVisibility(View.VISIBLE);
        if (danmuPresenterListener != null) {
            danmuPresenterListener.onOpenDanmu();
        }
    }

    /**
     * Empties the list, stops and resets scrolling and hides the view; a later openDanmu reloads
     * from the first page.
     */
    public void closeDanmu() {
        page = 1;
        list.clear();
        controller.stop();
        danmuView.setVisibility(View.GONE);
        if (danmuPresenterListener != null) {
            danmuPresenterListener.onCloseDanmu();
        }
    }

    public Controller getController() {
        return controller;
    }

    public RecyclerView getDanmuView() {
        return danmuView;
    }
}
