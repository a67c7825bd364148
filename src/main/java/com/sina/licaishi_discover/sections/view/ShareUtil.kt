package com.sina.licaishi_discover.sections.view

import android.graphics.Bitmap
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.sina.licaishi.lcs_share.model.ShareModel
import java.io.Serializable

class ShareUtil {

    /**
     * Builder is a single object, so every create() returns a ShareUtil holding the same
     * ShareModel. Any field not set in a chain keeps its value from the previous use.
     */
    object Builder {

        val model = ShareModel()

        fun setTitle(title: String): Builder {
            model.mShare_title = title
            return this
        }

        fun setContent(content: String): Builder {
            model.mShare_summary = content
            return this
        }

        fun setUrl(url: String): Builder {
            model.mShare_url = url
            return this
        }

        fun setBitmap(bitmap: Bitmap?): Builder {
            model.mShareBitmap = bitmap
            return this
        }

        fun create(): ShareUtil {
            return ShareUtil().apply {
                model = ShareUtil.Builder.model
            }
        }

    }

    var model: ShareModel? = null

    fun show(fm: FragmentManager){
        val dialog = BottomShareDialog()
        val bundle = Bundle()
        // BottomShareDialog reads the model back under this same "model" key.
        bundle.putSerializable("model",model as Serializable?)
        dialog.arguments = bundle
        // The dialog is added under the tag "SHARE".
        dialog.show(fm,"SHARE")
    }
}
