package com.sina.lcs.quotationui.pankou

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nortevio.appframework.BaseFragment
import com.nortevio.appframework.BaseFragmentPresenter
import com.nortevio.ngt.quotation.data.HKIndex
import com.nortevio.ngt.quotation.data.USIndex
import com.sina.lcs.quotationui.GGTQuotationHelper
import com.sina.lcs.quotationui.R
import com.sina.lcs.quotationui.events.HkIndexEvent
import com.sina.lcs.quotationui.events.UsIndexEvent
import com.sina.lcs.quotationui.utils.IndexDataUtils
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.fragment_pankou_hkus_index.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 港股、美股指数盘口
 */
class HKUSIndexPanKouFragment : BaseFragment<BaseFragmentPresenter<*, *>>() {

    /**
     * Holds the HK index this fragment shows. It starts as the parcelable from the arguments and
     * is then swapped for each matching event. Only one of the two fields is normally non-null,
     * because each builder stores only one key.
     */
    private var mHkindex:HKIndex? = null
    private var mUsindex:USIndex? = null

    /**
     * The two builders differ only in the key they fill. The unused key stays absent from the
     * bundle, so onViewCreated reads null for it.
     */
    companion object {
        val KEY_HKINDEX = "key_hkindex"
        val KEY_USINDEX = "key_usindex"
        @JvmStatic
        fun buildFragment(hkIndex:HKIndex?):HKUSIndexPanKouFragment{
            var hkusIndexPanKouFragment = HKUSIndexPanKouFragment()
            val bundle = Bundle()
            // A null index is stored as is. That leaves both fields null, so onResume draws
            // nothing and both event handlers return early.
            bundle.putParcelable(KEY_HKINDEX,hkIndex)
            hkusIndexPanKouFragment.arguments = bundle
            return hkusIndexPanKouFragment
        }

        @JvmStatic
        fun buildFragment(usIndex:USIndex?):HKUSIndexPanKouFragment{
            var hkusIndexPanKouFragment = HKUSIndexPanKouFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_USINDEX,usIndex)
            hkusIndexPanKouFragment.arguments = bundle
            return hkusIndexPanKouFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout supplies every tv_ view that the update methods write to through the
        // synthetic accessors.
        return inflater!!.inflate(R.layout.fragment_pankou_hkus_index,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are required, so a fragment created without a bundle throws here. Build it
        // through buildFragment.
        val hkindex = arguments!!.getParcelable<HKIndex>(KEY_HKINDEX)
        val usindex = arguments!!.getParcelable<USIndex>(KEY_USINDEX)
        mHkindex = hkindex
        mUsindex = usindex
    }

    override fun onResume() {
        super.onResume()
        val hkindex = mHkindex
        val usindex = mUsindex
        // The HK branch wins if both fields were somehow set. The stored quote is redrawn on every
        // resume, so the screen shows the latest event data received before the pause.
        if(hkindex != null){
            updateHKUI(hkindex)
        }else if(usindex != null){
            updateUSUI(usindex)
        }
        // Registration comes after the first redraw and is undone in onPause. This keeps exactly
        // one EventBus registration per resumed period, since EventBus rejects a second register
        // of the same subscriber.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    fun updateUSUI(usIndex: USIndex){
        // Subscriber methods run on the posting thread by default, so the drawing is queued on the
        // view's UI thread. The view must still exist at this point.
        view!!.post(Runnable {
            tv_cjl_text.text = "成交量"
            val color: Int = IndexDataUtils.getUSColor(GGTQuotationHelper.getInstance().context, usIndex)
            val openPriceColor: Int = IndexDataUtils.getUSOpenPriceColor(GGTQuotationHelper.getInstance().context, usIndex)
            // At least one integer digit and exactly two decimals, for example 1234.5 becomes
            // "1234.50" and 0.3 becomes "0.30".
            val format = DecimalFormat("######0.00")
            tv_current_price.text = format.format(usIndex.price)
            // Only positive values get an explicit plus sign. Zero prints as "0.00" and negatives
            // keep their own minus sign.
            if (usIndex.upDrop > 0) {
                tv_change.text = "+" + format.format(usIndex.upDrop)
            } else {
                tv_change.text = format.format(usIndex.upDrop)
            }
            if (usIndex.upDropPercent > 0) {
                tv_change_percent.text = "+" + format.format(usIndex.upDropPercent) + "%"
            } else {
                tv_change_percent.text = format.format(usIndex.upDropPercent) + "%"
            }
            // A previous close of zero or below counts as missing. The same test guards the
            // amplitude division below, so it never divides by zero.
            if (usIndex.preClose <= 0) {
                tv_zs.text = "--"
            } else {
                tv_zs.text = format.format(usIndex.preClose)
            }
            if (usIndex.open <= 0) {
                tv_jk.text = "--"
            } else {
                tv_jk.text = format.format(usIndex.open)
            }
            // Only a negative volume counts as missing. A volume of zero is still formatted and
            // suffixed.
            if (usIndex.volume < 0) {
                tv_cjl.text = "--股"
            } else {
                tv_cjl.text = IndexDataUtils.formatNumWithUnitSpecial(usIndex.volume.toDouble()) + "股"
            }
            if (usIndex.preClose <= 0) {
                tv_zf.text = "--"
            } else {
                // Amplitude is the high-low range as a percent of the previous close. For example,
                // high 110, low 100 and preClose 200 give 10 / 200 * 100 = 5, shown as "5.00%".
                tv_zf.text = format.format((usIndex.high - usIndex.low) / usIndex.preClose * 100) + "%"
            }
            tv_current_price.setTextColor(color)
            tv_change_percent.setTextColor(color)
            tv_change.setTextColor(color)
            // The open price uses its own color rule. The price and both change fields share one
            // color.
            tv_jk.setTextColor(openPriceColor)
        })

    }

    fun updateHKUI(hkIndex: HKIndex){
        view!!.post(Runnable {
            // This mirrors updateUSUI except for the label and the cje row, which is scaled and
            // carries no unit suffix when present.
            tv_cjl_text.text = "成交额"
            val color: Int = IndexDataUtils.getHKColor(GGTQuotationHelper.getInstance().context, hkIndex)
            val openPriceColor: Int = IndexDataUtils.getHKOpenPriceColor(GGTQuotationHelper.getInstance().context, hkIndex)
            val format = DecimalFormat("######0.00")
            tv_current_price.text = format.format(hkIndex.price)
            if (hkIndex.upDrop > 0) {
                tv_change.text = "+" + format.format(hkIndex.upDrop)
            } else {
                tv_change.text = format.format(hkIndex.upDrop)
            }
            if (hkIndex.upDropPercent > 0) {
                tv_change_percent.text = "+" + format.format(hkIndex.upDropPercent) + "%"
            } else {
                tv_change_percent.text = format.format(hkIndex.upDropPercent) + "%"
            }
            if (hkIndex.preClose <= 0) {
                tv_zs.text = "--"
            } else {
                tv_zs.text = format.format(hkIndex.preClose)
            }
            if (hkIndex.open <= 0) {
                tv_jk.text = "--"
            } else {
                tv_jk.text = format.format(hkIndex.open)
            }
            if (hkIndex.cje < 0) {
                tv_cjl.text = "--股"
            } else {
                tv_cjl.text = IndexDataUtils.formatNumWithUnitSpecial(hkIndex.cje * 1000.toDouble())
            }
            if (hkIndex.preClose <= 0) {
                tv_zf.text = "--"
            } else {
                tv_zf.text = format.format((hkIndex.high - hkIndex.low) / hkIndex.preClose * 100) + "%"
            }
            tv_current_price.setTextColor(color)
            tv_change_percent.setTextColor(color)
            tv_change.setTextColor(color)
            tv_jk.setTextColor(openPriceColor)
        })
    }

    /**
     * No thread mode is given, so this runs on whichever thread posted the event.
     */
    @Subscribe
    fun onUsIndexEvent(usindexEvent: UsIndexEvent){
        val usindex = usindexEvent.usIndex
        var id = mUsindex
        // Events are dropped while this fragment shows an HK index (mUsindex is null) or when the
        // payload is null.
        if(usindex == null || id == null){
            return
        }
        // Codes match case-insensitively. Events for any other index are ignored, so one bus can
        // carry quotes for many indices.
        if (id.code.equals(usindex.code, ignoreCase = true)) {
            mUsindex = usindex
            updateUSUI(usindex)
        }
    }

    @Subscribe
    fun onHkIndexEvent(hkindexEvent: HkIndexEvent){
        val hkindex = hkindexEvent.hkIndex
        var hd = mHkindex
        // This has the same guard as the US handler: no stored HK index, or a null payload, means
        // nothing to update.
        if(hkindex == null||hd == null){
            return
        }
        if (hd!!.code.equals(hkindex.code, ignoreCase = true)) {
            // The stored HK index is replaced entirely, so onResume redraws the latest quote. The
            // US handler does the same with its stored index.
            mHkindex = hkindex
            updateHKUI(hkindex)
        }
    }
}
