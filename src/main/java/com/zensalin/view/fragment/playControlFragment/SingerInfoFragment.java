/*
 * Shows the selected singer's header and a paged song list, collecting pages of 20 in the shared
 * PublicVar.SingerInfo_List. onResume starts a fresh load when PublicVar.CurrentSingerInfo's
 * artist id differs from lastSingerId. Pull-down resets the page counter and list, and load-more
 * asks for the next page. request fills the header and calls LoadSingerMusic, which fetches page
 * pn and re-requests on a reply with null "data". Its callback appends the songs, then either
 * notifies the existing adapter or rebuilds the list through LoadList. The loading view is only
 * looked up in onResume's reload branch, so the callbacks that hide it rely on that branch having
 * run first.
 */
package com.zensalin.view.fragment.playControlFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.R;
import com.zensalin.adapter.OnListAdapter;
import com.zensalin.base.BaseFragment;
import com.zensalin.bean.onlineMusic.MusicListInfo;
import com.zensalin.bean.onlineMusic.SingerInfo;
import com.zensalin.channel.MgAPI;
import com.zensalin.channel.MgJsonPars;
import com.zensalin.network.MyXutils;
import com.zensalin.network.RequastListener;
import com.zensalin.network.ShowNetImage;
import com.zensalin.service.MusicService;
import com.zensalin.value.PublicVar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Objects;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class SingerInfoFragment extends BaseFragment {

     private RecyclerView recyclerView;
     public RefreshLayout refreshLayout;
     /**
      * Looked up in onResume; hidden again by both the success and error paths of LoadSingerMusic.
      */
     View loading;

     /**
      * Size of SingerInfo_List at the moment the latest page request was started.
      */
     int lastPosition =0;
     /**
      * Number of the last page asked for; 0 means none yet, so the next LoadSingerMusic asks for
      * page 1.
      */
     int pn=0;
     /**
      * Retries made for the current page; reset to 0 when a reply reaches onSuccess.
      */
     int retry = 0;

     /**
      * Artist id last loaded into the current view, compared in onResume so the list is only
      * reloaded when the singer changes or the view is made again.
      */
     String lastSingerId = "";


    /**
     * Built by LoadList over PublicVar.SingerInfo_List itself, so appending to that list and
     * notifying the adapter shows new rows without a rebuild.
     */
    OnListAdapter listRecycleViewAdapter;




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_singer_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        lastSingerId = "";


    }


    private void initUI(){
        // getView() is non-null here because initUI is only called from onViewCreated.
        recyclerView = getView().findViewById(R.id.list_SingerInfo);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        refreshLayout = getView().findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 comes next: pn is zeroed here and LoadSingerMusic increments it before
                // building the URL.
                pn=0;
                PublicVar.SingerInfo_List.clear();
                // The adapter is still null until a first successful load has run LoadList.
                if(listRecycleViewAdapter != null)
                    listRecycleViewAdapter.notifyDataSetChanged();
                request(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                request(true);
            }
        });
    }

    /**
     * loadMore true appends the next page to the list in place; false rebuilds the list and
     * header. Does nothing when no singer is selected.
     */
    private void request(boolean loadMore) {

        SingerInfo singerInfo = PublicVar.CurrentSingerInfo;
        if (singerInfo == null)return;

        // The header is drawn at once from the singer object; the songs for this id arrive later
        // through the listener.
        final String id = singerInfo.getArtistId();

        //加载歌手信息
        LoadSingerInfo(singerInfo);

        //加载歌手歌曲
        LoadSingerMusic(id, new RequastListener() {
            @Override
            public void onError(Exception exception) {
                // false marks whichever gesture started the request as failed.
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String json) {
                retry = 0;
                MusicListInfo musicInfos = MgJsonPars.SingerMusicInfoJsonPars(json);
                // An empty page after earlier pages means the end was reached, so load-more is
                // switched off; an empty first page leaves load-more on.
                if(musicInfos.getMusicList().size() ==0){
                    if(PublicVar.SingerInfo_List.size()>0)
                        refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // Size before appending, e.g. 20 songs on screen plus a page of 20 gives tempSize
                // 20 and rows 20 to 39 inserted.
                int tempSize = PublicVar.SingerInfo_List.size();

                PublicVar.SingerInfo_List.addAll(musicInfos.getMusicList());
                // Slot 3 of MusicListArray_List gets only this page, not the whole accumulated
                // list.
                PublicVar.MusicListArray_List.set(3,musicInfos.getMusicList());
                if(loadMore && listRecycleViewAdapter != null){
                    // Until an earlier success has built listRecycleViewAdapter, a load-more
                    // builds the list as a first load does.
                    listRecycleViewAdapter.notifyItemRangeInserted(tempSize,musicInfos.getMusicList().size());
                }else{
                    LoadList();
                    LoadSingerInfo(PublicVar.CurrentSingerInfo);//重新获取歌手信息
                }

                refreshLayout.finishLoadMore(true);
                refreshLayout.finishRefresh(true);
            }
        });
    }

    //加载歌手信息
    private void LoadSingerInfo(SingerInfo singerInfo){
        // A missing view or a failing getter is logged, and the header keeps whatever it showed
        // before.
        try{
            String ArtistId       =  singerInfo.getArtistId();
            String ArtistName     =  singerInfo.getArtist();
            String ArtistFans     =  singerInfo.getArtistFans();
            String singerAvatar   =  singerInfo.getPicUrl();

            int MusicNumber = singerInfo.getMusicNum();
            int AlbumNumber = singerInfo.getAlbumNum();
            int MvNumber    = singerInfo.getMvNum();

            // Objects.requireNonNull turns a missing view into an exception, which the catch below
            // handles.
            ShowNetImage.displayRadius((ImageView) Objects.requireNonNull(getView()).findViewById(R.id.iv_cover),10,singerAvatar);
            ((TextView)getView().findViewById(R.id.tv_title)).setText(ArtistName);
            ((TextView)getView().findViewById(R.id.tv_fans)).setText(ArtistFans+"粉丝");
            ((TextView)getView().findViewById(R.id.tv_musicNum)).setText("单曲:"+MusicNumber);
            ((TextView)getView().findViewById(R.id.tv_albumNum)).setText("专辑:"+AlbumNumber);
            ((TextView)getView().findViewById(R.id.tv_mvNum)).setText("MV:"+MvNumber);


        }catch (Exception e){
            e.printStackTrace();
            showLog(e.getMessage());
        }
    }

    //加载歌手音乐
    private void LoadSingerMusic(String SingerID, RequastListener requastListener){
        // Incremented before building the URL; a retry after a null "data" or a network failure
        // steps it back, so the same page is asked for again.
        pn++;
        // Captured before the request, so it equals the index where this page's rows will start.
        lastPosition = PublicVar.SingerInfo_List.size();

        // Asks for page pn with 20 songs per page.
        String url = MgAPI.SingerInfo_url(SingerID,pn,20,111);
        MyXutils.getInstance().getRequest(url,null,new MyXutils.XCallBack() {
            @Override
            public void onResponse(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                // With retry starting at 0, a reply lacking data is re-requested up to five times;
                // once retry reaches 5 the reply is passed on to onSuccess as it is.
                if(jsonObject.isNull("data") && retry<5){
                    //请求异常，重新加载
                    retry++;
                    pn--;
                    // The recursive call increments pn again, so with the decrement above it asks
                    // for the same page and reuses the same listener.
                    LoadSingerMusic(SingerID,requastListener);
                    return;
                }else if(retry>5){
                    retry = 0;
                    showToast("获取失败！请重试");
                }


                // The listener runs before the loader is hidden; an exception from it goes to the
                // XCallBack rather than past the loader line.
                requastListener.onSuccess(json);
                loading.setVisibility(View.GONE);
                
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failure hides the loader and reaches requastListener, which finishes the
                // refresh spinners.
                loading.setVisibility(View.GONE);
                // Network failures also count toward retry, but here nothing is re-requested; the
                // next refresh or load-more asks for the same page.
                retry++;
                pn--;
                requastListener.onError(new Exception(ex));
            }
        });
    }

    /**
     * Creates a new adapter on each call and wraps it in alpha and slide-in animation adapters.
     * The count label takes the outer wrapper's item count, which is the size of SingerInfo_List.
     */
    private void LoadList(){
        try{
            listRecycleViewAdapter = new OnListAdapter( PublicVar.SingerInfo_List);
            listRecycleViewAdapter.setOnItemClickListener(new OnListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Plays from the shared list, so the clicked position indexes the same songs
                    // the rows show.
                    MusicService.getInstace().onPlayingItemClick(PublicVar.SingerInfo_List,position);

                }
            });

            AlphaInAnimationAdapter mLevelAlphaAdapter = new AlphaInAnimationAdapter(listRecycleViewAdapter);
            mLevelAlphaAdapter.setFirstOnly(false);//禁止默认只在第一次加载时使用动画
            recyclerView.setAdapter(new SlideInRightAnimationAdapter(mLevelAlphaAdapter));

            //设置总数
            TextView tv_num = getView().findViewById(R.id.tv_num);
            tv_num.setText(recyclerView.getAdapter().getItemCount()+"首");
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no singer chosen nothing loads, and loading is not looked up.
        if(PublicVar.CurrentSingerInfo == null)return;

        //当前的和刷新之前的不同则刷新
        if(!PublicVar.CurrentSingerInfo.getArtistId().equals(lastSingerId)){
            pn = 0;
            PublicVar.SingerInfo_List.clear();

            loading = getView().findViewById(R.id.loading);
            loading.setVisibility(View.VISIBLE);

            request(false);

            // Recorded as soon as the load starts, so a load that fails is not started again by a
            // later onResume for the same id.
            lastSingerId = PublicVar.CurrentSingerInfo.getArtistId();
        }
    }


}
