/*
 * Shows a live-stream share poster in a full-screen dialog anchored to the bottom of the screen,
 * and turns the drawn poster into a bitmap for sharing to WeChat, WeChat Moments or download.
 * onCreate applies the theme. onViewCreated takes the share model from ShareProxy, gives it and
 * the "source" argument to the SharePresenter, and then fills the views in initView. onStart sizes
 * the window. initView picks one of two templates, depending on whether the model has any main
 * points. On a share or download tap, onClick snapshots clShareBitmapBg, stores the snapshot as
 * the presenter model's bigBitmap, and then calls the matching presenter method.
 */
package com.sina.lib.sdkproxy.share

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.bumptech.glide.Glide
import com.sina.licaishi.lcs_share.R
import com.sina.licaishi.lcs_share.ShareInfoModel
import com.pelrezo.framework.util.ScreenUtil

/**
 * 直播海报分享
 */
class LivePosterShareDialog : DialogFragment(), IShareView, View.OnClickListener {
    /**
     * The poster container whose drawing becomes the shared image. It is set in initView, and
     * onClick relies on that with a non-null assertion.
     */
    private var clShareBitmapBg: ConstraintLayout? = null
    /**
     * Its size depends on the chosen template: 52.5dp with main points, 61dp without.
     */
    private var ivQrCode: ImageView? = null
    private var viewDismissBg: View? = null
    private var shareModel: ShareInfoModel? = null
    /**
     * Starts with an empty source and a new ShareInfoModel. onViewCreated overwrites both before
     * any click listener is registered.
     */
    private var sharePresenter: SharePresenter = SharePresenter("", ShareInfoModel())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate so the theme is in place before DialogFragment builds its dialog.
        setStyle(STYLE_NORMAL, R.style.LcsShareCustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_live_poster_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is null when there are no arguments or no "source" key. A non-String value under
        // that key makes the cast throw.
        val source: String? = arguments?.get("source") as String?
        shareModel = ShareProxy.shareModel
        // Clearing the static slot makes the handoff one-shot, so the next dialog does not pick up
        // this model.
        ShareProxy.shareModel = null
        sharePresenter.source = source
        sharePresenter.shareModel = shareModel
        // Runs after the presenter has its model, so that everything clicks reach already uses
        // this dialog's data.
        initView(view)
    }

    override fun onStart() {
        super.onStart()
        // This fragment itself serves as the dismiss listener. The assertions require the dialog
        // to exist, which holds in onStart when the fragment is shown as a dialog.
        dialog!!.setOnDismissListener(this)
        dialog!!.setCanceledOnTouchOutside(true)
        val window = dialog!!.window
        // A transparent window background leaves only the layout's own drawing visible.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        // Full display width and height let the layout, including its tap-to-dismiss backdrop,
        // cover the whole screen.
        layoutParams.width = resources.displayMetrics.widthPixels
        layoutParams.height = resources.displayMetrics.heightPixels
        window.attributes = layoutParams

    }

