package com.sina.lcs.quotation.optional.dialog

/**
 * Bundle key for the information argument. Writer and reader must use this same string.
 */
private const val ARG_INFORMATION_DATA = "arg_information_data"
