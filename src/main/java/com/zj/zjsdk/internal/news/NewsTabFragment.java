/*
 * One tab of a news feed. It requests pages of news for its typeId through HttpRequester and
 * appends them to a list shared with NewsAdapter. After each non-empty page it asks for one native
 * express ad, which is slotted in near the end of that page. Pull-to-refresh empties the list and
 * restarts from page 1, and load-more fetches the current page number, which advances after each
 * non-empty page. HttpRequester's callbacks, which change items, page and the adapter, arrive on
 * the main thread.
 */
package com.zj.zjsdk.internal.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zj.news.LoadMoreRecyclerView;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdk.ad.ZjNativeExpressAd;
import com.zj.zjsdk.ad.ZjNativeExpressAdListListener;
import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.internal.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsTabFragment extends Fragment {

    private String typeId = "";

    private LoadMoreRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private List<ListItem> items;
    private NewsAdapter adapter;
    private String nativeExpressAdId;

    /**
     * Holds the next page to request, starting at 1; refreshData resets it, and only a non-empty
     * page advances it.
     */
    private int page = 1;
    private static final int PAGE_SIZE = 15;

    private static final String TAG = "TabFragment";
    private ZjNewsListener listener = null;

    /**
     * The three bundle keys must match what onCreate and onCreateView read back. A null native ad
     * id skips ad loading, and a null banner id omits that extra.
     */
    public static NewsTabFragment newInstance(String typeId,String nativeExpressAdId,String bannerAdId) {
        NewsTabFragment f = new NewsTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("typeId", typeId);
        bundle.putString("NativeExpressAdId",nativeExpressAdId);
        bundle.putString("BannerAdId",bannerAdId);
        f.setArguments(bundle);
        return f;
    }
    private void loadNativeExpress(final int num) {
        Logger.logInfo(TAG, "loadNativeExpress["+nativeExpressAdId+"]");
        if (TextUtils.isEmpty(nativeExpressAdId)) {
            return;
        }
        final ZjNativeExpressAd adManager = new ZjNativeExpressAd(getActivity(), nativeExpressAdId, new ZjNativeExpressAdListListener(){
            @Override
            public void onZjAdLoaded(List<ZjNativeAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    finishLoadMore();
                    return;
                }
                Logger.logInfo(TAG, "onZjAdLoaded["+ads.size()+"]");
                for (ZjNativeAd zjNativeAd : ads) {
                    if (zjNativeAd == null) {
                        continue;
                    }
                    ListItem item = new ListItem(zjNativeAd, ViewType.TYPE_AD);
                    // num is the size of the page just added. With more than four rows, the ad
                    // goes four rows before the end: after a first page of 15, items holds 15, so
                    // the ad is inserted at index 11 and four news rows follow it. With four or
                    // fewer rows, sepIndex stays 0 and the ad is appended after the last row.
                    int sepIndex = 0;
                    if (num > 4) {
                        sepIndex = 4;
                    }
                    sepIndex = items.size() - sepIndex;
                    items.add(sepIndex, item);
                    adapter.notifyItemInserted(sepIndex);

                }
            }

            @Override
            public void onZjAdError(ZjAdError error) {
                Logger.logInfo(TAG, "onZjAdError" + error.toString() );

            }

        });

        adManager.setVolumeOn(false);       //视频模式下，是否播放有声视频
        ZjSize adSize = new ZjSize(340, 0);
        adManager.setSize(adSize);//固定宽高
        adManager.loadListAd(1);   //加载一条信息流广告


    }

    public void setListener(ZjNewsListener listener) {
        this.listener = listener;
    }
    public ZjNewsListener getListener() {
        return listener;
    }

    /**
     * These values are stored in ListItem.type and returned by the adapter as view types.
     * TYPE_FOOTER never appears in the list; it is produced only for the position past its end.
     */
    public interface ViewType {
        int TYPE_AD = 0;
        int TYPE_NEWS = 1;
        int TYPE_FOOTER = 2;
    }

    /**
     * data is a NewsItem when type is TYPE_NEWS and a ZjNativeAd when it is TYPE_AD, and the
     * adapter casts by that pairing. The private constructor leaves creation to this fragment.
     */
    public static class ListItem {

        private ListItem(Object data, int type) {
            this.data = data;
            this.type = type;
        }

        public Object data;
        public int type;
    }

    private void fetchNews() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type_id", typeId);
        params.put("page", "" + page);
        params.put("limit", PAGE_SIZE + "");
        HttpRequester.getInstance().get("https://news.example/api/v2/news_list", params, new HttpRequester.Callback() {
            @Override
            public void onError(int code, String resp, Throwable e) {
                // On failure only the refresh spinner is cleared and the error logged; items and
                // page stay unchanged.
                stopRefreshing();
                Logger.logError(TAG, "get data error with code [" + code + "] and resp [" + resp + "].", e);
            }

            @Override
            public void onSuccess(String data) {
                stopRefreshing();

                JSONObject jdata = null;
                // A body that is not JSON leaves jdata null and ends in the logging branch at the
                // bottom.
                try {
                    jdata = new JSONObject(data);
                } catch (Throwable e) {

                }

                if (jdata != null) {
                    try {
                        jdata = jdata.optJSONObject("data");
                        if (jdata==null){
                            finishLoadMore();
                            return;
                        }
                        JSONArray list = jdata.optJSONArray("MyData");
                        List<ListItem> datas = new LinkedList<>();
                        if (list != null && list.length() > 0) {
                            for (int i = 0; i < list.length(); ++i) {
                                NewsItem item = new NewsItem();
                                JSONObject jd = list.getJSONObject(i);
                                item.setId(jd.optString("news_id"));
                                item.setTitle(jd.optString("news_title"));
                                item.setTime(jd.optString("create_time"));
                                item.setUrl(jd.optString("url"));
                                try {
                                    JSONArray jsonArray = jd.optJSONArray("imgs");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        item.setImageUrl(jsonArray.get(0).toString());
                                    }
                                } catch (Throwable t) {
                                }
                                // getInt throws when read_number is missing or not a number, which
                                // abandons the whole page in the catch below; entries already
                                // built in datas are never added.
                                item.setReadCount(jd.getInt("read_number"));
                                item.setPlatform(jd.optString("platform_name"));
                                datas.add(new ListItem(item, ViewType.TYPE_NEWS));
                            }
                            // The page is added in one batch and notified as a range starting at
                            // the old size. Only then is page advanced and the ad requested with
                            // the page's length.
                            int positionStart = items.size();
                            items.addAll(datas);
                            adapter.notifyItemRangeInserted(positionStart, datas.size());
                            nextPage();
                            loadNativeExpress(list.length());
                        }

                    } catch (Throwable e) {
                        Logger.logInfo(TAG, "parse data error empty [" + data + "]");
                    }
                    
                    // Reached after a full page, an empty MyData array or a parse failure. An
                    // empty array leaves page unchanged, so the next load-more asks for the same
                    // page again.
                    finishLoadMore();
                } else {
                    Logger.logInfo(TAG, "get data return empty [" + data + "]");
                }

            }
        });
    }

    /**
     * Clears the shared list and tells the adapter before fetching page 1, so no stale rows stay
     * during the reload.
     */
    private void refreshData() {
        int size = items.size();
        items.clear();
        page = 1;
        // Removal is reported only when rows existed; the footer row remains because it is not in
        // items.
        if (adapter != null && size > 0) {
            adapter.notifyItemRangeRemoved(0, size);
        }
        refreshLayout.setRefreshing(true);
        fetchNews();
    }

    private void loadNextPage() {
        fetchNews();
    }

    private void nextPage() {
        ++page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments bundle set by newInstance; a fragment created any other way has
        // none.
        typeId = getArguments().getString("typeId");
        Logger.logInfo(TAG,"type=="+typeId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zj_fragment_tab, container, false);
        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.zj_loadrecycler);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.zj_swiprefresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // A fresh list for each view creation, passed by reference to the adapter, so the
        // fragment's changes are what it displays.
        items = new ArrayList<>();

        adapter = new NewsAdapter(getContext(), items, this);
        nativeExpressAdId = getArguments().getString("NativeExpressAdId");
        adapter.setBannerAdId(getArguments().getString("BannerAdId"));
        recyclerView.setAdapter(adapter);
        bindListeners();
        // Called last because it uses refreshLayout and the adapter, both set up above.
        refreshData();

        return view;
    }

    private void finishLoadMore() {
        if (recyclerView != null) {
            recyclerView.loadMoreComplete();
        }
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refreshData turns the spinner on and stopRefreshing turns it off straight away,
                // so the spinner hides while the fetch is still running; the callback's later
                // stopRefreshing changes nothing.
                refreshData();
                stopRefreshing();
            }
        });

        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page was already advanced after the last non-empty page, so this fetches the
                // next one.
                loadNextPage();
            }
        });
    }

}