    private fun initView(view: View) {
        // All four action views route to onClick, which switches on the view id.
        view.findViewById<View>(R.id.iv_wechat).setOnClickListener(this)
        view.findViewById<View>(R.id.iv_wechat_moment).setOnClickListener(this)
        view.findViewById<View>(R.id.iv_download).setOnClickListener(this)
        view.findViewById<View>(R.id.iv_cancel).setOnClickListener(this)

        clShareBitmapBg = view.findViewById(R.id.cl_shareBg_livePosterShare_dialog)
        ivQrCode = view.findViewById(R.id.iv_qrCode_livePosterShare_dialog)

        viewDismissBg=view.findViewById(R.id.view_dismissBg_livePosterShare_dialog)

        //有主线信息使用模板1，否则使用模板2
        if (shareModel?.livePosterShareInfoModel?.mainPointList != null && shareModel?.livePosterShareInfoModel?.mainPointList!!.size > 0) {
            // Template 1 is used only when mainPointList is non-null and non-empty. A null model
            // or a null or empty list falls to template 2.
            view.findViewById<ImageView>(R.id.iv_shareImg_showImg_dialog).setImageDrawable(ContextCompat.getDrawable(
                    context!!,
                    R.drawable.pic_bg1_live_poster_share_dialog
            ))
            view.findViewById<TextView>(R.id.tv_time_livePosterShare_dialog).setBackgroundResource(R.drawable.lcs_live_poster_share_time_bg)
            view.findViewById<ImageView>(R.id.iv_bottomBg_livePosterShare_dialog).setImageDrawable(ContextCompat.getDrawable(
                    context!!,
                    R.drawable.pic_bottombg1_live_poster_share_dialog
            ))
            view.findViewById<ImageView>(R.id.iv_video_livePosterShare_dialog).setImageDrawable(ContextCompat.getDrawable(
                    context!!,
                    R.drawable.icon_video_white_live_poster_share_dialog
            ))
            view.findViewById<TextView>(R.id.tv_lookLive_livePosterShare_dialog).setTextColor(Color.parseColor("#FFFFFF"))
            view.findViewById<TextView>(R.id.tv_publicize_livePosterShare_dialog).setTextColor(Color.parseColor("#FFFFFF"))
            view.findViewById<View>(R.id.cl_mainPointBg_livePosterShare_dialog).visibility=View.VISIBLE
            view.findViewById<View>(R.id.cl_noMainPointBg_livePosterShare_dialog).visibility=View.GONE

            // Only indices 0 to 2 have a view, and each text gets a ">" prefix. For example,
            // ["A","B","C","D"] gives ">A", ">B", ">C" and drops "D". With ["A"], the second and
            // third views keep their layout text.
            for (i in shareModel!!.livePosterShareInfoModel!!.mainPointList!!.indices) {
                if (i == 0) {
                    view.findViewById<TextView>(R.id.tv_mainPoint1_livePosterShare_dialog).text =">"+ shareModel!!.livePosterShareInfoModel!!.mainPointList!![i]
                } else if (i == 1) {
                    view.findViewById<TextView>(R.id.tv_mainPoint2_livePosterShare_dialog).text =">"+ shareModel!!.livePosterShareInfoModel!!.mainPointList!![i]
                } else if (i == 2) {
                    view.findViewById<TextView>(R.id.tv_mainPoint3_livePosterShare_dialog).text =">"+ shareModel!!.livePosterShareInfoModel!!.mainPointList!![i]
                }
            }

            // Template 1 writes to the "1" anchor views. Template 2 writes the same fields to the
            // "2" views.
            view.findViewById<TextView>(R.id.tv_anchorTitle1_livePosterShare_dialog).text = shareModel?.livePosterShareInfoModel?.anchorTitle
            view.findViewById<TextView>(R.id.tv_anchorIntroduction1_livePosterShare_dialog).text = shareModel?.livePosterShareInfoModel?.anchorIntroduction

            // The QR view's size in pixels is the dp result truncated by toInt.
            val params: ConstraintLayout.LayoutParams = ivQrCode!!.layoutParams as ConstraintLayout.LayoutParams
            params.width = ScreenUtil.dpToPx(context!!, 52.5f).toInt()
            params.height = ScreenUtil.dpToPx(context!!, 52.5f).toInt()
            ivQrCode!!.layoutParams = params
        }else{
            // Template 2 hides the main-point block and shows the no-main-point block.
            view.findViewById<ImageView>(R.id.iv_shareImg_showImg_dialog).setImageDrawable(ContextCompat.getDrawable(
                    context!!,
                    R.drawable.pic_bg2_live_poster_share_dialog
            ))
            view.findViewById<TextView>(R.id.tv_time_livePosterShare_dialog).setBackgroundResource(R.drawable.rectangle_1dp_white_line_bg)
           view.findViewById<ImageView>(R.id.iv_bottomBg_livePosterShare_dialog).setImageDrawable(ContextCompat.getDrawable(
                    context!!,
                    R.drawable.pic_bottombg2_live_poster_share_dialog
            ))
            view.findViewById<ImageView>(R.id.iv_video_livePosterShare_dialog).setImageDrawable(ContextCompat.getDrawable(
                    context!!,
                    R.drawable.icon_video_orange_live_poster_share_dialog
            ))
            view.findViewById<TextView>(R.id.tv_lookLive_livePosterShare_dialog).setTextColor(Color.parseColor("#333333"))
            view.findViewById<TextView>(R.id.tv_publicize_livePosterShare_dialog).setTextColor(Color.parseColor("#333333"))
            view.findViewById<View>(R.id.cl_mainPointBg_livePosterShare_dialog).visibility=View.GONE
            view.findViewById<View>(R.id.cl_noMainPointBg_livePosterShare_dialog).visibility=View.VISIBLE

            view.findViewById<TextView>(R.id.tv_anchorTitle2_livePosterShare_dialog).text = shareModel?.livePosterShareInfoModel?.anchorTitle
            view.findViewById<TextView>(R.id.tv_anchorIntroduction2_livePosterShare_dialog).text = shareModel?.livePosterShareInfoModel?.anchorIntroduction

            val params: ConstraintLayout.LayoutParams = ivQrCode!!.layoutParams as ConstraintLayout.LayoutParams
            params.width = ScreenUtil.dpToPx(context!!, 61f).toInt()
            params.height = ScreenUtil.dpToPx(context!!, 61f).toInt()
            ivQrCode!!.layoutParams = params
        }


        //仅在无日期且有主线信息时隐藏时间并收紧间距，其余情况按日期决定是否显示时间
        if (!(TextUtils.isEmpty(shareModel?.livePosterShareInfoModel?.date) && shareModel?.livePosterShareInfoModel?.mainPointList != null && shareModel?.livePosterShareInfoModel?.mainPointList!!.size > 0)) {
            // This branch is skipped only when date is empty and main points exist. Date set gives
            // margins of 13dp and 21dp with the time shown. Date empty with no main points gives
            // the same margins with the time hidden. The main-point block's margin is set even
            // when template 2 has hidden it.
            var params: ConstraintLayout.LayoutParams = view.findViewById<TextView>(R.id.tv_title_livePosterShare_dialog).layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = ScreenUtil.dpToPx(context, 13f).toInt()
            view.findViewById<TextView>(R.id.tv_title_livePosterShare_dialog).layoutParams = params

            params = view.findViewById<ConstraintLayout>(R.id.cl_mainPointBg_livePosterShare_dialog).layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = ScreenUtil.dpToPx(context, 21f).toInt()
            view.findViewById<ConstraintLayout>(R.id.cl_mainPointBg_livePosterShare_dialog).layoutParams = params

            if (!TextUtils.isEmpty(shareModel?.livePosterShareInfoModel?.date)) {
                view.findViewById<TextView>(R.id.tv_time_livePosterShare_dialog).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_time_livePosterShare_dialog).text = shareModel?.livePosterShareInfoModel?.date
            } else {
                view.findViewById<TextView>(R.id.tv_time_livePosterShare_dialog).visibility = View.GONE
            }

        } else {
            // Date empty with main points: the time is hidden, and the title moves down to 26dp
            // while the main-point block tightens to 12dp.
            var params: ConstraintLayout.LayoutParams = view.findViewById<TextView>(R.id.tv_title_livePosterShare_dialog).layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = ScreenUtil.dpToPx(context, 26f).toInt()
            view.findViewById<TextView>(R.id.tv_title_livePosterShare_dialog).layoutParams = params

            params = view.findViewById<ConstraintLayout>(R.id.cl_mainPointBg_livePosterShare_dialog).layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = ScreenUtil.dpToPx(context, 12f).toInt()
            view.findViewById<ConstraintLayout>(R.id.cl_mainPointBg_livePosterShare_dialog).layoutParams = params
            view.findViewById<TextView>(R.id.tv_time_livePosterShare_dialog).visibility = View.GONE
        }

