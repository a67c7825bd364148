/*
 * Empty ViewModel with no state or behavior of its own.
 */
package com.sina.licaishi_discover.sections.ui.vm

import androidx.lifecycle.ViewModel

class VideoListVM : ViewModel() {
}
