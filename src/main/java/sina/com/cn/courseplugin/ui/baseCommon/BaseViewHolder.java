/*
 * Base RecyclerView holder that subclasses fill through renderData, with a per-holder cache of
 * child views and chainable setters over them. getView looks a child up by id once and keeps it in
 * a SparseArray, so repeated binds of a recycled holder skip findViewById. Every setter goes
 * through getView and returns this, so calls can be chained. The cast in getView is unchecked, so
 * asking for an id as the wrong widget type fails with ClassCastException inside the setter. An
 * optional callback can be stored for subclasses, and EmptyViewHolder supplies a holder that
 * renders nothing.
 */
package sina.com.cn.courseplugin.ui.baseCommon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public abstract class  BaseViewHolder<K> extends RecyclerView.ViewHolder {

    protected  Context mContext;
    /**
     * Id-to-view cache owned by this holder; its entries live as long as the holder and belong to
     * the one item view it was built from.
     */
    private SparseArray<View> mViews;
    protected View mItemView;
    protected ViewHolderCallback viewHolderCallback;

    public abstract void renderData(@Nullable K data);


    /**
     * The context is kept for resource lookups in setTextColorRes and getString.
     */
    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mItemView = itemView;
        mViews=new SparseArray<View>();
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the item view to the parent
     * itself.
     */
    public BaseViewHolder(Context context, int layoutId, ViewGroup parent) {
        this(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }


    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId)
    {
        // A null lookup is also stored, but get then returns null again, so the next call repeats
        // findViewById; a missing id yields null and the caller's setter throws
        // NullPointerException.
        View view = mViews.get(viewId);
        if (view == null)
        {

            view = this.mItemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }


    public View getConvertView(){ return mItemView; }

    public BaseViewHolder setText(int viewId, String text){
        TextView view=getView(viewId);
        view.setText(text);
        return  this;
    }

    public BaseViewHolder setText(int viewId, SpannableString spannableString){
        TextView view=getView(viewId);
        view.setText(spannableString);
        return  this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId){
        ImageView view=getView(viewId);
        view.setImageResource(resId);
        return  this;
    }

    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap){
        ImageView view=getView(viewId);
        view.setImageBitmap(bitmap);
        return  this;
    }

    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable){
        ImageView view=getView(viewId);
        view.setImageDrawable(drawable);
        return  this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color){
        View view=getView(viewId);
        view.setBackgroundColor(color);
        return  this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes){
        View view=getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return  this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor){
        TextView view=getView(viewId);
        view.setTextColor(textColor);
        return  this;
    }

    public BaseViewHolder setTextColorRes(int viewId, int textColorRes){
        TextView view=getView(viewId);
        view.setTextColor(mContext.getResources().getColor(textColorRes));
        return  this;
    }

    @SuppressLint("NewApi")
    public BaseViewHolder setAlpha(int viewId, float value) {
        // API 11 and up sets alpha directly; older versions get the same look from a zero-length
        // AlphaAnimation held by fillAfter, which changes drawing only, not the view's alpha
        // property.
        if (Build.VERSION.SDK_INT >= 11) {
            this.getView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible){
        View view=getView(viewId);
        // GONE removes the view from layout so its siblings move into the space;
        // setVisibleWithSpace keeps the space instead.
        view.setVisibility(visible? View.VISIBLE:View.GONE);
        return  this;
    }

    public BaseViewHolder setVisibleWithSpace(int viewId, boolean visible){
        View view=getView(viewId);
        view.setVisibility(visible? View.VISIBLE:View.INVISIBLE);
        return  this;
    }

    public BaseViewHolder linkify(int viewId){
        TextView view=getView(viewId);
        Linkify.addLinks(view, Linkify.ALL);
        return  this;
    }

    public BaseViewHolder setTypeface(Typeface typeface, int... viewIds){
        for(int viewId:viewIds){
            TextView view=getView(viewId);
            view.setTypeface(typeface);
            // ORs in subpixel rendering so paint flags already on the view are kept; an empty id
            // list changes nothing and still returns this.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return  this;
    }

    public BaseViewHolder setProgress(int viewId,int progress){
        ProgressBar view=getView(viewId);
        view.setProgress(progress);
        return  this;
    }

    public BaseViewHolder setProgress(int viewId,int progress,int max){
        ProgressBar view=getView(viewId);
        // Max is set before progress because ProgressBar clamps progress to the current max; with
        // an old max of 100, a call with progress 150 and max 200 keeps 150 instead of clamping to
        // 100.
        view.setMax(max);
        view.setProgress(progress);
        return  this;
    }

    public BaseViewHolder setMax(int viewId,int max){
        ProgressBar view=getView(viewId);
        view.setMax(max);
        return  this;
    }

    public BaseViewHolder setRating(int viewId,float rating){
        RatingBar view=getView(viewId);
        view.setRating(rating);
        return  this;
    }

    public BaseViewHolder setRating(int viewId,float rating,int max){
        RatingBar view=getView(viewId);
        // Same order as setProgress with max, so the rating is checked against the new max.
        view.setMax(max);
        view.setRating(rating);
        return  this;
    }

    public BaseViewHolder setTag(int viewId,Object tag){
        View view=getView(viewId);
        view.setTag(tag);
        return  this;
    }

    public BaseViewHolder setTag(int viewId,int key,Object tag){
        View view=getView(viewId);
        view.setTag(key, tag);
        return  this;
    }

    public BaseViewHolder setChecked(int viewId,boolean checked){
        // Works with any view that implements Checkable; other views fail the cast.
        Checkable view=getView(viewId);
        view.setChecked(checked);
        return  this;
    }

    /** 关于事件的 */
    public BaseViewHolder setOnClickListener(int viewId,
                                             View.OnClickListener listener)
    {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnTouchListener(int viewId,
                                             View.OnTouchListener listener)
    {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public BaseViewHolder setOnLongClickListener(int viewId,
                                                 View.OnLongClickListener listener)
    {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * Callback a subclass can invoke to hand data back to whoever registered it; this base class
     * only stores it.
     */
    public interface ViewHolderCallback<K> {
         void callback( K k);
    }

    public BaseViewHolder setViewHolderCallBack(ViewHolderCallback viewHolderCallback){
        this.viewHolderCallback= viewHolderCallback;
        return this;
    }

    /**
     * Placeholder holder whose renderData does nothing, for rows that need no binding.
     */
    public static class  EmptyViewHolder extends  BaseViewHolder{

        public EmptyViewHolder(Context context, View view){
            super(context,view);
        }

        /**
         * Builds a bare view and hides it with GONE, so the row takes no space in the list.
         */
        public EmptyViewHolder(Context context){
            super(context,new View(context));
            itemView.setVisibility(View.GONE);
        }

        public EmptyViewHolder(Context context, int layoutId, ViewGroup parent) {
            super(context,layoutId,parent);
        }

        @Override
        public void renderData(@Nullable Object o) {
        }
    }

    public Context getContext() {
        return mContext;
    }

    public String getString(int resId){ return getContext().getString(resId); }
}
