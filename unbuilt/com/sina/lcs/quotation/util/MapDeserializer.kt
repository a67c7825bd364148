/*
 * A Gson deserializer that builds QuotationListData from a JSON object. It hands the "indexList",
 * "marketIndexItem" and "stockListMap" members back to the context with their full generic types.
 */
package com.sina.lcs.quotation.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.sina.lcs.quotation.model.MarketIndexItem
import com.sina.lcs.quotation.model.QuotationListData
import java.lang.reflect.Type

class MapDeserializer :JsonDeserializer<QuotationListData> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): QuotationListData? {
        val jsonObj = json.asJsonObject
        if (jsonObj != null) {
            // The anonymous TypeToken subclass keeps the element type, so Gson builds PIndex
            // objects rather than untyped maps.
            val pIndexListType = object : TypeToken<List<PIndex>>() {
            }.type
            val indexList = context.deserialize<List<PIndex>>(
                jsonObj.get("indexList"),
                pIndexListType
            )
            val indexItem = context.deserialize<MarketIndexItem>(
                jsonObj.get("marketIndexItem"),
                MarketIndexItem::class.java
            )
            // The map keys stay strings, and each value is read as a list of PStock.
            val rootListType = object : TypeToken<Map<String, List<PStock>>>() {}.type
            val stockListMap = context.deserialize<Map<String, List<PStock>>>(
                jsonObj.get("stockListMap"),
                rootListType
            )
            return QuotationListData(indexList, stockListMap!!, indexItem)
        }
        return null
    }
}
