package com.sina.licaishi_discover.mine

import java.io.Serializable

data class UserService(val attention: Int? = 0,
    val fortune_circle: Int? = 0,
    val course: Int? = 0,
    val coin: Int? = 0): Serializable
