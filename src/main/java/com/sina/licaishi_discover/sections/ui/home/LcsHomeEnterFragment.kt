/*
 * Shows the home screen's shortcut entries as a horizontally paged block. `refresh` takes the
 * entry list and hides the whole block when the list is null or empty. Five or fewer entries go on
 * one page backed by `oneFragment`. Longer lists are capped at ten and split five and five across
 * `oneFragment` and `twoFragment` in a ViewPager, with a two-dot indicator kept in step by a
 * page-change listener. The `fragments` array is shared state that is cleared and refilled on
 * every refresh before the adapter is rebuilt over it, and the private helpers perform the same
 * five/ten split.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.graphics.Color
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.pelredex.AppClickEvent
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.sections.ui.adatper.FragmentAdapter
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment

import java.util.ArrayList

class LcsHomeEnterFragment : BaseFragment() {

    /**
     * Both page fragments are created once with the fragment and reused by every refresh, which
     * pushes new data into them instead of building new instances.
     */
    val oneFragment = EnterItemFragment.getInstance("one")
    val twoFragment = EnterItemFragment.getInstance("two")

    /**
     * Maps page position to fragment. Because it is cleared first on each refresh, a short list
     * leaves only key 0, so the adapter built over it shows a single page.
     */
    val fragments = SparseArray<Fragment>()
    /**
     * Kept so the previous listener can be detached before a new one is attached; otherwise every
     * refresh would add one more listener to the pager.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    override fun getContentViewLayoutId(): Int {
        return R.layout.lcs_home_fragment_item_banner
    }

    override fun reloadData() {

    }

    override fun initData() {
        initView()
    }

    private fun initView() {
        // A transparent background lets whatever sits behind this fragment show through.
        contentView?.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Needs the fragment's view to exist, because the `!!` lookups throw if it is called before
     * the view is created or after it is destroyed.
     */
    fun refresh(entrance: List<TalkTopModel>?) {
        fragments.clear()
        if(null != entrance && !entrance.isEmpty()){
            view?.findViewById<RelativeLayout>(R.id.enter_root)!!.visibility = View.VISIBLE
            // With five or fewer entries there is only one page, so the dot indicator is hidden.
            if (entrance.size <= 5) {
                view?.findViewById<LinearLayout>(R.id.indicator)!!.visibility = View.GONE
                fragments.put(0, oneFragment)
                oneFragment?.refreshData(entrance)
            } else {
                // At most ten entries: the first five on page one, the rest on page two
                view?.findViewById<LinearLayout>(R.id.indicator)!!.visibility = View.VISIBLE
                // For 8 entries, `one` gets indices 0–4 and `two` gets 5–7. For 13 entries,
                // `take(10)` gives `two` indices 5–9, and entries 10–12 are never shown.
                val one = entrance.take(10).take(5)
                val two = entrance.take(10).drop(5)
                fragments.put(0, oneFragment)
                fragments.put(1, twoFragment)
                oneFragment?.refreshData(one)
                twoFragment?.refreshData(two)
            }

            // With at most two pages, a limit of 2 keeps both pages alive while swiping back and
            // forth.
            view?.findViewById<ViewPager>(R.id.enterVp)!!.offscreenPageLimit = 2
            // The adapter is rebuilt on each refresh, so the page count follows the `fragments`
            // array just filled.
            view?.findViewById<ViewPager>(R.id.enterVp)?.apply {
                adapter = childFragmentManager?.let {
                    FragmentAdapter(fragments, it, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
                }
            }
            // Starts the indicator on the first dot, to match the first page the pager shows.
            view?.findViewById<View>(R.id.indicator1)!!.isSelected = true
            if (view?.findViewById<View>(R.id.indicator1)?.isSelected!!) {
                view?.findViewById<View>(R.id.indicator2)!!.isSelected = false
            }
            // Detaches the listener from the previous refresh before replacing it.
            pageChangeListener?.let { view?.findViewById<ViewPager>(R.id.enterVp)!!.removeOnPageChangeListener(it) }
            pageChangeListener = object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // There are at most two pages, so any position other than 0 means the second
                    // page.
                    if (position == 0) {
                        view?.findViewById<View>(R.id.indicator1)!!.isSelected = true
                        view?.findViewById<View>(R.id.indicator2)!!.isSelected = false
                    } else {
                        view?.findViewById<View>(R.id.indicator1)!!.isSelected = false
                        view?.findViewById<View>(R.id.indicator2)!!.isSelected = true
                    }
                }

            }
            view?.findViewById<ViewPager>(R.id.enterVp)!!.addOnPageChangeListener(pageChangeListener!!)
        }else{
            view?.findViewById<RelativeLayout>(R.id.enter_root)!!.visibility = View.GONE
        }
    }

    /**
     * Splits entries into pages using the same rule as `refresh`. For example, 7 entries give
     * [[0–4], [5, 6]], and 3 entries give one page holding all three.
     */
    private fun convertEnter(entrance: List<TalkTopModel>): List<List<TalkTopModel>> {
        val list = ArrayList<List<TalkTopModel>>()
        if (entrance.size <= 5) {
            list.add(entrance)
        } else {
            list.add(entrance.take(10).take(5))
            list.add(entrance.take(10).drop(5))
        }
        return list
    }

    /**
     * Binds up to ten entries straight into two fixed rows. Indices 0–4 go to the big row at the
     * same child position, indices 5–9 go to the small row, and the small row is hidden when five
     * or fewer entries exist.
     */
    private fun addView(entrance: List<TalkTopModel>) {
        if (entrance.size <= 5) {
            view?.findViewById<LinearLayout>(R.id.gl_home_entrance_small)!!.visibility = View.GONE
        } else {
            view?.findViewById<LinearLayout>(R.id.gl_home_entrance_small)!!.visibility = View.VISIBLE
        }

        entrance.take(10).forEachIndexed { index, licaishiEntrance ->
            if (index < 5) {
                val childAt = contentView!!.findViewById<LinearLayout>(R.id.gl_home_entrance_big)!!.getChildAt(index)!!
                context?.apply {
                    // Lottie for ".json" images, Glide for everything else
                    if(TextUtils.isEmpty(licaishiEntrance.img) || !licaishiEntrance.img.endsWith(".json")){
                        // A reused slot may still be looping a Lottie animation from an earlier
                        // bind. Its repeat count is zeroed and the animation cancelled before the
                        // slot switches to a static image.
                        if(childAt.findViewById<LottieAnimationView>(R.id.lv_logo)!!.isAnimating){
                            childAt.findViewById<LottieAnimationView>(R.id.lv_logo)!!.setRepeatCount(0)
                            childAt.findViewById<LottieAnimationView>(R.id.lv_logo)!!.cancelAnimation()
                        }
                        childAt.findViewById<LottieAnimationView>(R.id.lv_logo)!!.visibility = View.GONE
                        childAt.findViewById<ImageView>(R.id.iv_logo)!!.visibility = View.VISIBLE
                        GlideApp.with(this).load(licaishiEntrance.img)
                                .error(R.drawable.lcs_home_img_entrance_default)
                                .placeholder(R.drawable.lcs_home_img_entrance_default)
                                .into(childAt.findViewById<ImageView>(R.id.iv_logo)!!)
                    }else{
                        childAt.findViewById<ImageView>(R.id.iv_logo)!!.visibility = View.GONE
                        childAt.findViewById<LottieAnimationView>(R.id.lv_logo)!!.visibility = View.VISIBLE
                        // Animated logos loop without end until a later bind cancels them.
                        childAt.findViewById<LottieAnimationView>(R.id.lv_logo)!!.setRepeatCount(LottieDrawable.INFINITE)
                        childAt.findViewById<LottieAnimationView>(R.id.lv_logo)!!.setAnimationFromUrl(licaishiEntrance.img)
                        childAt.findViewById<LottieAnimationView>(R.id.lv_logo)!!.playAnimation()
                    }

                }
                childAt.findViewById<TextView>(R.id.tv_desc)!!.text = licaishiEntrance.title
                // Each click first sends a tracking event carrying the entry's title and its
                // overall index, then hands the entry and index to the common module protocol to
                // act on it.
                childAt.setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(v: View?) {
                        AppClickEvent().setElementContent("首页_快捷入口").setContent(licaishiEntrance.title).setIndex(index.toString()).send()
                        ModuleProtocolUtils.getCommonModuleProtocol(this@LcsHomeEnterFragment.context).entranceclickInvoke(childAt.context, licaishiEntrance, index)
                    }
                })
            } else {
                // Here `index % 5` maps overall indices 5–9 onto small-row children 0–4, so index
                // 7 binds child 2.
                val childAt = contentView!!.findViewById<LinearLayout>(R.id.gl_home_entrance_small)!!.getChildAt(index % 5)!!
                context?.apply {
                    if(TextUtils.isEmpty(licaishiEntrance.img) || !licaishiEntrance.img.endsWith(".json")){
                        if(childAt.findViewById<LottieAnimationView>(R.id.lv_logo_small)!!.isAnimating){
                            childAt.findViewById<LottieAnimationView>(R.id.lv_logo_small)!!.setRepeatCount(0)
                            childAt.findViewById<LottieAnimationView>(R.id.lv_logo_small)!!.cancelAnimation()
                        }
                        childAt.findViewById<LottieAnimationView>(R.id.lv_logo_small)!!.visibility = View.GONE
                        childAt.findViewById<ImageView>(R.id.iv_logo_small)!!.visibility = View.VISIBLE
                        GlideApp.with(this).load(licaishiEntrance.img)
                                .error(R.drawable.lcs_home_img_entrance_default)
                                .placeholder(R.drawable.lcs_home_img_entrance_default)
                                .into(childAt.findViewById<ImageView>(R.id.iv_logo_small)!!)
                    }else{
                        childAt.findViewById<ImageView>(R.id.iv_logo_small)!!.visibility = View.GONE
                        childAt.findViewById<LottieAnimationView>(R.id.lv_logo_small)!!.visibility = View.VISIBLE
                        childAt.findViewById<LottieAnimationView>(R.id.lv_logo_small)!!.setRepeatCount(LottieDrawable.INFINITE)
                        childAt.findViewById<LottieAnimationView>(R.id.lv_logo_small)!!.setAnimationFromUrl(licaishiEntrance.img)
                        childAt.findViewById<LottieAnimationView>(R.id.lv_logo_small)!!.playAnimation()
                    }
                }
                childAt.findViewById<TextView>(R.id.tv_desc_small)!!.text = licaishiEntrance.title
                childAt.setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(v: View?) {
                        // The reported index is the overall position (5–9), not the slot within
                        // the small row.
                        AppClickEvent().setElementContent("首页_快捷入口").setContent(licaishiEntrance.title).setIndex(index.toString()).send()
                        ModuleProtocolUtils.getCommonModuleProtocol(this@LcsHomeEnterFragment.context).entranceclickInvoke(childAt.context, licaishiEntrance, index)
                    }
                })
            }
        }
    }
}
