/*
 * Helpers for the live screens: comparing days, querying screen orientation, running network calls
 * on the IO dispatcher, reacting to login error codes, formatting notice times, and searching
 * lists from a given index. invokeIOSafety hands any DataWrapper result to verifyLoginStatus,
 * which posts EventBus events and clears the login state.
 */
package cn.bravelix.perofficial.ui.activity.live

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.DisplayMetrics
import android.view.Surface
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import cn.bravelix.perofficial.util.LcsVerticalWindowManger
import cn.bravelix.perofficial.util.LcsWindowManger

import com.sina.licaishicircle.AlivcLiveRoom.ScreenRotateUtil
import com.pelrezo.framework.FrameworkApp
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.volley.NetworkEvent
import com.pelrezo.framework.util.DateUtils2

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

/**
 * Reads both strings as epoch milliseconds, then formats and reparses them, which drops the
 * milliseconds. It then compares calendar days in the default time zone; non-numeric input is
 * caught and gives false.
 */
fun isSameData(currentTime: String, lastTime: String): Boolean {
  try {
    val cal = Calendar.getInstance()
    val cal2 = Calendar.getInstance()

    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd  HH:mm:ss")
    val sdf2 = SimpleDateFormat("yyyy-MM-dd  HH:mm:ss")

    val parseLong = currentTime.toLong()
    val parseLong1 = lastTime.toLong()

    val format = simpleDateFormat.format(parseLong)
    val format1 = sdf2.format(parseLong1)
    cal.time = simpleDateFormat.parse(format)
    cal2.time = sdf2.parse(format1)

    return isSameDay(cal, cal2)
  } catch (e: Exception) {
    e.printStackTrace()
  }
  return false
}

/**
 * A same day means a matching era, year and day of year; a null on either side gives false.
 */
fun isSameDay(cal1: Calendar?, cal2: Calendar?): Boolean {
  if (cal1 != null && cal2 != null) {
    return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
  }
  return false
}

/**
 * Delegates to the ScreenRotateUtil instance obtained with the application context, not this
 * activity.
 */
@SuppressLint("SourceLockedOrientationActivity")
fun Activity.switchScreenOrientation() {
  ScreenRotateUtil.getInstance(applicationContext).toggleRotate()
}

/**
 * A nested fragment gets its parent's childFragmentManager, and a top-level one gets the
 * activity's supportFragmentManager, or null when it is unattached.
 */
fun Fragment.parentFragmentManager(): FragmentManager? {
  val pf = parentFragment
  return if(pf != null) pf.childFragmentManager else activity?.supportFragmentManager
}

/**
 * Only the two fixed landscape request values count; sensor, user or unspecified values give
 * false.
 */
fun Activity.isFullScreen() = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE

/**
 * Infers the natural orientation from rotation and pixel size, then maps the rotation onto it.
 * Example: rotation 90 with 2340x1080 means portrait-natural, so LANDSCAPE is returned. The
 * context must be an Activity, or the cast throws.
 */
