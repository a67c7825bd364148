/*
 * The first call or get consumes the value; later ones skip func or return null.
 */
package cn.bravelix.perofficial.ui.activity.live

class OneTimeEvent<T>(private val event: T) {
  private var flag = true

  fun call(func: (T) -> Unit) {
    if(flag) {
      flag = false
      func(event)
    }
  }

  fun get(): T? = if(flag) {
    flag = false
    event
  } else null
}
