/*
 * Gson type token that carries the generic type of a nullable list of TalkTopModel.
 */
package com.sina.licaishi.ui.fragment

import com.google.gson.reflect.TypeToken
import com.sina.licaishilibrary.model.TalkTopModel

internal class TalkTopListTypeToken : TypeToken<List<TalkTopModel?>?>()
