/*
 * Shows a stack of swipeable stock cards and turns each swipe into an action: a right swipe
 * collects the stock, and a left swipe dismisses it. The data list filled by handleData is the
 * same list the adapter binds and the SwipeCallback receives. The fragment also runs a first-run
 * mode, read from a preference flag, in which the cards shake on a repeating handler loop and the
 * ItemTouchHelper is not attached. In that mode the first horizontal drag, the first click, or any
 * card offset calls showGuidePop. That call stops the shaking, attaches the helper, saves the flag
 * and shows a guide dialog. The handler, which holds the fragment through a WeakReference, drives
 * both the shake loop and the "collected" banner that shows and hides on a timer.
 */
package com.sina.licaishi_discover.sections.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.AppRollEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.quotation.model.StockAddModel;
import com.sina.lcs.quotation.optional.SPUtil;
import com.sina.lcs.quotation.optional.net.ConsumerError;
import com.sina.lcs.quotation.optional.net.ConsumerResult;
import com.sina.lcs.quotation.optional.net.IMOptStockImpl;
import com.sina.lcs.stock_chart.model.LineType;
import com.sina.licaishi.commonuilib.view.swipecard.CardConfig;
import com.sina.licaishi.commonuilib.view.swipecard.OverlayCardLayoutManager;
import com.sina.licaishi.commonuilib.view.swipecard.SwipeCallback;
import com.sina.licaishi.commonuilib.view.swipecard.SwipeCardRecycleView;
import com.sina.licaishi.commonuilib.view.swipecard.SwipeViewHolder;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.model.StockIntelligenceModel;
import com.sina.licaishi_discover.sections.view.InterceptRelativeLayout;
import com.sina.licaishi_discover.ui.StockIntelligenceGuidePop;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.PreferenceUtil;
import com.pelrezo.framework.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener for tv_notify, tv_empty and each card's tv_next, so
 * onClick tells the three apart by view id.
 */
