package com.sina.licaishi_discover.constant

/**
 * des 服务协议常量
 */
object ProtocolConstant {
    //用户协议
    const val USER_PROTOCOL= "https://files.example/js/userProtocol.pdf"

    //权限说明
    const val PERMISSION_STATEMENT= "https://files.example/js/permissionOpen.pdf"

    //隐私政策
    const val PRIVACY_PROTOCOL= "https://files.example/js/privacyProtocol.pdf"

    //第三方信息共享名单
    const val PARTIES_INFO_COLLECTION= "https://files.example/js/thirdCollectUserInfo.pdf"

    //个人信息情况清单
    const val USER_INFO_COLLECTION= "https://files.example/js/personInfoCollectList.pdf"

    //用户充值协议
    const val USER_PROTOCOL_PAYMENT= "https://files.example/upload/20200831/2020083102454978fd58ad3d7838f5e8ef8ff4e8b8a42e6a78.pdf&title=%E3%80%8A%E7%94%A8%E6%88%B7%E5%85%85%E5%80%BC%E5%8D%8F%E8%AE%AE%E3%80%8B"

    //用户充值协议说明
    const val USER_PROTOCOL_EXPLAIN= "https://files.example/js/permissionOpen.pdf"

    //职责声明
    const val DUTY_STATEMENT= " https://files.example/js/statement.pdf"

    //社区公约
    const val COMMUNITY_CONVENTION= "https://files.example/js/communityConvention.pdf"
}
