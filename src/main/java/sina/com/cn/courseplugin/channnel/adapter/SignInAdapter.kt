/*
 * Renders one cell per sign-in day from the inherited items list and treats the last cell as a
 * gift. onCreateViewHolder inflates a single layout for every view type. onBindViewHolder casts
 * the holder and delegates to bindHolder, which picks the day icon, gift image and points text
 * from the item's select flag and its position.
 */
package sina.com.cn.courseplugin.channnel.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sina.lcs.quotation.view.NumberTextView
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.model.NMallModel

class SignInAdapter : BaseAdapter<NMallModel.NUserSignModel.SignDaysBean, RecyclerView.ViewHolder>() {
   class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
      val mImg = itemView.findViewById<ImageView>(R.id.iv_sign)
      val mIntegralNum = itemView.findViewById<NumberTextView>(R.id.tv_integral_num)
      val mSignLast = itemView.findViewById<ImageView>(R.id.iv_sign_last)
   }

   override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
      // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
      bindHolder((holder as ViewHolder),i)
   }

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      return inflateHolder((parent),viewType)
   }

   fun inflateHolder(parent: ViewGroup, i: Int): ViewHolder {
      val itemView = LayoutInflater.from(parent.context)
         .inflate(R.layout.lcs_course_card_item_sign, parent, false)
      return ViewHolder(itemView)
   }

   fun bindHolder(holder: ViewHolder, i: Int) {
         val item: NMallModel.NUserSignModel.SignDaysBean = items.get(i) as NMallModel.NUserSignModel.SignDaysBean
         // Each tap passes this day's item to whatever getOnItemClickListener returns at click
         // time; when that is null, nothing happens.
         holder.itemView.setOnClickListener {
            getOnItemClickListener()?.invoke(item)
         }
         holder.mIntegralNum.text = item.num.toString()
         // Only the final index shows the gift image: with 7 items, that is index 6. A select of
         // "1" picks the unsign_gift drawable, and any other value picks the gift drawable.
         if (items.size - 1 == i){
            holder.mSignLast.visibility=View.VISIBLE
            holder.mImg.visibility= View.GONE
            if (item.select=="1"){
               holder.mSignLast.background = ContextCompat.getDrawable(holder.mSignLast.context,R.drawable.lcs_course_card_unsign_gift)
            }else{
               holder.mSignLast.background = ContextCompat.getDrawable(holder.mSignLast.context,R.drawable.lcs_course_card_gift)
            }
         }else{
            holder.mImg.visibility= View.VISIBLE
            holder.mSignLast.visibility=View.GONE

         }


         // For the gift cell, the points text set above is cleared. Every other cell gets white
         // text, with the signed icon when select is "1" and the unsign icon otherwise.
         if (i==items.size-1){
            holder.mIntegralNum.text = ""

         }else if ( item.select=="1"){
            holder.mIntegralNum.setTextColor(Color.parseColor("#FFFFFF"))
            holder.mImg.setImageResource(R.drawable.lcs_course_card_signed)
         }else{
            holder.mIntegralNum.setTextColor(Color.parseColor("#FFFFFF"))
            holder.mImg.setImageResource(R.drawable.lcs_course_card_unsign)
         }
   }

}
