/*
 * Shows ranking cards, each with a cover image and its first three song titles. getItemCount
 * always returns num, which the constructor fixes at 3, so only the first three entries are shown,
 * and the list must hold at least that many. A tap on a card reports its current position and the
 * entry captured at bind time to the listener.
 */
package com.zensalin.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.OnlineMusic.RankMenuInfo;
import com.zensalin.R;
import com.zensalin.myClass.ShowNetImage;

import java.util.List;

public class RankListCardAdapter extends RecyclerView.Adapter {

    private final List<RankMenuInfo> rankMenuInfos;

    /**
     * Row count returned by getItemCount; fixed at 3 here, regardless of the list size.
     */
    int num;

    public RankListCardAdapter(List<RankMenuInfo> rankMenuInfos) {
        this.rankMenuInfos=rankMenuInfos;
        num=3;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranklistcard_item_view, parent, false);
        return new MyHolder(view);
    }

    //填充控件数据
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        String img;
        List<String> song;
        // An entry whose song list is null or empty returns early, keeping whatever the recycled
        // holder last showed and attaching no click handler.
        RankMenuInfo rankMenuInfo = rankMenuInfos.get(position);
        song = rankMenuInfo.getMSongs();
        if(song==null){
            return;
        }
        if(song.size()==0){
            return;
        }

        // The cover loads with corner radius 0. The three lines after this read songs 0 to 2, so
        // every shown entry needs at least three song titles.
        img = rankMenuInfo.getImageUrl();
        ShowNetImage.displayRadius(((MyHolder)holder).pic,0,img);

        ((MyHolder)holder).song1.setText(song.get(0));
        ((MyHolder)holder).song2.setText(song.get(1));
        ((MyHolder)holder).song3.setText(song.get(2));


        View v = holder.itemView;
        // The handler is attached only if a listener exists at bind time; a listener set later
        // takes effect after the next bind.
        if(mOnItemClickListener!=null){
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position comes from the layout at click time, while the entry passed
                    // along is the one captured when the row was bound.
                    int pos=holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView,pos,rankMenuInfo);
                }
            });
        }
    }
    //返回条目
    @Override
    public int getItemCount() {
        return num;
    }

    public void showLog(String msg) {
        Log.d("test", msg);
    }

    //创建ViewHolder
    private class MyHolder extends RecyclerView.ViewHolder {

        private ImageView pic,iv_pic2;
        private TextView song1,song2,song3;
        private LinearLayout layout;
        private View bgimg;

        public MyHolder(View view) {
            super(view);
            pic =view.findViewById(R.id.iv_pic);
            iv_pic2=view.findViewById(R.id.iv_pic2);
            song1=view.findViewById(R.id.tv_song1);
            song2=view.findViewById(R.id.tv_song2);
            song3=view.findViewById(R.id.tv_song3);
            layout=view.findViewById(R.id.layout);
            bgimg=(View)view.findViewById(R.id.bgimg);
        }
    }
}
