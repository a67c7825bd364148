package cn.bravelix.perofficial.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.sina.licaishi.R

/**
 * After a share by a logged-out viewer: tells how many coins the share would have earned and
 * offers to log in (the login button runs the given action).
 */
class LcsLiveShareNotLoginDialog(context: Context) : Dialog(context) {

    private var income = 0
    private var onLogin: (() -> Unit)? = null

    /** The coins to show and what the login button does. */
    fun setInteger(income: Int, onLogin: () -> Unit) {
        this.income = income
        this.onLogin = onLogin
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.lcs_live_share_not_login_dialog)
        findViewById<TextView>(R.id.lcs_live_share_income).text = "登录后分享可得${income}盈币"
        findViewById<TextView>(R.id.lcs_live_share_login).setOnClickListener { onLogin?.invoke() }
        findViewById<TextView>(R.id.lcs_live_share_close).setOnClickListener { dismiss() }
    }
}
