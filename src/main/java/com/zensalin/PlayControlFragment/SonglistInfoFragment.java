/*
 * Shows a song list chosen by myVar.SonglistInfoID, with cover and title taken from myVar, its
 * songs paged into the shared myVar.SongsInfo_List, and a button that saves all of them as a local
 * favorite. onActivityCreated resets the page and list and loads page 1, and onResume reloads
 * whenever the id differs from lastid. RefreshRecom advances pn, fetches 20 rows, and appends
 * them. It then either announces the new rows to the existing adapter or rebuilds the header and
 * list through LoadRecomList. addToMySongs rejects a name that already exists and counts save
 * callbacks in fav.
 */
package com.zensalin.PlayControlFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.OnlineMusic.MusicListInfo;
import com.zensalin.R;
import com.zensalin.Service.MusicService;
import com.zensalin.Uitl.LoadingUtil;
import com.zensalin.adapter.OnListAdapter;
import com.zensalin.favorite.LocalFavoriteCard;
import com.zensalin.http.myXutils;
import com.zensalin.main.MainActivity;
import com.zensalin.musicApi.MgAPI;
import com.zensalin.musicApi.MgJsonPars;
import com.zensalin.myClass.FunListener2;
import com.zensalin.myClass.ShowMessage;
import com.zensalin.myClass.ShowNetImage;
import com.zensalin.myClass.myVar;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.TipDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;

