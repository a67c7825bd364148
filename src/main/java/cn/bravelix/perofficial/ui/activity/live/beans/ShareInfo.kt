/*
 * Holds share text, a subtitle and a picture string, plus a mutable, nullable Bitmap.
 */
package cn.bravelix.perofficial.ui.activity.live.beans

import android.graphics.Bitmap

data class ShareInfo(val share_text:String,val subtitle:String,val share_pic:String,var bmp:Bitmap?)
