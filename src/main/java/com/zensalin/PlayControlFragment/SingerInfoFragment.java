/*
 * Shows the singer held in myVar.CurrentSingerInfo: a header with cover, name, fan count and song,
 * album and MV counts, and below it a paged list of that singer's songs kept in the shared
 * myVar.SingerInfo_List. onResume starts a first load whenever the singer id differs from
 * lastSingerId. Pull-down clears the list and loads again, and pull-up appends the next page.
 * request fills the header, then LoadSingerMusic advances pn, fetches a page, and hands the JSON
 * to a listener. The listener parses the page, appends it, and then either announces the new rows
 * to the existing adapter or rebuilds the list through LoadList.
 */
package com.zensalin.PlayControlFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.OnlineMusic.MusicListInfo;
import com.zensalin.OnlineMusic.SingerInfo;
import com.zensalin.R;
import com.zensalin.Service.MusicService;
import com.zensalin.adapter.OnListAdapter;
import com.zensalin.base.BaseFragment;
import com.zensalin.http.RequastListener;
import com.zensalin.http.myXutils;
import com.zensalin.musicApi.MgAPI;
import com.zensalin.musicApi.MgJsonPars;
import com.zensalin.myClass.ShowNetImage;
import com.zensalin.myClass.myVar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Objects;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class SingerInfoFragment extends BaseFragment {
    /**
     * Assigned by initUI. Its adapter is replaced on every full load.
     */
    private RecyclerView recyclerView;
    /**
     * Null until the first LoadList. Request callbacks check it to choose between appending rows
     * and building the list.
     */
    OnListAdapter listRecycleViewAdapter;
    /**
     * Looked up only in onResume; every request callback hides it.
     */
    View loading;
    /**
     * The request callbacks use it to finish whichever indicator is running.
     */
    public RefreshLayout refreshLayout;

    /**
     * Set to the list size before each fetch. The success handler works from its own local of the
     * same name.
     */
    int lastPosition = 0;
    /**
     * Number of the last page asked for; 0 means none, so the next fetch asks for page 1.
     */
    int pn = 0;
    /**
     * Counts null-data retries and network errors in a row; a successful response resets it to 0.
     */
    int retry = 0;
    /**
     * Artist id already loaded into the current view; onResume reloads only when the current
     * singer's id differs from it, and a view made again starts without one.
     */
    String lastSingerId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_singer_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI goes through getView(), which is available only after onCreateView has returned,
        // so it runs here.
        initUI();
        lastSingerId = "";
    }

    private void initUI() {
        // 列表初始化
        recyclerView = getView().findViewById(R.id.list_SingerInfo);
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout = getView().findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                pn = 0;
                // Clearing the shared list before notifying makes the adapter show no rows rather
                // than stale ones; with pn at 0 the reload starts again from page 1.
                myVar.SingerInfo_List.clear();
                if (listRecycleViewAdapter != null) {
                    listRecycleViewAdapter.notifyDataSetChanged();
                }
                request(false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载更多
                request(true);
            }
        });
    }


    /**
     * loadMore is true for load-more, which only appends rows; false rebuilds the adapter and header.
     */
    private   void request(boolean loadMore){
        // Read at call time, so a refresh loads whichever singer is current now.
        SingerInfo singerInfo = myVar.CurrentSingerInfo;
        if (singerInfo == null){
            return;
        }
        String singerId = singerInfo.getArtistId();
        // The header is filled from the cached singer right away, before any songs arrive, and
        // again after each full load.
        LoadSingerInfo(singerInfo);
        LoadSingerMusic(singerId,new RequastListener() {
            @Override
            public void onError(Exception e) {
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String json) {
                retry = 0;
                MusicListInfo songsV2 = MgJsonPars.SingerMusicInfoJsonPars(json);
                // An empty page while rows are already shown marks the end of the data; an empty
                // first page does not. For example, a singer with 45 songs gets pages of 20, 20
                // and 5, and then the empty page 4 sets no-more-data.
                if (songsV2.getMusicList().size() == 0 && myVar.SingerInfo_List.size()>0){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // Position of the first new row. With 40 rows and a page of 5, the insert is
                // notified as range 40 to 44.
                int lastPosition = myVar.SingerInfo_List.size();
                myVar.SingerInfo_List.addAll(songsV2.getMusicList());
                // Slot 3 gets only this page's rows, while SingerInfo_List holds every page loaded
                // so far.
                myVar.MusicListArray_List.set(3,songsV2.getMusicList());
                if(loadMore && listRecycleViewAdapter != null) { //是否为加载更多
                    // Until an earlier load has built listRecycleViewAdapter, a load-more builds
                    // the list as a first load does.
                    listRecycleViewAdapter.notifyItemRangeInserted(lastPosition, songsV2.getMusicList().size());
                }else {
                    LoadList();
                    LoadSingerInfo(myVar.CurrentSingerInfo);
                }
                // Both indicators are finished whichever gesture started the load.
                refreshLayout.finishLoadMore(true);
                refreshLayout.finishRefresh(true);
            }
        });

    }

    /**
     * Any exception is logged and the header is left as it was, for example when the fragment has
     * no view.
     */
    private void LoadSingerInfo(SingerInfo singerInfo) {
        try {
            singerInfo.getArtistId();
            String singerName = singerInfo.getArtist();
            String artistFans = singerInfo.getArtistFans();
            String img1v1Url = singerInfo.getPicUrl();
            int  musicSize = singerInfo.getMusicNum();
            int  albumSize = singerInfo.getAlbumNum() ;
            int  mvSize = singerInfo.getMvNum();
            // requireNonNull turns a missing view into an exception that the catch below handles.
            ShowNetImage.displayRadius((ImageView) Objects.requireNonNull(getView()).findViewById(R.id.iv_cover),10,img1v1Url);
            ((TextView) getView().findViewById(R.id.tv_title)).setText(singerName);
            ((TextView) getView().findViewById(R.id.tv_fans)).setText(artistFans +"粉丝");
            ((TextView) getView().findViewById(R.id.tv_musicNum)).setText("单曲:"+musicSize);
            ((TextView) getView().findViewById(R.id.tv_albumNum)).setText("专辑:"+albumSize);
            ((TextView) getView().findViewById(R.id.tv_mvNum)).setText("MV:"+mvSize);
        } catch (Exception e){
            e.printStackTrace();
            showLog(e.getMessage());
        }

    }

    /**
     * Advances the page before building the URL, so each call asks for the next page, 20 rows at
     * a time; a retry steps pn back first, and a network error steps it back for the next call.
     */
    private void LoadSingerMusic(String SingerID, RequastListener listener) {
        pn++;
        lastPosition = myVar.SingerInfo_List.size();
        // Page pn with 20 rows per page.
        String url = MgAPI.SingerInfo_url(SingerID,pn,20,111);
        myXutils.getInstance().getRequest(url, null, new myXutils.XCallBack() {
            @Override
            public void onResponse(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                // A null "data" field is retried up to 5 times in a row; each retry asks for the
                // same page again.
                if ( jsonObject.isNull("data") && retry < 5){
                    retry ++;
                    pn--;
                    LoadSingerMusic(SingerID,listener);
                    return;
                }
                // Only reached after failures have pushed the count past 5, because the null-data
                // branch stops retrying at 5.
                if (retry > 5 ){
                    retry = 0;
                    showToast("获取失败！请重试");
                }

                // After five retries the response is passed on whatever its data holds.
                listener.onSuccess(json);
                loading.setVisibility(View.GONE);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback)  {
                loading.setVisibility(View.GONE);
                // Network errors are counted and reach the listener, which finishes the indicators;
                // the failed page is asked for again by the next request.
                retry++;
                pn--;
                listener.onError(new Exception(ex));
            }
        });
    }

    private void LoadList() {
        try {
            // Built over myVar.SingerInfo_List, the same list that later pages are appended to and
            // announced with notifyItemRangeInserted.
            listRecycleViewAdapter = new OnListAdapter(myVar.SingerInfo_List) ;
            listRecycleViewAdapter.setOnItemClickListener(new OnListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick( View view,int positon) {
                    // The player receives the whole singer list and the tapped index.
                    MusicService.getInstace().onPlayingItemClick(myVar.SingerInfo_List,positon);
                }
            });
            AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(listRecycleViewAdapter);
            // false animates rows every time they are bound, not just the first time they appear.
            alphaInAnimationAdapter.setFirstOnly(false);
            recyclerView.setAdapter(new SlideInRightAnimationAdapter(alphaInAnimationAdapter));
            ((TextView) getView().findViewById(R.id.tv_num)).setText( recyclerView.getAdapter().getItemCount() + "首");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (myVar.CurrentSingerInfo == null){
            return;
        }
        // A new singer resets the page, the list and lastSingerId. Returning to the same singer
        // keeps the rows already loaded.
        if (!myVar.CurrentSingerInfo.getArtistId().equals(lastSingerId)){
            pn = 0;
            myVar.SingerInfo_List.clear();
            loading = getView().findViewById(R.id.loading);
            loading.setVisibility(View.VISIBLE);
            request(false);
            // Set as soon as the request is sent, so a second onResume during loading starts no
            // duplicate fetch.
            lastSingerId = myVar.CurrentSingerInfo.getArtistId();

        }
    }
}
