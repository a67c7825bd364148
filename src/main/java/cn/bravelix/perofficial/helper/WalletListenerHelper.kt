/*
 * Keeps one shared list of WalletDialogListener objects and broadcasts payment success, failure,
 * cancel and dialog-dismiss events to it. It also links to WalletHelper: removing the last
 * listener stops that helper's order polling. sendSuccMsg is routed to WalletHelper's own
 * listeners.
 */
package cn.bravelix.perofficial.helper

class WalletListenerHelper {
    private val mPayListeners = mutableListOf<com.sina.licaishilibrary.protocol.WalletDialogListener>()

    fun addListener(listener: com.sina.licaishilibrary.protocol.WalletDialogListener) {
        // Duplicates are ignored, so each listener receives one event per broadcast.
        if (mPayListeners.contains(listener)) return
        mPayListeners.add(listener)
    }

    fun removeListener(listener: com.sina.licaishilibrary.protocol.WalletDialogListener?) {
        if (null == listener) return
        if (mPayListeners.contains(listener)) {
            mPayListeners.remove(listener)
        }
        // Runs even when the listener was not in the list, so any removal call on an empty list
        // also cancels WalletHelper's pending polling.
        if(mPayListeners.size<=0){
            WalletHelper.get().resetHandler()
        }
    }

    fun sendPaySuccMsg(num: String, isFirstRecharge: Boolean) {
        for (listener in mPayListeners) {
            listener.onPaySucc(num, isFirstRecharge)
        }
    }
    fun sendSuccMsg() {
        // This reaches WalletHelper's listeners through paySucc, not the WalletDialogListener
        // objects held here.
        WalletHelper.get().checkStatu()
    }

    fun sendFailedMsg() {
        for (listener in mPayListeners) {
            listener.onPayFail()
        }
    }
    fun sendCancleMsg() {
        for (listener in mPayListeners) {
            listener.onPayCancle()
        }
    }

    fun sendDissmissMsg() {
        for (listener in mPayListeners) {
            listener.onDialogDissmiss()
        }
    }

    companion object {
        private var instance: WalletListenerHelper? = null
        private fun getInstance(): WalletListenerHelper? {
            if (instance == null) {
                instance = WalletListenerHelper()
            }
            return instance
        }

        fun get(): WalletListenerHelper {
            return getInstance()!!
        }
    }
}
