/*
 * Groups TalkTopModel entries under a type string; both fields are non-null and required.
 */
package com.sina.licaishi_discover.model.vo

import com.sina.licaishilibrary.model.TalkTopModel

data class EnterVo(
    val type: String,
    val enters: List<TalkTopModel>
)
