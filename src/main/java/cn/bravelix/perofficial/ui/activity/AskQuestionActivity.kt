/*
 * Lets the user write a question of up to 200 characters to the advisor whose plannerId arrives in
 * the launching intent, attach one image, and open a paid-question dialog. onCreate reads
 * plannerId and calls initView, which wires every listener and then calls loadData; that request
 * fills the header, sets lcsName (read later by the dialog, the "look more" intent and both report
 * events) and builds the answered list. The text watcher keeps questionTextSizeMoreThanTen in step
 * with the trimmed length, and that flag gates the ask button. Image picking runs through a
 * storage permission check, a GET_CONTENT pick and an upload whose callbacks act only when their
 * file name equals uploadImageName. onActivityResult routes request codes CHOOSE_PHOTO, 0 and 1.
 */
package cn.bravelix.perofficial.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.bravelix.perofficial.api.UserApi
import cn.bravelix.perofficial.model.LcsAnsweredListModel
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control
import cn.bravelix.perofficial.ui.adapter.LcsAnsweredListAdapter
import cn.bravelix.perofficial.ui.dialog.PayAskQuestionDialog
import cn.bravelix.perofficial.ui.dialog.PayAskQuestionDialogHelper
import cn.bravelix.perofficial.ui.dialog.WalletDialog
import cn.bravelix.perofficial.util.UploadImageUtil

import com.android.uilib.view.WidgetDrawableSpan
import com.bumptech.glide.Glide
import com.pelredex.AppLeaveEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.aquote.application.BaseActivity
import com.sina.licaishi.R
import com.pelrezo.framework.network.volley.HttpCallback
import com.pelrezo.framework.util.ToastUtil

import kotlinx.android.synthetic.main.activity_ask_question.*

class AskQuestionActivity : BaseActivity() {

    // Created only when loadData returns a non-empty qa list; until then it stays null and the
    // request-code-0 branch does nothing.
    private var lcsAnsweredListAdapter: LcsAnsweredListAdapter? = null

    // Latest untrimmed text from onTextChanged; afterTextChanged compares its length with
    // maxQuestionTextSize.
    private var questionTemp: CharSequence? = null
    // Cursor range captured in afterTextChanged and used as the span to delete when the text is
    // over the limit.
    private var questionSelectionStart: Int
    private var questionSelectionEnd: Int
    // True while the trimmed text has at least 10 characters; it changes only when that threshold
    // is crossed, and the ask button reads it.
    private var questionTextSizeMoreThanTen: Boolean = false
    // The counter label writes "/200" as a literal, so a change here must also be made there.
    private val maxQuestionTextSize: Int = 200

    // Result code for the image picker, checked in onActivityResult beside 0 and 1.
    private val CHOOSE_PHOTO = 1001        //选择图片回传码
    // Stays empty until the upload of the latest pick succeeds; it is passed to the dialog as it
    // stands, so asking while an upload is pending sends an empty string.
    private var uploadImageUrl: String = ""


    // Name of the current upload; upload callbacks compare their fileName with it, so results from
    // an earlier or removed pick are dropped.
    private var uploadImageName: String = ""
    // Stays empty if the intent carries no "plannerId" extra, and is still used in every request
    // and event.
    private var plannerId: String = ""
    private var user_general_coupon_id: String = ""
    private var deduction: String = ""


    /**
     * 投顾姓名
     */
    private var lcsName: String = ""

    /**
     * 投顾问答帮助类
     */
    private var payAskQuestionDialogHelper: PayAskQuestionDialogHelper = PayAskQuestionDialogHelper()

    // Set before the dialog is shown and cleared in loadDataOver, so repeated taps are ignored
    // while the dialog is loading.
    var askDialogClick = false

    // Required because both selection fields are declared without initial values.
    init {
        this.questionSelectionStart = 0
        this.questionSelectionEnd = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ask_question)

