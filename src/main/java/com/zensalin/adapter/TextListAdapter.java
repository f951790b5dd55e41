/*
 * Shows a list of strings, one row each, inflated from item_textlist, with the string in its
 * tv_name view. Clicks go to an optional listener with the row view and the position at click
 * time.
 */
package com.zensalin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.R;

import java.util.List;

/**
 * One text cell per string; used for the hot search keywords.
 */
public class TextListAdapter extends RecyclerView.Adapter {
    private final List<String> list;
    private OnItemClickListener mOnItemClickListener;

    public TextListAdapter(List<String> list) {
        this.list = list;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textlist, parent, false);
        // No holder subclass is used, so each bind looks the TextView up again with findViewById
        // instead of caching it.
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView text = holder.itemView.findViewById(R.id.tv_name);
        text.setText(list.get(position));
        // Only rows bound while a listener is set get a click handler. The position is read when
        // clicked, so it follows rows that moved.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(view -> {
                int clickPos = holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(holder.itemView, clickPos);
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
