/*
 * Turns one socket message, given as a route name and a JSON body, into a typed model. The init
 * block logs the raw body, then picks one target field by route and fills it with Gson. Callers
 * read the field that matches the route they passed. Several routes share one field and model
 * type, so a filled field does not show which route produced it.
 */
package cn.bravelix.perofficial.ui.activity.live.beans

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sina.licaishicircle.model.AlivcCutModel
import com.sina.licaishicircle.model.AlivcNodeDataModel
import com.sina.licaishicircle.model.AlivcPraiseModel
import com.sina.licaishicircle.model.AlivcWelfarmDataModel
import com.sina.licaishicircle.model.MCircleMSGModel
import com.sina.licaishicircle.model.MCircleSoketLive
import com.sina.licaishicircle.model.MSocketShareAndAttentionModel

class MessageWrapper(val router:String,val data:String) {

    /**
     * Only the field chosen by router in init is set; every other field stays null, and a route
     * not listed leaves all of them null.
     */
    var circleSocketLive: MCircleSoketLive? = null
    var alivcPraise: AlivcPraiseModel?=null
    var circleMsg: MCircleMSGModel? = null
    var nodeMsg: AlivcNodeDataModel? = null
    var socketShareAndAttention: MSocketShareAndAttentionModel? = null
    var alivcCut: AlivcCutModel?=null
    var alivcWelfarm: AlivcWelfarmDataModel?=null
    init {
        val gson = Gson()
        Log.w("socket",data)
        // Routes are compared as exact strings. For a matched route, malformed JSON makes Gson
        // throw, so construction fails rather than leaving the field null.
        when(router){
            "circle/liveSwitch"->{
                circleSocketLive = gson.fromJson(data,object :TypeToken<MCircleSoketLive>(){}.type)
            }
            "circle/livePraise"->{
                alivcPraise = gson.fromJson(data,object :TypeToken<AlivcPraiseModel>(){}.type)
            }
            "circle/enterLive"->{
                alivcPraise = gson.fromJson(data,object :TypeToken<AlivcPraiseModel>(){}.type)
            }
            "circle/reward"->{
                circleMsg = gson.fromJson(data,object :TypeToken<MCircleMSGModel>(){}.type)
            }
            "circle/balaComment"->{
                // A class literal gives the same result here as the TypeToken form, because the
                // model type is not generic.
                circleMsg = gson.fromJson(data,MCircleMSGModel::class.java)
            }
            "circle/outlineStatus"->{
                nodeMsg = gson.fromJson(data,object :TypeToken<AlivcNodeDataModel>(){}.type)
            }
            "circle/attentionPlanner"->{
                socketShareAndAttention = gson.fromJson(data,object :TypeToken<MSocketShareAndAttentionModel>(){}.type)
            }
            "circle/liveShare"->{
                socketShareAndAttention = gson.fromJson(data,object :TypeToken<MSocketShareAndAttentionModel>(){}.type)
            }
            "circle/liveFlowStatus"->{
                alivcCut = gson.fromJson(data,object :TypeToken<AlivcCutModel>(){}.type)
            }
            "circle/lookManyOrAir"->{
                alivcWelfarm = gson.fromJson(data,object :TypeToken<AlivcWelfarmDataModel>(){}.type)
            }
            "circle/liveWelfareSend"->{
                alivcWelfarm = gson.fromJson(data,object :TypeToken<AlivcWelfarmDataModel>(){}.type)
            }
        }
    }
}