        intent.getStringExtra("plannerId")?.let {

            this.plannerId = it

        }
        initView()

    }

    private fun initView() {

        // Start state: picker button visible, preview and close hidden; these three views are
        // switched together wherever an image is added or removed.
        iv_uploadImgBtn_askQuestion_activity.visibility = View.VISIBLE
        iv_uploadImgClose_askQuestion_activity.visibility = View.GONE
        iv_uploadImg_askQuestion_activity.visibility = View.GONE

        ll_back_quesAndAns_headLayout.setOnClickListener {

            finish()

        }

        tv_openIntroduction_quesAndAns_headLayout.setOnClickListener {

            // Lifts the line limit to the reported line count and hides the expand control, which
            // loadData shows only for more than two lines.
            tv_introduction_quesAndAns_headLayout.maxLines = tv_introduction_quesAndAns_headLayout.lineCount
            tv_openIntroduction_quesAndAns_headLayout.visibility = View.GONE

        }

        et_askQues_activity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                questionTemp = charSequence

            }

            override fun afterTextChanged(editable: Editable?) {

                // The counter shows the trimmed length, so "  abc " shows 3/200, while the limit
                // check below uses the untrimmed length.
                tv_questionTextSize_askQuestion_activity.text = "${editable?.toString()?.trim()?.length}" + "/200"
                questionSelectionStart = et_askQues_activity.selectionStart
                questionSelectionEnd = et_askQues_activity.selectionEnd

                //文字已经超过最大了
                if (questionTemp != null && questionTemp!!.length > maxQuestionTextSize) {

                    // Removes the character before the cursor. Typing a 201st character at the end
                    // gives start = end = 201, so the range 200..201 is deleted and the text is
                    // back to 200.
                    editable?.delete(questionSelectionStart - 1, questionSelectionEnd)
                    // Writing the text back runs this watcher again; the text is now within the
                    // limit, so nothing more is deleted.
                    et_askQues_activity.text = editable
                    et_askQues_activity.setSelection(questionSelectionStart)

                }

                //控制按钮背景
                if (editable != null && editable.toString().trim().length > 9 && !questionTextSizeMoreThanTen) {

                    questionTextSizeMoreThanTen = true
                    ll_askBtn_askQuestion_activity.background = ContextCompat.getDrawable(this@AskQuestionActivity, R.drawable.round_rectangle_theme_22dip_bg)

                } else if (editable != null && editable.toString().trim().length < 10 && questionTextSizeMoreThanTen) {

                    questionTextSizeMoreThanTen = false
                    ll_askBtn_askQuestion_activity.background = ContextCompat.getDrawable(this@AskQuestionActivity, R.drawable.round_rectangle_e6e6e6bg_22dip_bg)

                }

            }
        })

        ll_askBtn_askQuestion_activity.setOnClickListener {


            //字数达到10
            if (questionTextSizeMoreThanTen) {

                if (askDialogClick) {
                    return@setOnClickListener
                }

                // A second tap while the dialog is already showing must not open another.
                if (payAskQuestionDialogHelper.payAskQuestionDialog != null && payAskQuestionDialogHelper.payAskQuestionDialog?.dialog?.isShowing == true) {
                    return@setOnClickListener
                }
                askDialogClick = true

                // Passes the raw, untrimmed text and the current uploadImageUrl, along with
                // lcsName, which is empty if loadData has not yet succeeded.
                payAskQuestionDialogHelper.showPayAskQuestionDialog(0, lcsName, plannerId, object : PayAskQuestionDialog.CallBack {

                    override fun paySuccess() {

                        finish()
                    }

                    override fun recharge() {
                        val walletDialog = WalletDialog()
                        walletDialog.show(supportFragmentManager, "WalletHelper", "", "")
                    }

                    override fun loadDataOver() {

                        // Unlocks the button; if the helper never calls this, every later tap
                        // returns early.
                        askDialogClick = false

                    }

                    override fun payFail() {

                    }

                }, et_askQues_activity.text.toString(), uploadImageUrl, supportFragmentManager, this)

            }

        }

        ll_lookMore_askQuestion_activity.setOnClickListener {

            // Sends the advisor name and id to the full answered list; the name is empty until
            // loadData succeeds.
            startActivity(
                    Intent(this, LcsAnsweredListActivity::class.java).apply {
                        putExtra("lcsName", lcsName)
                        putExtra("plannerId", plannerId)
                    }
            )
        }


        iv_uploadImgBtn_askQuestion_activity.setOnClickListener {

            choseImage()

        }

        iv_uploadImgClose_askQuestion_activity.setOnClickListener {
            // Clearing the name makes a pending upload for the removed image fail the name check
            // in its callbacks, so its URL is never stored.
            uploadImageName = ""
            uploadImageUrl = ""
            iv_uploadImgBtn_askQuestion_activity.visibility = View.VISIBLE
            iv_uploadImg_askQuestion_activity.visibility = View.GONE
            iv_uploadImgClose_askQuestion_activity.visibility = View.GONE
        }

        riv_avatar_quesAndAns_headLayout.setOnClickListener {

            ActivityTurn2Control.turn2LcsPersonHomePage(this, plannerId)

        }

        loadData()

    }

    private fun loadData() {

        // On failure nothing is changed, so the header keeps its layout defaults and lcsName stays
        // empty.
        UserApi.getLcsAnsweredList(this, plannerId, "1", "1", object : HttpCallback<LcsAnsweredListModel> {
            override fun onSuccess(resultInfo: LcsAnsweredListModel?) {

                resultInfo?.let { it ->

                    it.planner_info?.let { itQaInfo ->

                        tv_name_quesAndAns_headLayout.text = itQaInfo.name
                        // Kept for the pay dialog, the list intent and both report events.
                        lcsName = itQaInfo.name.toString()

                        if (TextUtils.isEmpty(itQaInfo.q_a_remark)) {
                            tv_introduction_quesAndAns_headLayout.text = "暂无介绍"
                        } else {
                            tv_introduction_quesAndAns_headLayout.text = itQaInfo.q_a_remark
                        }

                        // The score is rounded to a whole percent, e.g. 97.6 becomes "98%".
                        tv_praiseNum_quesAndAns_headLayout.text = "${itQaInfo.q_a_score?.let { score -> Math.round(score.toFloat()) }}%"

                        // Counts above 9999 are shown in units of ten thousand with one decimal,
                        // whatever show_server_customer says: 12345 / 10000 = 1.2345, formatted as
                        // "1.2w" in the default locale.
                        if (itQaInfo.server_customer!! > 9999) {
                            iv_service_tag.visibility = View.VISIBLE
                            tv_service_text.visibility = View.VISIBLE
                            tv_servicePeopleNum_quesAndAns_headLayout.visibility = View.VISIBLE
                            val num = itQaInfo.server_customer!! / 10000f
                            val data = java.lang.String.format("%.1f", num)
                            tv_servicePeopleNum_quesAndAns_headLayout.text = data + "w"

                        } else if (itQaInfo.show_server_customer != null && itQaInfo.show_server_customer == 1) {
                            iv_service_tag.visibility = View.VISIBLE
                            tv_service_text.visibility = View.VISIBLE
                            tv_servicePeopleNum_quesAndAns_headLayout.visibility = View.VISIBLE
                            tv_servicePeopleNum_quesAndAns_headLayout.text = "${itQaInfo.server_customer}"

                        } else {
                            iv_service_tag.visibility = View.GONE
                            tv_service_text.visibility = View.GONE
                            tv_servicePeopleNum_quesAndAns_headLayout.visibility = View.GONE
                        }


                        Glide.with(this@AskQuestionActivity).load(itQaInfo.image).into(riv_avatar_quesAndAns_headLayout)

                        if (itQaInfo.tags != null && itQaInfo.tags!!.isNotEmpty()) {

                            // Each tag is appended to the tips view as its own span from
                            // getSpannableString.
                            itQaInfo.tags!!.forEach {

                                tv_tips_quesAndAns_headLayout.append(getSpannableString(it))

                            }

                        }

                        // Posted so the check runs after layout, when lineCount reflects the text
                        // that was just set.
                        tv_introduction_quesAndAns_headLayout.post {

                            if (tv_introduction_quesAndAns_headLayout.lineCount > 2) {
                                tv_openIntroduction_quesAndAns_headLayout.visibility = View.VISIBLE
                            } else {
                                tv_openIntroduction_quesAndAns_headLayout.visibility = View.GONE
                            }

                        }

                    }


                }

                if (resultInfo != null) {

                    // The answered section is shown only for a non-empty qa list; sizeLimit(3) is
                    // set before the adapter is attached.
                    if (!resultInfo.qa.isNullOrEmpty() && resultInfo.qa?.size!! > 0) {

                        rl_lcsAnsweredListTitle_askQuestion_activity.visibility = View.VISIBLE
                        rv_answeredList_askQuestion_activity.visibility = View.VISIBLE
                        rv_answeredList_askQuestion_activity.layoutManager = LinearLayoutManager(this@AskQuestionActivity)
                        lcsAnsweredListAdapter = LcsAnsweredListAdapter(resultInfo.qa!!, this@AskQuestionActivity)
                        lcsAnsweredListAdapter?.sizeLimit(3)
                        rv_answeredList_askQuestion_activity.adapter = lcsAnsweredListAdapter

                    } else {

                        rl_lcsAnsweredListTitle_askQuestion_activity.visibility = View.GONE
                        rv_answeredList_askQuestion_activity.visibility = View.GONE
                    }

                } else {

                    rl_lcsAnsweredListTitle_askQuestion_activity.visibility = View.GONE
                    rv_answeredList_askQuestion_activity.visibility = View.GONE

                }

                // The visit event is sent only on a successful response, after lcsName has been
                // filled.
                EventSender.sendAppVisit(ReportEvent().setElementContent("投顾问答主页访问").setLcsId(plannerId).setLcsName(lcsName))

            }

            override fun onFailure(code: Int, msg: String?) {

            }

        })

    }

    // Inflates a tips TextView holding the same text and covers the whole string, from 0 to its
    // length, with a WidgetDrawableSpan built from that view.
    fun getSpannableString(text: String): SpannableString {
        val spannableString = SpannableString(text)
        val strLen = spannableString.length
        val tv_tips = LayoutInflater.from(this).inflate(R.layout.question_and_answer_head_lcs_tips_item, null) as TextView
        tv_tips.text = spannableString
        spannableString.setSpan(WidgetDrawableSpan(this, tv_tips), 0, strLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }


    /**
     * 选择图片
     */
    private fun choseImage() {

        // Permission request code 1 is matched in onRequestPermissionsResult; it is a separate
        // channel from the activity result code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)

        } else {

            openAlbum()

        }
    }

    /**
     * 调用相册
     */
    private fun openAlbum() {
        val intent = Intent("android.intent.action.GET_CONTENT")
        intent.type = "image/*"
        startActivityForResult(intent, CHOOSE_PHOTO) // 打开相册
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            CHOOSE_PHOTO -> if (resultCode == Activity.RESULT_OK) {

                // The preview is shown at once from the local URI, before the upload finishes.
                Glide.with(this).load(data?.data).into(iv_uploadImg_askQuestion_activity)
                iv_uploadImg_askQuestion_activity.visibility = View.VISIBLE
                iv_uploadImgClose_askQuestion_activity.visibility = View.VISIBLE
                iv_uploadImgBtn_askQuestion_activity.visibility = View.GONE
                val uploadImageUtil = UploadImageUtil(this,this,true,object : UploadImageUtil.CallBack{
                    override fun uploadSuccess(imgUrl: String, uri: Uri?, fileName: String?) {

                        // Only the upload of the current pick may set the URL; a late success from
                        // an earlier or removed image is dropped.
                        if (TextUtils.equals(uploadImageName, fileName)) {
                            uploadImageUrl = imgUrl
                        }

                    }
                    override fun netWorkError(uri: Uri?, fileName: String?) {
                        // A failure of the latest pick returns the view to the picker state and
                        // clears the name and URL, so no later result is kept. A failure of an
                        // earlier or removed pick is ignored.
                        if (!TextUtils.equals(uploadImageName, fileName)) return
                        uploadImageName = ""
                        uploadImageUrl = ""
                        iv_uploadImgBtn_askQuestion_activity.visibility = View.VISIBLE
                        iv_uploadImg_askQuestion_activity.visibility = View.GONE
                        iv_uploadImgClose_askQuestion_activity.visibility = View.GONE
                    }
                    // Handled the same way as netWorkError.
                    override fun uploadError(uri: Uri?, fileName: String?) {
                        if (!TextUtils.equals(uploadImageName, fileName)) return
                        uploadImageName = ""
                        uploadImageUrl = ""
                        iv_uploadImgBtn_askQuestion_activity.visibility = View.VISIBLE
                        iv_uploadImg_askQuestion_activity.visibility = View.GONE
                        iv_uploadImgClose_askQuestion_activity.visibility = View.GONE
                    }
                })
                // Cleared so the previous image's URL is not sent with the new pick while it
                // uploads.
                uploadImageUrl = ""
                // Set before uploadImage starts so that the callbacks can compare their fileName
                // with it.
                uploadImageName = "askQuestion" + uploadImageUtil.photoFileName
                uploadImageUtil.uploadImage(data?.data, uploadImageName, "view", "askQuestionImg")

            }

            // A result with code 0 passes the returned "id" to the adapter; if no list was built,
            // the safe call does nothing.
            0 -> if (resultCode == Activity.RESULT_OK) {
                lcsAnsweredListAdapter?.updateLockType(data?.extras?.getString("id"))
            }

            // Forwarded to the helper whatever the result code is.
            1->payAskQuestionDialogHelper.onActivityResult(data)

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {

            // An empty result array, as from a cancelled request, is treated as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum()

            } else {

                ToastUtil.showToast(this, "App申请的权限已被拒绝,为了更好的APP体验，请进入设置--权限管理打开相关权限")

            }

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The leave event uses whatever name was loaded; it is empty if loadData never succeeded.
        AppLeaveEvent().setElementContent("投顾问答主页离开").setLcsId(plannerId).setLcsName(lcsName).send()
    }

}
