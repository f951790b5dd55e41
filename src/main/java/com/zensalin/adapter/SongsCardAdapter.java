/*
 * Lists song lists in a RecyclerView, one row per SongsCardInfo, inflated from item_songscard.
 * Each row shows the name, a song count followed by 首, and a cover with rounded corners drawn
 * through ShowNetImage.displayRadius. Clicks go to an optional listener with the row view and the
 * position at click time.
 */
package com.zensalin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.OnlineMusic.SongsCardInfo;
import com.zensalin.R;
import com.zensalin.myClass.ShowNetImage;

import java.util.List;

/**
 * Rows of "my" song lists (cover, name, song count) for the add-to-song-list dialog.
 */
public class SongsCardAdapter extends RecyclerView.Adapter {
    private final List<SongsCardInfo> songsCardInfos;
    private OnItemClickListener mOnItemClickListener;

    public SongsCardAdapter(List<SongsCardInfo> songsCardInfos) {
        this.songsCardInfos = songsCardInfos;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_songscard, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SongsCardInfo songsCardInfo = songsCardInfos.get(position);
        // The cast holds because onCreateViewHolder only ever returns MyHolder.
        MyHolder myHolder = (MyHolder) holder;
        myHolder.name.setText(songsCardInfo.getName());
        // A list without songs shows "0首".
        int num = songsCardInfo.getMySongsMusicInfo() == null ? 0 : songsCardInfo.getMySongsMusicInfo().size();
        // A list holding two songs shows "2首". The count is read at bind time, so the row changes
        // only when it is bound again.
        myHolder.num.setText(num + "首");
        ShowNetImage.displayRadius(myHolder.cover, 6, songsCardInfo.getImgurl());
        // The handler is set only if a listener exists when the row is bound. It reads the layout
        // position on click, so the position follows rows that have moved.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(view -> {
                int clickPos = holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(holder.itemView, clickPos);
            });
        }
    }

    @Override
    public int getItemCount() {
        return songsCardInfos.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        private TextView name, num;
        private ImageView cover;

        public MyHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.tv_name);
            this.num = view.findViewById(R.id.tv_num);
            this.cover = view.findViewById(R.id.iv_cover);
        }
    }
}
