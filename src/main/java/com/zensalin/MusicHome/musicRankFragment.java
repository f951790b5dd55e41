/*
 * Shows the ranking charts, first as a vertical list of all entries and, half a second later, as a
 * three-column grid of the entries after the first three. getRank fetches the chart menu with a
 * Referer header. xUtils calls onSuccess, onError or onCancelled and then onFinished, which
 * retries the whole request after a failure until six attempts have been made and then shows an
 * error toast. Tapping a rank in either view puts its name and id into myVar with PageIndex 1 and
 * opens the player activity.
 */
package com.zensalin.MusicHome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.OnlineMusic.RankMenuInfo;
import com.zensalin.R;
import com.zensalin.Uitl.LoadingUtil;
import com.zensalin.adapter.RankListCardAdapter;
import com.zensalin.adapter.RankListGridCardAdapter;
import com.zensalin.base.BaseFragment;
import com.zensalin.main.playerBottomControlActivity;
import com.zensalin.musicApi.MgAPI;
import com.zensalin.musicApi.MgJsonPars;
import com.zensalin.myClass.myVar;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class musicRankFragment extends BaseFragment {
    /**
     * Set by the first success and never cleared, so once any request has succeeded onFinished no
     * longer retries.
     */
    private boolean isSuccess=false;
    /**
     * Count of finished attempts since the last success or give-up; the cap is 6.
     */
    private int reTryIndex=0;
    View loading=null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_rank, container, false);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getRank();
    }

    private void getRank(){
        // Retries can run after the view is destroyed; returning here ends the retry chain without
        // touching views.
        if (getView() == null) {
            return;
        }
        loading=getView().findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);

        String url=MgAPI.RankMenu_url;
        RequestParams params=new RequestParams(url);
        params.setHeader("Referer", myVar.MgReferer);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LoadingUtil.Loading_close();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingUtil.Loading_close();
            }

            @Override
            public void onFinished() {
                // Trace: failures 1 to 5 leave reTryIndex at 1 to 5, each below 6, so getRank runs
                // again; the sixth failure makes it 6, which resets it and shows the toast, so six
                // requests in all, with no delay between them.
                reTryIndex+=1;
                loading.setVisibility(View.GONE);

                if (!isSuccess)
                {
                    if (reTryIndex<6)
                        getRank();
                    else{
                        reTryIndex=0;
                        showToast("获取出错！请重试...");
                    }
                }
            }
            @Override
            public void onSuccess(String result) {
                // Set before onFinished runs for this request, so onFinished sees success and does
                // not retry.
                isSuccess=true;
                reTryIndex=0;
                MgJsonPars mgJsonPars= new MgJsonPars();
                List<RankMenuInfo> RankMenuList=mgJsonPars.RankMenuJsonPars(result);
                LoadRankMenu(RankMenuList);

                // The grid is filled 500 ms later from a copy of this list past its first three
                // entries.
                new Handler().postDelayed(() -> LoadRankMenuGrid(RankMenuList), 500);
            }
        });

    }

    /**
     * Fills the vertical list with every rank from the response; a missing view is caught and
     * printed rather than crashing.
     */
    public void LoadRankMenu(List<RankMenuInfo> RankMenuList)
    {
        try
        {
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext()){
            };
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            RecyclerView rv_rankMenu=(RecyclerView)getView().findViewById(R.id.rv_rankMenu);
            rv_rankMenu.setLayoutManager(linearLayoutManager);
            final RankListCardAdapter rankListCardAdapter=new RankListCardAdapter(RankMenuList);
            // The adapter hands the tapped item itself to the handler, so no lookup by position is
            // needed.
            rankListCardAdapter.setOnItemClickListener((v, position, item) -> {

                // PageIndex, title and id are stored in myVar before startActivity, so they are in
                // place when the player activity starts.
                myVar.PageIndex=1;
                myVar.SongRankTitle=item.getRankName();
                myVar.SongRankID=item.getRankId();

                startActivity(new Intent(getContext(), playerBottomControlActivity.class));
            });
            rv_rankMenu.setAdapter(rankListCardAdapter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Grid of the remaining ranks: the first three entries are left out, so the grid starts at the
     * fourth.
     */
    public void LoadRankMenuGrid(List<RankMenuInfo> RankMenuList)
    {
        try
        {
            // A copy, so the list the vertical adapter shows keeps its entries; with fewer than
            // three entries this throws and the catch below skips the grid.
            RankMenuList = new ArrayList<>(RankMenuList.subList(3, RankMenuList.size()));
            RecyclerView rv_rankMenuGrid=(RecyclerView)getView().findViewById(R.id.rv_rankMenuGrid);
            // Example: 10 ranks leave 7 grid cards after the first three are dropped, laid out as
            // rows of 3, 3 and 1.
            GridLayoutManager GridLayoutManagers=new GridLayoutManager(getContext(),3)
            {
            };
            rv_rankMenuGrid.setLayoutManager(GridLayoutManagers);
            RankListGridCardAdapter rankListGridCardAdapter=new RankListGridCardAdapter(RankMenuList);
            rankListGridCardAdapter.setOnItemClickListener((v, position, item) -> {
                // Logs each grid tap; the navigation that follows is the same as in the vertical
                // list.
                showLog("RANKonItemClick");
                myVar.PageIndex=1;
                myVar.SongRankTitle=item.getRankName();
                myVar.SongRankID=item.getRankId();
                startActivity(new Intent(getContext(), playerBottomControlActivity.class));
            });
            rv_rankMenuGrid.setAdapter(rankListGridCardAdapter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }



}
