/*
 * Shows one question-and-answer record, identified by the "qa_id" extra. It displays the question
 * text and image and the answering adviser's profile header. Depending on server status, it then
 * shows an invalid/refunded notice, a waiting notice, the answer list, or a pay-to-unlock panel.
 * onCreate reads the id and calls initView, which wires the listeners and ends by calling
 * loadData; loadData's success callback stores plannerId before calling getPlannerInfo, so the
 * header request always follows the question request. A successful unlock sets unlockQues and
 * reloads, and that flag makes back navigation return RESULT_OK with the id, while ratings go
 * through evaluationRequest, which reports a click event, posts the score and repaints the chips
 * through evaluation.
 */
package cn.bravelix.perofficial.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.model.Add_answer
import cn.bravelix.perofficial.model.LcsAnsweredListModel
import cn.bravelix.perofficial.model.QuestionInfoModel
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control
import cn.bravelix.perofficial.ui.adapter.QuestionResultReplyAdapter
import cn.bravelix.perofficial.ui.dialog.PayAskQuestionDialog
import cn.bravelix.perofficial.ui.dialog.PayAskQuestionDialogHelper
import cn.bravelix.perofficial.ui.dialog.WalletDialog

import com.android.uilib.view.WidgetDrawableSpan
import com.bumptech.glide.Glide
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.aquote.application.BaseActivity
import com.sina.licaishi.R
import com.sina.licaishi_discover.sections.ui.home.PhotoViewNewFragment
import com.sina.licaishilibrary.ui.view.RoundedImageView
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil

import java.util.ArrayList

/**
 * The fields below hold the ids, names and title that the click events and requests share. They
 * start empty and are filled only by the two network callbacks, so a tap made before those
 * callbacks finish sends empty values.
 */
