// Plain-source stand-in for the kotlin-android-extensions synthetics of res/layout/fragment_landscape_surface.xml
// (Fragment receiver). Only the ids the code uses; each access is a findViewById (no view cache).
package kotlinx.android.synthetic.main.fragment_landscape_surface

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import cn.bravelix.perofficial.ui.activity.live.widget.AutoDismissLayout
import cn.bravelix.perofficial.ui.activity.live.widget.EnterRoomView
import cn.bravelix.perofficial.ui.activity.live.widget.AnimatedGiftView
import cn.bravelix.perofficial.ui.view.CirclePagerIndicatorView
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.SinaBanner.SinaBannerView
import com.sina.licaishilibrary.model.LcsNewPageModel

/**
 * These getters share the Fragment's root view. Each read rechecks requireView() and repeats the
 * search, so a handler that updates many of them, such as refreshing the fan ranks, performs one
 * tree walk per access.
 */
val Fragment.autoDismissLayout: AutoDismissLayout get() = requireView().findViewById(R.id.autoDismissLayout)!!
val Fragment.userInfoView: LinearLayout get() = requireView().findViewById(R.id.userInfoView)!!
val Fragment.avatar: ImageView get() = requireView().findViewById(R.id.avatar)!!
val Fragment.liveUserName: TextView get() = requireView().findViewById(R.id.liveUserName)!!
val Fragment.summary: TextView get() = requireView().findViewById(R.id.summary)!!
val Fragment.attention: TextView get() = requireView().findViewById(R.id.attention)!!
val Fragment.ivJoinClub: ImageView get() = requireView().findViewById(R.id.ivJoinClub)!!
val Fragment.ivJoinClubSure: ImageView get() = requireView().findViewById(R.id.ivJoinClubSure)!!
val Fragment.fans: RelativeLayout get() = requireView().findViewById(R.id.fans)!!
/**
 * ivFansRank1 to 3 and ivFansRankBorder1 to 3 are six distinct ids. Code that fills ranks by index
 * has to pair each image with the border of the same number itself, since nothing here links them.
 */
val Fragment.ivFansRank1: ImageView get() = requireView().findViewById(R.id.ivFansRank1)!!
val Fragment.ivFansRankBorder1: ImageView get() = requireView().findViewById(R.id.ivFansRankBorder1)!!
val Fragment.ivFansRank2: ImageView get() = requireView().findViewById(R.id.ivFansRank2)!!
val Fragment.ivFansRankBorder2: ImageView get() = requireView().findViewById(R.id.ivFansRankBorder2)!!
val Fragment.ivFansRank3: ImageView get() = requireView().findViewById(R.id.ivFansRank3)!!
val Fragment.ivFansRankBorder3: ImageView get() = requireView().findViewById(R.id.ivFansRankBorder3)!!
val Fragment.tvNumberFans: TextView get() = requireView().findViewById(R.id.tvNumberFans)!!
val Fragment.fansClubDsp: TextView get() = requireView().findViewById(R.id.fansClubDsp)!!
/**
 * fansBadgeView is read as an ImageView here but as a TextView in fragment_bottom_control. Both
 * resolve R.id.fansBadgeView from the same R class, so the view in whichever layout is inflated
 * must match the type of the getter that is imported.
 */
val Fragment.fansBadgeView: ImageView get() = requireView().findViewById(R.id.fansBadgeView)!!
val Fragment.badgeView: ImageView get() = requireView().findViewById(R.id.badgeView)!!
val Fragment.optionBtn: ImageView get() = requireView().findViewById(R.id.optionBtn)!!
val Fragment.exitFullScreen: ImageView get() = requireView().findViewById(R.id.exitFullScreen)!!
/**
 * tv_updateClarity_landscapeSurface_fragment has a counterpart in fragment_bottom_control under
 * its own id. Updating the clarity text in one layout does not change the other.
 */
val Fragment.tv_updateClarity_landscapeSurface_fragment: TextView get() = requireView().findViewById(R.id.tv_updateClarity_landscapeSurface_fragment)!!
val Fragment.playbackGoneLayout: LinearLayout get() = requireView().findViewById(R.id.playbackGoneLayout)!!
val Fragment.chatTv: TextView get() = requireView().findViewById(R.id.chatTv)!!
val Fragment.numTv: TextView get() = requireView().findViewById(R.id.numTv)!!
val Fragment.danmuSwitchControlSection: LinearLayout get() = requireView().findViewById(R.id.danmuSwitchControlSection)!!
val Fragment.danmuSwitch: ImageView get() = requireView().findViewById(R.id.danmuSwitch)!!
val Fragment.gift: ImageView get() = requireView().findViewById(R.id.gift)!!
val Fragment.ivBottomShare: ImageView get() = requireView().findViewById(R.id.ivBottomShare)!!
val Fragment.returnLive: TextView get() = requireView().findViewById(R.id.returnLive)!!
val Fragment.welfare: ImageView get() = requireView().findViewById(R.id.welfare)!!
val Fragment.live_mini_node_land: LinearLayout get() = requireView().findViewById(R.id.live_mini_node_land)!!
val Fragment.ivNodeLiveAnim: ImageView get() = requireView().findViewById(R.id.ivNodeLiveAnim)!!
val Fragment.live_mini_node_text_tv_land: TextView get() = requireView().findViewById(R.id.live_mini_node_text_tv_land)!!
val Fragment.enterRoomTips: EnterRoomView get() = requireView().findViewById(R.id.enterRoomTips)!!
val Fragment.animateGiftView: AnimatedGiftView get() = requireView().findViewById(R.id.animateGiftView)!!
/**
 * rcViewPage is a ViewPager2, whose adapter must be a RecyclerView.Adapter. The PagerAdapter style
 * used with the older ViewPager, such as vp_choice_list_main, does not fit it.
 */
val Fragment.rcViewPage: ViewPager2 get() = requireView().findViewById(R.id.rcViewPage)!!
val Fragment.llResourcesIndicator: LinearLayout get() = requireView().findViewById(R.id.llResourcesIndicator)!!
val Fragment.brl_banner: RelativeLayout get() = requireView().findViewById(R.id.brl_banner)!!
/**
 * The type argument NewLiveRoomBannerModel is erased at runtime, so the cast checks only that the
 * view is a SinaBannerView. Any mismatch in the model type surfaces only where items are used as
 * that model.
 */
val Fragment.banner_view: SinaBannerView<LcsNewPageModel.NewLiveRoomBannerModel> get() = requireView().findViewById(R.id.banner_view)!!
/**
 * indicator_banner is a separate view from banner_view. Nothing in this getter attaches it to the
 * banner, so page changes reach it only through code that links the two.
 */
val Fragment.indicator_banner: CirclePagerIndicatorView get() = requireView().findViewById(R.id.indicator_banner)!!
