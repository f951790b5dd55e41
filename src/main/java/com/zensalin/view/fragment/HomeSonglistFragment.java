/*
 * Shows a three-column grid of song lists for one fixed tag, loaded 20 at a time, with
 * pull-to-refresh and load-more. The page counter pn and the accumulating songsCardInfos list are
 * shared by the first load, the refresh and load-more listeners and the adapter's click handler.
 * refresh_lo_listener must run before the first getSonglist, because the request callbacks finish
 * refresh and load-more on the refreshLayout it assigns.
 */
package com.zensalin.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.R;
import com.zensalin.adapter.HorCardAdapter;
import com.zensalin.base.BaseFragment;
import com.zensalin.bean.onlineMusic.SongsCardInfo;
import com.zensalin.channel.MgAPI;
import com.zensalin.channel.MgJsonPars;
import com.zensalin.network.MyXutils;
import com.zensalin.value.PublicVar;
import com.zensalin.view.main.PlayerBottomControlActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;

public class HomeSonglistFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_songlist, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initiData();
    }
    View loading = null;
    private void initiData() {
        refresh_lo_listener();
        getSonglist(false);
    }

    /**
     * Number of the last requested page; 0 means nothing has been requested since the last
     * refresh.
     */
    int pn = 0;
    /**
     * Holds every page fetched since the last refresh, in order. The adapter is built over this
     * same list object, so for load-more it is enough to append here and notify the adapter.
     */
    List<SongsCardInfo> songsCardInfos = new ArrayList<>();
    /**
     * isLoadMore is true for load-more: new items are appended to the existing adapter. When it is
     * false, the adapter is rebuilt over the whole list. pn is incremented before the request, so
     * the first call fetches page 1 with 20 items per page.
     */
    private void getSonglist(boolean isLoadMore) {
        pn++;
        if (getView() !=null) {
            loading=getView().findViewById(R.id.loading);
            loading.setVisibility(View.VISIBLE);
        }

        // Requests page pn of the tag's song lists, with 20 items per page.
        String URL = MgAPI.SongListTagDetail_url("1000001683",pn,20);
        MyXutils.getInstance().getRequest(URL, null, new MyXutils.XCallBack() {
            @Override
            public void onError(Throwable e, boolean isOnCallback) {

                // pn has already advanced, so it steps back and the next load asks for the failed
                // page again.
                pn--;
                // Both finish calls run because the same callback serves refresh and load-more.
                // Passing false marks the attempt as failed.
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);

                loading.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String s) {


                List<SongsCardInfo> SonglistItems = MgJsonPars.SonglistJsonPars(s);
                // An empty page counts as the end only when earlier pages produced items. With 40
                // items from pages 1 and 2, an empty page 3 stops further load-more, but an empty
                // first page does not.
                if (SonglistItems.size()==0 && songsCardInfos.size()>0)
                    refreshLayout.finishLoadMoreWithNoMoreData();//完成加载并标记没有更多数据

                // index is the size before appending, so the inserted range starts right after the
                // existing items. With 20 items and a new page of 20, positions 20 to 39 are
                // notified.
                int index = songsCardInfos.size();
                songsCardInfos.addAll(SonglistItems);
                // Load-more with no adapter yet falls back to a full rebuild, and so does every
                // call that is not a load-more.
                if (isLoadMore && HorCardAdapter_view != null)
                    HorCardAdapter_view.notifyItemRangeInserted(index,SonglistItems.size());
                else
                    LoadSongList();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();


                loading.setVisibility(View.GONE);
            }

        });
    }

    HorCardAdapter HorCardAdapter_view;
    /**
     * Creates a new adapter over songsCardInfos and keeps it in HorCardAdapter_view for later
     * range notifications. The click handler stores the chosen list's id, title and cover in
     * PublicVar with PageIndex 3 before starting the player activity.
     */
    private void LoadSongList() {
        try {
            RecyclerView rv_hotSongList = getView().findViewById(R.id.rv_hotSongList);
            rv_hotSongList.setLayoutManager(new GridLayoutManager(getContext(),3));

            HorCardAdapter_view = new HorCardAdapter(songsCardInfos, 0);

            HorCardAdapter_view.setOnItemClickListener((view, position) -> {
                PublicVar.PageIndex = 3;
                PublicVar.SonglistInfoID = songsCardInfos.get(position).getCardid();
                PublicVar.Songlist_title = songsCardInfos.get(position).getName();
                PublicVar.Songlist_coverUrl = songsCardInfos.get(position).getImgurl();

                startActivity(new Intent(getContext(), PlayerBottomControlActivity.class));
            });



            // Same fade-then-slide wrapping as the singer list, with the fade replayed on every
            // bind.
            AlphaInAnimationAdapter adapter = new AlphaInAnimationAdapter(HorCardAdapter_view);
            adapter.setFirstOnly(false);

            rv_hotSongList.setAdapter(new SlideInRightAnimationAdapter(adapter));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RefreshLayout refreshLayout;
    private void refresh_lo_listener() {
        // 获取刷新布局
        refreshLayout = getView().findViewById(R.id.refreshLayoutx);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 with an emptied list, which the adapter is told of,
                // then rebuilds the adapter.
                pn = 0;
                songsCardInfos.clear();
                if (HorCardAdapter_view != null)
                    HorCardAdapter_view.notifyDataSetChanged();
                getSonglist(false);
            }
        });
        // Load-more keeps pn and the list as they are, so the next page is appended after the
        // current items.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getSonglist(true);
            }
        });

    }


}
