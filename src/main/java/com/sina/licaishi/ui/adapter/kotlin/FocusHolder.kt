/*
 * Plain view holder base shared by the focus row holders.
 */
package com.sina.licaishi.ui.adapter.kotlin

import androidx.recyclerview.widget.RecyclerView
import android.view.View

open class FocusHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
