/*
 * Defines the live-room action identifiers as string constants, each a path under the shared
 * circle/ prefix.
 */
package cn.bravelix.perofficial.ui.activity.live.beans

const val ENTER_LIVE = "circle/enterLive"
const val REWARD = "circle/reward"
const val BALA_COMMENT = "circle/balaComment"
const val LOOK_MANY_OR_AIR = "circle/lookManyOrAir"
const val LIVE_NODE = "circle/outlineStatus"
const val LIVE_PRAISE = "circle/livePraise"
const val LIVE_SWITCH = "circle/liveSwitch"
const val LIVE_FLOW_STATUS = "circle/liveFlowStatus"
const val LIVE_WELFARE_SEND = "circle/liveWelfareSend"
const val LIVE_SHARE = "circle/liveShare"
const val ATTENTION_PLANNER = "circle/attentionPlanner"