@NBSInstrumented
class QuestionResultActivity:BaseActivity(){
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Set only when the server reports score_status 1 for the viewer's own answered question;
     * while it is true, evaluationRequest refuses with a toast instead of posting.
     */
    private var isEvaluation=false
    /**
     * Becomes true after a successful payment in the unlock dialog and never goes back to false.
     * Both the back button and the back key then return RESULT_OK with the question id.
     */
    var unlockQues=false
    /**
     * Question id from the launching intent, with an empty string when the extra is missing; every
     * request and click event sends it.
     */
    private var qaId=""
    /**
     * Question text, kept for click-event titles; loadData fills it.
     */
    private var questionContent=""
    /**
     * Adviser id taken from the question info. getPlannerInfo and the avatar click both read it,
     * so it is still empty until loadData has succeeded.
     */
    private var plannerId=""
    /**
     * Adviser display name, filled by getPlannerInfo and passed to the unlock dialog and the click
     * events.
     */
    private var lcsName=""
    /**
     * One helper per activity owns the unlock dialog and also receives this activity's
     * onActivityResult data.
     */
    private var payAskQuestionDialogHelper = PayAskQuestionDialogHelper()
    /**
     * Guards against opening the unlock dialog twice. It is set just before the dialog is shown
     * and cleared only by the loadDataOver callback; while it is true, taps on the unlock panel
     * are ignored.
     */
    var askDialogClick=false
    /**
     * Tracing starts before super.onCreate and ends after initView. The measured span therefore
     * covers layout inflation, listener wiring and sending the first request, but not its
     * response.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(QuestionResultActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_result)

        // A missing extra falls back to an empty string, which every later request and event then
        // carries.
        qaId= intent.getStringExtra("qa_id")?:""
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Wires every click listener before the first request, so taps are live while data loads; the
     * last step starts loadData.
     */
    private fun initView(){
        val backBtn=findViewById<LinearLayout>(R.id.ll_back_quesAndAns_headLayout)
        // Matches the back-key path in onKeyDown: after an unlock the caller gets RESULT_OK with
        // the id under "id"; otherwise the activity finishes without setting a result here.
        backBtn.setOnClickListener { view ->
            if (unlockQues){
                val intent=Intent(Intent.ACTION_VIEW)
                intent.putExtra("id",qaId)
                setResult(Activity.RESULT_OK,intent);
            }
            finish()
            // finish() only schedules the close, so the view is still valid for the click report
            // that follows.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // The three rating chips map to score strings: satisfied sends "3", average "2" and
        // dissatisfied "1". evaluation later uses the same numbers to pick which chip to
        // highlight.
        val clSatisfactionQuesResult=findViewById<ConstraintLayout>(R.id.cl_satisfaction_queesResult_activity)
        clSatisfactionQuesResult.setOnClickListener{ view ->
            evaluationRequest("3")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        val clGeneralQuesResult=findViewById<ConstraintLayout>(R.id.cl_general_quesResult_activity)
        clGeneralQuesResult.setOnClickListener{ view ->
            evaluationRequest("2")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        val clDisPleasureQuesResult=findViewById<ConstraintLayout>(R.id.cl_displeasureBg_quesResult_activity)
        clDisPleasureQuesResult.setOnClickListener{ view ->
            evaluationRequest("1")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // Opens the adviser's home page with plannerId, which is empty until loadData has stored
        // it.
        val avatar = findViewById<RoundedImageView>(R.id.riv_avatar_quesAndAns_headLayout)
        avatar.setOnClickListener { view ->
            ActivityTurn2Control.turn2LcsPersonHomePage(this,plannerId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        val rlBg = findViewById<RelativeLayout>(R.id.rl_needPayToUnlockBg_quesResult_activity)
        // Two guards stop a second dialog. The flag covers the time from this tap until
        // loadDataOver, and the isShowing check covers a dialog already on screen. Each early
        // return still reports the click.
        rlBg.setOnClickListener { view ->
            if (askDialogClick){
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            if (payAskQuestionDialogHelper.payAskQuestionDialog?.dialog?.isShowing == true){
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            // Records the unlock tap with the question id and title and the adviser id and name.
            // The ?. calls after setMessageTitle end the chain quietly if a builder step returns
            // null.
            AppClickEvent().setElementContent("“解锁查看“点击").setMessageId(qaId)
                .setMessageTitle(questionContent)?.setLcsId(plannerId)
                ?.setLcsName(lcsName)?.send()
            // Set before the dialog opens so that a fast second tap is ignored. Only loadDataOver
            // clears it, so further taps stay ignored if that callback never fires.
            askDialogClick=true
            // The helper owns the dialog; this activity only reacts through the callbacks below,
            // which update its fields and views.
            payAskQuestionDialogHelper.showPayAskQuestionDialog(1,
                lcsName,plannerId,object :
                    PayAskQuestionDialog.CallBack {
                    // A failed payment leaves the panels unchanged; the user can tap again once
                    // loadDataOver has cleared the guard.
                    override fun payFail() {

                    }

                    // Marks the question unlocked for the back-navigation result, then reloads so
                    // that loadData repaints the panels from the server's current state.
                    override fun paySuccess() {
                        unlockQues=true
                        loadData()
                    }

                    // Opens the wallet dialog on top of the unlock flow; the tag and the two empty
                    // strings are passed straight through.
                    override fun recharge() {
                        var walletDialog=WalletDialog()
                        walletDialog.show(supportFragmentManager,"WalletHelper","","")
                    }

                    // Re-enables the unlock panel tap; this is the only place the guard is
                    // cleared.
                    override fun loadDataOver() {
                        askDialogClick=false
                    }

                },qaId,supportFragmentManager,this)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // The layout manager is set once here. loadData only swaps adapters, so each reload builds
        // a new adapter on the same list view.
        val rcReply=findViewById<RecyclerView?>(R.id.rv_reply_quesResult_activity)
        rcReply!!.layoutManager = LinearLayoutManager(this)

        loadData()

    }

    /**
     * Fetches the question and switches the panels by status, checked in this order. format_status
     * -1 shows the invalid/refunded notice whatever paid is. Otherwise, paid 1 opens the unlocked
     * area with either a waiting notice (format_status 1) or the answer list, and any other paid
     * value shows the pay-to-unlock panel. Failures are ignored, leaving the screen as it was.
     */
    fun loadData(){
        UserApi.getQuestionInfo(this,qaId,object : HttpCallback<QuestionInfoModel>{

            override fun onSuccess(model: QuestionInfoModel?) {
                if (model != null){
                    // planner_id must be non-null here. It is stored before getPlannerInfo runs
                    // because that request reads the field.
                    plannerId=model.planner_id!!
                    getPlannerInfo()
                    val question=findViewById<TextView>(R.id.tv_question_quesResult_activity)
                    question.text = model.question
                    // Stored for the titles of later click events.
                    questionContent=model.question.toString()
                    // Only the first image is shown and opened full screen on tap. With no images
                    // the view is hidden, so a reload that returns no image also hides it.
                    if (!model.question_image.isNullOrEmpty() && model.question_image?.size!!.toInt()>0){
                        val ivQuestion=findViewById<ImageView>(R.id.iv_question_quesResult_activity)
                        ivQuestion.visibility= View.VISIBLE

                        Glide.with(this@QuestionResultActivity).load(model.question_image?.get(0)).into(ivQuestion)
                        ivQuestion.setOnClickListener { view ->
                            val photoFragment = PhotoViewNewFragment.newInstance(model.question_image?.get(0))
                            photoFragment.show(this@QuestionResultActivity.supportFragmentManager,"LcsHomeBigShotDynamicFragment")
                            SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        }
                    }else{
                        val ivQuestion=findViewById<ImageView>(R.id.iv_question_quesResult_activity)
                        ivQuestion.visibility= View.GONE
                    }

                    // Invalid question: the unlock area is shown with the invalid icon and refund
                    // text, and both the pay panel and the answer list are hidden. Because this
                    // case is checked first, a paid question in this state still shows this
                    // notice.
                    if (model.format_status == -1){
                        val llUnlockReplyBg = findViewById<ConstraintLayout>(R.id.cl_unlockReplyBg_quesResult_activity)
                        llUnlockReplyBg!!.visibility= View.VISIBLE

                        val rlNeedPayToUnlockBg=findViewById<RelativeLayout>(R.id.rl_needPayToUnlockBg_quesResult_activity)
                        rlNeedPayToUnlockBg.visibility=View.GONE

                        val ivNoReply=findViewById<ImageView>(R.id.iv_noReply_quesResult_activity)
                        ivNoReply.visibility=View.GONE

                        val inValid=findViewById<ImageView>(R.id.iv_invalid_quesResult_activity)
                        inValid.visibility=View.VISIBLE

                        val tvNoReply=findViewById<TextView>(R.id.tv_noReply_quesResult_activity)
                        // The text says the question is invalid, the fee was refunded, and another
                        // adviser can be asked.
                        tvNoReply.text = "问答失效，系统已为您退款，\n"+"您可以选择其他老师继续提问。"

                        val clNoReplyBg=findViewById<ConstraintLayout>(R.id.cl_noReply_quesResult_activity)
                        clNoReplyBg.visibility=View.VISIBLE

                        val clReplyBg=findViewById<ConstraintLayout>(R.id.cl_replyBg_quesResult_activity)
                        clReplyBg.visibility=View.GONE

                    }else if (model.paid == 1){
                        // Paid branch: the unlock area is shown and the pay panel hidden;
                        // format_status then separates waiting from answered.
                        val llUnlockReplyBg = findViewById<ConstraintLayout>(R.id.cl_unlockReplyBg_quesResult_activity)
                        llUnlockReplyBg!!.visibility= View.VISIBLE

                        val clNoReplyBg=findViewById<RelativeLayout>(R.id.rl_needPayToUnlockBg_quesResult_activity)
                        clNoReplyBg.visibility=View.GONE

                        // format_status 1 is the no-reply-yet case: the invalid icon is hidden,
                        // and the waiting icon and a "the adviser is preparing" text are shown in
                        // place of the answer list.
                        if (model.format_status == 1){
                            //未回复
                            val noReplyImg=findViewById<ImageView>(R.id.iv_invalid_quesResult_activity)
                            noReplyImg.visibility=View.GONE

                            val noReplyImg1=findViewById<ImageView>(R.id.iv_noReply_quesResult_activity)
                            noReplyImg1.visibility=View.VISIBLE

                            val tvNoReply=findViewById<TextView>(R.id.tv_noReply_quesResult_activity)
                            tvNoReply.text = "投顾老师正在酝酿中…"

                            val clnoReplyBg=findViewById<ConstraintLayout>(R.id.cl_noReply_quesResult_activity)
                            clnoReplyBg.visibility=View.VISIBLE

                            val clReplyBg=findViewById<ConstraintLayout>(R.id.cl_replyBg_quesResult_activity)
                            clReplyBg!!.visibility=View.GONE

                        }else{
                            // Any format_status other than -1 and 1 is treated as answered.
                            val clNoReplyBg=findViewById<ConstraintLayout>(R.id.cl_noReply_quesResult_activity)
                            clNoReplyBg.visibility=View.GONE

                            val clReplyBg=findViewById<ConstraintLayout>(R.id.cl_replyBg_quesResult_activity)
                            clReplyBg!!.visibility=View.VISIBLE

                            //主问题
                            val addAnswer = Add_answer()
                            // The main answer is copied into an Add_answer so that it shares one
                            // list and one adapter with the follow-up answers. It is always item
                            // 0.
                            addAnswer.answer = model.answer
                            addAnswer.answer_audio = model.answer_audio
                            addAnswer.answer_video = model.answer_video
                            addAnswer.c_time = model.answer_time

                            val answerList = ArrayList<Add_answer>()
                            answerList.add(addAnswer)

                            //追问的答案
                            if (!model.add_answer.isNullOrEmpty() && model.add_answer!!.size>0){
                                // Follow-up answers keep the server's order after the main one;
                                // for example, one main answer plus two follow-ups gives a list of
                                // three.
                                answerList.addAll(model.add_answer!!)
                            }

                            val rcReply=findViewById<RecyclerView?>(R.id.rv_reply_quesResult_activity)
                            // A new adapter is set on every reload; onDestroy casts this adapter
                            // to stop its voice playback.
                            rcReply!!.adapter = QuestionResultReplyAdapter(answerList,this@QuestionResultActivity,supportFragmentManager)

                            // The rating bar appears only for the viewer's own question (mine 1).
                            // score_status 1 means it is already rated: further ratings are
                            // blocked and, when a score is present, its chip is highlighted. A
                            // score outside 1 to 3 highlights nothing, since evaluation has no
                            // other case.
                            if (model.mine == 1){
                                val evaluationBg=findViewById<LinearLayout>(R.id.ll_evaluationBg_quesResult_activity)
                                evaluationBg.visibility=View.VISIBLE
                                if (model.score_status == 1){
                                    isEvaluation=true
                                    if (!TextUtils.isEmpty(model.score)){
                                        evaluation(model?.score!!.toInt())
                                    }
                                }
                            }else{
                                val evaluationBg=findViewById<LinearLayout>(R.id.ll_evaluationBg_quesResult_activity)
                                evaluationBg.visibility=View.GONE
                            }
                        }

                    }else{
                        // Not paid: the answer area is hidden and the pay panel shown; a tap on
                        // that panel opens the unlock dialog wired in initView.
                        val llUnlockReplyBg = findViewById<ConstraintLayout>(R.id.cl_unlockReplyBg_quesResult_activity)
                        llUnlockReplyBg!!.visibility= View.GONE

                        val clNoReplyBg=findViewById<RelativeLayout>(R.id.rl_needPayToUnlockBg_quesResult_activity)
                        clNoReplyBg.visibility=View.VISIBLE
                    }

                }
            }

            // Errors are dropped with no toast and no retry, so the screen keeps its previous
            // state.
            override fun onFailure(statusCode: Int, errorMsg: String?) {

            }

        })
    }

    /**
     * Uses only the planner_info part of the adviser's answered-list response. It fills the header
     * (name, intro, praise rate, served count, avatar, tags) and the rating prompt. A null
     * response or null planner_info changes nothing, and failures are dropped.
     */
    private fun getPlannerInfo(){
        UserApi.getLcsAnsweredList(this,plannerId,"1","0",object:HttpCallback<LcsAnsweredListModel>{

            override fun onSuccess(data: LcsAnsweredListModel?) {
                if (data != null && data.planner_info != null){
                    val name=findViewById<TextView>(R.id.tv_name_quesAndAns_headLayout)
                    name.text=data.planner_info?.name
                    // Kept for the unlock dialog and the click events.
                    lcsName=data.planner_info?.name.toString()
                    // A null or empty remark falls back to placeholder text saying there is no
                    // introduction.
                    if (TextUtils.isEmpty(data.planner_info?.q_a_remark)){
                        val introduction=findViewById<TextView>(R.id.tv_introduction_quesAndAns_headLayout)
                        introduction.text = "暂无介绍"
                    }else{
                        val introduction=findViewById<TextView>(R.id.tv_introduction_quesAndAns_headLayout)
                        introduction.text = data.planner_info?.q_a_remark
                    }

                    // The score is converted to float and rounded to a whole percent; for example,
                    // 97.6 becomes "98%".
                    val qaScore=data.planner_info?.q_a_score
                    val praiseNum=qaScore?.let { Math.round(it.toFloat()).toString() }
                    val praiseNumView=findViewById<TextView>(R.id.tv_praiseNum_quesAndAns_headLayout)
                    praiseNumView.text = "$praiseNum%"

                    // Counts above 9999 are shown in units of ten thousand with one decimal and a
                    // "w" suffix: 12345 / 10000 = 1.2345, shown as "1.2w". This branch leaves the
                    // visibility of the count views as it was. Smaller counts are shown in full
                    // only when show_server_customer reads "1"; otherwise the icon, label and
                    // number are all hidden. server_customer must be non-null here.
                    val serverCustom = data.planner_info?.server_customer
                    if (serverCustom!! >9999){
                        val serverCustom1 = (serverCustom / 10000.toFloat())
                        val serverCount= String.format("%.1f",serverCustom1)
                        val customerNumView=findViewById<TextView>(R.id.tv_servicePeopleNum_quesAndAns_headLayout)
                        customerNumView.text = "${serverCount}w"
                    }else{
                        if (data.planner_info?.show_server_customer.toString() != "1"){
                            val ivPeopleNum=findViewById<ImageView>(R.id.iv_servicePeopleNum)
                            ivPeopleNum.visibility=View.GONE
                            val peopleNum=findViewById<TextView>(R.id.tv_servicePeopleNum)
                            peopleNum.visibility=View.GONE
                            val customerNumView=findViewById<TextView>(R.id.tv_servicePeopleNum_quesAndAns_headLayout)
                            customerNumView.visibility=View.GONE
                        }else{
                            val ivPeopleNum=findViewById<ImageView>(R.id.iv_servicePeopleNum)
                            ivPeopleNum.visibility=View.VISIBLE
                            val peopleNum=findViewById<TextView>(R.id.tv_servicePeopleNum)
                            peopleNum.visibility=View.VISIBLE
                            val customerNumView=findViewById<TextView>(R.id.tv_servicePeopleNum_quesAndAns_headLayout)
                            customerNumView.visibility=View.VISIBLE
                            customerNumView.text =
                                data.planner_info?.server_customer.toString()
                        }
                    }

                    // Glide is bound to this activity, so the avatar load follows the activity's
                    // lifecycle.
                    Glide.with(this@QuestionResultActivity).load(data.planner_info?.image).into(findViewById<RoundedImageView>(R.id.riv_avatar_quesAndAns_headLayout))
                    // When tags are null or empty, the tag line stays blank after being cleared.
                    val tipTxtList = data.planner_info?.tags
                    findViewById<TextView>(R.id.tv_tips_quesAndAns_headLayout).text = ""
                    if (tipTxtList != null && tipTxtList.isNotEmpty()){
                        // Each tag is appended as its own span to the same TextView. The view is
                        // cleared first, so calling this again does not repeat the tags.
                        for (index in 0 until tipTxtList.size){
                            val tv=findViewById<TextView>(R.id.tv_tips_quesAndAns_headLayout)
                            tv.append(getSpannableString(tipTxtList[index]))
                        }
                    }

                    // The prompt asks whether the viewer is satisfied with this adviser's answer.
                    val tv=findViewById<TextView>(R.id.tv_replyFeedback_quesResult_activity)
                    tv.text= "${data.planner_info?.name}投顾的回答您还满意吗？"
                }
            }

            override fun onFailure(statusCode: Int, errorMsg: String?) {

            }
        })
    }

    /**
     * Turns one tag into a chip-like span. An inflated tag-item TextView gets the text, and a
     * WidgetDrawableSpan built from that view covers the whole string, 0 to length.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at the edges out of the span, so each tag
     * appended in the loop stays separate.
     */
    fun getSpannableString(text:String): SpannableString {
        val spannableString = SpannableString(text)
        val length = spannableString.length
        // Inflated with a null parent, so the layout params of the item layout's root are not
        // applied.
        val textView = LayoutInflater.from(this).inflate(R.layout.question_and_answer_head_lcs_tips_item, null) as TextView
        textView.text = spannableString
        spannableString.setSpan(WidgetDrawableSpan(this, textView), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    /**
     * Refuses with a "cannot rate twice" toast while isEvaluation is set. Otherwise it reports the
     * matching click event and posts the score, and the chips are repainted only after the server
     * replies. A score outside "1" to "3" sends no event but is still posted.
     */
    private fun evaluationRequest(score:String){
        if (isEvaluation){
            ToastUtil.showToast(this,"无法重复评价")
            return
        }

        when(score){
            "1"->{
                AppClickEvent().setElementContent("问题评价“不满意”点击")
                    .setMessageTitle(questionContent).setMessageId(qaId)
                    .setLcsName(lcsName).setLcsId(plannerId).send()
            }
            "2"->{
                AppClickEvent().setElementContent("问题评价“一般”点击")
                    .setMessageTitle(questionContent).setMessageId(qaId)
                    .setLcsName(lcsName).setLcsId(plannerId).send()
            }
            "3"->{
                AppClickEvent().setElementContent("问题评价“满意”点击")
                    .setMessageTitle(questionContent).setMessageId(qaId)
                    .setLcsName(lcsName).setLcsId(plannerId).send()
            }
        }

        UserApi.evaluationQuesAndAns(this, score, qaId, "",object :HttpCallback<DataWrapper<String>>{
            // Code "0" counts as success and repaints the chips; any server message is shown as a
            // toast whether or not it succeeded.
            override fun onSuccess(data: DataWrapper<String>?) {
                if (data != null && TextUtils.equals("0",data.code)){
                    evaluation(score.toInt())
                }
                if (!TextUtils.isEmpty(data?.msg)){
                    ToastUtil.showToast(this@QuestionResultActivity,data?.msg)
                }
            }

            // A failure whose message equals "成功" (success) is still treated as a successful
            // rating and repaints the chips. The message is shown as a toast in either case.
            override fun onFailure(statusCode: Int, errorMsg: String?) {
                if(TextUtils.equals("成功",errorMsg)){
                    evaluation(score.toInt())
                }
                ToastUtil.showToast(this@QuestionResultActivity,errorMsg)
            }

        })
    }

    /**
     * Repaints all three chips so that one looks selected: 1 highlights dissatisfied, 2 average
     * and 3 satisfied. Each case sets background and icon for every chip, so a later call fully
     * replaces the earlier look, and other values change nothing. Label colours stay the same in
     * every case: #333333 for satisfied and #8D8F97 for the other two.
     */
    private fun evaluation(type:Int){
        when(type){
            1->{
                val clSatisfactionQuesResult=findViewById<ConstraintLayout>(R.id.cl_satisfaction_queesResult_activity)
                clSatisfactionQuesResult.background=ContextCompat.getDrawable(this,R.drawable.round_rectangle_whitebg_bbbbbbline_17dip_bg)

                val ivSatisfactionQuesResult=findViewById<ImageView>(R.id.iv_satisfaction_quesResult_activity)
                ivSatisfactionQuesResult.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_satisfaction_unselect_ques_result))

                val tvSatisfactionQuesResult=findViewById<TextView>(R.id.tv_satisfaction_quesResult_activity)
                tvSatisfactionQuesResult.setTextColor(Color.parseColor("#333333"))

                val clGeneralQuesResult=findViewById<ConstraintLayout>(R.id.cl_general_quesResult_activity)
                clGeneralQuesResult.background=ContextCompat.getDrawable(this,R.drawable.round_rectangle_whitebg_bbbbbbline_17dip_bg)

                val ivGeneralQuesResult=findViewById<ImageView>(R.id.iv_general_quesResult_activity)
                ivGeneralQuesResult.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_general_unselect_ques_result))

                val tvGeneralQuesResult=findViewById<TextView>(R.id.tv_general_quesResult_activity)
                tvGeneralQuesResult.setTextColor(Color.parseColor("#8D8F97"))

                val clDisPleasureQuesResult=findViewById<ConstraintLayout>(R.id.cl_displeasureBg_quesResult_activity)
                clDisPleasureQuesResult.background=ContextCompat.getDrawable(this,R.drawable.round_rectangle_fff1f0bg_ff2319line_17dip_bg)


                val ivDisPleasureQuesResult=findViewById<ImageView>(R.id.iv_displeasure_quesResult_activity)
                ivDisPleasureQuesResult.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_displeasure_select_ques_result))

                val tvDisPleasureQuesResult=findViewById<TextView>(R.id.tv_displeasure_quesResult_activity)
                tvDisPleasureQuesResult.setTextColor(Color.parseColor("#8D8F97"))
            }
            2->{
                val clSatisfactionQuesResult=findViewById<ConstraintLayout>(R.id.cl_satisfaction_queesResult_activity)
                clSatisfactionQuesResult.background=ContextCompat.getDrawable(this,R.drawable.round_rectangle_whitebg_bbbbbbline_17dip_bg)

                val ivSatisfactionQuesResult=findViewById<ImageView>(R.id.iv_satisfaction_quesResult_activity)
                ivSatisfactionQuesResult.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_satisfaction_unselect_ques_result))

                val tvSatisfactionQuesResult=findViewById<TextView>(R.id.tv_satisfaction_quesResult_activity)
                tvSatisfactionQuesResult.setTextColor(Color.parseColor("#333333"))

                val clGeneralQuesResult=findViewById<ConstraintLayout>(R.id.cl_general_quesResult_activity)
                clGeneralQuesResult.background=ContextCompat.getDrawable(this,R.drawable.round_rectangle_fff1f0bg_ff2319line_17dip_bg)

                val ivGeneralQuesResult=findViewById<ImageView>(R.id.iv_general_quesResult_activity)
                ivGeneralQuesResult.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_general_select_ques_result))

                val tvGeneralQuesResult=findViewById<TextView>(R.id.tv_general_quesResult_activity)
                tvGeneralQuesResult.setTextColor(Color.parseColor("#8D8F97"))

                val clDisPleasureQuesResult=findViewById<ConstraintLayout>(R.id.cl_displeasureBg_quesResult_activity)
                clDisPleasureQuesResult.background=ContextCompat.getDrawable(this,R.drawable.round_rectangle_whitebg_bbbbbbline_17dip_bg)


                val ivDisPleasureQuesResult=findViewById<ImageView>(R.id.iv_displeasure_quesResult_activity)
                ivDisPleasureQuesResult.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_displeasure_unselect_ques_result))

                val tvDisPleasureQuesResult=findViewById<TextView>(R.id.tv_displeasure_quesResult_activity)
                tvDisPleasureQuesResult.setTextColor(Color.parseColor("#8D8F97"))
            }
            3->{
                val clSatisfactionQuesResult=findViewById<ConstraintLayout>(R.id.cl_satisfaction_queesResult_activity)
                clSatisfactionQuesResult.background=ContextCompat.getDrawable(this,R.drawable.round_rectangle_fff1f0bg_ff2319line_17dip_bg)

                val ivSatisfactionQuesResult=findViewById<ImageView>(R.id.iv_satisfaction_quesResult_activity)
                ivSatisfactionQuesResult.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_satisfaction_select_ques_result))

