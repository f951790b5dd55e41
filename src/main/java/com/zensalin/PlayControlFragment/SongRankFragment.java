package com.zensalin.PlayControlFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.R;
import com.zensalin.Service.MusicService;
import com.zensalin.Uitl.LoadingUtil;
import com.zensalin.adapter.OnListAdapter;
import com.zensalin.base.BaseFragment;
import com.zensalin.http.myXutils;
import com.zensalin.musicApi.MgAPI;
import com.zensalin.musicApi.MgJsonPars;
import com.zensalin.myClass.myVar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;

import org.json.JSONException;

/**
 * Shows the ranking chosen by myVar.SongRankID; it loads once per id for each view, and load-more
 * always reports no more data.
 */
public class SongRankFragment extends BaseFragment {
    private ProgressBar loading;
    private Button btn_refresh;
    /**
     * Id of the ranking last requested for the current views; it blocks repeat requests for the
     * same ranking.
     */
    String lastid = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_song_rank, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        lastid = "";
    }


    private void initUI() {
        RefreshLayout refreshLayout = getView().findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //下拉刷新
                RefreshRecom();
                // The indicator closes after 1000 ms whether or not the request has finished.
                refreshlayout.finishRefresh(1000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //上拉加载更多
                refreshlayout.finishLoadMoreWithNoMoreData();
            }
        });

    }
    private void RefreshRecom() {
        String url = MgAPI.SongRank_url(myVar.SongRankID);
        String id = myVar.SongRankID;
        // A pull-to-refresh on the ranking already shown does nothing, because RefreshRecom
        // returns here.
        if (id.equals(lastid)){
            return;
        }
        // Set before the response arrives, so the same id is not requested again while it loads.
        lastid = id;
        LoadingUtil.Loading_show(getContext());
        myXutils.getInstance().getRequest(url, null, new myXutils.XCallBack() {
            @Override
            public void onResponse(String json) {
                //1.清空列表数据
                myVar.RankInfo_List.clear();
                //2.获取新数据
                myVar.RankInfo_List = MgJsonPars.SongRankJsonPars(json);
                // The parsed list replaces the shared RankInfo_List and fills slot 1 of
                // MusicListArray_List.
                myVar.MusicListArray_List.set(1,myVar.RankInfo_List);
                //3.加载到歌单
                LoadRecomList(myVar.RankInfo_List);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) throws JSONException {
                lastid = ""; // a failed load is tried again by the next pull down
                LoadingUtil.Loading_close();
            }
        });
    }

    /**
     * Builds a new adapter over the given list each time; the click handler plays from that same
     * list.
     */
    public void LoadRecomList(List<MusicInfov2> musicInfo) {
        try {
            showLog(musicInfo.size()+"");
            RecyclerView recyclerView = (RecyclerView)getView().findViewById(R.id.list_MusicRank);

            LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            OnListAdapter listRecycleViewAdapter = new OnListAdapter(musicInfo) ;
            listRecycleViewAdapter.setOnItemClickListener(new OnListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick( View view,int positon) {
                    MusicService.getInstace().onPlayingItemClick(musicInfo,positon);
                }
            });
            AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(listRecycleViewAdapter);
            alphaInAnimationAdapter.setFirstOnly(false);
            recyclerView.setAdapter(new SlideInRightAnimationAdapter(alphaInAnimationAdapter));
            // Closes the loading dialog once the list is set; an exception before this line, such as
            // the views being gone, closes it in the catch.
            LoadingUtil.Loading_close();
            ((TextView) getView().findViewById(R.id.tv_num)).setText( recyclerView.getAdapter().getItemCount() + "首");
        } catch (Exception e) {
            e.printStackTrace();
            LoadingUtil.Loading_close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume tries a load, and the id check skips it when the ranking has not changed.
        RefreshRecom();
    }
}