public class SonglistInfoFragment extends Fragment {
    private ProgressBar loading;
    private Button btn_refresh;
    private RecyclerView recyclerView;
    OnListAdapter listRecycleViewAdapter;
    private RefreshLayout refreshLayout;
    /**
     * Id of the list whose load was last started; onResume compares it with the current id.
     */
    String lastid = "";
    int lastPosition = 0;
    /**
     * Number of the last page requested; 0 means the next load asks for page 1.
     */
    int pn = 0;
    /**
     * Counts success and error callbacks from the save, to tell when every song has been handled.
     */
    int fav = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_songlist_info, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before any load, because the request callbacks finish refreshLayout.
        initUI();
        pn = 0;
        myVar.SongsInfo_List.clear();
        // Shown here and hidden by either request callback.
        loading = getView().findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        // With no list id, no request is sent, and LoadRecomList shows the header over whatever
        // the shared list holds, which was just cleared.
        if (!myVar.SonglistInfoID.equals("")){
            RefreshRecom(false);
        } else {
            LoadRecomList();
        }

    }

    private void initUI() {
        refreshLayout = getView().findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(true);


        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Pull-down: start again from page 1 with the rows removed from view first.
            pn = 0;
            myVar.SongsInfo_List.clear();
            if (listRecycleViewAdapter != null) listRecycleViewAdapter.notifyDataSetChanged();
            RefreshRecom(false);
        });

        refreshLayout.setOnLoadMoreListener(refreshlayout -> { //上拉加载更多
            // Load-more appends the next page to the current adapter.
            RefreshRecom(true);
        });

        // 添加到我的歌单按钮
        getView().findViewById(R.id.bt_favoriteSongs).setOnClickListener(view -> addToMySongs());

    }
    private void RefreshRecom(boolean isAdd) {
        // The first call asks for page 1; an error steps pn back so the next load asks for the
        // same page.
        pn++;
        lastPosition = myVar.SongsInfo_List.size();
        // Recorded when the request is sent, so onResume does not request the same list again
        // while this one is loading.
        lastid = myVar.SonglistInfoID;
        String url = MgAPI.SongListDetail_url(myVar.SonglistInfoID, pn, 20);
        myXutils.getInstance().getRequest(url, null, new myXutils.XCallBack() {
            @Override
            public void onResponse(String json) {
                //2.获取新数据
                MusicListInfo songsV2 = MgJsonPars.SonglistInfoJsonPars(json);
                // An empty page after rows have loaded ends load-more; an empty first page does
                // not.
                if (songsV2.getMusicList().size() == 0 && myVar.SongsInfo_List.size()>0){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // Shadows the field and holds the index of the first appended row; for example, 20
                // rows plus 20 new gives an insert at 20 to 39.
                int lastPosition = myVar.SongsInfo_List.size();
                myVar.SongsInfo_List.addAll(songsV2.getMusicList());
                // Updated on every page, appends included; the null check covers a response that
                // arrives after the view is gone.
                if (getView() != null) ((TextView) getView().findViewById(R.id.tv_num)).setText( myVar.SongsInfo_List.size() + "首");
                if(isAdd && listRecycleViewAdapter != null) { //是否为加载更多
                    // Append path into the adapter built by an earlier load; without one the list
                    // is built below.
                    listRecycleViewAdapter.notifyItemRangeInserted(lastPosition, songsV2.getMusicList().size());
                }else {
                    LoadRecomList();
                }
                loading.setVisibility(View.GONE);
                refreshLayout.finishLoadMore(true);
                refreshLayout.finishRefresh(true);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback)  {
                // The failed page is asked for again by the next load.
                pn--;
                loading.setVisibility(View.GONE);
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
            }
        });
    }

    private void LoadRecomList() {
        try {
            ShowNetImage.displayRadius((ImageView) getView().findViewById(R.id.iv_cover),10, myVar.Songlist_coverUrl);
            ((TextView) getView().findViewById(R.id.tv_title)).setText(myVar.Songlist_title);
            // 初始化列表
            recyclerView = (RecyclerView)getView().findViewById(R.id.list_SonglistInfo);
            LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            // Built over the shared list, which later pages are appended to.
            listRecycleViewAdapter = new OnListAdapter(myVar.SongsInfo_List) ;
            listRecycleViewAdapter.setOnItemClickListener(new OnListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick( View view,int positon) {
                    MusicService.getInstace().onPlayingItemClick(myVar.SongsInfo_List,positon);
                }
            });
            AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(listRecycleViewAdapter);
            alphaInAnimationAdapter.setFirstOnly(false);
            recyclerView.setAdapter(new SlideInRightAnimationAdapter(alphaInAnimationAdapter));
            LoadingUtil.Loading_close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void addToMySongs() {//收藏歌单
        String songsinfo_cover_img_url = myVar.Songlist_coverUrl;   //封面地址
        String songsinfo_name = myVar.Songlist_title;   //歌单名
        List mMusicList = myVar.SongsInfo_List; //歌曲列表
        // Save names must be unique; an existing name shows a warning and nothing is saved.
        boolean isExist = MainActivity.getInstace().isSongsExist(songsinfo_name);

        if (isExist){
            TipDialog.show((AppCompatActivity) getContext(), "此歌单名字已经存在", TipDialog.TYPE.WARNING).setTheme(DialogSettings.THEME.DARK);
            return;
        }


        // Errors count toward completion just as successes do. For a 3-song list, callbacks of
        // success, error and success bring fav to 3, and the toast shows on the third.
        FunListener2 funListener =  new FunListener2() {
            @Override
            public void onSuccess() {
                fav ++;
                if (mMusicList.size() <= fav ){
                    ShowMessage.showToast("收藏成功"); }
            }

            @Override
            public void onExist() {

            }
            @Override
            public void onError() {
                fav ++;
                if (mMusicList.size() <= fav ){
                    ShowMessage.showToast("收藏成功"); }
            }
        };
        // Passes the shared list itself, together with the list's title and cover.
        new LocalFavoriteCard().addAllToCard(songsinfo_name,songsinfo_cover_img_url,mMusicList,funListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isResumed()){
            // A changed id clears the old rows and loads page 1 of the new list.
            if (!myVar.SonglistInfoID.equals(lastid)){
                myVar.SongsInfo_List.clear();
                pn = 0;
                RefreshRecom(false);
            }

        }
    }
}
