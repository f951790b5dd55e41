/*
 * Shows a paged, three-column grid of song-list cards for one fixed tag, with pull-to-refresh and
 * load-more. initiData wires both gestures to getSonglist and requests the first page. getSonglist
 * bumps the page counter pn, fetches 20 cards and appends them to songsCardInfos. It then either
 * inserts them into the existing adapter or calls LoadSongList to build the grid. songsCardInfos
 * is the one list both the adapter and the click handler read, so every change to it is followed
 * by an adapter notification or a rebuild.
 */
package com.zensalin.MusicHome;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.OnlineMusic.SongsCardInfo;
import com.zensalin.R;
import com.zensalin.adapter.HorCardAdapter;
import com.zensalin.base.BaseFragment;
import com.zensalin.http.myXutils;
import com.zensalin.main.playerBottomControlActivity;
import com.zensalin.musicApi.MgAPI;
import com.zensalin.musicApi.MgJsonPars;
import com.zensalin.myClass.myVar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;

public class musicListFragment extends BaseFragment {

    //刷新相关
    private RefreshLayout refreshLayout;
    /**
     * Null until the first response builds the grid; onRefresh and the load-more path both check
     * for that before using it.
     */
    HorCardAdapter HorCardAdapter_view;
    /**
     * Backing list shared with the adapter; it is cleared only on refresh and otherwise only grows
     * as pages arrive.
     */
    List<SongsCardInfo> songsCardInfos=new ArrayList<>();
    /**
     * Number of the last page requested; 0 means none yet, so the first getSonglist asks for page
     * 1.
     */
    int pn=0;
    /**
     * Spinner view, looked up again on each request and hidden by both callbacks.
     */
    View loading=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_songlist, container, false);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initiData();
    }

    private void initiData(){
        // Runs from onActivityCreated, after onCreateView, so getView() already returns the
        // inflated layout.
        refreshLayout = getView().findViewById(R.id.refreshLayoutx);
        refreshLayout.setEnableLoadMore(true);//启用加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh( final RefreshLayout refreshLayout) {
                // Reset paging and drop old cards before re-requesting, so a pull-to-refresh
                // rebuilds the list from page 1 instead of appending duplicates; the grid is told
                // that they are gone.
                pn=0;
                songsCardInfos.clear();
                if (HorCardAdapter_view!=null)
                    HorCardAdapter_view.notifyDataSetChanged();
                getSonglist(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore( final RefreshLayout refreshLayout) {
                getSonglist(true);
            }
        });
        // The initial load is not a load-more, so its response goes through LoadSongList and
        // creates the adapter.
        getSonglist(false);
    }

    private void getSonglist(boolean isLoadMore){
        // Incremented before the request: the first call sends page 1, the next load-more page 2,
        // and onError takes the step back.
        pn=pn+1;
        if (getView()!=null)
        {
            loading=getView().findViewById(R.id.loading);
            loading.setVisibility(View.VISIBLE);
        }
        String url= MgAPI.SongListTagDetail_url("1000001683",pn,20);
        myXutils.getInstance().getRequest(url, null, new myXutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                List<SongsCardInfo> musicInfos= MgJsonPars.SonglistJsonPars(result);
                // An empty page after some cards puts the footer into its no-more-data state; an
                // empty first page leaves load-more enabled.
                if (musicInfos.size()==0&&songsCardInfos.size()>0)
                    refreshLayout.finishLoadMoreWithNoMoreData();
                // Example: with 20 cards shown and a page of 20 new ones, curSize is 20 and
                // positions 20 to 39 are reported as inserted.
                int curSize=songsCardInfos.size();
                songsCardInfos.addAll(musicInfos);
                // A load-more inserts into the adapter LoadSongList created; the first and
                // refreshed loads, and a load-more before any adapter exists, build a fresh one.
                if (isLoadMore&&HorCardAdapter_view!=null)
                    HorCardAdapter_view.notifyItemRangeInserted(curSize,musicInfos.size());
                else
                    LoadSongList();
                // Both finish calls run whichever gesture started the load, so the header or
                // footer stops spinning either way.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                loading.setVisibility(View.GONE);
            }
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // The failed page is asked for again by the next load.
                pn=pn-1;
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a fresh grid layout and adapter over songsCardInfos on each call, replacing the
     * RecyclerView's previous adapter; any exception, such as a null view after the fragment is
     * gone, is printed and the grid stays as it was.
     */
    private void LoadSongList()
    {
        try
        {
            RecyclerView rv_hotSongList=(RecyclerView)getView().findViewById(R.id.rv_hotSongList);
            GridLayoutManager GridLayoutManagers=new GridLayoutManager(getContext(),3);
            rv_hotSongList.setLayoutManager(GridLayoutManagers);
            HorCardAdapter_view=new HorCardAdapter(songsCardInfos,0);
            // The click reads songsCardInfos at tap time, so the position matches the current
            // list; the myVar fields are set before startActivity so they hold the tapped card
            // when the player activity starts.
            HorCardAdapter_view.setOnItemClickListener((v, position) -> {
                myVar.PageIndex=3;
                myVar.SonglistInfoID=songsCardInfos.get(position).getCardid();
                myVar.Songlist_title=songsCardInfos.get(position).getName();
                myVar.Songlist_coverUrl=songsCardInfos.get(position).getImgurl();
                startActivity(new Intent(getContext(), playerBottomControlActivity.class));
            });
            // The adapter is wrapped twice, fade inside slide, so items both fade in and slide in
            // from the right.
            AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(HorCardAdapter_view);
            // false makes items animate every time they are bound, not only on their first
            // appearance.
            animationAdapter.setFirstOnly(false);
            rv_hotSongList.setAdapter(new SlideInRightAnimationAdapter(animationAdapter));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
