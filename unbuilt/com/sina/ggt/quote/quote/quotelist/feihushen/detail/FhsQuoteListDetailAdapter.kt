package com.sina.ggt.quote.quote.quotelist.feihushen.detail

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.lorneza.data.Stock
import com.calrinor.gmgquote.R
import com.sina.ggt.quote.quote.viewholder.FhsCommonQuoteHolder

/**
 * Shows Stock rows in a RecyclerView and holds back full redraws while the list moves or a finger
 * is on a row. refreshData and clear redraw at once. dynamicUpdate redraws only when the list is
 * idle; otherwise it sets needRefresh, which the scroll listener checks when scrolling stops. Each
 * row's touch listener keeps isFingerDown current. The click listener is handed to each holder
 * when the holder is created, so it must be set before rows are built.
 */
class FhsQuoteListDetailAdapter(recyclerView: RecyclerView) : RecyclerView.Adapter<FhsCommonQuoteHolder>() {
    private val recycleview: RecyclerView = recyclerView
    public var data: MutableList<Stock> = ArrayList()
    private var needRefresh = false

    private var isFingerDown = false

    private var listener: ((Stock?) -> Unit)? = null


    /**
     * Last state reported by onScrollStateChanged; 0 is RecyclerView.SCROLL_STATE_IDLE.
     */
    private var recycleviewscrollState: Int = 0

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                recycleviewscrollState = newState
                // A redraw deferred by dynamicUpdate runs here only once scrolling is idle and no
                // finger is down.
                if (recycleviewscrollState == 0 && needRefresh && !isFingerDown) {
                    notifyDataSetChanged()
                }
            }
        })

    }

    override fun onBindViewHolder(holderFhs: FhsCommonQuoteHolder?, position: Int) {
        holderFhs?.bindHolder(data[position])
        // ACTION_DOWN and ACTION_MOVE set the flag, and any other action such as ACTION_UP or
        // ACTION_CANCEL clears it; returning false leaves the touch unconsumed, so the row's own
        // click handling still runs.
        holderFhs?.itemView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                isFingerDown = when (event.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> true
                    else -> false
                }
                return false
            }

        })

    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): FhsCommonQuoteHolder {
        val view: View =
                LayoutInflater.from(parent?.context).inflate(R.layout.item_optional_quote_list, parent, false)
        // The holder gets the listener value as it is now, so a later setListener call does not
        // reach holders that already exist.
        return FhsCommonQuoteHolder(view, listener)
    }

    fun refreshData(t: List<Stock>?) {
        data.clear()
        // A null list leaves the adapter empty.
        data.addAll(t ?: ArrayList())
        notifyDataSetChanged()
    }

    fun dynamicUpdate() {

        if (recycleviewscrollState==0 && !isFingerDown  ) {
            notifyDataSetChanged()
        } else {
            this.needRefresh = true
        }
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    fun getListener(): ((Stock?) -> Unit)? {
        return listener
    }

    fun setListener(listener: ((Stock?) -> Unit)?) {
        this.listener = listener
    }

}
