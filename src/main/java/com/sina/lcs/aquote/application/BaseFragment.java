package com.sina.lcs.aquote.application;

import androidx.fragment.app.Fragment;

/**
 * Base of the A-share quote screens' fragments. Each subclass builds its own view and loads its
 * own data; this base only gives them a common type.
 */
public class BaseFragment extends Fragment {
}
