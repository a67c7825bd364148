/*
 * Holds one row view for SingleStockAdapter, with no extra fields.
 */
package com.sina.lcs.aquote.home.fragment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SingleStockViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView)
