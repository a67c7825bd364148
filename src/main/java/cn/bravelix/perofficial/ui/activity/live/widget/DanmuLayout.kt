/*
 * Scrolls live-room messages across a vertical stack of three DanmuTrackLayout tracks, and queues
 * any message that no track can start right away. fly offers a message to each track from top to
 * bottom. addModel starts a message at once only when nothing is queued and no retry is scheduled;
 * otherwise it queues the message, and a 500 ms retry runnable keeps posting itself again while it
 * makes no progress. Every finished track animation also drains the queue through the shared
 * listener. stop and detach clear the queue and cancel the pending retry, and after stop, addModel
 * drops messages until start is called.
 */
package cn.bravelix.perofficial.ui.activity.live.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.LinearLayout

import com.sina.licaishicircle.AlivcLiveRoom.AlivcLiveMessageInfo

class DanmuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,defStyleAttr: Int=0): LinearLayout(context,attrs,defStyleAttr) {
    private val pendingModels: MutableList<AlivcLiveMessageInfo> = ArrayList()
    /**
     * All tracks share this listener, so each finished animation drains the queue at once instead
     * of waiting for the 500 ms retry.
     */
    private val listener: AnimateEndListener = object : AnimateEndListener {
        override fun onEnd() {
            flyAll()
        }
    }
    private val trackCount = 3
    private var canFly = false
    init {
        orientation = VERTICAL
        for (i in 0 until trackCount){
            val child = DanmuTrackLayout(context)
            child.setListener(listener)
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            addView(child,params)
        }
        canFly = true
    }

    /**
     * True while a delayed retry is scheduled. The retry runnable clears it when it stops posting
     * itself, and stop and detach also clear it.
     */
    private var flyLock = false
    private var delayRunnable:Runnable? = null
    /**
     * Returns false only when every track refuses: it is not laid out, its last item is too close,
     * or it has no free view.
     */
    private fun fly(model: AlivcLiveMessageInfo):Boolean{

        for (i in 0 until childCount) {
            val child = getChildAt(i) as DanmuTrackLayout
            if (child.fly(model)) {
                return true
            }
        }
        return false
    }

    /**
     * Stops at the first failure so queue order is kept: with [a, b, c], if a flies and b fails,
     * only a is removed and b, c wait.
     */
    private fun flyAll() {
        val removeList: MutableList<AlivcLiveMessageInfo> = ArrayList()
        for (model in pendingModels){
            if (!fly(model)){
                break
            }
            Log.e("danmu","remove")
            removeList.add(model)
        }
        pendingModels.removeAll(removeList)
    }

    fun stop(){
        pendingModels.clear()
        delayRunnable?.let{
            removeCallbacks(it)
        }
        flyLock = false
        for (i in 0 until childCount) {
            val child  = getChildAt(i) as DanmuTrackLayout
            child.stop()
        }
        canFly = false
    }

    fun start(){
        canFly = true
    }
    fun   addModel(model: AlivcLiveMessageInfo){
        if (!canFly) return
        Log.e("danmu","add " + pendingModels.size)
        // A retry is already scheduled, or older messages are still waiting, so the new message only joins the queue.
        if (flyLock || pendingModels.isNotEmpty()){
            pendingModels.add(model)
            return
        }
        //试着马上飞
        if (fly(model)) return
        else flyLock = true

        // This is the first message that failed while the queue was empty, so it starts the queue
        // and arms the retry.
        pendingModels.add(model)
        delayRunnable = createDelayRunnable()
        postDelayed(delayRunnable, 500)
    }

    private fun createDelayRunnable(): Runnable {
        return Runnable{
            val size = pendingModels.size
            flyAll()
            Log.e("danmu","run before ${size}  after${pendingModels.size}   ")
            // The runnable posts itself again only when nothing flew. For example, with 3 queued
            // before and 3 after, it reposts. With 3 before and 1 after, it unlocks, and the
            // remaining message waits for the next animation end.
            if (pendingModels.size == size && pendingModels.size > 0){
                delayRunnable = createDelayRunnable()
                postDelayed(delayRunnable, 500)
            }else{
                flyLock = false
                delayRunnable = null
            }

        }
    }

    /**
     * Unlike stop, this leaves the tracks' running animations and canFly unchanged.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pendingModels.clear()
        delayRunnable?.let {
            removeCallbacks(it)
        }
        delayRunnable = null
        flyLock = false
    }
}
