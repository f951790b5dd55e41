/*
 * Builds the recommendation home page: a search entry, a banner carousel, up to two native feed
 * ads, a row of new songs and a row of new song lists. onActivityCreated looks up the views,
 * starts both content requests through initData and then decides the ads from the global
 * myVar.xyADInfo flags. The banner is driven by two parallel lists, image URLs and link URLs.
 * loadFullscreenAd seeds them with one default entry and JsonPars replaces them from the server
 * reply, and each change is followed by initBanner building a new adapter. Each content request
 * retries itself on error up to six attempts and then hides its section.
 */
package com.zensalin.MusicHome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.OnlineMusic.SongsCardInfo;
import com.zensalin.R;
import com.zensalin.Service.MusicService;
import com.zensalin.adapter.HorCardAdapter;
import com.zensalin.adapter.RecyclerViewBannerAdapter;
import com.zensalin.http.myXutils;
import com.zensalin.main.playerBottomControlActivity;
import com.zensalin.musicApi.MgAPI;
import com.zensalin.musicApi.MgJsonPars;
import com.zensalin.myClass.PlayInfoVar;
import com.zensalin.myClass.XyADInfo;
import com.zensalin.myClass.myVar;
import com.wang.avi.AVLoadingIndicatorView;
import com.xuexiang.xui.widget.banner.recycler.BannerLayout;
import com.xuexiang.xui.widget.layout.XUILinearLayout;
import com.youth.banner.Banner;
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
import org.xutils.view.annotation.ViewInject;

public class musicRecommendFragment extends Fragment {

	//Banner相关
	private RecyclerViewBannerAdapter mAdapterHorizontal;
	private BannerLayout blHorizontal;
	/**
	 * Image URLs shown by the banner, kept index-aligned with Url so a tapped position maps to its
	 * link.
	 */
	private List<String> imgUrl =new ArrayList<>();
	/**
	 * Links for the banner images, one per image; entries from the default banner data are empty
	 * strings.
	 */
	private List<String> Url=new ArrayList<>();

