/*
 * Lists singers in a RecyclerView, one row per SingerInfo, inflated from item_singerrank. Each
 * row's name, fan count and round picture are filled from the entry at that position, and the
 * picture goes through ShowNetImage.displayRoundness. Clicks go to an optional listener with the
 * row view and the row's position at click time.
 */
package com.zensalin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.OnlineMusic.SingerInfo;
import com.zensalin.R;
import com.zensalin.myClass.ShowNetImage;

import java.util.List;

/**
 * Singer rows: round picture, name and fan count.
 */
public class SingerRankAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference. A caller that changes this list must notify the adapter, because
     * getItemCount and binding read it directly.
     */
    private final List<SingerInfo> singerInfos;
    private OnItemClickListener mOnItemClickListener;

    public SingerRankAdapter(List<SingerInfo> singerInfos) {
        this.singerInfos = singerInfos;
    }

    //事件回调监听
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_singerrank, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SingerInfo singerInfo = singerInfos.get(position);
        // The cast holds because onCreateViewHolder only ever returns MyHolder.
        MyHolder myHolder = (MyHolder) holder;
        myHolder.name.setText(singerInfo.getArtist());
        myHolder.fans.setText(singerInfo.getArtistFans());
        ShowNetImage.displayRoundness(myHolder.pic, singerInfo.getPicUrl());
        // A click handler is set only when a listener exists at bind time. It asks for the layout
        // position when clicked, so it stays correct after rows move.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(view -> {
                int clickPos = holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(holder.itemView, clickPos);
            });
        }
    }

    @Override
    public int getItemCount() {
        return singerInfos.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        private TextView name, fans;
        private ImageView pic;

        public MyHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.tv_name);
            this.fans = view.findViewById(R.id.tv_fans);
            this.pic = view.findViewById(R.id.iv_pic);
        }
    }
}
