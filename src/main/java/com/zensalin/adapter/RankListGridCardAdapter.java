/*
 * Shows ranking entries as a grid of cover images that can be tapped. The item count is copied
 * from the list size once, in the constructor. Binding is the reverse of the card adapter's check:
 * entries that carry songs return early, and only entries whose song list is null or empty get a
 * cover and a click handler. A tap reports its current position and the bound entry.
 */
package com.zensalin.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.OnlineMusic.RankMenuInfo;
import com.zensalin.R;
import com.zensalin.myClass.ShowNetImage;

import java.util.List;

public class RankListGridCardAdapter extends RecyclerView.Adapter {
    private final List<RankMenuInfo> rankMenuInfos;

    int num;

    public RankListGridCardAdapter(List<RankMenuInfo> rankMenuInfos) {
        this.rankMenuInfos=rankMenuInfos;
        // The size is read only here, so entries added to the list later do not change
        // getItemCount.
        this.num=rankMenuInfos.size();
    }

    private OnItemClickListener mOnItemClickListener;

    //事件回调监听
    public interface OnItemClickListener {
        void onItemClick(View view, int pos, RankMenuInfo info);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    //获取Layout
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranklistgridcard_item_view, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String img;
        RankMenuInfo rankMenuInfo = rankMenuInfos.get(position);
        List<String> song = rankMenuInfo.getMSongs();
        // Skips entries with songs; a skipped cell keeps whatever its recycled holder showed
        // before and gets no click handler.
        if(song!=null&&song.size()>0){
            return;
        }

        img = rankMenuInfo.getImageUrl();
        ShowNetImage.displayRadius(((MyHolder)holder).pic,0,img);



        View v = holder.itemView;
        if(mOnItemClickListener!=null){
            v.setOnClickListener(view -> {
                // The position is taken at click time, and the entry is the one captured at bind.
                int pos=holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(holder.itemView,pos,rankMenuInfo);
            });
        }

    }

    @Override
    public int getItemCount() {
        return num;
    }
    public void showLog(String msg) {
        Log.d("test", msg);
    }

    //创建ViewHolder
    private class MyHolder extends RecyclerView.ViewHolder {

        private ImageView pic;

        public MyHolder(View view) {
            super(view);
            pic =view.findViewById(R.id.pic);
        }
    }

}
