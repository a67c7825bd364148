/*
 * A transit screen that shows a loading animation, then forwards the user to an adviser home page
 * or to the mock trading screen for one stock. onCreate only reads the stock id, the from-mock
 * flag and the mock type from the intent; all routing happens in onResume, which closes the screen
 * when login is needed or no stock id was given. From-mock launches fetch adviser route data in
 * getFamouse; others open a mock account in openSimulationTrade when the user has none, or jump
 * straight to trading. Each forward waits 1500 ms and then finishes this activity, and any request
 * failure finishes it too.
 */
package cn.bravelix.perofficial.ui.activity.kotlin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.bravelix.perofficial.api.CommenApi
import cn.bravelix.perofficial.model.FamouseDataModel
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity
import cn.bravelix.perofficial.util.UserUtil

import com.airbnb.lottie.LottieAnimationView
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sina.lcs.protocol.service.mocktrade.TurnToDetailUtil
import com.sina.licaishi.R
import com.sina.licaishi.mock_trade.MockTradeInitHelper
import com.sina.licaishi.mock_trade.api.StockApi
import com.sina.licaishi.mock_trade.model.MInitTradeAccount
import com.pelrezo.framework.network.volley.HttpCallback

@NBSInstrumented
class SimulationAmongActivity : AppCompatActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * An empty or missing id makes onResume finish the screen before any request.
     */
    private var stockId: String? = null
    /**
     * Selects the route in onResume; only startSimulationActivityFromMock sets it to true.
     */
    private var isFromMock: Boolean = false
    /**
     * Passed unchanged to turn2TradeActivity; stays 0 for from-mock launches, which put no
     * mock_type extra.
     */
    private var mockType: Int = 0//在模拟交易中的类型
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this::class.java.getName())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simulation_among)
        stockId = intent.getStringExtra("stock_id")
        isFromMock = intent.getBooleanExtra("is_from_mock", false)
        mockType = intent.getIntExtra("mock_type", 0)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    companion object {
        /**
         * Launch for the trading route: isFromMock is false and type becomes mockType.
         */
        fun startSimulationActivity(stockId: String, context: Context, type: Int) {
            val intent = Intent(context, SimulationAmongActivity::class.java)
            intent.putExtra("stock_id", stockId)
            intent.putExtra("is_from_mock", false)
            intent.putExtra("mock_type", type)
            context.startActivity(intent)
        }

        /**
         * Launch for the adviser route; with no mock_type extra, mockType reads as 0.
         */
        fun startSimulationActivityFromMock(stockId: String, context: Context) {
            val intent = Intent(context, SimulationAmongActivity::class.java)
            intent.putExtra("stock_id", stockId)
            intent.putExtra("is_from_mock", true)
            context.startActivity(intent)
        }
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.getName())
        super.onResume()
        if (UserUtil.isToLogin(this)) {//没有登录直接返回
            finish()
            // The tracing end call comes before each early return so that every begin has a
            // matching end.
            NBSAppInstrumentation.activityResumeEndIns()
            return
        } else if (TextUtils.isEmpty(stockId)) {//没有股票不支持模拟交易直接返回
            finish()
            NBSAppInstrumentation.activityResumeEndIns()
            return
        }
        // Each branch shows one text and Lottie pair and hides the other: the large pair for the
        // adviser route, the small pair for trading.
        if (isFromMock) {
            findViewById<TextView>(R.id.lcs_simulation_text_little).visibility = View.GONE
            findViewById<TextView>(R.id.lcs_simulation_text).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.lcs_simulation_lottie_loading_little).visibility = View.GONE
            findViewById<LottieAnimationView>(R.id.lcs_simulation_lottie_loading).visibility = View.VISIBLE
            getFamouse()
        } else {
            findViewById<TextView>(R.id.lcs_simulation_text_little).visibility = View.VISIBLE
            findViewById<TextView>(R.id.lcs_simulation_text).visibility = View.GONE
            findViewById<LottieAnimationView>(R.id.lcs_simulation_lottie_loading_little).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.lcs_simulation_lottie_loading).visibility = View.GONE
            if (!UserUtil.getIsTrade(this)) {//没有开户
                openSimulationTrade()
            } else {
                // The account is already open, so after 1500 ms trading opens with the account id
                // held by the mock trade service.
                findViewById<TextView?>(R.id.lcs_simulation_text)?.postDelayed({
                    TurnToDetailUtil.turn2TradeActivity(this, mockType, stockId, MockTradeInitHelper.getInstance().mockTradeService.accountId, true, false)
                    finish()
                }, 1500)
            }
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * Requests adviser data for stockId; on success, after 1500 ms, opens the adviser home page
     * with the route's relation id, questions and the stock symbol, then finishes.
     */
    fun getFamouse() {
        CommenApi.getFamouseTeacher(this, this, "SimulationAmongActivity,class", stockId, object : HttpCallback<FamouseDataModel> {
            override fun onSuccess(model: FamouseDataModel?) {
                findViewById<TextView?>(R.id.lcs_simulation_text)?.postDelayed({
                    val intent = Intent(this@SimulationAmongActivity, LcsPersonalHomePageActivity::class.java)
                    intent.putExtra("p_uid", model?.route?.relation_id)
                    // index is added only when non-empty, and showShortcutInputView is true only
                    // when index equals "chat".
                    if (!TextUtils.isEmpty(model?.route?.index)) {
                        intent.putExtra("index", model?.route?.index)
                    }
                    intent.putExtra("questions", model?.route?.speechList?.toTypedArray())
                    intent.putExtra("showShortcutInputView", "chat" == model?.route?.index)
                    intent.putExtra("stockSymbol", stockId);
                    startActivity(intent)
                    finish()
                }, 1500)
            }

            // Any failure closes the screen without showing a message.
            override fun onFailure(code: Int, message: String?) {
                finish()
            }
        })
    }

    /**
     * Asks queryGetTrade for a mock account; a non-null result leads, after 1500 ms, to trading
     * with that account's id.
     */
    fun openSimulationTrade() {
        StockApi.queryGetTrade(this, object : HttpCallback<MInitTradeAccount> {
            override fun onSuccess(mInitTradeAccount: MInitTradeAccount?) {
                if (mInitTradeAccount != null) {
                    findViewById<TextView?>(R.id.lcs_simulation_text)?.postDelayed({
                        // Stored in the same shared service whose accountId the already-open
                        // branch reads.
                        MockTradeInitHelper.getInstance().mockTradeService.setMockTradeAccountId(mInitTradeAccount.id)
                        TurnToDetailUtil.turn2TradeActivity(this@SimulationAmongActivity, mockType, stockId, mInitTradeAccount.id, true, false)
                        finish()
                    }, 1500)
                } else {
                    // A null result is handled like a failure and closes the screen.
                    finish()
                }
            }

            override fun onFailure(code: Int, message: String?) {
                finish()
            }
        })
    }

    /**
     * Only reports the key press for tracing; handling stays with the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this::class.java.getName())
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.getName())
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Reports the stop to the state monitor before super; unlike onStart, no end call follows.
     */
    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.getName())
        super.onStop()
    }

}
