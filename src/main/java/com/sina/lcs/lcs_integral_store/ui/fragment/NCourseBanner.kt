package com.sina.lcs.lcs_integral_store.ui.fragment

import java.io.Serializable

//轮播图
data class NCourseBanner (

        var title: String? = null,

        var id: String? = null,

        var summary: String? = null,

        var type: String? = null,

        var route: NBannerRouter? = null,

        var relation_id: String? = null,

        var img: String? = null,

        var area_code: String? = null,

        var isTransparentNavigationBar: String? = null,

        var url: String? = null)

        : Serializable
