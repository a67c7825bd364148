/*
 * Focus holder subtype with no members of its own.
 */
package com.sina.licaishi.ui.adapter.kotlin

import android.view.View

class FocusMoreHolder(itemView: View) : FocusHolder(itemView)
