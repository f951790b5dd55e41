/*
 * Shows one song ranking, picked by PublicVar.SongRankID and fetched in a single request. onResume
 * and pull-down both call RefreshRecom, which does nothing while the id equals lastid. Otherwise
 * it fetches and parses the ranking into PublicVar.RankInfo_List, stores it in slot 1 of
 * MusicListArray_List and passes it to LoadRecomList to build the list. The global LoadingUtil
 * dialog is opened before the request and closed on error or once the list is built. Load-more
 * always reports no more data, because the whole ranking arrives in one reply.
 */
package com.zensalin.view.fragment.playControlFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.R;
import com.zensalin.adapter.OnListAdapter;
import com.zensalin.base.BaseFragment;
import com.zensalin.bean.onlineMusic.MusicInfov2;
import com.zensalin.channel.MgAPI;
import com.zensalin.channel.MgJsonPars;
import com.zensalin.network.MyXutils;
import com.zensalin.service.MusicService;
import com.zensalin.uitls.LoadingUtil;
import com.zensalin.value.PublicVar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;

import org.json.JSONException;

/**
 * Shows one song ranking chosen by PublicVar.SongRankID, loaded once per id for each view.
 */
public class SongRankFragment extends BaseFragment {

    private ProgressBar loading;
    private Button btn_refresh;

    /**
     * Compared with PublicVar.SongRankID to skip repeat loads; reset in onActivityCreated and
     * onError so that the next call fetches.
     */
    String lastid = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_song_rank, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are wired up before lastid is reset; the onResume that follows then makes the
        // first load.
        initUI();
        lastid = "";
    }

    private void initUI(){
        RefreshLayout refreshLayout = getView().findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                RefreshRecom();
                // The spinner closes after a fixed 1000 ms, whether the request is still running,
                // has finished or was skipped as a repeat.
                refreshLayout.finishRefresh(1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The whole ranking comes in one reply, so there is never a further page.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    private void RefreshRecom(){
        // The URL is built before the repeat check, even when no request follows.
        String url = MgAPI.SongRank_url(PublicVar.SongRankID);
        String id = PublicVar.SongRankID;

        //防止重复加载
        if(id.equals(lastid))return;

        // Set before the response, so the same id is not requested again while it loads.
        lastid = id;

        // Closed in onError, or by LoadRecomList on both its success and exception paths.
        LoadingUtil.Loading_show(getContext());
        MyXutils.getInstance().getRequest(url,null,new MyXutils.XCallBack() {
            @Override
            public void onResponse(String json) {
                // Empties the old list object, then points the field at the newly parsed list;
                // slot 1 and the adapter get that new list.
                PublicVar.RankInfo_List.clear();
                PublicVar.RankInfo_List = MgJsonPars.SongRankJsonPars(json);
                PublicVar.MusicListArray_List.set(1,PublicVar.RankInfo_List);
                LoadRecomList( PublicVar.RankInfo_List);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) throws JSONException {
                lastid = ""; // a failed load is tried again by the next pull down
                LoadingUtil.Loading_close();
            }
        });
    }

    /**
     * Rebuilds the RecyclerView's manager and adapter each time, and closes the global loading
     * dialog, also when the views are gone.
     */
    public void LoadRecomList(List<MusicInfov2> musicInfo){
        try{
            showLog(musicInfo.size()+"");
            RecyclerView recyclerView = getView().findViewById(R.id.list_MusicRank);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            OnListAdapter listRecycleViewAdapter = new OnListAdapter( musicInfo);
            listRecycleViewAdapter.setOnItemClickListener(new OnListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Plays from the list this adapter was built with, so positions match the
                    // rows.
                    MusicService.getInstace().onPlayingItemClick(musicInfo, position);
                }
            });

            AlphaInAnimationAdapter mLevelAlphaAdapter = new AlphaInAnimationAdapter(listRecycleViewAdapter);
            mLevelAlphaAdapter.setFirstOnly(false);//禁止默认只在第一次加载时使用动画
            recyclerView.setAdapter(new SlideInRightAnimationAdapter(mLevelAlphaAdapter));
            LoadingUtil.Loading_close();

            //设置总数
            TextView tv_num = getView().findViewById(R.id.tv_num);
            // The count is the animation wrapper's item count, which equals musicInfo.size().
            tv_num.setText(recyclerView.getAdapter().getItemCount()+"首");
        }catch (Exception exception){
            exception.printStackTrace();
            LoadingUtil.Loading_close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; the lastid check makes it a no-op while the same ranking is shown.
        RefreshRecom();
    }


}