                val tvSatisfactionQuesResult=findViewById<TextView>(R.id.tv_satisfaction_quesResult_activity)
                tvSatisfactionQuesResult.setTextColor(Color.parseColor("#333333"))

                val clGeneralQuesResult=findViewById<ConstraintLayout>(R.id.cl_general_quesResult_activity)
                clGeneralQuesResult.background=ContextCompat.getDrawable(this,R.drawable.round_rectangle_whitebg_bbbbbbline_17dip_bg)

                val ivGeneralQuesResult=findViewById<ImageView>(R.id.iv_general_quesResult_activity)
                ivGeneralQuesResult.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_general_unselect_ques_result))

                val tvGeneralQuesResult=findViewById<TextView>(R.id.tv_general_quesResult_activity)
                tvGeneralQuesResult.setTextColor(Color.parseColor("#8D8F97"))

                val clDisPleasureQuesResult=findViewById<ConstraintLayout>(R.id.cl_displeasureBg_quesResult_activity)
                clDisPleasureQuesResult.background=ContextCompat.getDrawable(this,R.drawable.round_rectangle_whitebg_bbbbbbline_17dip_bg)


                val ivDisPleasureQuesResult=findViewById<ImageView>(R.id.iv_displeasure_quesResult_activity)
                ivDisPleasureQuesResult.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_displeasure_unselect_ques_result))

                val tvDisPleasureQuesResult=findViewById<TextView>(R.id.tv_displeasure_quesResult_activity)
                tvDisPleasureQuesResult.setTextColor(Color.parseColor("#8D8F97"))
            }
        }
    }

    /**
     * Intercepts only the back key's down event after an unlock, returning RESULT_OK with the id
     * and consuming the key. Before an unlock, and for any other key, the default handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,QuestionResultActivity::class.java.name)
        when(keyCode){
            KeyEvent.KEYCODE_BACK ->{
                val action=event?.action
                if (action == KeyEvent.ACTION_DOWN){
                    if (unlockQues){
                        val intent=Intent(Intent.ACTION_VIEW)
                        intent.putExtra("id",qaId)
                        setResult(Activity.RESULT_OK,intent);
                        finish()
                        return true
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Asks the answer adapter to stop voice playback. The adapter exists only after an answer list
     * was shown, hence the null check.
     */
    override fun onDestroy() {
        super.onDestroy()
        val rcReply=findViewById<RecyclerView?>(R.id.rv_reply_quesResult_activity)
        if(rcReply?.adapter != null){
            (rcReply!!.adapter as QuestionResultReplyAdapter).stopPlayVoice()
        }
    }

    /**
     * Every activity result, whatever its request or result code, is handed to the dialog helper
     * as its intent only.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        payAskQuestionDialogHelper.onActivityResult(data)
    }

    /**
     * Restart and resume are wrapped by begin and end tracing calls around super.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(QuestionResultActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(QuestionResultActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * Start and stop report to the application state monitor before super; start also ends its
     * tracing span after super.
     */
    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(QuestionResultActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(QuestionResultActivity::class.java.name)
        super.onStop()
    }

}
