/*
 * Displays a list of follow-up answers, each row showing the answer's text, the images found in
 * its HTML, and a voice clip control. The view holder cleans each Add_answer's HTML: it removes
 * img tags and trailing line breaks for display, and passes the img src URLs to a nested image
 * adapter. Playback lives in the adapter, not in the rows. One shared AudioPlayer, created on
 * first play, is pointed at whichever row's progress bar, time labels and icon were last used.
 * Each item's audioPlayType records the row's state (1 playing, 0 paused, -1 failed), and
 * isPlayingIndex marks the row that owns the player.
 */
package cn.bravelix.perofficial.ui.adapter

import android.app.Activity
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bravelix.perofficial.model.Add_answer
import com.android.uilib.widget.media.audio.player.AudioPlayer
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil
import com.pelrezo.framework.util.ToastUtil
import java.util.regex.Pattern

/**
 * 问答结果的追问列表适配器
 */
class QuestionResultReplyAdapter(
    dataList: MutableList<Add_answer>,
    activity: Activity,
    fragmentManager: FragmentManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mDataList: MutableList<Add_answer> = dataList
    private var mContext: Activity = activity
    private var mFragmentManager: FragmentManager = fragmentManager
    /**
     * Position of the row whose audio the shared player holds; -1 until the first play.
     */
    var isPlayingIndex: Int = -1
    /**
     * These four views belong to the row currently bound to the player. They are replaced when
     * another row is played, so player callbacks update the last tapped row.
     */
    private var mProgressBar: ProgressBar? = null
    private var mPlayTime: TextView? = null
    private var mMaxTime: TextView? = null
    private var mPlayIcon: ImageView? = null
    /**
     * Created on the first play request and reused for every row afterwards.
     */
    private var audioPlayer: AudioPlayer? = null
    /**
     * Set by stopPlayVoice so that the player's onStop callbacks stop restarting playback.
     */
    private var isStop: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_reply_question_result, parent, false)
        return QuestionResultReplyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the first row gets isFirst true, which hides its follow-up label; every later row
        // shows it.
        if (position == 0) {
            (holder as QuestionResultReplyViewHolder).onBind(mDataList[position], true, mFragmentManager, position, this)
        } else {
            (holder as QuestionResultReplyViewHolder).onBind(mDataList[position], false, mFragmentManager, position, this)
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    class QuestionResultReplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are nullable lookups, so every use below goes through a safe call and skips a
         * view the layout lacks.
         */
        private val tvAddReplyText: TextView? = itemView.findViewById(R.id.tv_addReplyText)
        private val tvReply: TextView? = itemView.findViewById(R.id.tv_reply_quesResultAddReply_item)
        private val clVoiceBg: ConstraintLayout? = itemView.findViewById(R.id.cl_voiceBg_quesResultAddReply_item)
        private val clVideoBg: ConstraintLayout? = itemView.findViewById(R.id.cl_videoBg_quesResultAddReply_item)
        private val rvImage: RecyclerView? = itemView.findViewById(R.id.rv_replyImg_quesResultAddReply_item)
        private val ivPlayIcon: ImageView? = itemView.findViewById(R.id.iv_playVoice_quesResultReply_item)
        private val tvPlayTime: TextView? = itemView.findViewById(R.id.tv_playVoiceTime_quesResultReply_item)
        private val tvMaxTime: TextView? = itemView.findViewById(R.id.tv_maxVoiceTime_quesResultReply_item)
        private val pbVoice: ProgressBar? = itemView.findViewById(R.id.pb_voice_quesResultReply_item)
        /**
         * The five patterns below are applied by delHTMLTag in this order: w, script and style
         * blocks, then any tag, then whitespace.
         */
        private val regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"
        private val regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"
        private val regEx_html = "<[^>]+>"
        /**
         * Because of the \s* alternative, replaceAll removes every whitespace run, so "a b\nc"
         * becomes "abc".
         */
        private val regEx_space = "\\s*|\t|\r|\n"
        private val regEx_w = "<w[^>]*?>[\\s\\S]*?<\\/w[^>]*?>"

        /**
         * Sets visibility for the text, voice, video, label and image parts from the item. It then
         * wires the play icon to the adapter's shared player, passing this row's views and
         * position.
         */
        fun onBind(addAnswer: Add_answer, isFirst: Boolean, fragmentManager: FragmentManager, position: Int, adapter: QuestionResultReplyAdapter) {
            val imgList: MutableList<String> = mutableListOf()

            //显示文字回复
            if (TextUtils.isEmpty(addAnswer.answer) ||
                    TextUtils.isEmpty(deleteImgLabel(addAnswer.answer!!)) ||
                    TextUtils.isEmpty(delHTMLTag(deleteImgLabel(addAnswer.answer!!)!!))) {
                // The text is hidden when the answer holds nothing but images or markup. For
                // example, "<img src=x><br>" is left empty after removing img tags and then all
                // tags.
                tvReply?.visibility = View.GONE
            } else {
                tvReply?.visibility = View.VISIBLE
                // Display uses a lighter cleanup than the emptiness test: it removes img tags,
                // trims trailing breaks, renders with Html.fromHtml, then drops spans and trims.
                val mSpannedStr: Spanned = Html.fromHtml(deleteImgLabel(addAnswer.answer!!)?.let { deleteEndBrHtml(it) })
                tvReply?.text = mSpannedStr.toString().trim()
            }
            //提取图片地址
            val mStrs = getImgStr(addAnswer.answer)
            // Image URLs are read from the raw answer, so images still show when the text part is
            // hidden.
            mStrs?.let { imgList.addAll(it) }
            //显示语音
            if (TextUtils.isEmpty(addAnswer.answer_audio)) {
                clVoiceBg?.visibility = View.GONE
            } else {
                clVoiceBg?.visibility = View.VISIBLE
            }
            //隐藏视频
            clVideoBg?.visibility = View.GONE
            //是否显示追问文字
            if (isFirst) {
                tvAddReplyText?.visibility = View.GONE
            } else {
                tvAddReplyText?.visibility = View.VISIBLE
            }
            //有图片时显示图片列表
            val context = itemView.context
            if (imgList.size > 0) {
                rvImage?.visibility = View.VISIBLE
                rvImage?.layoutManager = LinearLayoutManager(context)
                // A new nested adapter is attached on each bind, so a recycled row never keeps a
                // previous item's images.
                rvImage?.adapter = QuestionResultReplyImgAdapter(imgList, context, fragmentManager)
            } else {
                rvImage?.visibility = View.GONE
            }
            //播放回复
            ivPlayIcon?.setOnClickListener {
                // A tap does nothing unless the audio URL contains "http". An item marked playing
                // (type 1) is sent with isPlay false and pauses. Any other state is sent with
                // isPlay true to play or resume.
                if (!TextUtils.isEmpty(addAnswer.answer_audio) && addAnswer.answer_audio!!.contains("http")) {
                    if (addAnswer.audioPlayType == 1) {
                        adapter.playingVoice(pbVoice, tvPlayTime, tvMaxTime, ivPlayIcon, position, addAnswer.answer_audio!!, false)
                    } else {
                        adapter.playingVoice(pbVoice, tvPlayTime, tvMaxTime, ivPlayIcon, position, addAnswer.answer_audio!!, true)
                    }
                }
            }
        }

        /**
         * @param htmlStr
         * @Description: 提取文本中的图片地址
         */
        fun getImgStr(htmlStr: String?): MutableList<String>? {
            val pics: MutableList<String> = mutableListOf()
            if (TextUtils.isEmpty(htmlStr)) {
                return pics
            }
            val regEx_img = "<img.*src\\s*=\\s*(.*?)[^>]*?>"
            val p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE)
            val m_image = p_image.matcher(htmlStr)
            // The outer match can cover more than one tag, so the inner loop collects every src
            // inside it.
            while (m_image.find()) {
                // 得到<img />数据
                val img = m_image.group()
                // 匹配<img>中的src数据
                val m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(img)
                while (m.find()) {
                    if (!pics.contains(m.group(1))) {
                        pics.add(m.group(1))
                    }
                }
            }
            return pics
        }

        /**
         * 去除文本中的<img>标签
         */
        fun deleteImgLabel(htmlStr: String): String? {
            // Matching runs on the original string while removals go into the copy. String.replace
            // drops every literal occurrence of a matched tag, so repeated identical tags all go
            // on the first hit.
            val regEx_img = "<img[^>]*?src\\s*=\\s*(.*?)[^>]*?>"
            val pattern_img = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE)
            var matcher_img = pattern_img.matcher(htmlStr)
            var xmlData = htmlStr
            while (matcher_img.find()) {
                //得到<img />数据
                val img = matcher_img.group()
                xmlData = xmlData.replace(img, "")
            }
            return xmlData
        }

        /**
         * @param htmlStr
         * @return
         * @Description: 过滤掉html源码中所有的标签，得到纯文本
         */
        fun delHTMLTag(htmlStr: String): String? {
            var htmlStr = htmlStr
            var p_w = Pattern.compile(regEx_w, Pattern.CASE_INSENSITIVE)
            var m_w = p_w.matcher(htmlStr)
            // The w, script and style blocks are removed with their content before the generic tag
            // strip, which would otherwise leave their inner text behind.
            htmlStr = m_w.replaceAll("") // 过滤w标签
            var p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE)
            var m_script = p_script.matcher(htmlStr)
            htmlStr = m_script.replaceAll("") // 过滤script标签
            var p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE)
            var m_style = p_style.matcher(htmlStr)
            htmlStr = m_style.replaceAll("") // 过滤style标签
            var p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE)
            var m_html = p_html.matcher(htmlStr)
            htmlStr = m_html.replaceAll("") // 过滤html标签
            val p_space = Pattern.compile(regEx_space, Pattern.CASE_INSENSITIVE)
            val m_space = p_space.matcher(htmlStr)
            htmlStr = m_space.replaceAll("") // 过滤空格回车标签
            // The final trim also drops control characters, since it removes every char up to ' '.
            return (Regex(" ").replace(htmlStr, "")).trim { it <= ' ' }
        }

        /**
         * 去除尾部br标签
         */
        fun deleteEndBrHtml(cs: String): String? {
            if (TextUtils.isEmpty(cs)) {
                return ""
            }
            var charSequence = cs.replace("<br>".toRegex(), "~")
            charSequence = charSequence.replace("<br/>".toRegex(), "~")
            //去掉最后一个"
            if (charSequence.endsWith("\"")) {
                charSequence = charSequence.substring(0, charSequence.length - 1)
            }

            var len = charSequence.length
            val `val` = charSequence.toCharArray()
            var sl = 0
            // Stops at len 0, so input made only of breaks becomes empty.
            while (sl < len && `val`[len - 1] == '~') {
                len--
            }
            if (len < charSequence.length) {
                charSequence = charSequence.substring(sl, len)
            }
            charSequence = charSequence.replace("~".toRegex(), "<br>")
            return charSequence
        }
    }

    /**
     * 播放音频
     * @param position 当前item的position
     * @param progressBar 播放进度条
     * @param playTime 当前播放位置
     * @param maxTime 总时长
     * @param playIcon 播放暂停icon
     */
    fun playingVoice(progressBar: ProgressBar?, playTime: TextView?, maxTime: TextView?, playIcon: ImageView?, position: Int, voiceUrl: String, isPlay: Boolean) {
        if (TextUtils.isEmpty(voiceUrl)) {
            ToastUtil.showToast(mContext, "暂无音频资源")
            return
        }
        if (isPlay) {
            if (isPlayingIndex == position) {
                // The same row is already marked playing while still loading, so a repeat request
                // only shows a toast.
                if (mDataList[isPlayingIndex].audioPlayType == 1) {
                    ToastUtil.showToast(mContext, "该音频正在播放加载中")
                    return
                }
                //恢复播放音频
                if (mDataList[isPlayingIndex].audioPlayType == 0) {
                    mDataList[isPlayingIndex].audioPlayType = 1//正在播放
                    audioPlayer?.play()
                } else {
                    mDataList[isPlayingIndex].audioPlayType = 1//正在播放
                    audioPlayer?.setAutoPlay(true)
                    audioPlayer?.playRemoteAudio(voiceUrl)
                }
            } else {
                //播放其他音频,之前正在播放的音频置为0
                if (isPlayingIndex >= 0 && isPlayingIndex < mDataList.size) {
                    mDataList[isPlayingIndex].audioPlayType = 0
                }
                isPlayingIndex = position
                mDataList[position].audioPlayType = 1//正在播放
                //播放音频(切换了position)
                if (audioPlayer == null) {
                    mProgressBar = progressBar
                    mPlayTime = playTime
                    mMaxTime = maxTime
                    mPlayIcon = playIcon
                    //首次创建播放器
                    var maxDurationSecond = 0
                    audioPlayer = AudioPlayer(mContext, object : AudioPlayer.AudioPlayerListener {

                        override fun onLoadingBuffer(percent: Int) {}

                        override fun onPlay() {
                            mPlayIcon?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_voice_playing_question_result))
                        }

                        override fun onError(code: Int, msg: String?) {
                            mContext.runOnUiThread {
                                ProgressDialogUtil.dismiss(mContext)
                                // Marking the item failed makes the next tap on this row take the
                                // reload branch.
                                mDataList[isPlayingIndex].audioPlayType = -1//播放失败
                                mPlayIcon?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_voice_play_question_result))
                                ToastUtil.showToast(mContext, "音频播放失败")
                            }
                        }

                        override fun onPaused() {
                            mDataList[isPlayingIndex].audioPlayType = 0
                            mPlayIcon?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_voice_play_question_result))
                        }

                        override fun onStop() {
                            // isPlay and voiceUrl are fixed when the listener is built. A stop
                            // therefore restarts the URL this listener was created for, unless
                            // stopPlayVoice has set isStop.
                            if (isPlay && !isStop) {
                                this@QuestionResultReplyAdapter.initAudioPlayerListener(isPlayingIndex, isPlay, voiceUrl)
                                audioPlayer?.setAutoPlay(true)
                                audioPlayer?.playRemoteAudio(voiceUrl)
                                ProgressDialogUtil.showLoading(mContext)
                            }
                        }

                        // currentDuration is in milliseconds. For example, 75500 becomes 75
                        // seconds, shown as "01:15", and is saved as the item's resume point.
                        override fun onProcess(maxDuration: Int, currentDuration: Int) {
                            val playTimeStr = getRecordingTimeFormatText(maxDurationSecond, currentDuration / 1000)
                            val maxTimeStr = getRecordingTimeFormatText(maxDurationSecond, maxDurationSecond)
                            mPlayTime?.text = playTimeStr
                            mMaxTime?.text = maxTimeStr
                            val progress = currentDuration / 1000
                            mProgressBar?.progress = progress
                            mDataList[position].audioLastPlayProcess = progress
                        }

                        // duration is converted to whole seconds and used as the progress maximum.
                        // A nonzero saved progress is passed to seekTo so the clip resumes where
                        // it stopped.
                        override fun onAudioInfo(duration: Int, extraData: String?) {
                            ProgressDialogUtil.dismiss(mContext)
                            maxDurationSecond = duration / 1000
                            val playTime = getRecordingTimeFormatText(maxDurationSecond, 0)
                            val maxTime = getRecordingTimeFormatText(maxDurationSecond, maxDurationSecond)
                            mPlayTime?.text = playTime
                            mMaxTime?.text = maxTime
                            mProgressBar?.max = maxDurationSecond
                            if (mDataList[position].audioLastPlayProcess != 0) {
                                audioPlayer?.seekTo(mDataList[position].audioLastPlayProcess)
                            }
                        }

                    })
                    //播放新的音频
                    audioPlayer?.setAutoPlay(true)
                    audioPlayer?.playRemoteAudio(voiceUrl)
                    ProgressDialogUtil.showLoading(mContext)
                } else {
                    //停止上一个音频，切换到新的控件
                    initAudioPlayerListener(position, isPlay, voiceUrl)
                    audioPlayer?.stop()
                    // The previous row's icon is reset before the view fields are switched to the
                    // tapped row.
                    mPlayIcon?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_voice_play_question_result))
                    mProgressBar = progressBar
                    mPlayTime = playTime
                    mMaxTime = maxTime
                    mPlayIcon = playIcon
                }
            }
        } else {
            // Pausing also closes any loading dialog left open by a pending load.
            ProgressDialogUtil.dismiss(mContext)
            mDataList[position].audioPlayType = 0
            audioPlayer?.pause()
        }
    }

    /**
     * Replaces the player's listener with one bound to the given position and URL. It behaves the
     * same as the listener created in playingVoice, so both must be changed together.
     */
    private fun initAudioPlayerListener(position: Int, isPlay: Boolean, voiceUrl: String) {
        Log.e("wyx", "init listener position => $position")
        var maxDurationSecond = 0
        audioPlayer?.removeAudioPlayerListener()
        audioPlayer?.setAudioPlayerListener(object : AudioPlayer.AudioPlayerListener {
            override fun onLoadingBuffer(percent: Int) {}

            override fun onPlay() {
                mPlayIcon?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_voice_playing_question_result))
            }

            override fun onError(code: Int, msg: String?) {
                mContext.runOnUiThread {
                    ProgressDialogUtil.dismiss(mContext)
                    mDataList[isPlayingIndex].audioPlayType = -1//播放失败
                    mPlayIcon?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_voice_play_question_result))
                    ToastUtil.showToast(mContext, "音频播放失败")
                }
            }

            override fun onPaused() {
                mDataList[isPlayingIndex].audioPlayType = 0
                mPlayIcon?.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_voice_play_question_result))
            }

            override fun onStop() {
                if (isPlay && !isStop) {
                    // Re-registers a listener for the current row before replaying the URL, so
                    // each restart starts with a fresh duration value.
                    initAudioPlayerListener(isPlayingIndex, isPlay, voiceUrl)
                    audioPlayer?.setAutoPlay(true)
                    audioPlayer?.playRemoteAudio(voiceUrl)
                    ProgressDialogUtil.showLoading(mContext)
                }
            }

            override fun onProcess(maxDuration: Int, currentDuration: Int) {
                val playTimeStr = getRecordingTimeFormatText(maxDurationSecond, currentDuration / 1000)
                val maxTimeStr = getRecordingTimeFormatText(maxDurationSecond, maxDurationSecond)
                mPlayTime?.text = playTimeStr
                mMaxTime?.text = maxTimeStr
                val progress = currentDuration / 1000
                mProgressBar?.progress = progress
                mDataList[position].audioLastPlayProcess = progress
            }

            override fun onAudioInfo(duration: Int, extraData: String?) {
                ProgressDialogUtil.dismiss(mContext)
                maxDurationSecond = duration / 1000
                val playTime = getRecordingTimeFormatText(maxDurationSecond, 0)
                val maxTime = getRecordingTimeFormatText(maxDurationSecond, maxDurationSecond)
                mPlayTime?.text = playTime
                mMaxTime?.text = maxTime
                mProgressBar?.max = maxDurationSecond
                if (mDataList[position].audioLastPlayProcess != 0) {
                    audioPlayer?.seekTo(mDataList[position].audioLastPlayProcess)
                }
            }

        })
    }

    /**
     * nowTime is in seconds, and nowTime/3600 gives whole hours. The hours field appears only when
     * the clip lasts at least an hour. For example, 3725 gives "1:02:05" when maxTime is 4000, and
     * "02:05" when maxTime is under 3600.
     */
    private fun getRecordingTimeFormatText(maxTime: Int, nowTime: Int): String {
        val min = nowTime / 3600
        val mm = (nowTime % 3600) / 60
        val ss = nowTime % 60
        val maxVoiceTimeStr = if (maxTime >= 3600) {
            "$min:${getTimeFormatText(mm)}:${getTimeFormatText(ss)}"
        } else {
            "${getTimeFormatText(mm)}:${getTimeFormatText(ss)}"
        }

        return maxVoiceTimeStr
    }

    /**
     * 拼接数字 例：01
     */
    private fun getTimeFormatText(time: Int): String {
        // Only 0 to 9 get a leading zero; other values, including negatives, are printed as they
        // are.
        return if (time in 0..9) {
            "0$time"
        } else {
            "$time"
        }
    }

    fun stopPlayVoice() {
        // The flag is set before stop() so the resulting onStop callback does not restart
        // playback.
        isStop = true
        audioPlayer?.stop()
    }
}
