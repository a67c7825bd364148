/*
 * Inflates its layout and places a single HgtListFragment in fl_hgt_list; startAction is the
 * static entry that Java callers can reach.
 */
package com.sina.lcs.quotation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sina.lcs.quotation.fragment.HgtListFragment

/**
 * The Stock Connect page (Shanghai/Shenzhen-Hong Kong): hosts [HgtListFragment].
 */
class HgtListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lcs_quotation_activity_hgt_list)
        // Added only on a fresh start, because after recreation the FragmentManager restores the
        // fragment itself and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_hgt_list, HgtListFragment()).commit()
        }
    }

    companion object {
        @JvmStatic
        fun startAction(context: Context) {
            context.startActivity(Intent(context, HgtListActivity::class.java))
        }
    }
}
