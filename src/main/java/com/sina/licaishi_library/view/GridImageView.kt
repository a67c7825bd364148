/*
 * Shows a list of image URLs as a grid of fixed-height cropped thumbnails and opens a full preview
 * when one is tapped. init wraps each URL in an ImageInfo and hands the list to a GridAdapter,
 * which caps the cell count at maxSize; it then installs a GridLayoutManager with the given span
 * count. GridHolder builds each cell's ImageView and loads its thumbnail. The adapter forwards
 * taps to a listener supplied by init, which fills in on-screen geometry and starts
 * ImagePreviewActivity.
 */
package com.sina.licaishi_library.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView

import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi.commonuilib.ninegridview.ImageInfo
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import sina.com.cn.courseplugin.ui.activity.ImagePreviewActivity

class GridImageView : RecyclerView {
    /**
     * Copied into the adapter when init runs, so setMaxSize only has an effect if it is called
     * before init.
     */
    private var maxSize = 9

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

    /**
     * Holds the shared ImageInfo list and binds a cell by indexing into it with the adapter
     * position.
     */
    class GridHolder(val context: Context, @Px height: Int, val list: List<ImageInfo>) :
        RecyclerView.ViewHolder(getItemView(context, height)) {

        companion object {
            /**
             * Builds each cell in code: an ImageView that spans the column width at the given
             * pixel height and is cropped to fill it.
             */
            fun getItemView(context: Context, @Px height: Int): View {
                val view = ImageView(context)
                val params = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    height
                )
                view.scaleType = ImageView.ScaleType.CENTER_CROP
                view.layoutParams = params
                return view
            }
        }

        fun bind(position: Int) {
            val imageInfo = list[position]
            LcsImageLoader.loadImage(
                itemView as ImageView,
                imageInfo.thumbnailUrl, true
            )
        }
    }

    class GridAdapter(
        @Px val height: Int,
        val list: List<ImageInfo>,
        val maxSize: Int
    ) : RecyclerView.Adapter<GridHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            GridHolder(parent.context, height, list)

        /**
         * Shows at most maxSize cells: 12 images with maxSize 9 give 9 cells, and 4 images give 4.
         */
        override fun getItemCount() = if (list.size > maxSize) maxSize else list.size

        override fun onBindViewHolder(holder: GridHolder, position: Int) {
            // getOrNull leaves an out-of-range position unbound instead of throwing, but the click
            // listener below is still attached.
            val imageSrc = list.getOrNull(position)
            if (imageSrc != null) holder.bind(position)
            holder.itemView.setOnClickListener {
                onClickListener?.onItemClicked(position)
            }
        }

        /**
         * Stays null until setOnClickLIstener is called, and taps before then do nothing.
         */
        private var onClickListener: OnClickListener? = null

        fun setOnClickLIstener(listener: OnClickListener) {
            onClickListener = listener
        }
    }

    interface OnClickListener {
        fun onItemClicked(position: Int)
    }

    fun setMaxSize(size: Int) {
        this.maxSize = size
    }

    /**
     * height is the pixel height of every cell and spanCount is the number of columns.
     */
    fun init(@Px height: Int, list: List<String>, spanCount: Int) {

        // Each URL serves as both the thumbnail and the big image.
        val imageInfo = list.map {
            ImageInfo().apply {
                bigImageUrl = it
                thumbnailUrl = it
            }
        }
        val adapter = GridAdapter(height, imageInfo, maxSize)
        setAdapter(adapter)
        adapter.setOnClickLIstener(object : OnClickListener {
            override fun onItemClicked(position: Int) {
                // Records each shown cell's current size and window position so the preview receives
                // where those images sit on screen; pictures beyond maxSize have no cell.
                imageInfo.indices.forEach { index ->
                    val child = getChildAt(index) ?: return@forEach
                    imageInfo[index].imageViewWidth = child.width
                    imageInfo[index].imageViewHeight = child.height
                    val locationInWindow = IntArray(2)
                    child.getLocationInWindow(locationInWindow)
                    imageInfo[index].imageViewX = locationInWindow[0]
                    // Y is measured from below the status bar by subtracting the status bar height
                    // from the window coordinate.
                    imageInfo[index].imageViewY =
                        locationInWindow[1] - StatusBarUtil.getStatusBarHeight(context)
                }
                val intent = Intent(context, ImagePreviewActivity::class.java).apply {
                    val bundle = Bundle()
                    // The list is copied into an ArrayList so it can be stored as a Serializable
                    // extra, and CURRENT_ITEM tells the preview which picture was tapped.
                    bundle.putSerializable("IMAGE_INFO", ArrayList(imageInfo))
                    bundle.putInt("CURRENT_ITEM", position)
                    putExtras(bundle)
                }
                // context must be an Activity, because the next line casts it to turn off the
                // transition animation.
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(0, 0)
            }
        })
        layoutManager =
            androidx.recyclerview.widget.GridLayoutManager(
                context,
                spanCount
            )

        // Keeps the grid out of a parent's nested scrolling.
        isNestedScrollingEnabled = false
    }
}
