package com.sina.lcs.lcs_integral_store.tools

import android.content.Context

/**
 * The integral store's preferences: the user's fortune id (uf_id) and the strings its screens keep.
 */
object LcsIntegralSPUtil {
    private const val PREFERENCES_NAME = "lcs_integral_store"
    private const val KEY_UF_ID = "uf_id"

    @JvmStatic
    fun setUFId(context: Context?, ufId: String?) {
        saveString(context, KEY_UF_ID, ufId)
    }

    @JvmStatic
    fun getUFId(context: Context?): String? = getString(context, KEY_UF_ID, "")

    @JvmStatic
    fun saveString(context: Context?, key: String, value: String?) {
        context ?: return
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getString(context: Context?, key: String, defValue: String?): String? {
        context ?: return defValue
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, defValue)
    }
}