fun getScreenOrientation(context: Context): Int {
  // 获取窗口管理器
  val windowManager = (context as Activity).windowManager
  // 拿到默认的显示器
  val display = windowManager.defaultDisplay
  // 获取当前旋转角度
  val rotation: Int = display.getRotation()
  // 获取手机的宽高。注意和旋转角度结合使用
  val dm = DisplayMetrics()
  (context as Activity).getWindowManager().getDefaultDisplay().getMetrics(dm)
  val width = dm.widthPixels
  val height = dm.heightPixels
  // Equal width and height fail both tests and fall into the landscape-natural branch.
  val orientation: Int = if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width ||
        (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height) {
    // 设备自然方向为竖屏
    when (rotation) {
      Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
      Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
      Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
      Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
      else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
  } else {
    // 设备自然方向为横屏
    when (rotation) {
      Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
      Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
      Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
      Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
      else -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }
  }
  return orientation
}

/**
 * INVISIBLE and GONE both count as not visible.
 */
fun View.isVisible() = visibility == View.VISIBLE

/**
 * Runs block on Dispatchers.IO and returns its result, or null when block returns null or throws,
 * since any Throwable is printed and swallowed. A DataWrapper result goes through
 * verifyLoginStatus first, on the IO thread.
 */
suspend inline fun <T : Any> invokeIOSafety(noinline block: suspend CoroutineScope.() -> T?) =
      withContext(Dispatchers.IO) {
        try {
          block()?.also {
            if (it is DataWrapper<*>) {
              verifyLoginStatus(it.errorCode(), it.msg, it.isLogin())
            }
          }
        } catch (e: Throwable) {
          e.printStackTrace()
          null
        }
      }

/**
 * 根据接口返回的错误码发送对应的网络事件，必要时清除登录状态；isLogin 为 0 时按登出处理
 */
fun verifyLoginStatus(code:Int, msg:String,isLogin:Int) {
  // Exceptions from posting or clearing the login are printed, not rethrown.
  try {
    // Codes -1030, -1031, -1032, -1001 and -701 post their own code with msg, then clear the
    // login; -2004 only posts; other codes do nothing.
    when (code) {
      -1030 -> {
        EventBus.getDefault()
              .post(NetworkEvent(-1030, msg))
        FrameworkApp.getInstance().clearLoginStatus()
      }
      -1031 -> {
        EventBus.getDefault()
              .post(NetworkEvent(-1031, msg))
        FrameworkApp.getInstance().clearLoginStatus()
      }
      -1032 -> {
        EventBus.getDefault()
              .post(NetworkEvent(-1032, msg))
        FrameworkApp.getInstance().clearLoginStatus()
      }
      -1001 -> {
        EventBus.getDefault()
              .post(NetworkEvent(-1001, msg))
        FrameworkApp.getInstance().clearLoginStatus()
      }

      -701 -> {
        EventBus.getDefault()
              .post(NetworkEvent(-701, msg))
        FrameworkApp.getInstance().clearLoginStatus()
      }
      -2004 -> {
        EventBus.getDefault()
              .post(NetworkEvent(-2004, msg))
      }
    }
    // Checked apart from code, so code -1030 together with isLogin 0 posts two events and clears
    // the login twice.
    if (isLogin == 0) {
      EventBus.getDefault()
            .post(NetworkEvent(-1002, "logout"))
      FrameworkApp.getInstance().clearLoginStatus()
    }
  } catch (e: Exception) {
    e.printStackTrace()
  }
}

/**
 * True when either window manager's instance reports visible.
 */
fun smallWindowShown(): Boolean =
      LcsVerticalWindowManger.get().isVisible() || LcsWindowManger.get().isVisible()

/**
 * 格式化通知时间：今天、明天显示“今天”/“明天”加时分秒，同年显示月日时分，跨年显示年月日
 */
fun formatNoticeTime(theTime: String): String {
  // Stays empty when parsing throws ParseException; other exceptions propagate.
  var time = ""
  try {
    val current = Calendar.getInstance()
    val givenTime = Calendar.getInstance()
    // Parsing comes before the placeholder check, so the placeholder yields an empty string
    // whether it parses or throws.
    val oldDate: Date = DateUtils2.Y_M_D_H_M_S.parse(theTime)
    // current holds the parsed notice time, and givenTime holds now.
    current.time = oldDate
    givenTime.time = Date()
    if (theTime != "0000-00-00 00:00:00") {
      time = if (current[Calendar.YEAR] == givenTime[Calendar.YEAR]) {
        if (current[Calendar.MONTH] == givenTime[Calendar.MONTH]) {
          // Example: a notice on the 15th with today the 14th gives 明天 plus the time; a month's
          // last day to the next 1st, and earlier days, use the month-day format.
          if (current[Calendar.DAY_OF_MONTH] == givenTime[Calendar.DAY_OF_MONTH]) {
            "今天" + DateUtils2.H_M_S.format(oldDate)
          } else if (current[Calendar.DAY_OF_MONTH] - givenTime[Calendar.DAY_OF_MONTH] == 1) {
            "明天" + DateUtils2.H_M_S.format(oldDate)
          } else {
            DateUtils2.M_D_H_M.format(oldDate)
          }
        } else {
            DateUtils2.M_D_H_M.format(oldDate)
        }
      } else {
        DateUtils2.Y_M_D_ALPHA.format(oldDate)
      }
    }
  } catch (e: ParseException) {
    e.printStackTrace()
  }
  return time
}

/**
 * Scans from startIndex to the end; a startIndex at or past size gives -1, and a negative one
 * throws.
 */
fun <T> List<T>.indexOfFirstFromStart(startIndex: Int, predicate: (T) -> Boolean): Int {
  for (index in startIndex until size) {
    if (predicate(this[index])) return index
  }
  return -1
}

/**
 * Scans from startIndex back to 0; a negative startIndex gives -1, and one at or past size throws.
 */
fun <T> List<T>.indexOfFirstFromEnd(startIndex: Int, predicate: (T) -> Boolean): Int {
  for (index in startIndex downTo 0) {
    if (predicate(this[index])) return index
  }
  return  -1
}

/**
 * Same range rules as indexOfFirstFromStart; a matching null element looks like no match.
 */
fun <T> List<T>.firstOrNullFromStart(startIndex: Int, predicate: (T) -> Boolean): T? {
  for (index in startIndex until size) {
    val element = this[index]
    if (predicate(element)) return element
  }
  return null
}
