/*
 * Loads one author's profile by author id and shows it: an introduction text plus one row per
 * custom summary line. initData runs initView and then loadData. loadData's network callback
 * passes the response's author to updateAuthorData, which fills tv_introduction and rebuilds
 * ll_desc_block. setTags fills ll_tags with a single row of tag labels sized to fit a given width.
 */
package cn.bravelix.perofficial.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.sina.licaishi.R
import com.sina.licaishi_discover.api.DiscoverApis
import com.sina.licaishi_discover.model.InvertConsultCollectionModel
import com.sina.licaishi_discover.model.LcsAuthorModel
import com.sina.licaishilibrary.ui.view.ResizeLinearLayout
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil
import com.pelrezo.framework.util.ScreenUtil

class LcsInvertConsultIntroductFragment() : BaseFragment() {

  /**
   * A null id is stored as is, and loadData then sends a null author id with the request.
   */
  constructor(author_id: String?) : this() {
    arguments = Bundle().apply { putString("author_id", author_id) }
  }

  // Kept in the arguments, so that a page the system recreates loads the same author.
  val author_id: String? get() = arguments?.getString("author_id")

  private var tagList: List<String>? = null
  override fun getContentViewLayoutId(): Int {
    return R.layout.fragment_invert_consult_introduct
  }

  private fun initView() {

  }

  /**
   * initView runs first so the views are ready before the request's callback fills them.
   */
  override fun initData() {
    initView()
    loadData()
  }

  override fun reloadData() {

  }

  /**
   * Only the author part of the response is used. On failure the server message is shown as a
   * toast and the views keep whatever they last held.
   */
  private fun loadData() {
    DiscoverApis.getInvertConsultPageData(
      activity, author_id, "1", null, null,
      object : HttpCallback<InvertConsultCollectionModel> {
        override fun onSuccess(model: InvertConsultCollectionModel?) {
          updateAuthorData(model?.author)
        }

        override fun onFailure(errCode: Int, errMsg: String?) {
          ToastUtil.showToast(errMsg)
        }
      })
  }

  /**
   * A null author changes nothing. An empty or null introduction hides tv_introduction, and a
   * non-empty one is shown.
   */
  private fun updateAuthorData(author: LcsAuthorModel?) {
    if (author != null) {
      if (TextUtils.isEmpty(author.introduction)) {
        view?.findViewById<TextView>(R.id.tv_introduction)!!.visibility = View.GONE
      } else {
        view?.findViewById<TextView>(R.id.tv_introduction)!!.text = author.introduction
        view?.findViewById<TextView>(R.id.tv_introduction)!!.visibility = View.VISIBLE
      }
      val summary = author.summary
      if (summary != null) {
        // Old rows are removed only when the new list has items. A call with an empty or null list
        // keeps the previous rows, and a call with items replaces them rather than appending.
        if (summary.custom != null && (summary.custom?.size ?: 0) > 0) {
          view?.findViewById<LinearLayout>(R.id.ll_desc_block)!!.removeAllViews()
        }
        val custom = summary.custom
        if (custom != null) {
          for (`val` in custom) {
            val textView = TextView(context)
            textView.textSize = 13f
            textView.setTextColor(Color.parseColor("#333333"))
            textView.text = `val`
            textView.maxLines = 1
            textView.ellipsize = TextUtils.TruncateAt.END
            val layoutParams = LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            layoutParams.topMargin = ScreenUtil.dp2px(context, 8f).toInt()
            // With no context attached the drawable is null and the row is drawn without an arrow.
            val drawable = context?.let {
              ContextCompat.getDrawable(
                it,
                R.drawable.ic_invert_intro_arrow
              )
            }
            // setCompoundDrawables draws with the bounds as given, so the arrow gets an explicit
            // size of 6.5 by 7 dp.
            drawable?.setBounds(
              0,
              0,
              ScreenUtil.dp2px(context, 6.5f).toInt(),
              ScreenUtil.dp2px(context, 7f).toInt()
            )
            textView.setCompoundDrawables(drawable, null, null, null)
            textView.compoundDrawablePadding = ScreenUtil.dp2px(context, 2.5f).toInt()
            view?.findViewById<LinearLayout>(R.id.ll_desc_block)!!.addView(textView, layoutParams)
          }
        }
      }
    }
  }

  /**
   * 设置标签
   * @param tagList  标签列表数据
   */
  private fun setTags(tagList: List<String>?, maxWidth: Int) {
    // Each tag's width is its measured text plus horizontal padding on both sides, and every tag
    // after the first also adds an 8 dp left margin to the running total. With maxWidth 300 px,
    // tag widths of 100 px and a 16 px margin, the totals are 100, 216 and 332, so the third tag
    // is dropped and the loop stops there.
    if (tagList != null && tagList.isNotEmpty()) {
      val normalColor = Color.parseColor("#492725")
      val padding = ScreenUtil.dp2px(context, 5f).toInt()
      val paddingh = ScreenUtil.sp2px(context, 2f).toInt()
      view?.findViewById<ResizeLinearLayout>(R.id.ll_tags)!!.removeAllViews()
      var index = 0
      // 已占用的总宽度（含间距）
      var currentTag = 0
      // 遍历标签列表创建标签
      for (tag in tagList) {
        // Empty tags are skipped without counting toward index, so the next real tag still gets
        // the first-tag layout with no margin.
        if (TextUtils.isEmpty(tag)) {
          continue
        }
        val tv = AppCompatTextView(context!!)
        tv.textSize = 10f
        tv.setTextColor(normalColor)
        tv.setBackgroundResource(R.drawable.lcs_home_tag_bg_dfbe71)
        tv.gravity = Gravity.CENTER
        tv.text = tag
        tv.setPadding(padding, paddingh, padding, paddingh)
        tv.maxLines = 1
        // 限制标签的长度
        tv.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        val textPaint = tv.paint
        val strWidth = (2 * padding + textPaint.measureText(tag)).toInt()
        currentTag += strWidth
        val lp = LinearLayout.LayoutParams(
          strWidth,
          TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            18f,
            resources.displayMetrics
          ).toInt()
        )
        if (index > 0) {
          lp.leftMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            resources.displayMetrics
          ).toInt()
          currentTag += lp.leftMargin
        }
        tv.layoutParams = lp
        // Measuring with exact specs gives the tag the computed width and an 18 dp height before
        // it is added.
        tv.measure(
          View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
        )
        if (currentTag > maxWidth) {   // 只允许展示一行标签
          break
        }
        view?.findViewById<ResizeLinearLayout>(R.id.ll_tags)!!.addView(tv)
        index++
      }
      // forceLayout marks the container to lay out its rebuilt children again on the next layout
      // pass.
      view?.findViewById<ResizeLinearLayout>(R.id.ll_tags)!!.forceLayout()
    }
  }

}
