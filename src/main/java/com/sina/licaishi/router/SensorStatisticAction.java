/*
 * Router action that forwards a typed statistics event to the application's sensorStatisticEvent
 * handler. The untyped invoke returns null. The typed invoke logs the call, passes type and params
 * through unchanged, and returns an empty result.
 */
package com.sina.licaishi.router;

import android.content.Context;

import com.sina.financefund.log.Log;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.lcs_router.RouterAction;
import com.sina.licaishi.lcs_router.RouterResult;

import java.util.HashMap;

public class SensorStatisticAction extends RouterAction {

    public SensorStatisticAction() {

    }

    @Override
    public RouterResult invoke(Context context, HashMap<String, Object> params) {
        return null;
    }

    @Override
    public RouterResult invoke(Context context, String type, HashMap<String, Object> params){
        // A null params map is logged as the text "null" rather than throwing, and is still passed
        // on as null.
        Log.d("::LcsRouter::SensorStatisticAction", "action=" + type + "  params = " + ((params == null) ? "null" : params.toString()));
        LCSApp.getInstance().sensorStatisticEvent.action(type, params);
        return new RouterResult.Build().build();
    }
}
