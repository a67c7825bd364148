package com.sina.licaishi_discover.mine

import android.view.View
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener
import com.sina.licaishi_discover.R
import com.sina.licaishilibrary.constants.H5UrlConstants
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_mine_list_two.*

class UserMineItemVp2TwoFragment : BaseFragment() {
    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_mine_list_two
    }

    private val isToLogin: Boolean get() = ModuleProtocolUtils.getCommonModuleProtocol(context).isToLogin(context);

    override fun initData() {
        mMineWelfare.setOnClickListener (object :OnSingleClickListener(){
            override fun onSingleClick(view: View?) {
                EventSender.sendAppClick(ReportEvent().setElementContent("我的_福利中心"))
                if (!isToLogin) {
                    ModuleProtocolUtils.getCommonModuleProtocol(context)
                        .turnToLinkDetailActivity(
                            context,
                            H5UrlConstants.URL_MINE_WELFARE_CENTER,
                            true,
                            false
                        )
                }
            }
        })
    }

    override fun reloadData() {
    }
}
