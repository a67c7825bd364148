/*
 * Builds a share-guide overlay as a RelativeLayout that inflates its own layout into itself, and
 * wires its two tap targets in the constructor chain. Tapping the close frame or the Lottie
 * animation first calls onDismiss on the OnShareListener, then onCloseClick or onShareClick. If no
 * listener is set, taps are only tracked. setLcsImg puts a circular image from a URL into the
 * guide.
 */
package com.sina.licaishi_discover.sections.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import de.hdodenhof.circleimageview.CircleImageView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_discover.R

class ShareGuideView: RelativeLayout {



    private var img: String? = null
    private var shareListener: OnShareListener? = null

    /**
     * Both shorter constructors delegate down to the three-argument one, so inflation and listener
     * wiring happen once for every creation path.
     */
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.lcs_discover_dialog_share_view_guide, this)
        initViews()
    }

    private fun initViews() {
        findViewById<FrameLayout>(R.id.mShareClose).setOnClickListener {
            shareListener?.onDismiss()
            shareListener?.onCloseClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
       findViewById<LottieAnimationView>(R.id.mAnimationView).setOnClickListener {
           shareListener?.onDismiss()
           shareListener?.onShareClick()
           SensorsDataAutoTrackHelper.trackViewOnClick(it)
       }
    }



    fun setLcsImg(img: String?) {
        // A null, empty or whitespace-only URL returns early and leaves whatever image the view
        // already shows.
        if (img.isNullOrBlank()) {
            return
        }

        LcsImageLoader.loadCircleImage(findViewById<CircleImageView>(R.id.mCircleImageView),img)
    }

    interface OnShareListener {
        fun onDismiss()

        fun onShareClick()

        fun onCloseClick()
    }

    fun setOnShareListener(lister: OnShareListener) {
        this.shareListener = lister
    }
}
