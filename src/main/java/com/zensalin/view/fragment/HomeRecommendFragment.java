/*
 * Builds the home recommendation screen: a banner carousel, a horizontal row of ranked songs, a
 * horizontal row of recommended song lists and optional ad slots. Once the activity exists,
 * onActivityCreated binds views, starts the two list requests, configures the banner pager and
 * then picks ads from the shared PublicVar.xyADInfo settings. Banner entries come from a separate
 * config request. They are parsed into bannerList and pushed to the pager, and the pager's click
 * handler reads the same list by position. Item clicks either write PublicVar fields (PageIndex,
 * list id, title, cover) and open PlayerBottomControlActivity, or pass the song list to
 * MusicService.
 */
package com.zensalin.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.R;
import com.zensalin.adapter.BannerAdapter;
import com.zensalin.adapter.HorCardAdapter;
import com.zensalin.base.BaseFragment;
import com.zensalin.bean.BannerBean;
import com.zensalin.bean.XyADInfo;
import com.zensalin.bean.onlineMusic.MusicInfov2;
import com.zensalin.bean.onlineMusic.SongsCardInfo;
import com.zensalin.channel.MgAPI;
import com.zensalin.channel.MgJsonPars;
import com.zensalin.network.MyXutils;
import com.zensalin.service.MusicService;
import com.zensalin.value.PlayInfoVar;
import com.zensalin.value.PublicVar;
import com.zensalin.view.main.PlayerBottomControlActivity;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhpan.bannerview.BannerViewPager;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdk.ad.ZjNativeExpressAd;
import com.zj.zjsdk.ad.ZjNativeExpressAdListListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeRecommendFragment extends BaseFragment {

    /**
     * Spinners for the two list requests. Each is shown when its request starts and hidden on
     * either response or error.
     */
    private AVLoadingIndicatorView ld_hotSong,ld_hotSongList;
    private BannerViewPager<BannerBean> bannerView;

    /**
     * Shared between JsonPars, which refills it, and the banner click handler, which indexes it by
     * the clicked page position. The pager is refreshed with this same list object.
     */
    List<BannerBean> bannerList = new ArrayList<>();

    /**
     * Section containers that are hidden once their list request has failed on every retry.
     */
    LinearLayout hotlist_layout,songslist_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_recommend, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ld_hotSong = getView().findViewById(R.id.ld_hotSong);
        ld_hotSongList = getView().findViewById(R.id.ld_hotSongList);

        hotlist_layout = getView().findViewById(R.id.hotlist_layout);
        songslist_layout = getView().findViewById(R.id.songslist_layout);

        //- 搜索音乐
        CardView card_searchMusic = getView().findViewById(R.id.musicSearchView);
        // The search card passes no intent extras. The only state handed over is
        // PublicVar.PageIndex, which is set to 2 before the activity starts.
        card_searchMusic.setOnClickListener(v -> {
            PublicVar.PageIndex=2;
            startActivity(new Intent(v.getContext(), PlayerBottomControlActivity.class));
        });

        // Order matters: setupViewPager must assign bannerView before getAdStatus can reach
        // loadFullscreenAd, because that request's response handler calls bannerView.refreshData.
        initData();
        setupViewPager();
        getAdStatus();
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void getAdStatus() {
        getAd(PublicVar.xyADInfo);
    }

    /**
     * Chooses which ad slots to fill. With no settings, or with ads switched off, only the banner
     * config is loaded. Otherwise the banner config is loaded when getMorinBanner() is 1. The
     * first express slot is filled only when getAllStatus() and getFeedNativeStatus() are both
     * non-zero; if not, the banner config is loaded instead. The second slot is filled only when
     * getAllStatus() and getFeedStatus() are both non-zero. For example, getMorinBanner()=1 with
     * getFeedNativeStatus()=0 requests the config twice, and since JsonPars clears bannerList each
     * time, the later response replaces the earlier entries rather than appending to them.
     */
    private void getAd(XyADInfo xyADInfo) {
        try {
            if (xyADInfo == null || !PublicVar.isOpenad) {
                loadFullscreenAd();//banner

                return;
            }

            if (xyADInfo.getMorinBanner()==1){
                loadFullscreenAd();//banner

            }

            //信息流
            if (xyADInfo.getAllStatus()!=0&&xyADInfo.getFeedNativeStatus()!=0){
                // Without a view there is no container to attach the ad to, so the method returns
                // here. Returning also skips the second slot.
                if (getView() ==null)
                    return;
                // Loaded ads need no handling here; only load errors are logged.
                new ZjNativeExpressAd(getActivity(), "YOUR_FEED_AD_ID", new ZjNativeExpressAdListListener() {
                    @Override
                    public void onZjAdLoaded(List<ZjNativeAd> ads) {
                    }

                    @Override
                    public void onZjAdError(ZjAdError adError) {
                        showLog("信息流错误"+adError.getErrorMsg());
                    }
                }, (ViewGroup) getView().findViewById(R.id.xuilayou_ad)).loadAd();
            }else {
                loadFullscreenAd();
            }

            if (xyADInfo.getAllStatus()!=0&&xyADInfo.getFeedStatus()!=0){
                if (getView() ==null)
                    return;
                new ZjNativeExpressAd(getActivity(), "YOUR_FEED_AD_ID", new ZjNativeExpressAdListListener() {
                    @Override
                    public void onZjAdLoaded(List<ZjNativeAd> ads) {
                    }

                    @Override
                    public void onZjAdError(ZjAdError adError) {
                        showLog("信息流错误"+adError.getErrorMsg());
                    }
                }, (ViewGroup) getView().findViewById(R.id.feed2_layout)).loadAd();
            }else {
                showLog("关闭AD");
            }


        } catch (Exception e) {
            showLog(e.getMessage());
        }
    }

    /**
     * Fetches the banner config named by the api_MorinAd string resource and repopulates the
     * carousel. Empty responses are ignored, and errors leave the current banner entries
     * unchanged.
     */
    private void loadFullscreenAd() {
        BannerBean bannerBean = new BannerBean();
        bannerBean.setName(getString(R.string.www));
        bannerBean.setImgurl("https://media.example/uploads%2F201%2F2022%2F06%2FmQSM4EsY_morin.png");

        String URL = getString(R.string.api_MorinAd);
        MyXutils.getInstance().getRequest(URL, null, new MyXutils.XCallBack() {
            @Override
            public void onError(Throwable e, boolean isOnCallback) {

            }
            @Override
            public void onResponse(String s) {
                if (s.equals("")) return;
                // JsonPars must finish refilling bannerList before refreshData hands that list to
                // the pager.
                JsonPars(s);
                bannerView.refreshData(bannerList);
            }

        });

    }

    /**
     * Ties the pager to the fragment lifecycle and rotates pages every 5000 ms. Returns without
     * assigning bannerView when the view is gone.
     */
    private void setupViewPager() {
        if (getView() ==null)
            return;

        bannerView = getView().findViewById(R.id.banner_view);
        bannerView.registerLifecycleObserver(getLifecycle()) // 设置生命周期,Activity/Fragment中初始化
                .setAdapter(new BannerAdapter())
                .setRoundCorner(70)
                .setInterval(5000)
                .setIndicatorSlideMode(3)
                .setIndicatorStyle(4)
                .setIndicatorGravity(4)
                .setIndicatorSliderColor(getResources().getColor(R.color.colorWhite4),
                        getResources().getColor(R.color.colorPrimary))
                .setOnPageClickListener((clickedView, position) -> {
                    BannerBean bean = bannerList.get(position);

                    // The bean's name field holds the link. JsonPars stores a Banner entry's url
                    // there and an empty string for DefBanner entries, so default banners fail the
                    // contains check and clicking them does nothing. A name containing http is
                    // opened through an ACTION_VIEW intent.
                    String url = bean.getName();
                    if (url.contains("http")) {
                        Uri uri = Uri.parse(url);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }

                })
                .create();
    }


    /**
     * Parses the banner config into bannerList. When AllStatus or BannerStatus is 0, DefBanner
     * images are used with empty names; otherwise Banner entries supply both url and img. A
     * missing key or malformed JSON ends parsing silently, keeping only the entries added before
     * the failure.
     */
    private void JsonPars(String s) {
        try {
            // Clearing first means a failed parse leaves fewer entries or none, never the previous
            // set.
            bannerList.clear();

            JSONObject json = new JSONObject(s);
            int AllStatus = json.getInt("AllStatus");
            int BannerStatus = json.getInt("BannerStatus");

            if (AllStatus == 0 ||BannerStatus ==0){
                JSONArray array = json.getJSONArray("DefBanner");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject bannerInfo = array.getJSONObject(i);
                    String img = bannerInfo.getString("img");
                    BannerBean bean = new BannerBean();
                    bean.setImgurl(img);
                    bean.setName("");
                    bannerList.add(bean);
                }
                // Returning here keeps the Banner array from being read when the defaults were
                // used.
                return;
            }
            JSONArray array = json.getJSONArray("Banner");

            for (int i = 0; i < array.length(); i++) {
                JSONObject bannerInfo = array.getJSONObject(i);

                String name = bannerInfo.getString("url");
                String img = bannerInfo.getString("img");


                BannerBean bean = new BannerBean();
                bean.setImgurl(img);
                bean.setName(name);
                bannerList.add(bean);
            }

        } catch (Exception ignored) {

        }
    }


    // 初始化数据
    private void initData() {
        getHotSong();
        getSonglist();
    }


    /**
     * Requests the song ranking for a fixed rank id, shows the spinner during the request and
     * fills the horizontal hot-song row.
     */
    private void getHotSong() {
        ld_hotSong.setVisibility(View.VISIBLE);

        String URL = MgAPI.SongRank_url("27553319");
        MyXutils.getInstance().getRequest(URL, null, new MyXutils.XCallBack() {
            @Override
            public void onError(Throwable e, boolean isOnCallback) throws JSONException {
                // Each failure sends a new request at once until the counter reaches 6. Failures 1
                // through 5 retry; the sixth resets the counter and hides the whole section, so at
                // most six requests go out per load.
                reTryIndex++;
                ld_hotSong.setVisibility(View.GONE);
                if (reTryIndex < 6)
                { //加载失败时重试
                    getHotSong();
                    showLog("最新歌曲重试："+reTryIndex);
                }
                else {
                    reTryIndex = 0;
                    hotlist_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(String s) {
                // A success resets the counter so that a later load gets the full retry budget
                // again.
                reTryIndex = 0;
                List<MusicInfov2> HotSongsItems = MgJsonPars.SongRankJsonPars(s);
                LoadHotSong(HotSongsItems);
                ld_hotSong.setVisibility(View.GONE);
            }

        });
    }

    /**
     * The hot-song and song-list loaders keep separate retry counters, so a failure streak in one
     * does not shorten the other's retries.
     */
    private int reTryIndex=0,reTryIndex2=0;
    private void getSonglist() {
        ld_hotSongList.setVisibility(View.VISIBLE);

        String URL = MgAPI.recomSonglist();
        MyXutils.getInstance().getRequest(URL, null, new MyXutils.XCallBack() {
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                reTryIndex2++;
                ld_hotSongList.setVisibility(View.GONE);
                // Same retry rule as getHotSong, counted in reTryIndex2.
                if (reTryIndex2 < 6)
                { //加载失败时重试
                    getSonglist();
                    showLog("最新歌单重试："+reTryIndex2);
                }
                else {
                    reTryIndex2 = 0;
                    songslist_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(String s) {
                reTryIndex2 = 0;
                List<SongsCardInfo> SongsCardItems = MgJsonPars.SonglistJsonPars(s);
                LoadHotSongList(SongsCardItems);
                ld_hotSongList.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Builds a fresh horizontal adapter over the parsed list on every call. requireNonNull throws
     * when the view is already gone, and the catch turns that into a printed stack trace.
     */
    private void LoadHotSongList(List<SongsCardInfo> songslist) {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            RecyclerView rv_hotSongList = Objects.requireNonNull(getView()).findViewById(R.id.rv_hotSongList);
            rv_hotSongList.setLayoutManager(layoutManager);  //RecyclerView设置布局管理

            HorCardAdapter adapter = new HorCardAdapter(songslist, 0);

            // The click stores the chosen list's id, title and cover in PublicVar with PageIndex
            // 3. These globals are the only data handed to the activity started below.
            adapter.setOnItemClickListener((view, position) -> {
                PublicVar.PageIndex = 3;
                PublicVar.SonglistInfoID = songslist.get(position).getCardid();
                PublicVar.Songlist_title = songslist.get(position).getName();
                PublicVar.Songlist_coverUrl = songslist.get(position).getImgurl();

                startActivity(new Intent(getContext(), PlayerBottomControlActivity.class));
            });

            rv_hotSongList.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same row setup as LoadHotSongList, except that the adapter's second argument is 1 instead of
     * 0.
     */
    private void LoadHotSong(List<MusicInfov2> songslist) {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            RecyclerView rv_hotSong = Objects.requireNonNull(getView()).findViewById(R.id.rv_hotSong);
            rv_hotSong.setLayoutManager(layoutManager);  //RecyclerView设置布局管理

            HorCardAdapter adapter = new HorCardAdapter(songslist, 1);

            // Clicking plays online. The local-music flag is cleared, and MusicService receives
            // the whole list together with the clicked position rather than a single song.
            adapter.setOnItemClickListener((view, position) -> {
                PublicVar.PageIndex = 1;
                PlayInfoVar.isPlayLocalMusic=false;                                 //标记是否在播放本地
                MusicService.getInstace().onPlayingItemClick(songslist, position);
            });

            rv_hotSong.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