@NBSInstrumented
public class MyStockIntelligenceFragment extends Fragment implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private TextView tvNotify;
    private SwipeCardRecycleView rv;
    private TextView tvEmpty;
    /**
     * This list is shared by the adapter, the SwipeCallback and the view holders, so it must be
     * changed in place (clear/addAll/remove), never reassigned, or the callback would keep a stale
     * list.
     */
    private ArrayList<StockIntelligenceModel> data;
    private RecyclerView.Adapter adapter;
    private CardConfig cardConfig;
    private ItemTouchHelper helper;
    private SwipeCallback callback;
    /**
     * This is true only while the SHAKE loop is queued. shake() checks it so that it never starts
     * a second loop.
     */
    private boolean isShaking = false;
    private TextView tv_empty_text;
    private ImageView iv_empty;
    /**
     * The first-run flag is inverted. It is false on first run, while the guide is still pending,
     * and true once showGuidePop has run or the preference says the guide was seen.
     */
    private boolean doNotShake = false;
    private MyStockIntelligenceFragmentHandler handler;
    private InterceptRelativeLayout content_view;
    /**
     * This is a one-shot latch. showGuidePop clears it on its first call, so every later touch or
     * click falls through to normal handling.
     */
    private boolean showGuidePop = false;
    private MyStockIntelligenceFragmentListener myStockIntelligenceFragmentListener;
    /**
     * The coordinates and times of the last event seen by rv's touch listener are stored here, so
     * showGuidePop can build an ACTION_UP that matches the gesture in progress.
     */
    private float rvEvtX;
    private float rvEvtY;
    private long rvEvtTime;
    private long rvDEvtTime;
    /**
     * While this is false, during first run and until the guide dialog is dismissed, onChildDraw
     * treats any horizontal offset as a cue to show the guide and skips its overlay drawing.
     */
    private boolean canDrawChildOffset = true;

    /**
     * This finds the views, wires the clicks, and installs two passive touch hooks. Both hooks
     * return false, so they only observe events and never consume them.
     */
    private void initViews(View view) {
        tvNotify = view.findViewById(R.id.tv_notify);
        rv = view.findViewById(R.id.rv);
        tvEmpty = view.findViewById(R.id.tv_empty);
        tv_empty_text = view.findViewById(R.id.tv_empty_text);
        iv_empty = view.findViewById(R.id.iv_empty);

        content_view = view.findViewById(R.id.content_view);

        tvNotify.setOnClickListener(this);
        tvEmpty.setOnClickListener(this);

        // The inflated root view must be an InterceptRelativeLayout, because it is cast here
        // without a check.
        InterceptRelativeLayout interceptRelativeLayout = (InterceptRelativeLayout) view;
        interceptRelativeLayout.setOnInterceptListener(new InterceptRelativeLayout.OnInterceptListener() {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event, float downX, float downY) {
                // The guide triggers on a mainly horizontal move of more than 20 px from the down
                // point. For example, a down at (100,100) and a move to (125,110) give dx 25 > 20
                // and 25 ≥ 10, so the guide is shown. A move to (110,140) gives dx 10 and does not
                // trigger it.
                if (showGuidePop && (Math.abs(downX - event.getX()) > 20) && (Math.abs(downX - event.getX()) >= Math.abs(downY - event.getY()))) {
                    showGuidePop(interceptRelativeLayout.getContext());
                }
                return false;
            }
        });
        // This hook keeps the latest touch state for the synthetic ACTION_UP. On ACTION_DOWN the
        // event time is set equal to the down time, because that is when the gesture started.
        rv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rvDEvtTime = event.getDownTime();
                    rvEvtTime = rvDEvtTime;
                } else {
                    rvDEvtTime = event.getDownTime();
                    rvEvtTime = event.getEventTime();
                }
                rvEvtX = event.getX();
                rvEvtY = event.getY();
                return false;
            }
        });
    }

    public void setMyStockIntelligenceFragmentListener(MyStockIntelligenceFragmentListener myStockIntelligenceFragmentListener) {
        this.myStockIntelligenceFragmentListener = myStockIntelligenceFragmentListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.sina.licaishi_discover.sections.ui.home.MyStockIntelligenceFragment", container);
        View view = inflater.inflate(R.layout.fragment_my_stock_intelligence, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.sina.licaishi_discover.sections.ui.home.MyStockIntelligenceFragment");
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The preference defaults to true, so on a fresh install doNotShake becomes false and
        // first-run mode is active. Once showGuidePop writes false, later views start with
        // doNotShake true.
        doNotShake = !((boolean) PreferenceUtil.get(view.getContext(), "key_first_time_lcs_home_my_stock_intelligence", true));
        // Both flags come from the same preference, so the guide is pending exactly when shaking
        // is enabled.
        showGuidePop = !doNotShake;

        // Card offsets are blocked while the guide is pending, and the dismiss listener in
        // showGuidePop unblocks them.
        canDrawChildOffset = !showGuidePop;

        initViews(view);
        handler = new MyStockIntelligenceFragmentHandler(this);

        // The stack shows two cards, each lower card scaled by 0.08 and offset 45 along Y. Cards
        // can only be swiped left or right, not dragged, and rl_card is the view whose alpha is
        // faded during a swipe.
        cardConfig = new CardConfig.Builder()
                .setMaxShowCount(2)
                .setScale(0.08f)
                .setTransY(45f)
                .setDragDirs(0)
                .setSwipeDirs(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT)
                .setAlphaBGViewResId(R.id.rl_card)
                .build();

        // The height leaves room for the visible stack: transY × (maxShowCount − 1), added as-is,
        // plus 150dp converted to pixels. At density 3 this gives 45 × 1 + 450 = 495 px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (cardConfig.transY * (cardConfig.maxShowCount - 1) + TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 150, rv.getResources().getDisplayMetrics())));
        rv.setLayoutParams(layoutParams);

        OverlayCardLayoutManager layoutManager = new OverlayCardLayoutManager(cardConfig);
        rv.setLayoutManager(layoutManager);
        layoutManager.setOnLayoutChildrenListener(new OverlayCardLayoutManager.OnLayoutChildrenListener() {
            @Override
            public void layoutChildrenFinish(RecyclerView.Recycler recycler, RecyclerView.State state) {
                rv.layoutChildrenFinish();
            }

            @Override
            public void onLayoutChild(View childAt, int position) {
                // Only the top card shows its rl_card, which stops lower cards' backgrounds from
                // showing through the stack. onDrawChild re-shows them while a drag is in
                // progress.
                if (position == 0) {
                    childAt.findViewById(R.id.rl_card).setVisibility(View.VISIBLE);
                } else {
                    childAt.findViewById(R.id.rl_card).setVisibility(View.INVISIBLE);
                }
            }
        });

        // The adapter binds the items directly from data. onCreateViewHolder inflates a fresh card
        // each time, and any view type is ignored.
        data = new ArrayList<>();
        adapter = new RecyclerView.Adapter<ViewHolder>() {

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(parent);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                holder.bindData(data.get(position));
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        };
        rv.setAdapter(adapter);

        // The callback gets the same adapter and list instance, so items it removes on swipe show
        // up in data.isEmpty() checks in onSwiped.
        callback = new SwipeCallback(cardConfig, adapter, data);
        rv.setSwipeCallback(callback);
        helper = new ItemTouchHelper(callback);
        // On first run the helper is left detached, so cards cannot be swiped until showGuidePop
        // attaches it.
        if (doNotShake) {
            helper.attachToRecyclerView(rv);
        }

        // Shaking is tied to the window: it starts on attach only in first-run mode, and detaching
        // stops it so no animation messages stay queued.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!doNotShake) {
                    shake();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (isShaking) {
                    stopShake();
                }
            }
        });
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Callers can use this to tell whether first-run guidance has already been consumed.
     */
    public boolean isDoNotShake() {
        return doNotShake;
    }

    /**
     * Only the inner content_view is hidden. The root stays in place and keeps its listeners.
     */
    public void hide() {
        content_view.setVisibility(View.GONE);
    }

    public void show() {
        content_view.setVisibility(View.VISIBLE);
    }

    /**
     * One shake is two quick wobbles around the centre of rv. The first rotates to −1.35° in 30 ms
     * and reverses back, about 60 ms in all. Its end listener then runs the same motion towards
     * +1.35°.
     */
    private void animShake() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, -1.35f, rv.getWidth() >> 1, rv.getHeight() >> 1);
        rotateAnimation.setDuration(30);
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The pivot is computed again here, so the second wobble uses rv's size at that
                // moment.
                RotateAnimation rotateAnimation1 = new RotateAnimation(0, 1.35f, rv.getWidth() >> 1, rv.getHeight() >> 1);
                rotateAnimation1.setDuration(30);
                rotateAnimation1.setRepeatCount(1);
                rotateAnimation1.setRepeatMode(Animation.REVERSE);
                rv.startAnimation(rotateAnimation1);
            }
        });
        rv.startAnimation(rotateAnimation);
    }

    /**
     * The shake loop is started by a single SHAKE message. The handler re-queues it every 2 s
     * until stopShake clears the queue.
     */
    public void shake() {
        if (isShaking) {
            return;
        }
        if (doNotShake) {
            return;
        }
        isShaking = true;
        handler.sendEmptyMessage(MyStockIntelligenceFragmentHandler.SHAKE);
    }

    /**
     * This clears every queued message and runnable, including the delayed second shake and any
     * pending COLLECTED_NOTIFY or DISMISS_NOTIFY. A banner can therefore stay in whatever state it
     * had when this was called.
     */
    public void stopShake() {
        handler.removeCallbacksAndMessages(null);
        isShaking = false;
    }

    /**
     * This replaces the card list in place and refreshes the adapter. An empty input shows
     * tvEmpty, whose click opens stock search. A null list would throw at addAll.
     */
    public void handleData(List<StockIntelligenceModel> list) {
        data.clear();
        data.addAll(list);
        adapter.notifyDataSetChanged();

        iv_empty.setImageResource(R.drawable.lcs_common_lib_common_empty_icon);
        tv_empty_text.setText("没有最新情报了");
        // The empty image and text are set on every call, before visibility is decided, so they
        // are ready whenever tvEmpty is shown.
        if (data.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * This is the one-shot transition out of first-run mode. It returns true only when it shows
     * the guide in this call, so callers return early and the same touch or click does nothing
     * else.
     */
    private boolean showGuidePop(Context context) {
        if (showGuidePop) {
            showGuidePop = false;
            stopShake();
            doNotShake = true;

            // The cards are snapshotted before the dialog opens. On dismiss the list is restored
            // from this copy, which undoes any removal made while the guide was up.
            List<StockIntelligenceModel> temp = new ArrayList<>(data);
            // finish the gesture in progress before the swipe helper is attached
            MotionEvent motionEvent = MotionEvent.obtain(rvDEvtTime, rvEvtTime,
                    MotionEvent.ACTION_UP, rvEvtX, rvEvtY, 0);
            rv.onTouchEvent(motionEvent);
            motionEvent.recycle();
            // The helper is attached only after the synthetic ACTION_UP has closed the current
            // gesture, so the helper starts without a half-tracked drag.
            helper.attachToRecyclerView(rv);
            // Saving false here makes doNotShake true on every later onViewCreated, so the guide
            // and shaking never return.
            PreferenceUtil.put(context, "key_first_time_lcs_home_my_stock_intelligence", false);
            StockIntelligenceGuidePop stockIntelligenceGuidePop = new StockIntelligenceGuidePop();
            stockIntelligenceGuidePop.setStyle(0, R.style.Dialog_FullScreen);
            // Without an activity the dialog cannot be shown, but the flags, the helper and the
            // preference have already been switched, so first-run mode ends anyway.
            if (getActivity() == null) {
                return false;
            }
            stockIntelligenceGuidePop.show(getActivity().getSupportFragmentManager(), getClass().getSimpleName());
            // The dismiss listener is set after show() and does two things: it re-allows card
            // offsets in onChildDraw, and it refreshes the adapter from the snapshot.
            stockIntelligenceGuidePop.setOnDismissListener(new StockIntelligenceGuidePop.OnDismissListener() {
                @Override
                public void onDismiss() {
                    canDrawChildOffset = true;
                    data.clear();
                    data.addAll(temp);
                    adapter.notifyDataSetChanged();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * This checks the guide first. On first run the first tap on tv_notify, tv_empty or tv_next
     * only shows the guide, and its normal action is skipped.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (showGuidePop(v.getContext())) {
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        // The "next" button swipes the top card left. Its holder is then flagged, so onSwiped logs
        // a button click rather than a roll event.
        if (id == R.id.tv_next) {
            rv.performSwipeToLeft();
            // The top card is always at adapter position 0 because the stack lays out from the
            // front of data.
            ViewHolder vh = (ViewHolder) rv.findViewHolderForAdapterPosition(0);
            vh.swipedByClickBtn = true;
        } else if (id == R.id.tv_notify) {
            // Tapping the banner hides it and cancels its pending show and hide messages, so the
            // handler cannot make it reappear or change it later.
            tvNotify.setVisibility(View.INVISIBLE);
            if (handler.hasMessages(MyStockIntelligenceFragmentHandler.COLLECTED_NOTIFY)) {
                handler.removeMessages(MyStockIntelligenceFragmentHandler.COLLECTED_NOTIFY);
            }
            if (handler.hasMessages(MyStockIntelligenceFragmentHandler.DISMISS_NOTIFY)) {
                handler.removeMessages(MyStockIntelligenceFragmentHandler.DISMISS_NOTIFY);
            }

            // The tag is set to the collected model only where addStock is called, so the banner
            // opens the stock most recently added.
            StockIntelligenceModel m = (StockIntelligenceModel) tvNotify.getTag();
            if (m != null) {
                ModuleProtocolUtils.getBaseApp(v.getContext()).getCommonModuleProtocol().turnToStockDetailActivity(getActivity(), m.getSymbol(), m.getSymbol_name());
            }
        } else if (id == R.id.tv_empty) {
            // The empty-state view opens search with the "STOCK" type, so the user can add stocks.
            ModuleProtocolUtils.getBaseApp(v.getContext()).getCommonModuleProtocol().turntosearch(v.getContext(), "STOCK");
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface MyStockIntelligenceFragmentListener {
        ViewGroup getContainer();
    }

    /**
     * The handler runs three jobs on one queue: a SHAKE loop, a COLLECTED_NOTIFY that shows
     * tvNotify, and a DISMISS_NOTIFY that hides it. The WeakReference keeps pending messages from
     * holding the fragment reachable.
     */
    public static class MyStockIntelligenceFragmentHandler extends Handler {
        public static final int COLLECTED_NOTIFY = 0;
        public static final int SHAKE = 1;
        public static final int DISMISS_NOTIFY = 2;
        private WeakReference<MyStockIntelligenceFragment> fragmentRef;

        public MyStockIntelligenceFragmentHandler(MyStockIntelligenceFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each SHAKE plays animShake now and again 150 ms later, then re-queues itself
                // after 2000 ms. The result is a double wobble every 2 s for as long as the loop
                // runs.
                case SHAKE:
                    fragmentRef.get().animShake();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fragmentRef.get().animShake();
                        }
                    }, 150);
                    sendEmptyMessageDelayed(SHAKE, 2000);
                    break;
                // Showing the banner also schedules its own hide 2 s later. collectedNotify
                // removes any older pair first, so each collect restarts the 2 s window.
                case COLLECTED_NOTIFY:
                    fragmentRef.get().tvNotify.setVisibility(View.VISIBLE);
                    sendEmptyMessageDelayed(DISMISS_NOTIFY, 2000);
                    break;
                case DISMISS_NOTIFY:
                    fragmentRef.get().tvNotify.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Each card holder binds one StockIntelligenceModel and draws the swipe overlay. It also turns
     * button presses and completed swipes into the analytics events and server calls for
     * collecting or dismissing.
     */
    class ViewHolder extends SwipeViewHolder {
        private TextView tv_next;
        private RelativeLayout rlCard;
        private TextView tv_next2;
        private TextView tvDescribe;
        private TextView tvStockName;
        private ImageView ivCollect;
        private ImageView ivIgnore;
        private TextView tv_symbol_type;
        /**
         * This marks a swipe started by a button, not by a drag. onSwiped reads it once and clears
         * it, so the next swipe of this holder is treated as a drag unless the flag is set again.
         */
        private boolean swipedByClickBtn;
        private TextView tv_udr;

        private StockIntelligenceModel model;

        public ViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_intelligence_card, parent, false));
            tv_next = itemView.findViewById(R.id.tv_next);
            rlCard = itemView.findViewById(R.id.rl_card);
            tv_next2 = itemView.findViewById(R.id.tv_next2);
            tvDescribe = itemView.findViewById(R.id.tv_describe);
            tvStockName = itemView.findViewById(R.id.tv_stock_name);
            ivCollect = itemView.findViewById(R.id.iv_collect);
            ivIgnore = itemView.findViewById(R.id.iv_ignore);
            tv_udr = itemView.findViewById(R.id.tv_udr);
            tv_symbol_type = itemView.findViewById(R.id.tv_symbol_type);

            tv_next.setOnClickListener(MyStockIntelligenceFragment.this);
            // tv_next2 has two roles, chosen by its text. bindData sets "看详情" for symbol_type 1,
            // and any other text makes it act as a programmatic right swipe.
            tv_next2.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // In this branch the card is not swiped. The holder runs the card click, which
                    // navigates by tag_type. It then logs the collect event and sends action 1 to
                    // the server, and removes the top item after 300 ms.
                    if (tv_next2.getText().toString().equals("看详情")) {
                        itemView.performClick();
                        StockIntelligenceModel m = model;
                        EventSender.sendEvent(new AppClickEvent().setElementContent("首页_自选情报站_收藏")
                                .setSymbol(m.getSymbol()).setStockName(m.getSymbol_name())
                                .setCustomParams(m.getTag()).setCustomParams2(tv_next2.getText().toString()));
                        // The stock is added to the watchlist only when symbol_type is not 1. Only
                        // then is the banner tagged and, once the server call succeeds, shown.
                        boolean _isZixuan = m.getSymbol_type() == 1;
                        if (!_isZixuan) {
                            addStock(m.getSymbol());
                            tvNotify.setTag(m);
                        }
                        boolean isZiXuan = _isZixuan;
                        DiscoverApis.doStockCardAction("MyStockIntelligenceFragment", MyStockIntelligenceFragment.this, getActivity(), m, 1, new HttpCallback<DataWrapper>() {
                            @Override
                            public void onFailure(int code, String msg) {
                                ToastUtil.showToast("网络异常，请稍后重试!");
                            }

                            @Override
                            public void onSuccess(DataWrapper response) {
                                if (!isZiXuan) {
                                    collectedNotify();
                                }
                            }

                        });
                        // The removal is delayed 300 ms, so the click and navigation run before
                        // the adapter rebuilds. It always drops index 0, which is the top card.
                        tv_next2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                data.remove(0);
                                adapter.notifyDataSetChanged();
                            }
                        }, 300);
                    } else {
                        // A right swipe goes through onSwiped's RIGHT branch, which does the add,
                        // logs the event and calls the server. Setting the flag makes that branch
                        // log a click event.
                        swipedByClickBtn = true;
                        rv.performSwipeToRight();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Taps on the stock name or the change figure always open stock detail, whatever the
            // tag_type, unless the guide is shown instead.
            View.OnClickListener cardClickListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (showGuidePop(v.getContext())) {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    ModuleProtocolUtils.getBaseApp(v.getContext()).getCommonModuleProtocol().turnToStockDetailActivity(getActivity(), model.getSymbol(), model.getSymbol_name());
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
            tvStockName.setOnClickListener(cardClickListener);
            tv_udr.setOnClickListener(cardClickListener);

            // A tap on the card body picks its destination from tag_type: 1 opens stock detail, 2
            // opens a web scoring page, and 3 opens a web link page, each for the card's symbol.
            // Any other value only logs the click.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // model is null until bindData has received a non-null item, so a tap on a
                    // card that was never bound does nothing.
                    if (model == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (showGuidePop(v.getContext())) {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    EventSender.sendEvent(new AppClickEvent().setElementContent("首页_自选情报站_卡片")
                            .setSymbol(model.getSymbol()).setStockName(model.getSymbol_name())
                            .setCustomParams(model.getTag()));
                    switch (model.getTag_type()) {
                        case 1:
                            ModuleProtocolUtils.getBaseApp(v.getContext()).getCommonModuleProtocol().turnToStockDetailActivity(getActivity(), model.getSymbol(), model.getSymbol_name());
                            break;
                        case 2:
                            ModuleProtocolUtils.getBaseApp(v.getContext()).getCommonModuleProtocol().turnToAiScoreActivity(v.getContext(),
                                    "http://m.stockapp.example/FE_vue_wap/investingStock.html#/stock?symbol=" + model.getSymbol(), model.getSymbol_name());
                            break;
                        case 3:
                            ModuleProtocolUtils.getBaseApp(v.getContext()).getCommonModuleProtocol().turnToLinkDetailActivity(v.getContext(),
                                    "http://m.stockapp.example/lcs/wap/dragonAndTiger.html#/stockDetail?symbol=" + model.getSymbol());
                            break;
                        default:
                            break;
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * 拖拽时处理改变
         *
         * @param recyclerView
         * @param viewHolder
         * @param dX
         * @param dY
         * @param xMax
         * @param cardConfig
         */
        @Override
        public void onChildDraw(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, float xMax, CardConfig cardConfig, int position) {
            // The super call runs first, so the base drawing happens even when the guide takes
            // over below.
            super.onChildDraw(recyclerView, viewHolder, dX, dY, xMax, cardConfig, position);
            // Any horizontal offset before the guide has been dismissed shows the guide and skips
            // the overlay update, because canDrawChildOffset is false until then.
            if (dX != 0 && !canDrawChildOffset) {
                showGuidePop(recyclerView.getContext());
                return;
            }

            rlCard.setVisibility(View.VISIBLE);
            // The card fades as it moves and reaches zero at half the width. For example, with a
            // width of 1080 and dX of ±270, alpha is 1 − 270/540 = 0.5.
            rlCard.setAlpha(1 - Math.abs(dX) / (recyclerView.getWidth() >> 1));
            // The icon opacity grows linearly up to xMax. With xMax 540 and dX −270 the ratio is
            // 0.5, so the ignore icon shows at half opacity, and a positive dX shows the collect
            // icon instead.
            float ratio = Math.abs(dX) / xMax;
            if (dX < 0) {
                ivCollect.setVisibility(View.GONE);
                ivIgnore.setVisibility(View.VISIBLE);
                ivIgnore.setAlpha(ratio);
            } else if (dX > 0) {
                ivIgnore.setVisibility(View.GONE);
                ivCollect.setVisibility(View.VISIBLE);
                ivCollect.setAlpha(ratio);
            } else {
                ivCollect.setVisibility(View.GONE);
                ivIgnore.setVisibility(View.GONE);
            }
        }

        /**
         * 顶层 未处理difX difY
         *
         * @param cardConfig
         * @param child
         * @param childDifX     从顶层左滑x轴距离
         * @param childDifY     从顶层左滑y轴距离
         * @param position      从下往上层下标 顶层为0
         * @param childPosition 从上往下层下标 顶层为0
         */
        @Override
        public void onDrawChild(CardConfig cardConfig, View child, float childDifX, float childDifY, int position, int childPosition) {
            // This is called for stacked children while a drag is drawn.
            super.onDrawChild(cardConfig, child, childDifX, childDifY, position, childPosition);
            // The condition holds only when childPosition equals position + 2. For example, with
            // position 0 the child at childPosition 2 gets its rl_card shown, undoing the hiding
            // done in onLayoutChild.
            if ((childPosition - position - 1) == 1) {
                child.findViewById(R.id.rl_card).setVisibility(View.VISIBLE);
            }
        }

        /**
         * This restores what onChildDraw changes (full alpha, both icons hidden) and clears any
         * rotation on itemView.
         */
        @Override
        public void reset() {
            rlCard.setAlpha(1f);
            ivCollect.setVisibility(View.GONE);
            ivIgnore.setVisibility(View.GONE);
            itemView.setRotation(0);
        }

        public void bindData(StockIntelligenceModel stockIntelligenceModel) {
            // A null item leaves the previous model and texts in place, so a recycled holder keeps
            // showing its older card.
            if (stockIntelligenceModel == null) {
                return;
            }
            model = stockIntelligenceModel;
            tvDescribe.setText(model.getOptional_guidance());
            tvStockName.setText(model.getSymbol_name());

            formatUDR(model.getChangepercent(), tv_udr);

            //symbol_type:1是自选，2是最近浏览，3是知了热股
            switch (model.getSymbol_type()) {
                case 1:
                    tv_next2.setText("看详情");
                    tv_symbol_type.setText("自选");
                    break;
                case 2:
                    tv_next2.setText("加关注");
                    tv_symbol_type.setText("最近浏览");
                    break;
                case 3:
                    tv_next2.setText("加关注");
                    tv_symbol_type.setText("知了热股");
                    break;
                default:
                    break;

            }
        }

        /**
         * The order of the checks matters. An empty value, or one containing "--", shows "--" in
         * the neutral colour. Any other "-" means down. A value already starting with "+" means
         * up. Exactly "0.00%" is neutral. Anything else is given a "+" prefix and coloured up.
         * Examples: "-1.20%" is down, "1.5%" becomes "+1.5%", and "-0.00%" counts as down because
         * of its "-".
         */
        private void formatUDR(String changepercent, TextView tv) {
            if (!TextUtils.isEmpty(changepercent) && !changepercent.contains("--")) {
                if (changepercent.contains("-")) {
                    tv.setText(changepercent);
                    tv.setTextColor(tv.getResources().getColor(R.color.market_down));
                } else if (changepercent.startsWith("+")) {
                    tv.setText(changepercent);
                    tv.setTextColor(tv.getResources().getColor(R.color.market_up));
                } else if (changepercent.equals("0.00%")) {
                    tv.setText(changepercent);
                    tv.setTextColor(tv.getResources().getColor(R.color.market_equal));
                } else {
                    tv.setText("+" + changepercent);
                    tv.setTextColor(tv.getResources().getColor(R.color.market_up));
                }
            } else {
                tv.setText("--");
                tv.setTextColor(tv.getResources().getColor(R.color.market_equal));
            }
        }

        /**
         * The parameter is compared with ItemTouchHelper.LEFT and RIGHT, so it carries the swipe
         * direction, not a list index. LEFT dismisses and RIGHT collects.
         */
        @Override
        public void onSwiped(int adapterPosition) {
            // Button-driven swipes log a click event named for the button. Drag swipes log a roll
            // event whose order is "删除" only for LEFT, and any other value is recorded as "收藏".
            if (swipedByClickBtn) {
                swipedByClickBtn = false;
                if (adapterPosition == ItemTouchHelper.LEFT) {
                    // 删除按钮
                    EventSender.sendEvent(new AppClickEvent().setElementContent("首页_自选情报站_删除")
                            .setSymbol(model.getSymbol()).setStockName(model.getSymbol_name())
                            .setCustomParams(model.getTag()));
                } else if (adapterPosition == ItemTouchHelper.RIGHT) {
                    // 收藏按钮
                    EventSender.sendEvent(new AppClickEvent().setElementContent("首页_自选情报站_收藏")
                            .setSymbol(model.getSymbol()).setStockName(model.getSymbol_name())
                            .setCustomParams(model.getTag()).setCustomParams2(tv_next2.getText().toString()));
                }
            } else {
                EventSender.sendEvent(new AppRollEvent().setElementContent("首页_自选情报站")
                        .setSymbol(model.getSymbol()).setStockName(model.getSymbol_name())
                        .setOrder(adapterPosition == ItemTouchHelper.LEFT ? "删除" : "收藏")
                        .setCustomParams(model.getTag()));
            }

            // This runs after the SwipeCallback has taken the card out of the shared list, so an
            // empty list here means the last card is gone and the empty view appears.
            if (data.isEmpty()) {
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            // A right swipe adds non-watchlist stocks locally, then sends action 1. The banner
            // appears only if the stock was newly added and the server call succeeds, and a
            // failure shows a toast.
            if (adapterPosition == ItemTouchHelper.RIGHT) {
                boolean isZiXuan = model.getSymbol_type() == 1;
                if (!isZiXuan) {
                    addStock(model.getSymbol());
                    tvNotify.setTag(model);
                }

                boolean finalIsZiXuan = isZiXuan;
                DiscoverApis.doStockCardAction("MyStockIntelligenceFragment", MyStockIntelligenceFragment.this, getActivity(), model, 1, new HttpCallback<DataWrapper>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.showToast("网络异常，请稍后重试!");
                    }

                    @Override
                    public void onSuccess(DataWrapper response) {
                        if (!finalIsZiXuan) {
                            collectedNotify();
                        }
                    }

                });
            } else if (adapterPosition == ItemTouchHelper.LEFT) {
                // A left swipe sends action −1 and gives feedback only on failure.
                DiscoverApis.doStockCardAction("MyStockIntelligenceFragment", MyStockIntelligenceFragment.this, getActivity(), model, -1, new HttpCallback<DataWrapper>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.showToast("网络异常，请稍后重试!");
                    }

                    @Override
                    public void onSuccess(DataWrapper response) {
                    }

                });
            }
        }
    }

    /**
     * Any pending banner messages are cleared first, so repeated collects show the banner again at
     * once with a fresh 2 s hide. Without this, an older DISMISS_NOTIFY could hide the new banner
     * early.
     */
    private void collectedNotify() {
        if (handler.hasMessages(MyStockIntelligenceFragmentHandler.COLLECTED_NOTIFY)) {
            handler.removeMessages(MyStockIntelligenceFragmentHandler.COLLECTED_NOTIFY);
        }
        if (handler.hasMessages(MyStockIntelligenceFragmentHandler.DISMISS_NOTIFY)) {
            handler.removeMessages(MyStockIntelligenceFragmentHandler.DISMISS_NOTIFY);
        }
        handler.sendEmptyMessage(MyStockIntelligenceFragmentHandler.COLLECTED_NOTIFY);
    }

    /**
     * The symbol is added under the "-1" group argument. On success a local change flag is set and
     * a NetworkEvent carrying the symbol is posted on EventBus. On failure only a toast is shown.
     */
    private void addStock(String symbol) {
        IMOptStockImpl.getOptionStockController().addStock("-1", symbol).subscribe(new ConsumerResult<StockAddModel>() {
            @Override
            public void accept(StockAddModel stockAddModel) {

                if (data != null) {
                    SPUtil.setParam(getContext(), "local_optional_change", true);
                    EventBus.getDefault().post(new NetworkEvent(10086, symbol));
                }
            }
        }, new ConsumerError<Throwable>() {
            @Override
            public void onError(int i, String s) {
                ToastUtil.showToast("添加自选失败");
            }
        });
    }

    /**
     * These lifecycle overrides wrap the super calls with tracing and analytics hooks and add no
     * fragment logic of their own.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.sina.licaishi_discover.sections.ui.home.MyStockIntelligenceFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.sina.licaishi_discover.sections.ui.home.MyStockIntelligenceFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);

    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.sina.licaishi_discover.sections.ui.home.MyStockIntelligenceFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi_discover.sections.ui.home.MyStockIntelligenceFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
