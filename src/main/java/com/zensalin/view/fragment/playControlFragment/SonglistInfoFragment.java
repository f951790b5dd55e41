/*
 * Shows a playlist's cover, title and paged songs for PublicVar.SonglistInfoID, collecting pages
 * of 20 in the shared PublicVar.SongsInfo_List, and can save the loaded songs as a local playlist.
 * onActivityCreated clears the list and loads page 1, or builds only the header and an empty list
 * when the id is empty. onResume reloads when the id differs from lastid. RefreshRecom fetches
 * page pn, appends it, updates the count, and then either notifies the adapter of the inserted
 * rows or rebuilds the list through LoadRecomList. addToMySongs copies the list into a local
 * favorites card and counts the per-song callbacks so that it shows one toast.
 */
package com.zensalin.view.fragment.playControlFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.R;
import com.zensalin.adapter.OnListAdapter;
import com.zensalin.bean.onlineMusic.MusicInfov2;
import com.zensalin.bean.onlineMusic.MusicListInfo;
import com.zensalin.channel.MgAPI;
import com.zensalin.channel.MgJsonPars;
import com.zensalin.interfaces.FunListener2;
import com.zensalin.network.MyXutils;
import com.zensalin.network.ShowNetImage;
import com.zensalin.service.MusicService;
import com.zensalin.tools.ShowMessage;
import com.zensalin.tools.favorite.LocalFavoriteCard;
import com.zensalin.uitls.LoadingUtil;
import com.zensalin.value.PublicVar;
import com.zensalin.view.main.MainActivity;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.TipDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;

public class SonglistInfoFragment extends Fragment {

    /**
     * Looked up in onActivityCreated before any request, so the response callbacks can hide it.
     */
    private ProgressBar loading;
    private Button btn_refresh;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Built over PublicVar.SongsInfo_List itself, so rows appended to that list appear once
     * notified.
     */
    OnListAdapter listRecycleViewAdapter;

    /**
     * Set by RefreshRecom when a request starts; onResume compares it with the current playlist
     * id.
     */
    String lastid = "";
    int lastPosition =0;
    /**
     * Number of the last page asked for; zeroed before a fresh load so the next request asks for
     * page 1.
     */
    int pn=0;
    /**
     * Callbacks received so far from the current save in addToMySongs.
     */
    int fav = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_songlist_info, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();

        pn = 0;
        PublicVar.SongsInfo_List.clear();

