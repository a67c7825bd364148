// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/gift_play_view.xml
// (View receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.gift_play_view.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.sina.licaishi.R

/**
 * Each getter searches the receiver's descendants on every access and throws NullPointerException
 * through !! when the id is absent. Call it on the inflated gift_play_view root or on a view that
 * contains it, and keep the result in a local when one widget is touched many times.
 */
val View.rl_gift_from_local: RelativeLayout get() = findViewById(R.id.rl_gift_from_local)!!
val View.rl_gift_from_socket: RelativeLayout get() = findViewById(R.id.rl_gift_from_socket)!!
val View.rl_gift_from_socket2: RelativeLayout get() = findViewById(R.id.rl_gift_from_socket2)!!
/**
 * The ids come in three parallel sets, suffixed from_local, from_socket and from_socket2. Each set
 * has the same five getters: container, image, gift name, gift count and sender name. A widget
 * added to one set has no getter in the others until it is declared there too.
 */
val View.iv_gift_from_local: ImageView get() = findViewById(R.id.iv_gift_from_local)!!
val View.iv_gift_from_socket: ImageView get() = findViewById(R.id.iv_gift_from_socket)!!
val View.iv_gift_from_socket2: ImageView get() = findViewById(R.id.iv_gift_from_socket2)!!
val View.tv_gift_name_from_local: TextView get() = findViewById(R.id.tv_gift_name_from_local)!!
val View.tv_gift_name_from_socket: TextView get() = findViewById(R.id.tv_gift_name_from_socket)!!
val View.tv_gift_name_from_socket2: TextView get() = findViewById(R.id.tv_gift_name_from_socket2)!!
val View.tv_gift_num_from_local: TextView get() = findViewById(R.id.tv_gift_num_from_local)!!
val View.tv_gift_num_from_socket: TextView get() = findViewById(R.id.tv_gift_num_from_socket)!!
val View.tv_gift_num_from_socket2: TextView get() = findViewById(R.id.tv_gift_num_from_socket2)!!
val View.tv_sender_name_from_local: TextView get() = findViewById(R.id.tv_sender_name_from_local)!!
val View.tv_sender_name_from_socket: TextView get() = findViewById(R.id.tv_sender_name_from_socket)!!
val View.tv_sender_name_from_socket2: TextView get() = findViewById(R.id.tv_sender_name_from_socket2)!!