        // The title, anchor image and QR code are set the same way for both templates.
        view.findViewById<TextView>(R.id.tv_title_livePosterShare_dialog).text = shareModel?.livePosterShareInfoModel?.title
        // Glide needs a non-null context here, so this requires the fragment to be attached.
        Glide.with(context!!).load(shareModel?.livePosterShareInfoModel?.anchorImgUrl).into(view.findViewById(R.id.iv_anchor_livePosterShare_dialog))
        ivQrCode?.setImageBitmap(shareModel?.livePosterShareInfoModel?.qrCode)
        // This backdrop tap dismisses the dialog, on top of the cancel-on-touch-outside setting
        // from onStart.
        viewDismissBg?.setOnClickListener {
            dismiss()
        }
    }

    override fun setOnShareListener(listener: OnShareListener?) {
        sharePresenter.onShareListener = listener
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_wechat -> {
                // The snapshot is taken at tap time from the laid-out container. If the
                // presenter's model is null, the bitmap is not stored and sharing still proceeds.
                // Without a context, only dismiss runs.
                val bitmap: Bitmap = createBitmap2(clShareBitmapBg!!)
                sharePresenter.shareModel?.bigBitmap=bitmap
                context?.let { sharePresenter.shareByWeChat(it) }
                dismiss()
            }
            R.id.iv_wechat_moment -> {
                val bitmap: Bitmap = createBitmap2(clShareBitmapBg!!)
                sharePresenter.shareModel?.bigBitmap=bitmap
                // Same flow as WeChat, except the presenter's Moments method is called.
                context?.let { sharePresenter.shareByWeChatMoment(it) }
                dismiss()
            }
            R.id.iv_download -> {
                val bitmap: Bitmap = createBitmap2(clShareBitmapBg!!)
                sharePresenter.shareModel?.bigBitmap=bitmap
                // Download and dismiss run only when this dialog's model is non-null. Otherwise
                // the tap leaves the dialog open.
                shareModel?.let {
                    context?.let { it1 -> sharePresenter.download(it1) }
                    dismiss()
                }
            }

            // Cancel only closes the dialog and shares nothing.
            R.id.iv_cancel ->
                dismiss()
        }
    }

    /**
     * Copies the view's current drawing into a new ARGB_8888 bitmap the size of the view, at 4
     * bytes per pixel, so 1080×1920 takes about 8.3 MB. A view that has not been laid out has zero
     * width or height, and Bitmap.createBitmap throws for that.
     */
    fun createBitmap2(v: View): Bitmap {
        val bitmap: Bitmap = Bitmap.createBitmap(
                v.width,
                v.height,
                Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // The white fill goes in first so that transparent parts of the view come out white
        // instead of transparent in the shared image.
        canvas.drawColor(Color.WHITE)
        v.draw(canvas)
        return bitmap
    }
}
