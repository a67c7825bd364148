/*
 * A two-page ViewPager menu of trade actions. Page 0 holds buy, sell, cancel, IPO and fund
 * buttons, and page 1 holds cash in, cash out and history. instantiateItem inflates the layout for
 * the page, adds it to the container and wires that page's buttons. Each click is bracketed by
 * NBSEventTraceEngine enter and exit calls and forwarded to the single OnActionClickListener. The
 * listener is read when the click happens, so it can be set before or after the pages are built,
 * and clicks with no listener do nothing.
 */
package com.sina.ggt.trade.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.ggt.trade.R;

public class TradeMenuAdapter extends PagerAdapter {

    /**
     * Shared by every button on both pages; replacing it redirects all later clicks.
     */
    private OnActionClickListener onActionClickListener;

    /**
     * One callback per menu button; the callbacks take no arguments because each button maps to
     * one fixed action.
     */
    public interface OnActionClickListener {
        void onBuy();

        void onSell();

        void onCancel();

        void onIpo();

        void onFund();

        void onCashIn();

        void onCashOut();

        void onHistory();
    }

    private Context context;

    public TradeMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed at two pages to match instantiateItem, which treats position 0 as the first menu
        // and any other position as the second.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so a plain identity
        // check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, keeping the container's children in step
        // with the pages the pager holds.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rootView;
        if (position == 0) {
            // Inflated without a parent, so the layout root's XML layout params are not applied;
            // addView below gives it the container's default params.
            rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_trade_menu0, null, false);
        } else {
            rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_trade_menu1, null, false);
        }
        container.addView(rootView);

        if (position == 0) {
            // The ID lookups must match the inflated layout: buy, sell, cancel, IPO and fund are
            // looked up only on page 0.
            rootView.findViewById(R.id.text_trade_menu_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracing enter is called before the callback and exit after it, so the traced
                    // span covers the listener's work.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The null check runs at click time, so clicks before setOnActionClickListener
                    // is called are ignored.
                    if (onActionClickListener != null) {
                        onActionClickListener.onBuy();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        if (position == 0) {
            rootView.findViewById(R.id.text_trade_menu_sell).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (onActionClickListener != null) {
                        onActionClickListener.onSell();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        if (position == 0) {
            rootView.findViewById(R.id.text_trade_menu_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (onActionClickListener != null) {
                        onActionClickListener.onCancel();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        if (position == 0) {
            rootView.findViewById(R.id.text_trade_menu_ipo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (onActionClickListener != null) {
                        onActionClickListener.onIpo();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        if (position == 0) {
            rootView.findViewById(R.id.text_trade_menu_fund).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (onActionClickListener != null) {
                        onActionClickListener.onFund();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        // Cash in, cash out and history are looked up only on page 1's layout.
        if (position == 1) {
            rootView.findViewById(R.id.text_trade_menu_cash_in).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (onActionClickListener != null) {
                        onActionClickListener.onCashIn();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        if (position == 1) {
            rootView.findViewById(R.id.text_trade_menu_cash_out).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (onActionClickListener != null) {
                        onActionClickListener.onCashOut();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        if (position == 1) {
            rootView.findViewById(R.id.text_trade_menu_history).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (onActionClickListener != null) {
                        onActionClickListener.onHistory();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return rootView;
    }

    /**
     * Passing null turns all menu buttons into no-ops without unbinding them.
     */
    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }
}
