/*
 * Shows one banner page per image URL. Each page is a bare ImageView that fills the parent, is
 * center-cropped, and is bound to its URL through the xUtils image loader, with one placeholder
 * for both loading and failure. The click listener and the cache switch are read only in
 * onBindViewHolder, so they must be set before pages are bound.
 */
package com.zensalin.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Banner pages for BannerLayout: one full-size image per URL, loaded through xUtils.
 */
public class RecyclerViewBannerAdapter extends RecyclerView.Adapter {
    private final List<String> imgUrls;
    /**
     * Off by default, so loaded images stay out of the xUtils memory cache until enableCache(true)
     * is called.
     */
    private boolean enableCache = false;
    private OnBannerItemClickListener mOnBannerItemClickListener;

    public RecyclerViewBannerAdapter(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    //事件回调监听
    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener mOnBannerItemClickListener) {
        this.mOnBannerItemClickListener = mOnBannerItemClickListener;
    }

    /**
     * Keeps loaded images in the memory cache as well.
     */
    public void enableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An anonymous holder is enough because a page holds only the ImageView, which
        // onBindViewHolder casts back from itemView.
        return new RecyclerView.ViewHolder(imageView) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setUseMemCache(enableCache)
                .setLoadingDrawableId(R.drawable.null_icon)
                .setFailureDrawableId(R.drawable.null_icon).build();
        x.image().bind((ImageView) holder.itemView, imgUrls.get(position), options);
        // If no listener exists at bind time, no click handler is set, and a listener set later
        // reaches only pages bound after that. The handler reads getLayoutPosition when it is
        // clicked, so a recycled page reports its current position.
        if (mOnBannerItemClickListener != null) {
            holder.itemView.setOnClickListener((View view) ->
                    mOnBannerItemClickListener.onItemClick(holder.getLayoutPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return imgUrls.size();
    }
}
