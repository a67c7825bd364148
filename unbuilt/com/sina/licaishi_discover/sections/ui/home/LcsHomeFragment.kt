package com.sina.licaishi_discover.sections.ui.home

/**
 * Prefix of the per-day preference key. The current date is appended to it.
 */
const val LCS_HOME_POP_WINDOW = "lcs_home_pop_window"
