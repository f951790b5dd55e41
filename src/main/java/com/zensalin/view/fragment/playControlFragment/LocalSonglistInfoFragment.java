/*
 * Shows the songs of whichever song list is currently held in PublicVar, using its cover URL,
 * title and SongsInfo_List, and binds them to a RecyclerView through OnListAdapter. initUI stores
 * the views in static fields so that the public static LoadRecomList can reach them without an
 * instance. LoadRecomList runs after the view is created and again on every resume, each time
 * building a new adapter from the current PublicVar values. Any exception inside it is caught and
 * printed, and the remaining steps are skipped.
 */
package com.zensalin.view.fragment.playControlFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.R;
import com.zensalin.adapter.OnListAdapter;
import com.zensalin.base.BaseFragment;
import com.zensalin.bean.onlineMusic.MusicInfov2;
import com.zensalin.network.ShowNetImage;
import com.zensalin.service.MusicService;
import com.zensalin.uitls.LoadingUtil;
import com.zensalin.value.PublicVar;

import java.util.List;

/**
 * 说明：歌单详情页
 */

public class LocalSonglistInfoFragment extends BaseFragment {


    /**
     * Static so that LoadRecomList can use it; it refers to the view found by the most recent
     * initUI.
     */
    static RecyclerView recyclerView;
    private static TextView tv_title;
    private static ImageView imageView_cover;
    private static TextView tv_num;
    private ProgressBar loading;
    private Button btn_refresh;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_localsonglist_info, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();

        LoadRecomList(getContext());
    }


    private void initUI() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.list_SonglistInfo);
        tv_num = (TextView) getView().findViewById(R.id.tv_num);
        imageView_cover = (ImageView) getView().findViewById(R.id.iv_cover);
        tv_title = (TextView) getView().findViewById(R.id.tv_title);
    }


    // 加载歌单列表
    public static void LoadRecomList(Context context) {

        // If anything here throws, for example because the views have not been found yet, the rest
        // is skipped, so the loading dialog stays open and the count is not updated.
        try {
            // 显示歌单封面
            ShowNetImage.displayRadius(imageView_cover, 10, PublicVar.Songlist_coverUrl);
            tv_title.setText(PublicVar.Songlist_title);
            // 获取歌曲集合
            List<MusicInfov2> musicInfos;
            // The list is shared by reference, so the adapter and the playback call both use the
            // same PublicVar list.
            musicInfos = PublicVar.SongsInfo_List;


            // 2.创建布局管理器
            LinearLayoutManager manager = new LinearLayoutManager(context);
            // 设置布局管理器
            recyclerView.setLayoutManager(manager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // 3.创建适配器
            OnListAdapter adapter = new OnListAdapter(musicInfos);
            // 设置点击监听
            adapter.setOnItemClickListener(new OnListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // 点击回调
                    showLog(">>" + musicInfos.get(position).getCopyrightId());
                    // The service gets the whole list and the tapped index, so it can play that
                    // song within the list's order.
                    MusicService.getInstace().onPlayingItemClick(musicInfos, position);
                }
            });
            recyclerView.setAdapter(adapter);
            // 关闭弹窗
            LoadingUtil.Loading_close();

            // The count is set from the adapter, e.g. a list of 30 songs shows "30首".
            tv_num.setText(recyclerView.getAdapter().getItemCount() + "首");


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up a song list placed in PublicVar since the last
        // display; on first display it also repeats the load done in onActivityCreated.
        LoadRecomList(getContext());
    }

    @Override
    public void onPause() {
        // Only logs the pause; no state is saved here.
        showLog("暂停");
        super.onPause();
    }

    @Override
    public void onStop() {
        // Only logs the stop; no state is saved here.
        showLog("暂停");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
