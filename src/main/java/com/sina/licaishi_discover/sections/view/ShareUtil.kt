package com.sina.licaishi_discover.sections.view

import android.graphics.Bitmap
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.sina.licaishi.lcs_share.model.ShareModel
import java.io.Serializable

class ShareUtil {

    /**
     * Builder is a single object; each create() hands its ShareModel to the new ShareUtil
     * and starts a fresh one, so fields set in one chain do not carry into the next.
     */
    object Builder {

        var model = ShareModel()
            private set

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
            val built = ShareUtil.Builder.model
            ShareUtil.Builder.model = ShareModel()
            return ShareUtil().apply {
                model = built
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
