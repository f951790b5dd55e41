/*
 * Shows today's month and day and a recommendation list fetched from the network. Every refresh
 * path runs RefreshRecom: first creation, pull-to-refresh and the refresh button. Its callback has
 * the parser fill the shared myVar.TodayRecom_List, and LoadRecomList then builds the adapter from
 * that list, so parsing must finish first. Load-more never adds rows and only answers with a
 * toast.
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
import com.zensalin.musicApi.KwAPI;
import com.zensalin.musicApi.KwJsonPars;
import com.zensalin.http.myXutils;
import com.zensalin.Service.MusicService;
import com.zensalin.Uitl.LoadingUtil;
import com.zensalin.myClass.myVar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Calendar;

import org.json.JSONException;

/**
 * Shows the today's recommendation list; the list data lives in myVar.TodayRecom_List and is
 * filled by KwJsonPars before the adapter is built.
 */
public class TodayRecomFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private ProgressBar loading;
    private Button btn_refresh;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // The view is inflated with attachToRoot false because the fragment manager adds it to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tody_recom,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // initUI runs here and not in onCreateView because it finds views through getView, which
        // is only set once onCreateView has returned.
        initUI();
        TextView tv_data=(TextView) getView().findViewById(R.id.tv_data);
        TextView tv_day=(TextView)getView().findViewById(R.id.tv_day);
        Calendar cal= Calendar.getInstance();
        int day=cal.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, so one is added: March comes back as 2 and is shown as 3.
        int month=cal.get(Calendar.MONTH)+1;
        tv_data.setText(String.valueOf(month));
        tv_day.setText(String.valueOf(day));
        RefreshRecom();
    }

    private void initUI(){
        refreshLayout=(RefreshLayout)getView().findViewById(R.id.refreshLayout);
        // Load-more is switched on only so the listener below can answer with a toast and close
        // the footer.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setPrimaryColorsId(R.color.colorPrimaryLight);
        //-------------------加载刷新-----------------------
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                RefreshRecom();
                // finishRefresh(1000) ends the pull animation after one second whether or not the
                // request has returned, so the header does not wait on the network; the loading
                // overlay covers the wait instead.
                refreshLayout.finishRefresh(1000);
            }
        });
        //------------------加载更多------------------------
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Passing false reports the load as failed, so the footer closes without adding
                // items.
                refreshLayout.finishLoadMore(false);
                showToast("没有更多内容啦");
            }
        });
        btn_refresh=(Button)getView().findViewById(R.id.btn_refresh);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RefreshRecom();
            }
        });
    }
    /**
     * Each call opens the loading overlay; the list load or a network error closes it.
     */
    private void RefreshRecom(){
        String url= KwAPI.todayRecom_url();
        LoadingUtil.Loading_show(getContext());
        myXutils.getInstance().getRequest(url, null, new myXutils.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                // Parsing must come first because LoadRecomList builds its adapter straight from
                // the shared list that the parser fills.
                KwJsonPars.RecomJsonPars(result);
                LoadRecomList();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) throws JSONException {
                LoadingUtil.Loading_close();
            }
        });
    }
    /**
     * Rebuilds the layout manager and adapter on every refresh instead of updating the old
     * adapter. Any exception, such as a null view once the fragment is detached, is caught, logged
     * and closes the loading overlay.
     */
    private void LoadRecomList(){
        try{

            recyclerView = (RecyclerView)getView().findViewById(R.id.list_RecomMusic);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            OnListAdapter adapter = new OnListAdapter(myVar.TodayRecom_List);

            adapter.setOnItemClickListener((view, position) -> {
                // The click hands the player the same shared list together with the tapped index.
                MusicService.getInstace().onPlayingItemClick(myVar.TodayRecom_List,position);
            });
            recyclerView.setAdapter(adapter);
            LoadingUtil.Loading_close();
            //设置歌曲数
            TextView tv_num=(TextView)getView().findViewById(R.id.tv_num);
            // The count is read back from the adapter just set; for example, 30 items shows "30首".
            tv_num.setText(recyclerView.getAdapter().getItemCount()+"首");
        }catch (Exception ex){
            ex.printStackTrace();
            LoadingUtil.Loading_close();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        myVar.ListInfo_ID.PlayingList.getName();
    }
}
