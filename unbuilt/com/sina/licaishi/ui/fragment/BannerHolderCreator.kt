/*
 * Gives the banner a new BannerHolder, an inner class of the fragment, whenever asked.
 */
package com.sina.licaishi.ui.fragment

import com.sina.licaishi.commonuilib.SinaBanner.SinaHolderCreator

class BannerHolderCreator(private val fragment: UserMineFragment) : SinaHolderCreator<UserMineFragment.BannerHolder> {

    override fun createViewHolder(): UserMineFragment.BannerHolder {
        return fragment.BannerHolder()
    }
}
