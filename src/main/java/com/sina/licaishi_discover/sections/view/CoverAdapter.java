/*
 * Base RecyclerView adapter that can show a finite data set as an endless list. In loop mode it
 * reports Integer.MAX_VALUE items and maps positions back into the data by modulo before calling
 * the subclass's onCreateHolder and onBindHolder. with() starts the attached CoverView near the
 * middle of that range, so the user can scroll either way.
 */
package com.sina.licaishi_discover.sections.view;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CoverAdapter <VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>{

    private boolean canLoop;

    public CoverAdapter(boolean isLoop){
        this.canLoop = isLoop;
    }
    //关联CoverView
    public void with(CoverView layout){
     layout.scrollToPosition(getStartPosition());
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // Only view types at or above the data size are reduced by modulo; smaller ones pass through
      // unchanged.
      return onCreateHolder(parent, canLoop && viewType >= getDataSize() ? (viewType % getDataSize()) : viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
      onBindHolder(holder, canLoop ? ( position >= getDataSize() ? position % getDataSize() : position ) : position);
    }

    public abstract VH onCreateHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void onBindHolder(@NonNull VH holder, int position);

    public abstract int getDataSize();



    @Override
    public int getItemCount() {
      // In loop mode getDataSize must be nonzero, since positions, view types and the start
      // position all divide by it.
      return canLoop ? Integer.MAX_VALUE : getDataSize();
    }

    private int getStartPosition(){
        if(!canLoop){
            return 0;
        }
        //赋值给中间数
        return Integer.MAX_VALUE / getDataSize() / 2 * getDataSize();
    }
}
