/*
 * Lists local music entries, each with a 1-based index, a name and a "more" button. The
 * constructor's list supplies the names and the count. The more button instead reads
 * myVar.LocalMusic_List at the same position and opens MainActivity's menu for that entry, so both
 * lists must be in the same order. An item click sets PlayInfoVar.isPlayLocalMusic to true and
 * then passes the current layout position to the listener.
 */
package com.zensalin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.LocalMusic.LocalMusicInfo;
import com.zensalin.R;
import com.zensalin.main.MainActivity;
import com.zensalin.myClass.PlayInfoVar;
import com.zensalin.myClass.myVar;

import java.util.List;

public class LocalListAdapter extends RecyclerView.Adapter{
    private OnItemClickListener mOnItemClickListener;
    private List<LocalMusicInfo> localMusicInfo;

    public LocalListAdapter(List<LocalMusicInfo> localMusicInfo){
        this.localMusicInfo =localMusicInfo;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_item_view, parent, false);
        return new MyHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception during binding is caught and the bind ends, so the row may be left partly
        // filled.
        try {
            String name = localMusicInfo.get(position).getName();
            // An empty name returns before the texts and handlers are set. A null name throws here
            // and is caught below.
            if (name.isEmpty()) {
                return;
            }
            // 音乐名
            ((MyHolder) holder).name.setText(name);
            //id，从1开始
            ((MyHolder) holder).id.setText(String.valueOf(position + 1));
            // more
            ((MyHolder) holder).bt_more.setOnClickListener(view -> {
                // position is captured at bind time, so if rows move without a rebind, this may
                // point at a different entry than the row shows.
                LocalMusicInfo lmi = (LocalMusicInfo) myVar.LocalMusic_List.get(position);
                MainActivity.getInstace().LocalMoreMenu(view.getContext(), lmi,true,position);
            });

            // 条目点击事件
            View v_itemLayout = ((ConstraintLayout) holder.itemView).getChildAt(0); // itemLayout
            // 事件回调
            if (mOnItemClickListener != null) {
                v_itemLayout.setOnClickListener(view -> {
                    // The flag is set before the callback runs, so the listener already sees local
                    // playback selected.
                    PlayInfoVar.isPlayLocalMusic = true;
                    int clickPos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, clickPos);
                });
            }
        }catch (Exception e){
            return;
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the constructor's list, not from myVar.LocalMusic_List.
        return localMusicInfo.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view,int position);
    }
    /**
     * Caches the name, index and more-button views for reuse across binds.
     */
    private class MyHolder extends RecyclerView.ViewHolder{
        private TextView name,id;
        private Button bt_more;

        public MyHolder(View view){
            super(view);
            this.name = view.findViewById(R.id.tv_name);
            this.id=view.findViewById(R.id.tv_id);
            this.bt_more = view.findViewById(R.id.bt_more);
        }
    }
}
