/*
 * Dialog fragment that shows an animated progress indicator: its view inflates progress_bar_layout
 * and sets the GiftView in it to the gf_progress resource. getGiftView returns that view, or null
 * before onCreateView has run.
 */
package com.sina.licaishi.util;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.licaishi.R;
import com.pelrezo.framework.ui.widget.GiftView;

public class MyDialogFragment extends DialogFragment {
    private GiftView giftView;

    public static MyDialogFragment newInstance() {
        MyDialogFragment fragment = new MyDialogFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progress_bar_layout, container, false);
        // The view is looked up in the inflated layout, so this id must exist in
        // progress_bar_layout or the next line throws NullPointerException.
        giftView = (GiftView)view.findViewById(R.id.gf_progressbar);
        giftView.setMovieResource(R.drawable.gf_progress);
        return view;
    }

    public GiftView getGiftView(){
        return giftView;
    }
}
