package com.sina.lcs.lcs_integral_store.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.model.GiftModel
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader

/**
 * One gift of the coin mall, given as the "rich_mall_gift" extra: its picture, title and price in
 * coins.
 */
class GiftDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lcs_integral_activity_gift_detail)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val gift = intent.getSerializableExtra("rich_mall_gift") as? GiftModel ?: return
        findViewById<TextView>(R.id.tv_gift_title).text = gift.gift_title ?: ""
        findViewById<TextView>(R.id.tv_gift_fortune).text = "${gift.fortune ?: "0"}盈币"
        gift.gift_img?.let { LcsImageLoader.loadImage(findViewById(R.id.iv_gift_img), it) }
    }
}
