/*
 * Binds the news tab's rows to a RecyclerView. Each entry of a shared ListItem list becomes a news
 * row or an ad row according to its type, and one extra footer row always follows the list. News
 * rows show NewsItem fields and load the image with Glide. On click they report the item id to the
 * fragment's listener and open ZjNewsItemActivity with the article URL. Ad rows hand their
 * container to the ZjNativeAd to render. The list belongs to NewsTabFragment, which adds and
 * removes entries and sends the matching notify calls.
 */
package com.zj.zjsdk.internal.news;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zj.bumptech.glide.Glide;
import com.zj.news.CornerImageView;
import com.zj.news.ZjNewsItemActivity;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdk.internal.util.Logger;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * This is the same list object the fragment holds and changes; the adapter only reads it, so
     * each change needs a notify call from the fragment.
     */
    public List<NewsTabFragment.ListItem> items;
    private final Context context;
    private final NewsTabFragment fragment;
    /**
     * When null or empty, the detail screen is opened without a BannerAdId extra.
     */
    private String bannerAdId;
    public NewsAdapter(Context context, List<NewsTabFragment.ListItem> items, NewsTabFragment fragment) {
        this.context = context;
        this.items = items;
        this.fragment = fragment;
    }

    public void setBannerAdId(String bannerAdId) {
        this.bannerAdId = bannerAdId;
    }
    @Override
    public int getItemCount() {
        // One more than the list, for the footer: 15 entries give 16 rows, and an empty list still
        // shows the footer.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the footer position lies past the list's end, so it needs no ListItem.
        if (position >= items.size()) {
            return NewsTabFragment.ViewType.TYPE_FOOTER;
        }
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders match neither branch and bind nothing.
        if (holder instanceof NewsViewHolder) {
            NewsViewHolder h = (NewsViewHolder) holder;
            final NewsItem item = (NewsItem) items.get(position).data;
            h.titleView.setText(item.getTitle());
            h.platformView.setText(item.getPlatform());
            h.timeView.setText(item.getTime());
            h.readCountView.setText(item.getReadCount() + "阅读");
            if (TextUtils.isEmpty(item.getImageUrl())||item.getImageUrl().contains("http")){
                Glide.with(context).load(item.getImageUrl()).centerCrop().into(h.imageView);
            }else {
                Glide.with(context).load("http://"+item.getImageUrl()).centerCrop().into(h.imageView);
            }
            h.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set on the fragment after binding
                    // is still used; it is told before the activity starts.
                    ZjNewsListener listener = fragment.getListener();
                    if (listener != null) {
                        listener.onZjAdClicked(item.getId());
                    }
                    String url;
                    if (item.getUrl().contains("http")){
                        url = item.getUrl();
                    }else {
                        url="https:"+item.getUrl();
                    }
                    Intent intent = new Intent(context, ZjNewsItemActivity.class);
                    intent.putExtra("url",url);
                    if (bannerAdId!=null&&!bannerAdId.isEmpty()){
                        intent.putExtra("BannerAdId",bannerAdId);
                    }
                    context.startActivity(intent);
                }
            });
        }else if (holder instanceof AdViewHolder) {
            AdViewHolder h = (AdViewHolder) holder;
            ZjNativeAd ad = (ZjNativeAd) items.get(position).data;
            // Each bind sets a new listener, replacing any earlier one; apart from logging
            // onAdShow, its callbacks do nothing.
            ad.setExpressInteractionListener(new ZjNativeAd.FeedFullVideoAdInteractionListener() {
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                }

                @Override
                public void onRenderFail(View view, ZjAdError errorBean) {
                }

                @Override
                public void onAdShow(View view, int type) {
                    Logger.logInfo("NewsAd", "onAdShow");
                }

                @Override
                public void onAdClicked(View view, int type) {
                }

                @Override
                public void onZjAdClose() {
                }
            });
            // Rendering runs on every bind, including when a recycled holder is bound to the same
            // ad again.
            ad.render(h.container);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than footer or ad, TYPE_NEWS included, gets the news layout.
        switch (viewType) {
            case NewsTabFragment.ViewType.TYPE_FOOTER:
                return new FooterViewHolder(new LoadMoreFooterView(context));
            case NewsTabFragment.ViewType.TYPE_AD:
                return new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.zj_feed_list_item_ad_container, parent, false));
            default:
                return new NewsViewHolder(LayoutInflater.from(context).inflate(R.layout.zj_new_item, parent, false));
        }
    }

    /**
     * The footer view is built in code with no parent, so full-width, wrap-height RecyclerView
     * layout params are set here.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout container;

        public AdViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.zj_feed_container);
        }
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView platformView;
        public TextView timeView;
        public TextView readCountView;
        /**
         * The casts require zj_new_item to use these exact view classes; layout is the click
         * target for the whole row.
         */
        public CornerImageView imageView;
        public LinearLayout layout;

        public NewsViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.zj_news_title);
            platformView = (TextView) itemView.findViewById(R.id.zj_news_platform);
            timeView = (TextView) itemView.findViewById(R.id.zj_news_time);
            readCountView = (TextView) itemView.findViewById(R.id.zj_news_readcounts);
            imageView = (CornerImageView) itemView.findViewById(R.id.zj_news_img);
            layout = (LinearLayout) itemView.findViewById(R.id.zj_news_ll);
        }
    }

}
