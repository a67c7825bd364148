/*
 * Keeps a StaggeredGridLayoutManager's state across detach from the window. The state is captured
 * when the view detaches and is applied again only when restoreSaveStateIfPossible is called.
 */
package sina.com.cn.courseplugin.channnel.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class StaggerRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    var saveStates : Parcelable? = null

    override fun onDetachedFromWindow() {
        layoutManager?.let {
            if (it is StaggeredGridLayoutManager) {
                // Captured before super detaches the view.
                saveStates = it.onSaveInstanceState()
            }
        }
        super.onDetachedFromWindow()
    }

    /**
     * Does nothing without saved state or with another layout manager. saveStates is not cleared,
     * so a later call applies the same state again.
     */
    fun restoreSaveStateIfPossible() {
        if (saveStates != null) {
            layoutManager?.let {
                if (it is StaggeredGridLayoutManager) it.onRestoreInstanceState(saveStates)
            }
        }
    }
}
