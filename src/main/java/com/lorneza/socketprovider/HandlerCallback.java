/*
 * Turns the typed quote callbacks inherited from QuoteListener into one onSuccess(T) per result
 * and a parameterless onError(). Every override first lets QuoteListener run its own handling. It
 * then hands the payload on, either posted to the Handler's thread or, when no Handler was given,
 * called at once on the thread that delivered the callback. The overrides are final, so subclasses
 * only choose T, implement onSuccess and may override onError. T must match the payload of the
 * request this callback is attached to, since every payload is cast to T without a check.
 */
package com.lorneza.socketprovider;

import android.os.Handler;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.Broker;
import com.sina.lcs.lcs_quote_service.fd.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Mmp;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.lorneza.data.Tick;
import com.lorneza.socketprovider.listener.QuoteListener;

import java.util.List;

/**
 * Delivers each quote result to {@link #onSuccess}, posting it to the handler's thread when a handler is set.
 */
public abstract class HandlerCallback<T> extends QuoteListener {
    /**
     * Target thread for delivery; null means callbacks run synchronously on whichever thread
     * invoked the QuoteListener method.
     */
    private Handler handler = null;

    /**
     * Receives each result; its runtime type depends on which callback fired, e.g. a List<String>
     * for an instrument list or an Integer for a status.
     */
    protected abstract void onSuccess(T t);

    public HandlerCallback(Handler handler) {
        this.handler = handler;
    }

    /**
     * With this constructor the handler stays null, so every result is delivered inline.
     */
    public HandlerCallback() {
    }

    protected final void onInstrumentList(Stock stock, final List<String> instrumentList) {
        // The super call comes first, so QuoteListener's own processing finishes before the
        // subclass sees the result or the post is even queued.
        super.onInstrumentList(stock, instrumentList);
        // With a Handler the work is queued through post(), so onSuccess runs later on the
        // Handler's looper thread and this method returns immediately.
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    // The cast is unchecked because T is erased; a payload that does not match the
                    // declared T fails only where the value is used as that type, not here.
                    HandlerCallback.this.onSuccess((T) instrumentList);
                }
            });
        } else {
            onSuccess((T) instrumentList);
        }
    }

    protected final void onInstrumentStatus(Stock stock, final int status) {
        super.onInstrumentStatus(stock, status);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    // The int status is boxed so it can travel as T; callers should declare
                    // HandlerCallback<Integer>.
                    HandlerCallback.this.onSuccess((T) Integer.valueOf(status));
                }
            });
        } else {
            onSuccess((T) Integer.valueOf(status));
        }
    }

    protected final void onStatic(Stock stock, final Stock.Static astatic) {
        super.onStatic(stock, astatic);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    HandlerCallback.this.onSuccess((T) astatic);
                }
            });
        } else {
            onSuccess((T) astatic);
        }
    }

    protected final void onStatistics(Stock stock, final Stock.Statistics statistics) {
        super.onStatistics(stock, statistics);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    HandlerCallback.this.onSuccess((T) statistics);
                }
            });
        } else {
            onSuccess((T) statistics);
        }
    }

    protected final void onDyna(Stock stock, final DynaQuotation dynaQuotation) {
        super.onDyna(stock, dynaQuotation);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    HandlerCallback.this.onSuccess((T) dynaQuotation);
                }
            });
        } else {
            onSuccess((T) dynaQuotation);
        }
    }

    protected final void onDynaPre(Stock stock, final DynaQuotation.PreData preData) {
        super.onDynaPre(stock, preData);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    HandlerCallback.this.onSuccess((T) preData);
                }
            });
        } else {
            onSuccess((T) preData);
        }
    }

    protected final void onDynaPost(Stock stock, final DynaQuotation.PostData postData) {
        super.onDynaPost(stock, postData);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    HandlerCallback.this.onSuccess((T) postData);
                }
            });
        } else {
            onSuccess((T) postData);
        }
    }

    protected final void onTick(Stock stock, final List<Tick> ticks) {
        super.onTick(stock, ticks);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    HandlerCallback.this.onSuccess((T) ticks);
                }
            });
        } else {
            onSuccess((T) ticks);
        }
    }

    protected final void onMmp(Stock stock, final Mmp mmp) {
        super.onMmp(stock, mmp);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    HandlerCallback.this.onSuccess((T) mmp);
                }
            });
        } else {
            onSuccess((T) mmp);
        }
    }

    /**
     * Level-2 depth arrives as the same Mmp type as onMmp, so one HandlerCallback<Mmp> fits either
     * request.
     */
    protected final void onLevel2(Stock stock, final Mmp mmp) {
        super.onLevel2(stock, mmp);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    HandlerCallback.this.onSuccess((T) mmp);
                }
            });
        } else {
            onSuccess((T) mmp);
        }
    }

    protected final void onBrokerRow(Stock stock, final Broker broker) {
        super.onBrokerRow(stock, broker);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    HandlerCallback.this.onSuccess((T) broker);
                }
            });
        } else {
            onSuccess((T) broker);
        }
    }

    /**
     * The period type is passed to QuoteListener but not forwarded; onSuccess receives only the
     * list of bars.
     */
    protected final void onKlineDatas(Stock stock, Service.PeriodType periodType, final List<FdzqQuotation> klineDatas) {
        super.onKlineDatas(stock, periodType, klineDatas);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    HandlerCallback.this.onSuccess((T) klineDatas);
                }
            });
        } else {
            onSuccess((T) klineDatas);
        }
    }

    protected final void onMinDatas(Stock stock, final List<FdzqQuotation> minDatas) {
        super.onMinDatas(stock, minDatas);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    HandlerCallback.this.onSuccess((T) minDatas);
                }
            });
        } else {
            onSuccess((T) minDatas);
        }
    }

    /**
     * Server error replies end in onError() with no details; the message itself is only seen by
     * QuoteListener in the super call.
     */
    public final void onErrorMessage(QuoteMessage msgIn, BaseProto.BaseMsg msg) {
        super.onErrorMessage(msgIn, msg);
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    HandlerCallback.this.onError();
                }
            });
        } else {
            onError();
        }
    }

    /**
     * Empty by default, so a subclass that does not override it ignores errors.
     */
    protected void onError() {
    }
}
