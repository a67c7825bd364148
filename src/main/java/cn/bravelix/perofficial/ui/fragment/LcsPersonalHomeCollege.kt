/*
 * Fills a college card from data passed in by its host. The fragment loads nothing itself, because
 * initData and reloadData are empty. Each call to refreshData either hides the whole root view or
 * sets the name, summary, two tag badges, the formatted learner count and up to three avatars. It
 * also attaches a root click handler that opens LcsFortuneCircleMiddleActivity with the college id
 * and sends a click event carrying the planner's id and name.
 */
package cn.bravelix.perofficial.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import de.hdodenhof.circleimageview.CircleImageView
import com.bumptech.glide.Glide
import com.pelredex.AppClickEvent
import com.sina.licaishi.R
import com.sina.licaishilibrary.model.LcsNewPageModel
import com.sina.licaishilibrary.model.LcsPersonalCollegeModel
import com.sina.licaishilibrary.ui.fragment.BaseFragment

import sina.com.cn.courseplugin.tools.NumberFormatUtil
import sina.com.cn.courseplugin.ui.activity.LcsFortuneCircleMiddleActivity

class LcsPersonalHomeCollege : BaseFragment() {
    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_lcs_personal_college
    }

    override fun initData() {

    }

    override fun reloadData() {
    }

    /**
     * This must run after the view is created: when view is null, each view?.findViewById(...)!!
     * chain throws.
     */
    fun refreshData(collegeModel: LcsPersonalCollegeModel?, planner_info: LcsNewPageModel.PlannerBean.PlannerInfoBean?){
        // A null model only hides the root, so the text and images from an earlier refresh stay in
        // the hidden views.
        if (collegeModel == null){
            view?.visibility = View.GONE
        }else{
            view?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_college_name)!!.text = collegeModel.name //名称
            view?.findViewById<TextView>(R.id.tv_summary)!!.text = collegeModel.surface_summary //文字简介
            //标签
            if (collegeModel.is_relation_cource){ //是否含有课程标签
                view?.findViewById<TextView>(R.id.tv_tag_course)!!.visibility = View.VISIBLE
            }else{
                view?.findViewById<TextView>(R.id.tv_tag_course)!!.visibility = View.GONE
            }
            if (collegeModel.is_relation_dynamic){ //是否含有动态标签
                view?.findViewById<TextView>(R.id.tv_tag_dynamice)!!.visibility = View.VISIBLE
            }else{
                view?.findViewById<TextView>(R.id.tv_tag_dynamice)!!.visibility = View.GONE
            }
            //学习人数
            view?.findViewById<TextView>(R.id.tv_study_num)!!.text = NumberFormatUtil.formatCount(collegeModel.show_sale_num) + "人加入学习"
            //头像
            var userList = collegeModel.user_list
            // For a null or empty list no avatar view is touched, so whatever an earlier refresh
            // showed stays as it was.
            if (!userList.isNullOrEmpty()){
                if (userList?.size!! >= 1 ) {
                    view?.findViewById<CircleImageView>(R.id.iv_avator1)!!.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.tv_border1)!!.visibility = View.VISIBLE
                    // Without a context the image load is skipped, but the slot and its border are
                    // still made visible.
                    if (context != null){
                        Glide.with(context!!).load(userList?.get(0)).into(view?.findViewById<ImageView>(R.id.iv_avator1)!!)
                    }
                }
                // Slots 2 and 3 are reset to gone before the size checks, so a list shorter than
                // last time hides the extra avatars; slot 1 is never hidden here.
                view?.findViewById<CircleImageView>(R.id.iv_avator2)!!.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tv_border2)!!.visibility = View.GONE //分割线
                view?.findViewById<Space>(R.id.sp_view2)!!.visibility = View.GONE
                view?.findViewById<CircleImageView>(R.id.iv_avator3)!!.visibility = View.GONE
                view?.findViewById<TextView>(R.id.tv_border3)!!.visibility = View.GONE //分割线
                view?.findViewById<Space>(R.id.sp_view3)!!.visibility = View.GONE
                // With exactly two users, for example, slots 1 and 2 show and slot 3 stays gone
                // from the reset above.
                if (userList?.size!! >= 2){
                    view?.findViewById<CircleImageView>(R.id.iv_avator2)!!.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.tv_border2)!!.visibility = View.VISIBLE //分割线
                    view?.findViewById<Space>(R.id.sp_view2)!!.visibility = View.VISIBLE
                    if (context != null){
                        Glide.with(context!!).load(userList?.get(1)).into(view?.findViewById<ImageView>(R.id.iv_avator2)!!)
                    }
                    view?.findViewById<CircleImageView>(R.id.iv_avator3)!!.visibility = View.GONE
                    view?.findViewById<TextView>(R.id.tv_border3)!!.visibility = View.GONE //分割线
                    view?.findViewById<Space>(R.id.sp_view3)!!.visibility = View.GONE
                }
                // Only the first three entries are used: a list of five users shows three avatars.
                if (userList?.size!! >= 3){
                    view?.findViewById<CircleImageView>(R.id.iv_avator3)!!.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.tv_border3)!!.visibility = View.VISIBLE //分割线
                    view?.findViewById<Space>(R.id.sp_view3)!!.visibility = View.VISIBLE
                    if (context != null){
                        Glide.with(context!!).load(userList?.get(2)).into(view?.findViewById<ImageView>(R.id.iv_avator3)!!)
                    }
                }
            }
            //点击事件
            view?.findViewById<ConstraintLayout>(R.id.cl_root)!!.setOnClickListener {
                // The listener captures this call's collegeModel, and each refresh replaces it;
                // context!! is evaluated at click time.
                val intent = Intent()
                intent.setClass(context!!, LcsFortuneCircleMiddleActivity::class.java)
                intent.putExtra("furtune_circle_id", collegeModel.id)
                startActivity(intent)
                // planner_info may be null, in which case the event carries null for the planner
                // id and name.
                AppClickEvent().setElementContent("理财师主页_财富圈卡片").setMessageTitle(collegeModel.name).setMessageId(collegeModel.id).setLcsId(planner_info?.p_uid).setLcsName(planner_info?.name).send()
            }
        }
    }
}
