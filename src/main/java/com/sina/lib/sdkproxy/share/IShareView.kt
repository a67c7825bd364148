/*
 * Lets a share sheet accept a share-event listener, which may be null.
 */
package com.sina.lib.sdkproxy.share

interface IShareView {

    fun setOnShareListener(listener: OnShareListener?)
}