        loading = getView().findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        // Without a playlist id no request is made; the list is built empty under the current
        // cover and title.
        if(!PublicVar.SonglistInfoID.equals("")){
            //获取歌单音乐
            RefreshRecom(false);
        }else{
            LoadRecomList();
        }
    }

    private void initUI(){

        refreshLayout = getView().findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pn = 0;
            PublicVar.SongsInfo_List.clear();
            // The adapter is null until a first full load has run LoadRecomList.
            if(listRecycleViewAdapter != null) listRecycleViewAdapter.notifyDataSetChanged();
            RefreshRecom(false);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> RefreshRecom(true));

        getView().findViewById(R.id.bt_favoriteSongs).setOnClickListener(v -> {
            addToMySongs();
        });

    }

    private void RefreshRecom(boolean loadMore){
        // Incremented before the URL is built; onError steps it back.
        pn++;
        lastPosition = PublicVar.SongsInfo_List.size();
        // Set at once rather than on reply, so the onResume that follows onActivityCreated sees a
        // matching id and does not load a second time.
        lastid = PublicVar.SonglistInfoID;
        String url = MgAPI.SongListDetail_url(PublicVar.SonglistInfoID,pn,20);
        MyXutils.getInstance().getRequest(url,null,new MyXutils.XCallBack() {
            @Override
            public void onResponse(String json) {
                MusicListInfo musicInfos = MgJsonPars.SonglistInfoJsonPars(json);
                // An empty page after earlier pages switches off load-more; an empty first page
                // leaves it on.
                if(musicInfos.getMusicList().size() ==0){
                    if(PublicVar.SongsInfo_List.size()>0)
                        refreshLayout.finishLoadMoreWithNoMoreData();
                }
                int tempSize = PublicVar.SongsInfo_List.size();
                PublicVar.SongsInfo_List.addAll(musicInfos.getMusicList());

                // The reply can arrive after the view is gone, so the count label is only updated
                // while a view exists.
                if(getView()!=null){
                    //设置歌曲数
                    TextView tv_num = getView().findViewById(R.id.tv_num);
                    // Shows the accumulated total, e.g. 40 after two full pages, not only this
                    // page's size.
                    tv_num.setText(PublicVar.SongsInfo_List.size()+"首");
                }

                if(loadMore && listRecycleViewAdapter != null){
                    // Needs an adapter from an earlier full load; a load-more before one builds the
                    // list below.
                    listRecycleViewAdapter.notifyItemRangeInserted(tempSize,musicInfos.getMusicList().size());
                }else{
                    LoadRecomList();
                }
                loading.setVisibility(View.GONE);

                refreshLayout.finishLoadMore(true);
                refreshLayout.finishRefresh(true);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Steps back so the next load asks for the failed page again.
                pn--;
                loading.setVisibility(View.GONE);
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
            }
        });
    }


    private void LoadRecomList(){
        try{
            // The header is redrawn from PublicVar's cover and title on each rebuild.
            ShowNetImage.displayRadius((ImageView) getView().findViewById(R.id.iv_cover),10, PublicVar.Songlist_coverUrl);
            ((TextView)getView().findViewById(R.id.tv_title)).setText(PublicVar.Songlist_title);
            recyclerView = getView().findViewById(R.id.list_SonglistInfo);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            listRecycleViewAdapter = new OnListAdapter( PublicVar.SongsInfo_List);
            listRecycleViewAdapter.setOnItemClickListener(new OnListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    MusicService.getInstace().onPlayingItemClick(PublicVar.SongsInfo_List, position);
                }
            });

            AlphaInAnimationAdapter mLevelAlphaAdapter = new AlphaInAnimationAdapter(listRecycleViewAdapter);
            mLevelAlphaAdapter.setFirstOnly(false);//禁止默认只在第一次加载时使用动画
            recyclerView.setAdapter(new SlideInRightAnimationAdapter(mLevelAlphaAdapter));
            // Also closes the global LoadingUtil dialog, whether or not one is open.
            LoadingUtil.Loading_close();
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Saves the playlist under its title; a title that already exists is refused with a warning
     * dialog and nothing is saved.
     */
    private void addToMySongs(){

        String coverurl = PublicVar.Songlist_coverUrl;
        String title =  PublicVar.Songlist_title;
        // The same list object the screen shows, so only pages loaded so far are saved.
        List<MusicInfov2> musicInfos = PublicVar.SongsInfo_List;

        if(MainActivity.getInstace().isSongsExist(title)){
            TipDialog.show((AppCompatActivity) getContext(),"此歌单名字已经存在", TipDialog.TYPE.WARNING).setTheme(DialogSettings.THEME.DARK);
            return;
        }
        //每次收藏重新计数
        fav = 0;
        // onSuccess and onError each count one song, so the toast shows once the count reaches the
        // list size, e.g. after 20 callbacks for 20 songs; onExist adds nothing to the count.
        new LocalFavoriteCard().addAllToCard(title,coverurl,musicInfos, new FunListener2() {
            @Override
            public void onSuccess() {
                fav++;
                if(musicInfos.size() <= fav ) ShowMessage.showToast("收藏成功");

            }

            @Override
            public void onError() {
                fav++;
                if(musicInfos.size() <= fav ) ShowMessage.showToast("收藏成功");
            }

            @Override
            public void onExist() {
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isResumed())return;

        // Loads page 1 afresh when another playlist was chosen since the last load.
        if(!PublicVar.SonglistInfoID.equals(lastid)){
            PublicVar.SongsInfo_List.clear();
            pn = 0;
            RefreshRecom(false);
        }

    }

}
