/*
 * A single-choice list of stock groups for moving items into a group. setData loads the groups and
 * the preselected group id. While flag is true, binding checks the row that matches that id, or
 * the row named 我的自选 when the id is "-1", and records it. A click clears flag, marks only the
 * tapped group's isselect, rebinds, records the group and sends a click report. getSelectData
 * returns the last group recorded.
 */
package com.sina.lcs.quotation.optional.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.MGroupModel

class OptionGroupMoveAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mGroupList: ArrayList<MGroupModel> = ArrayList()
    /**
     * The group last chosen, by binding or by click; it is set only when the matching row is bound
     * or clicked.
     */
    var mGroupModel: MGroupModel? = null
    var groupId:String?=null
    /**
     * True until the first click. After that, rows show their isselect flags in place of the
     * preselected id.
     */
    var flag = true


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        var view = LayoutInflater.from(parent!!.context!!).inflate(R.layout.item_option_group_move, null)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mGroupList.size
    }

   /**
    * Resets flag, so every new load shows the preselection again.
    */
   open fun  setData(list: List<MGroupModel>,mGroupId:String?){
        flag = true
       groupId = mGroupId
       mGroupList.clear()
        mGroupList?.addAll(list)
       notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       if(holder is ItemViewHolder){
           holder?.tvGroupName?.setText(mGroupList?.get(position)?.group_name)

          // Preselection by id. For example, groupId "12" checks and records the row whose
          // group_id is "12" for as long as flag is true.
          if(TextUtils.equals(groupId,mGroupList?.get(position)?.group_id)&&flag){
               var model = mGroupList?.get(position)
              setSeletct(model!!)
              holder?.tvchecked!!.isChecked = true
          }else{
              if(TextUtils.equals(groupId, "-1")&&TextUtils.equals("我的自选", mGroupList?.get(position)?.group_name).and(flag)){
                  holder?.tvchecked!!.isChecked = true
                  var model = mGroupList?.get(position)
                  setSeletct(model!!)

              }else {
                  // Rows that are not preselected show their own isselect value; after a click
                  // only the tapped group has it set.
                  holder?.tvchecked!!.isChecked =  mGroupList?.get(position)?.isselect!!
              }
          }
           holder?.tvchecked?.setOnClickListener{
               flag = false
               // Clearing every isselect before setting one keeps the choice single.
               mGroupList?.forEach{
                   it.isselect = false
               }
               mGroupList?.get(position)?.isselect = true
               notifyDataSetChanged()

               var model = mGroupList?.get(position)
               setSeletct(model!!)
               var event = ReportEvent()
                       .setElementContent("自选-自选股管理-修改至分组弹窗-复选框点击")
                       .setMessageTitle( mGroupList?.get(position)?.group_name)
               EventSender.sendAppClick(event);
           }

       }
    }

    /**
     * 设置选中的分组
     *
     * @param model 选中的分组
     */
     fun setSeletct(model: MGroupModel) {
        mGroupModel = model
    }

    open fun getSelectData(): MGroupModel? {
        return mGroupModel
    }


    inner class ItemViewHolder : RecyclerView.ViewHolder {
        var  tvGroupName:TextView
        var  tvchecked:CheckedTextView

        constructor(itemView: View) : super(itemView) {
            tvGroupName = itemView.findViewById(R.id.tv_group_name)
            tvchecked = itemView.findViewById(R.id.tv_checked)
        }
    }

}