	/**
	 * Assigned again with findViewById in onActivityCreated, and hidden by getHotSong once its
	 * retries run out.
	 */
	@ViewInject(R.id.hotlist_layout)
	LinearLayout hotlist_layout;
    private AVLoadingIndicatorView ld_hotSong;
	/**
	 * Failed attempts of getHotSong, reset on success or after giving up.
	 */
	private int reTryIndex=0;
	/**
	 * Assigned again with findViewById in onActivityCreated, and hidden by getSonglist once its
	 * retries run out.
	 */
	@ViewInject(R.id.songslist_layout)
	LinearLayout songslist_layout;
	private AVLoadingIndicatorView ld_hotSongList;
	/**
	 * Separate counter for getSonglist, so each section gets its own six attempts.
	 */
	private int reTryIndex2=0;
	private XUILinearLayout feedLayout2;
	private Banner banner;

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
	public void onActivityCreated( Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ld_hotSong=(AVLoadingIndicatorView)getView().findViewById(R.id.ld_hotSong);
		ld_hotSongList=(AVLoadingIndicatorView)getView().findViewById(R.id.ld_hotSongList);
		hotlist_layout = getView().findViewById(R.id.hotlist_layout);
		songslist_layout = getView().findViewById(R.id.songslist_layout);

		//- 搜索音乐
		View card_searchMusic = getView().findViewById(R.id.musicSearchView);
		// PageIndex 2 is stored in myVar before the player activity is started from the search
		// card.
		card_searchMusic.setOnClickListener(v -> {
			myVar.PageIndex=2;
			startActivity(new Intent(v.getContext(), playerBottomControlActivity.class));
		});
		// Both calls start their own asynchronous work, and neither waits for the other's result.
		initData();
		getAdStatus();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	private void getAdStatus()
	{
		getAd(myVar.xyADInfo);
	}
	private void getAd(XyADInfo xyADInfo)
	{
		try {
			// Without ad info, or with ads turned off, only the banner is shown: first the default
			// image, then whatever the ad endpoint returns.
			if (xyADInfo==null || !myVar.isOpenad)//判断是否开启广告
			{
				loadFullscreenAd();
				return;
			}
			// The banner is hidden here and shown again only through loadFullscreenAd, which the
			// branches below call at most once: through MorinBanner equal to 1, or through the
			// else branch.
			getView().findViewById(R.id.bl_horizontal).setVisibility(View.GONE);
			if (xyADInfo.getMorinBanner()==1)
				loadFullscreenAd();
			// The first native express ad needs both AllStatus and FeedNativeStatus to be
			// non-zero; otherwise the banner is shown instead, unless MorinBanner already did.
			if (xyADInfo.getAllStatus()!=0&&xyADInfo.getFeedNativeStatus()!=0)//都开启广告
			{
				if (getView() == null) {
					return;
				}
				ZjNativeExpressAd zjNativeExpressAd = new ZjNativeExpressAd(getActivity(), "YOUR_ZJ_AD_ID", new ZjNativeExpressAdListListener() {
					@Override
					public void onZjAdError(ZjAdError adError) {
						showLog("信息流错误"+adError.getErrorMsg());
					}
					@Override
					public void onZjAdLoaded(List<ZjNativeAd> list) {

					}
				}, getView().findViewById(R.id.xuilayou_ad));
				zjNativeExpressAd.loadAd();
			}
			else if (xyADInfo.getMorinBanner()!=1)
			{
				loadFullscreenAd();
			}
			// The second feed ad does not depend on the first: it loads into feed2_layout whenever
			// AllStatus and FeedStatus are both non-zero. Example: AllStatus 1, FeedNativeStatus
			// 0, FeedStatus 1 and MorinBanner 0 show the banner through the else branch and still
			// load this ad.
			if (xyADInfo.getAllStatus()==0 || xyADInfo.getFeedStatus()==0)
			{
				showLog("关闭AD");
			}else{
				if (getView() == null) {
					return;
				}
				ZjNativeExpressAd zjNativeExpressAd = new ZjNativeExpressAd(getActivity(), "YOUR_ZJ_AD_ID", new ZjNativeExpressAdListListener() {
					@Override
					public void onZjAdError(ZjAdError adError) {
						showLog("信息流错误"+adError.getErrorMsg());
					}
					@Override
					public void onZjAdLoaded(List<ZjNativeAd> list) {

					}
				}, getView().findViewById(R.id.feed2_layout));
				zjNativeExpressAd.loadAd();
			}
		}
		catch (Exception e) {
			// Any exception, such as a null view, is logged and the ads not yet set up are
			// skipped.
			showLog(e.getMessage());
		}
	}

	/**
	 * 显示默认Banner并加载广告数据
	 */
	private void loadFullscreenAd() {
		// The lists are appended to rather than cleared; getAd calls this at most once per run,
		// and the default entry appears before the network reply.
		getView().findViewById(R.id.bl_horizontal).setVisibility(View.VISIBLE);
		imgUrl.add("https://cdn.example/uploads/default_banner.png");
		Url.add(getString(R.string.www));
		initBanner();
		String MorinAdUrl=getString(R.string.api_MorinAd);
		myXutils.getInstance().getRequest(MorinAdUrl, null, new myXutils.XCallBack() {
			@Override
			public void onResponse(String result) {
				// An empty reply keeps the default banner; otherwise JsonPars replaces both lists
				// and initBanner rebuilds the adapter.
				if (result.equals(""))
					return;
				JsonPars(result);
				initBanner();
			}
			// A failed request leaves the default banner in place.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}
		});
	}

	/**
	 * 加载Banner
	 */
	private void initBanner() {
		try {
			// The banner is found through the activity's view tree, and each call attaches a new
			// adapter over imgUrl, which is how changed lists reach the screen.
			blHorizontal = (BannerLayout) getActivity().findViewById(R.id.bl_horizontal);
			mAdapterHorizontal = new RecyclerViewBannerAdapter(imgUrl);
			//可选配置,开启缓存
			mAdapterHorizontal.enableCache(true);
			//可选配置,设置Item点击监听器
			mAdapterHorizontal.setOnBannerItemClickListener(position -> {
				// position indexes Url in step with imgUrl; JsonPars and loadFullscreenAd always
				// add to both lists together.
				if (Url==null||Url.size()==0)
					return;
				goToADPage(Url.get(position));
			});
			//必要配置，设置适配器
			blHorizontal.setAdapter(mAdapterHorizontal);
			//可选配置,开启自动播放
			blHorizontal.setAutoPlaying(true);
		} catch (Exception e) {
			showLog(e.getMessage());
		}
	}

	private void JsonPars(String response)
	{
		try
		{
			// Both lists are cleared first; if parsing fails partway they keep only the entries
			// added before the failure, none if the status fields are missing, and initBanner then
			// shows just those.
			imgUrl.clear();
			Url.clear();
			JSONObject adJsonObject=new JSONObject(response);
			int isOpenAd=adJsonObject.getInt("AllStatus");
			int isOpenBanner=adJsonObject.getInt("BannerStatus");
			// Either flag at 0 selects DefBanner, whose entries carry no link, so an empty link is
			// stored to keep the lists aligned.
			if (isOpenAd==0||isOpenBanner==0)//关闭广告
			{
				JSONArray Banner=adJsonObject.getJSONArray("DefBanner");//默认Banner数据
				for (int i=0;i<Banner.length();i++)
				{
					JSONObject bannerInfo=Banner.getJSONObject(i);
					String img=bannerInfo.getString("img");
					imgUrl.add(img);
					Url.add("");
				}
			}
			else//打开广告
			{
				// Otherwise each Banner entry supplies both an image and a link.
				JSONArray Banner=adJsonObject.getJSONArray("Banner");//广告数据
				for (int i=0;i<Banner.length();i++)
				{
					JSONObject bannerInfo=Banner.getJSONObject(i);
					String url=bannerInfo.getString("url");
					String img=bannerInfo.getString("img");
					imgUrl.add(img);
					Url.add(url);
				}
			}
		}
		catch (Exception e){
		}
	}

	/**
	 * 进入广告页面
	 */
	private void goToADPage(String url)
	{
		try {
			// Opens the link with whatever app handles ACTION_VIEW for it; any failure, such as no
			// matching app, is ignored.
			Uri uri=Uri.parse(url);
			Intent intent=new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}
		catch (Exception e)
		{
		}
	}

	//Banner结束


	private void initData(){
		getHotSong();
		getSonglist();
	}

	private void getHotSong(){
		// The spinner is shown again for every attempt, including retries.
		ld_hotSong.setVisibility(View.VISIBLE);
        String url= MgAPI.SongRank_url("27553319");
		myXutils.getInstance().getRequest(url, null, new myXutils.XCallBack() {
			@Override
			public void onResponse(String result) {
				reTryIndex=0;
                List<MusicInfov2> musicInfos= MgJsonPars.SongRankJsonPars(result);
                LoadHotSong(musicInfos);
				ld_hotSong.setVisibility(View.GONE);
			}
			@Override
			public void onError(Throwable e, boolean isOnCallback) throws JSONException {
				// Trace: failures 1 to 5 retry at once; the sixth sets the counter to 6, which
				// resets it and hides the whole new-songs section.
				reTryIndex+=1;
				ld_hotSong.setVisibility(View.GONE);
				if (reTryIndex<6)
				{
					getHotSong();
					showLog("最新歌曲重试："+reTryIndex);
				}
				else
				{
					reTryIndex=0;
					hotlist_layout.setVisibility(View.GONE);
				}
			}
		});
	}

	private void getSonglist(){
		ld_hotSongList.setVisibility(View.VISIBLE);
        String url= MgAPI.recomSonglist();
		myXutils.getInstance().getRequest(url, null, new myXutils.XCallBack() {
			@Override
			public void onResponse(String result) {
				reTryIndex2=0;
                List<SongsCardInfo> musicInfos= MgJsonPars.SonglistJsonPars(result);
                LoadHotSongList(musicInfos);
				ld_hotSongList.setVisibility(View.GONE);
			}
			@Override
			public void onError(Throwable e, boolean isOnCallback) {
				// Same six-attempt rule as getHotSong with its own counter; giving up hides the
				// song-list section.
				reTryIndex2+=1;
				ld_hotSongList.setVisibility(View.GONE);
				if (reTryIndex2<6)
				{
					getSonglist();
					showLog("最新歌单重试："+reTryIndex2);
				}
				else{
					reTryIndex2=0;
					songslist_layout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 动态加载最新歌单
	 */
	private void LoadHotSongList(List<SongsCardInfo> musicInfos)
	{
		try
		{
			LinearLayoutManager HotSonglayoutManager=new LinearLayoutManager(getContext());
			HotSonglayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Throws when the view is gone, which the catch turns into a printed stack trace
            // instead of a crash.
            Objects.requireNonNull(getView());
			RecyclerView rv_hotSongList=(RecyclerView)getView().findViewById(R.id.rv_hotSongList);
			rv_hotSongList.setLayoutManager(HotSonglayoutManager);
            // Mode 0 is the same value musicListFragment passes for its song-list cards.
            HorCardAdapter horCardAdapter=new HorCardAdapter(musicInfos,0);//最新歌单适配器
            horCardAdapter.setOnItemClickListener((v, position) -> {
                // The tapped card's id, title and cover go into myVar with PageIndex 3 before the
                // player activity starts, matching what musicListFragment sets.
                myVar.PageIndex=3;
                myVar.SonglistInfoID=musicInfos.get(position).getCardid();
                myVar.Songlist_title=musicInfos.get(position).getName();
                myVar.Songlist_coverUrl=musicInfos.get(position).getImgurl();
                startActivity(new Intent(getContext(), playerBottomControlActivity.class));
            });
            rv_hotSongList.setAdapter(horCardAdapter);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 动态加载最新歌曲
	 */
	private void LoadHotSong(List<MusicInfov2> musicInfos)
	{
		try
		{
			LinearLayoutManager HotSonglayoutManager=new LinearLayoutManager(getContext());
			HotSonglayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            Objects.requireNonNull(getView());
			RecyclerView rv_hotSong=(RecyclerView)getView().findViewById(R.id.rv_hotSong);
			rv_hotSong.setLayoutManager(HotSonglayoutManager);
            HorCardAdapter horCardAdapter=new HorCardAdapter(musicInfos,1);//最新音乐适配器
            horCardAdapter.setOnItemClickListener((v, position) -> {
                // A song tap plays in place: it clears isPlayLocalMusic, hands the whole list and
                // the tapped position to MusicService, and opens no activity.
                myVar.PageIndex=1;
                PlayInfoVar.isPlayLocalMusic=false;
                MusicService.getInstace().onPlayingItemClick(musicInfos,position);
            });
            rv_hotSong.setAdapter(horCardAdapter);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The null check covers callers that pass e.getMessage(), which can be null; messages go to
	 * the debug log under the tag test.
	 */
	public static void showLog(String msg)
	{
		if (msg==null)
			return;
		Log.d("test",msg);
	}
}
