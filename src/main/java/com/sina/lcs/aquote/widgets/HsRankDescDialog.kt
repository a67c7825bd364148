/*
 * Shows a bottom sheet with a heading and a list of description lines. newInstance packs the two
 * strings into the fragment arguments, and onCreate applies the bottom-sheet theme. onViewCreated
 * reads the arguments back, wires the close icon and splits the content on newlines into one
 * RecyclerView row per line.
 */
package com.sina.lcs.aquote.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sina.lcs.quotation.R

class HsRankDescDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * Passing the strings through arguments rather than fields lets them survive when the
         * fragment manager recreates the fragment. The declared return type is widened to
         * BottomSheetDialogFragment.
         */
        fun newInstance(
            title: String,
            content: String
        ): BottomSheetDialogFragment {
            val fragment = HsRankDescDialog()
            val args = Bundle()
            args.putString("title", title)
            args.putString("content", content)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.lcs_quotation_dialog_hs_stock_desc, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, which is why it sits in onCreate rather
        // than onViewCreated.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = arguments?.get("title") as String?
        val content = arguments?.get("content") as String?

        if (title != null) {
            view.findViewById<TextView>(R.id.tv_title).text = title
        }

        view.findViewById<ImageView>(R.id.iv_dismiss).setOnClickListener {
            dismiss()
        }

        if (content != null) {
            // Each newline starts a new row, so consecutive newlines give blank rows. With null
            // content no adapter is set and the list stays empty.
            val split = content.split("\n")
            view.findViewById<RecyclerView>(R.id.rv).adapter = Adapter(split)
        }
    }

    /**
     * Binds each line into tv_content. The holder is an anonymous ViewHolder that keeps no
     * reference, so the text view is looked up again on every bind.
     */
    class Adapter(val contents: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.lcs_quotation_item_hsstock_desc, parent, false)
            ) {}
        }

        override fun getItemCount(): Int {
            return contents.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.tv_content).text = contents[position]
        }
    }
}
