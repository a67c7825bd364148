/* Stand-in for XTabLayout (com.androidkun.xtablayout, not served): a tab strip with the API of
 * the design library's TabLayout; the served material TabLayout does the work. */
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

/**
 * The library's XTabLayout is a HorizontalScrollView of its own that carries a copy of the tab
 * code, while this one subclasses the material TabLayout. Its attributes therefore go to
 * TabLayout, which reads only its own tab attributes, so the library's xTab ones have no effect
 * here.
 */
public class XTabLayout extends TabLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** A tab; its text view can be styled directly. */
    public static class Tab extends TabLayout.Tab {
        @NonNull
        @Override
        public Tab setText(@Nullable CharSequence text) {
            super.setText(text);
            return this;
        }

        /** The tab's title view (inside its custom view when it has one), or null. */
        public TextView getTextView() {
            View root = getCustomView() != null ? getCustomView() : view;
            return findTextView(root);
        }

        private static TextView findTextView(View view) {
            if (view instanceof TextView) {
                return (TextView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    TextView found = findTextView(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }

    private TabLayout.OnTabSelectedListener mSelectedListener;

    public XTabLayout(@NonNull Context context) {
        super(context);
    }

    public XTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected TabLayout.Tab createTabFromPool() {
        return new Tab();
    }

    @Override
    protected boolean releaseFromTabPool(TabLayout.Tab tab) {
        return false;
    }

    @NonNull
    @Override
    public Tab newTab() {
        return (Tab) super.newTab();
    }

    @Nullable
    @Override
    public Tab getTabAt(int index) {
        return (Tab) super.getTabAt(index);
    }

    /** Replaces the listener set before (tabs set up from a pager still switch the pager). */
    public void setOnTabSelectedListener(final OnTabSelectedListener listener) {
        if (mSelectedListener != null) {
            removeOnTabSelectedListener(mSelectedListener);
            mSelectedListener = null;
        }
        if (listener != null) {
            mSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    listener.onTabSelected((Tab) tab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    listener.onTabUnselected((Tab) tab);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    listener.onTabReselected((Tab) tab);
                }
            };
            addOnTabSelectedListener(mSelectedListener);
        }
    }
}
