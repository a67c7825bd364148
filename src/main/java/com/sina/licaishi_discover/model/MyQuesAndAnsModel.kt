/*
 * Holds one page of MyQuesList entries along with the total and paging counters.
 */
package com.sina.licaishi_discover.model

import java.util.ArrayList

class MyQuesAndAnsModel {
    var total = 0//总数量
    var page = 0//当前页数
    var page_size = 0//每页数量
    var page_num = 0//总页数
    var list: ArrayList<MyQuesList>? = null
}
