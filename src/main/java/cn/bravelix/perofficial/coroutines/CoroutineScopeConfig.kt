/*
 * Runs one coroutine from a try block and an optional catch block, which callers set through
 * tryBlock and catchError before calling launch. Any failure except cancellation is turned into an
 * ApiException and then routed by its code. Shared codes post a NetworkEvent on EventBus and may
 * clear the login status. Other codes show a toast and reach the catch block. A login flag of 0
 * also forces a logout event.
 */
package cn.bravelix.perofficial.coroutines

import android.util.Log
import com.pelrezo.framework.FrameworkApp
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import retrofit2.HttpException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CoroutineScopeConfig(val scope: CoroutineScope) {

    /**
     * Only receives failures that escape the try/catch in launch, such as an exception thrown
     * inside catchBlock; it logs them and nothing more.
     */
    private val globalExceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
        Log.e(
            "SafeLaunch",
            "查找协程异常，报错信息位子SafeLaunch class line 36:" + throwable.message
        )
    }

    private var isToastError = true
    /**
     * Must be set through tryBlock before launch; if it is not, reading it throws inside the try,
     * and that error is handled as a -1000 network error.
     */
    lateinit var tryBlock: suspend CoroutineScope.() -> Unit

    private var catchBlock: ((Throwable) -> Unit)? = null

    fun tryBlock(tryBlock: suspend CoroutineScope.() -> Unit) {
        this.tryBlock = tryBlock
    }

    /**
     * Passing false suppresses only the toast; catchBlock is still invoked for every code not
     * handled as a shared code.
     */
    fun catchError(isToastError: Boolean = true, catchBlock: (Throwable) -> Unit) {
        this.isToastError = isToastError
        this.catchBlock = catchBlock
    }

    private fun toastError(e: Throwable) {
        var msg = "未知错误"
        if (e is ApiException) {
            msg = e.errMessage
        }
        ToastUtil.showToast(msg)
    }

    fun launch(): Job {
        return scope.launch(globalExceptionHandler) {
            //处理取消或者异常
            try {
                tryBlock()
            } catch (e: Throwable) {
                // Cancellation is rethrown so the job ends as cancelled instead of being reported
                // as a network error.
                if (e is CancellationException) {
                    throw e
                }
                // convertException always returns an ApiException, so the type check in
                // handleException always passes for calls made here.
                val apiException = convertException(e)
                handleException(apiException, catchBlock)
            }
        }
    }

    private fun handleException(e: Throwable, b: ((Throwable) -> Unit)?) {
        // Codes -701, -1001, -1030, -1031, -1032 and -2004 skip the toast and catchBlock; all of
        // them except -2004 also clear the login status.
        if (e is ApiException) {
            e.errCode
            //公用错误码统一处理，不回调 catchBlock
            when (e.errCode.toInt()) {
                -701 -> {
                    EventBus.getDefault().post(NetworkEvent(-701, e.errMessage))
                    FrameworkApp.getInstance().clearLoginStatus()
                }
                -1001 -> {
                    EventBus.getDefault().post(NetworkEvent(-1001, e.errMessage))
                    FrameworkApp.getInstance().clearLoginStatus()
                }
                -1030 -> {
                    EventBus.getDefault().post(NetworkEvent(-1030, e.errMessage))
                    FrameworkApp.getInstance().clearLoginStatus()
                }
                -1031 -> {
                    EventBus.getDefault().post(NetworkEvent(-1031, e.errMessage))
                    FrameworkApp.getInstance().clearLoginStatus()
                }
                -1032 -> {
                    EventBus.getDefault().post(NetworkEvent(-1032, e.errMessage))
                    FrameworkApp.getInstance().clearLoginStatus()
                }
                -2004 -> {
                    EventBus.getDefault().post(NetworkEvent(-2004, e.errMessage))
                }
                else -> {
                    if (isToastError) {
                        toastError(e)
                    }
                    b?.invoke(e)
                }
            }
            // Checked after the code branch, so an ApiException with code -701 and isLogin 0 posts
            // both -701 and -1002 and clears the login status twice.
            if (e.isLogin == 0) {
                EventBus.getDefault().post(NetworkEvent(-1002, "logout"))
                FrameworkApp.getInstance().clearLoginStatus()
            }
        }
    }

    /**
     * Converted exceptions always get isLogin 1, so only an ApiException thrown directly, for
     * example by result(), can reach the logout branch.
     */
    private fun convertException(e: Throwable): ApiException {
        return when (e) {
            is ApiException -> {
                e
            }
            is HttpException -> {
                // Only 401 becomes -1001 and clears the login status; any other HTTP error status
                // is a network error that reaches catchBlock.
                if (e.code() == 401) ApiException("-1001", "未登录", 1) else ApiException("-1000", "网络异常，请稍后再试", 1)
            }
            else -> {
                ApiException("-1000", "网络异常，请稍后再试", 1)
            }
        }
    }
}
