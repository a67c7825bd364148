package com.sina.lcs.lcs_integral_store.tools

import com.tortatec.SensorStatisticEvent

/**
 * The integral store's sensor events: the event id (see TrackConstants) with its optional values.
 */
object EventTrack {

    @JvmStatic
    @JvmOverloads
    fun action(name: String, params: Map<String, Any?>? = null) {
        SensorStatisticEvent.getInstance().action(name, params)
    }
}
