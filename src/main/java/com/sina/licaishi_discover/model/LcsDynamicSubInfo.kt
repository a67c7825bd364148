/*
 * Holds an optional list of image strings; ArrayList keeps it Java-serializable.
 */
package com.sina.licaishi_discover.model

import java.io.Serializable
import java.util.ArrayList

class LcsDynamicSubInfo(
        var images:ArrayList<String>?=null
) :Serializable
