/*
 * Shows a list of image URLs as rounded thumbnails in a RecyclerView and opens a full-size photo
 * dialog when one is tapped. onCreateViewHolder inflates one item layout per row, and
 * onBindViewHolder hands the URL at that position, together with the FragmentManager given to the
 * constructor, to the holder's onBind. onBind either loads the image into the view or hides the
 * row when the URL is empty.
 */
package cn.bravelix.perofficial.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.licaishi.R
import com.sina.licaishi_discover.sections.ui.home.PhotoViewNewFragment
import com.sina.licaishilibrary.ui.view.RoundedImageView

/**
 * 问题结果图片回复list相关adapter
 *
 * **/
class QuestionResultReplyImgAdapter(private var mDataLit: List<String>, private var mContext: Context, private var mFragmentManager: FragmentManager) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(mContext).inflate(R.layout.item_reply_img_question_result, parent, false)
        return QuestionResultReplyImgViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as QuestionResultReplyImgViewHolder).onBind(mDataLit[position], mFragmentManager)
    }

    override fun getItemCount(): Int {
        return mDataLit.size
    }


    class QuestionResultReplyImgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var rivImg: RoundedImageView? = null

        init {
            rivImg = itemView.findViewById(R.id.riv_quesResultReplyImg_item)

        }

        fun onBind(imgUrl: String, fragmentManager: FragmentManager) {
            if (!TextUtils.isEmpty(imgUrl)) {
                // Holders are recycled, so visibility is set again on every bind; otherwise a row
                // hidden for an earlier empty URL would stay GONE.
                rivImg?.visibility = View.VISIBLE
                rivImg?.let {
                    Glide.with(itemView.context)
                        .load(imgUrl)
                        .into(it)
                }
                // The listener is replaced on each bind so it captures this row's URL rather than
                // a previously bound one.
                rivImg?.setOnClickListener {
                    val fragmentNew: PhotoViewNewFragment = PhotoViewNewFragment.newInstance(imgUrl)
                    fragmentNew.show(fragmentManager, "LcsHomeBigShotDynamicFragment")
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            } else {
                // GONE rather than INVISIBLE, so an empty URL takes up no space in the list.
                rivImg?.visibility = View.GONE
            }

        }
    }
}
