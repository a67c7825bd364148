/*
 * Empty Fragment subclass that adds no behaviour of its own.
 */
package com.sina.licaishi.ui.fragment;

import androidx.fragment.app.Fragment;

public class SinaBaseActionBarWithTabFragment extends Fragment {
}
