package cn.bravelix.perofficial.ui.activity.live.ui

import com.google.gson.reflect.TypeToken
import com.pelrezo.framework.model.MGiftModel

//礼物列表集合类型标志
class GiftListTypeToken : TypeToken<List<MGiftModel>>() {
}
