/*
 * Plain holder of author strings and two Ints; unlike its neighbours it is not Parcelable, and
 * attention starts at 1 while today_word_number starts at 0.
 */
package com.sina.licaishi_discover.model

class SpecialColumnItemModel(
    var author_id: String? = null, var author_name: String? = null, var logo: String? = null, var introduction: String? = null,
    var today_word_number: Int = 0, var attention: Int= 1,
)
