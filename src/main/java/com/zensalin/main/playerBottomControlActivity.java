/*
 * Hosts the player's content pages together with a bottom bar that shows the current song, a
 * spinning cover and a play/pause button. onCreate binds the bar views, builds the shared rotation
 * animator, fills a ViewPager with nine fragments and opens the page stored in myVar.PageIndex.
 * Playback changes arrive through the observer callback and redraw the bar. Clicks go to
 * MusicService for playback, to other activities for navigation, or to the scan-directory dialog.
 * Directories to scan for local music live in myVar.ScanningPath_List and are saved as JSON
 * through Music_SP.
 */
package com.zensalin.main;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.OnClick;
import cn.qqtheme.framework.picker.FilePicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensalin.view.dialog.BottomSheetDialogFragment;
import com.zensalin.LocalMusic.ScanningPathInfo;
import com.zensalin.ObserverListener.ObserverListener;
import com.zensalin.ObserverListener.ObserverManager;
import com.zensalin.PlayControlFragment.HistoryMusicFragment;
import com.zensalin.PlayControlFragment.LocalMusicFragment;
import com.zensalin.PlayControlFragment.LocalSonglistInfoFragment;
import com.zensalin.PlayControlFragment.MyHeartMusicFragment;
import com.zensalin.PlayControlFragment.SearchListFragment;
import com.zensalin.PlayControlFragment.SingerInfoFragment;
import com.zensalin.PlayControlFragment.SongRankFragment;
import com.zensalin.PlayControlFragment.SonglistInfoFragment;
import com.zensalin.view.fragment.playControlFragment.TodayRecomFragment;
import com.zensalin.R;
import com.zensalin.Service.MusicService;
import com.zensalin.adapter.Adapter;
import com.zensalin.adapter.ScanningPathAdapter;
import com.zensalin.base.BaseActivity;
import com.zensalin.myClass.DownDialog;
import com.zensalin.myClass.Music_SP;
import com.zensalin.myClass.PlayInfoVar;
import com.zensalin.myClass.myVar;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.TipDialog;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class playerBottomControlActivity extends BaseActivity implements ObserverListener {

    /**
     * Static handle to the most recently created instance, set in onCreate and returned by
     * getInstace; it stays null until the first onCreate.
     */
    static playerBottomControlActivity BottomControlActivity;
    /**
     * Parallel to list_Title: entry i of each list is the fragment and the title of pager page i,
     * so both must be appended together.
     */
    private List<Fragment> list_Fragment = new ArrayList<>();
    private List<String> list_Title = new ArrayList<>();
    ViewPager vp_contextPage;
    ImageView imageView_cover;
    Button mbt_play_bottom;
    private static final int REQUEST_DIRECTORY = 1;
    MaterialDialog scanningDialog;
    /**
     * Set in showScanningPath to the same list object as myVar.ScanningPath_List, so the checkbox
     * edits made by the adapter change the shared list directly.
     */
    List<ScanningPathInfo> scanningPaths;
    Adapter mAdapetr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initUI must bind imageView_cover before CoverRotate targets it, and
        // CoverRotate must create myVar.animator before PlayChange starts or pauses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_bottom_control);
        BottomControlActivity = this;
        initUI();
        CoverRotate();
        initPager();
        PlayChange(PlayInfoVar.isPlaying);
        // Registers for playback updates, which arrive in observerUpData; onDestroy removes the
        // registration.
        ObserverManager.getInstance().add(this);
        ViewUtils.slideIn(findViewById(R.id.bottom_player_layout), 400, null, ViewUtils.Direction.BOTTOM_TO_TOP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setPageItem(myVar.PageIndex);
        PlayChange(PlayInfoVar.isPlaying);
        // Tells the rest of the app that the bottom-control page is now showing; nothing in this
        // class resets the flag.
        myVar.isToBottomControlPage=true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the observer manager stops calling PlayChange on a destroyed activity.
        ObserverManager.getInstance().remove(this);
    }

    public static playerBottomControlActivity getInstace() {
        return BottomControlActivity;
    }

    private void initPager() {
        // Titles and fragments are added in pairs, which fixes the page indexes 0 to 8; Back
        // relies on index 8 being the last page added here.
        list_Title.add("今日推荐");
        list_Fragment.add(new TodayRecomFragment());
        list_Title.add("排行详情");
        list_Fragment.add(new SongRankFragment());
        list_Title.add("关键字搜索");
        list_Fragment.add(new SearchListFragment());

        list_Title.add("歌单详情");
        list_Fragment.add(new SonglistInfoFragment());
        list_Title.add("歌手详情");
        list_Fragment.add(new SingerInfoFragment());
        list_Title.add("本地音乐");
        list_Fragment.add(new LocalMusicFragment());

        list_Title.add("听歌记录");
        list_Fragment.add(new HistoryMusicFragment());
        list_Title.add("我的喜欢");
        list_Fragment.add(new MyHeartMusicFragment());
        list_Title.add("我的收藏歌单");
        list_Fragment.add(new LocalSonglistInfoFragment());
        vp_contextPage = findViewById(R.id.vp_contextPage);
        mAdapetr = new Adapter(getSupportFragmentManager(), list_Fragment, list_Title);
        vp_contextPage.setAdapter(mAdapetr);
        setPageItem(myVar.PageIndex);
    }

    /**
     * Shows the pager and jumps to the given page without a scroll animation; if that page is
     * already current, it returns early so no page change is triggered again.
     */
    public void setPageItem(int Item) {
        vp_contextPage.setVisibility(View.VISIBLE);
        if (vp_contextPage.getCurrentItem() == Item) {
            return;
        }
        vp_contextPage.setCurrentItem(Item, false);

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    private void initUI() {
        imageView_cover = findViewById(R.id.iv_play_bottom_cover);
        mbt_play_bottom = findViewById(R.id.bt_play_bottom);
    }

    @Override
    public void observerUpData(int type, boolean isPlaying) {
        // Only type 1 (a change in play state) is handled; other types are ignored.
        switch (type) {
            case 1:
                PlayChange(isPlaying);

                break;
        }
    }

    public void PlayChange(boolean isPlaying) {
        // A position of -1 means no song has been chosen yet, so the bar keeps its current
        // content.
        if (myVar.PlayingPosition == -1) {
            return;
        }
        String name = PlayInfoVar.CurrentSongName;
        // Turns the literal text u0026, which is the Unicode escape for an ampersand, back into
        // "&" before the name is shown or used in a file name.
        String singer = (PlayInfoVar.CurrentSinger).replace("u0026", "&");
        String url = "";
        if (PlayInfoVar.isPlayLocalMusic) {
            // Local songs use a cover saved beside the downloads, named "song - singer.jpg"; for
            // example, a song "A" by "B" resolves to the picture directory followed by "A -
            // B.jpg".
            url = DownDialog.getMusicPicPath() + name + " - " + singer + ".jpg";
        } else {
            url = PlayInfoVar.CurrentCoverUrl;
        }

        View dectorView = getWindow().getDecorView();

        // The cover is reloaded and slid in only when its URL differs from the last one shown, so
        // updates that change only the play state do not restart the slide-in.
        if (!oldcover.equals(url)) {
            ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_CENTER).setCircular(true)
                    .setUseMemCache(true).setIgnoreGif(false)
                    .setLoadingDrawableId(R.drawable.morin_black)
                    .setFailureDrawableId(R.drawable.morin_black)
                    .build();

            // Loads the image into the cover view as a circle, with a placeholder drawable shown
            // while it loads and again if loading fails.
            x.image().bind(imageView_cover, url, imageOptions);
            ViewUtils.slideIn(imageView_cover, 400, null, ViewUtils.Direction.BOTTOM_TO_TOP);
        }
        // Stored even when unchanged so the next call compares against the URL now on screen.
        oldcover = url;
        ((TextView) dectorView.findViewById(R.id.tv_song_control)).setText(name);
        ((TextView) dectorView.findViewById(R.id.tv_singer_control)).setText(singer);
        try {
            String bt_str = (String) playerActivity.getInstace().bt_play.getText();
            mbt_play_bottom.setText(bt_str);
        } catch (Exception e) {

        }

        // The animator keeps its angle while paused: a paused animator is resumed from where it
        // stopped, otherwise it is started.
        if (isPlaying) {
            mbt_play_bottom.setText(R.string.pause_ui);
            if (!myVar.animator.isPaused()) {
                myVar.animator.start();
            } else {
                myVar.animator.resume();
            }

        } else {
            myVar.animator.pause();
            mbt_play_bottom.setText(R.string.play_ui);
        }
    }

    /**
     * The URL of the cover currently bound; it starts empty, so the first PlayChange with a song
     * always loads a cover.
     */
    String oldcover = "";

    public void CoverRotate() {
        // myVar.animator is static and shared, so the animator from an earlier instance is
        // cancelled before it is replaced by one that targets this activity's cover view.
        if (myVar.animator != null)
            myVar.animator.cancel();
        // One full turn (0 to 360 degrees) every 12000 ms at constant speed, repeated without end,
        // which is about 5 turns per minute.
        myVar.animator = ObjectAnimator.ofFloat(imageView_cover, "rotation", 0f, 360f);
        myVar.animator.setRepeatCount(ObjectAnimator.INFINITE);//设置动画重复次数
        myVar.animator.setInterpolator(new LinearInterpolator());//匀速
        myVar.animator.setDuration(12000);//动画时间
        // Each frame also writes the angle to the view directly.
        myVar.animator.addUpdateListener(animation -> {
            Float angle = (Float) animation.getAnimatedValue();
            imageView_cover.setRotation(angle);
        });
    }

    @OnClick({
            R.id.bt_back_recom,
            R.id.btn_RecomAllplay,
            R.id.bt_back_rank,
            R.id.btn_RankAllplay,
            R.id.bt_back_search,
            R.id.btn_ClearSearch,
            R.id.btn_SearchAllplay,
            R.id.bt_back_songs,
            R.id.btn_SongsAllplay,
            R.id.bt_back_singer,
            R.id.btn_SingerAllplay,
            R.id.bt_back_local,
            R.id.bt_local_more,
            R.id.bt_list_bottom,
            R.id.bt_back_myHeart,
            R.id.btn_myHeartAllplay,
            R.id.bt_back_history,
            R.id.btn_HistoryAllplay,
            R.id.layout_bottom, R.id.bt_play_bottom
    })
    public void onViewClicked(View view) {
        // The ButterKnife annotation above sends every listed view id to this method, and the
        // switch below routes each one by view id.
        FrameLayout searchView = findViewById(R.id.search_lyout);
        FrameLayout stringView= findViewById(R.id.string_lyout);
        switch (view.getId()) {
            // Tapping the bottom bar opens the full player screen.
            case R.id.layout_bottom:
                Intent it = new Intent(playerBottomControlActivity.this, playerActivity.class);
                startActivity(it);
                break;
            case R.id.bt_back_recom:
            case R.id.bt_back_rank:
            case R.id.bt_back_search:
            case R.id.bt_back_songs:
            case R.id.bt_back_local:
            case R.id.bt_back_singer:
            case R.id.bt_back_myHeart:
            case R.id.bt_back_history:
                // All back buttons share the same navigation: Back picks the target activity from
                // myVar.PageIndex.
                Back();

                break;

            case R.id.btn_RecomAllplay:
                // Each "all play" button asks MusicService to play the matching shared song list
                // from index 0, the first track.
                MusicService.getInstace().onPlayingItemClick(myVar.TodayRecom_List, 0);
                break;
            case R.id.btn_RankAllplay:
                MusicService.getInstace().onPlayingItemClick(myVar.RankInfo_List, 0);
                break;
            case R.id.btn_SearchAllplay:
                MusicService.getInstace().onPlayingItemClick(myVar.MusicSearchInfo_List, 0);
                break;
            case R.id.btn_SongsAllplay:
                MusicService.getInstace().onPlayingItemClick(myVar.SongsInfo_List, 0);
                break;
            case R.id.btn_myHeartAllplay:
                MusicService.getInstace().onPlayingItemClick(myVar.MyHeart_List, 0);
                break;
            case R.id.btn_SingerAllplay:
                MusicService.getInstace().onPlayingItemClick(myVar.SingerInfo_List, 0);
                break;
            case R.id.btn_HistoryAllplay:
                MusicService.getInstace().onPlayingItemClick(myVar.PlayHistory_List, 0);
                break;
            case R.id.btn_ClearSearch:
                SearchListFragment.getInstace().ClearSearch();
                TipDialog.show(this, "搜索历史清除成功", TipDialog.TYPE.SUCCESS).
                        setTheme(DialogSettings.THEME.DARK);
                break;
            case R.id.bt_play_bottom:
                // The service toggles playback; the bar's label is then updated through the
                // observer callback.
                MusicService.getInstace().playClick();
                break;
            case R.id.bt_list_bottom:
                BottomSheetDialogFragment bottomSheetDialogFragment = new BottomSheetDialogFragment();
                bottomSheetDialogFragment.show(getSupportFragmentManager(), BottomSheetDialogFragment.class.getSimpleName());
                break;
            case R.id.bt_local_more:
                // Reloads the saved scan directories before showing the menu, so the dialog opened
                // from it shows the stored list.
                readScanningPath();
                Button bt = findViewById(R.id.bt_local_more);
                // The popup's position argument is passed on: position 0 opens the directory
                // dialog and position 1 rescans straight away.
                new XUISimplePopup<>(this, DemoDataProvider.menuItems)
                        .create((adapter, item, position) -> showScanningPath(position))
                        .showDown(bt);
                break;
        }
    }

    private void showScanningPath(int posi) {
        if (posi == 0) {

            // Aliases the shared list, not a copy, so edits in the dialog take effect even if the
            // dialog is cancelled; pressing "cancel" only closes the dialog.
            scanningPaths = myVar.ScanningPath_List;

            View inflate = View.inflate(context, R.layout.dialog_scanningpath, null);
            RecyclerView list_scanningPath = inflate.findViewById(R.id.list_scanningPath);
            //设置布局管理器
            list_scanningPath.setLayoutManager(new LinearLayoutManager(context));
            final ScanningPathAdapter adapter = new ScanningPathAdapter(myVar.ScanningPath_List);
            // Records the checkbox state on the item and writes it back at the same position in
            // the list.
            adapter.setOnItemClickListener((view, position, isChecked, item) -> {
                item.setSelect(isChecked);
                scanningPaths.set(position, item);
            });
            list_scanningPath.setAdapter(adapter);
            scanningDialog = new MaterialDialog.Builder(context)
                    .customView(inflate, true)
                    .title(R.string.scanning_title_str)
                    .positiveText("确定")
                    .onPositive((dialog, which) -> {
                        // On confirm the list is saved as JSON, the dialog is closed and local
                        // music is rescanned over the chosen directories.
                        myVar.ScanningPath_List=scanningPaths;
                        addScanningSP();
                        // Because autoDismiss is false below, each button has to close the dialog
                        // itself.
                        scanningDialog.dismiss();
                        LocalMusicFragment.LocalMusic(context);
                        showToast("刷新完成");
                    })
                    .negativeText("取消")
                    .onNegative((dialog, which) -> {
                        scanningDialog.dismiss();
                    })
                    .neutralText("自定义目录")
                    .onNeutral((dialog, which) -> {
                        // The third button opens a directory picker starting at the shared storage
                        // root.
                        FilePicker picker = new FilePicker(this, FilePicker.DIRECTORY);
                        picker.setOnFilePickListener(new FilePicker.OnFilePickListener() {
                            @Override
                            public void onFilePicked(String currentPath) {
                                // A picked directory becomes a new entry that is already checked.
                                ScanningPathInfo info =new ScanningPathInfo();
                                info.setSelect(true);
                                info.setName("自定义");
                                info.setPath(currentPath);

                                for(ScanningPathInfo pathInfo:myVar.ScanningPath_List)
                                {
                                    // Duplicates are found by exact path text, so the same folder
                                    // written with a trailing slash would not match.
                                    if(pathInfo.getPath().equals(info.getPath()))
                                    {
                                        BaseActivity.showToast("此目录已添加过了");
                                        return;
                                    }
                                }
                                // New directories go into the shared list at once and are saved
                                // only when the dialog is confirmed.
                                myVar.ScanningPath_List.add(info);
                                list_scanningPath.getAdapter().notifyDataSetChanged();
                                BaseActivity.showLog(currentPath);
                            }
                        });
                        picker.setRootPath("/storage/emulated/0/");
                        picker.setFolderIcon(getResources().getDrawable(R.drawable.ic_folder_black_24dp));
                        picker.show();

                    })
                    .autoDismiss(false)
                    .cancelable(false)
                    .show();
        } else if (posi == 1) {

            // Position 1 skips the dialog and rescans with the current list.
            LocalMusicFragment.LocalMusic(this);
            showToast("刷新完成");
        }
    }

    /**
     * Builds the default list from six candidate directories; addPath keeps only those that exist
     * and are not listed yet, and the result is saved at once, so an empty stored value gets
     * replaced.
     */
    private void defaultScanningPath() {
        ScanningPathInfo mofan = new ScanningPathInfo();
        mofan.setName("魔音下载");
        mofan.setSelect(true);
        mofan.setPath(DownDialog.getMusicDownPath());
        addPath(mofan);

        ScanningPathInfo qq = new ScanningPathInfo();
        qq.setName("QQ音乐");
        qq.setSelect(true);
        qq.setPath(getString(R.string.QQMusicDir));
        addPath(qq);

        ScanningPathInfo ku = new ScanningPathInfo();
        ku.setName("酷狗");
        ku.setSelect(true);
        ku.setPath(getString(R.string.KgMusicDir));
        addPath(ku);

        ScanningPathInfo kw = new ScanningPathInfo();
        kw.setName("酷我");
        kw.setSelect(true);
        kw.setPath(getString(R.string.KWMusicDir));
        addPath(kw);

        ScanningPathInfo wyy = new ScanningPathInfo();
        wyy.setName("网易云");
        wyy.setSelect(true);
        wyy.setPath(getString(R.string.WYMusicDir));
        addPath(wyy);

        ScanningPathInfo qqFile = new ScanningPathInfo();
        qqFile.setName("手机QQ");
        qqFile.setSelect(true);
        qqFile.setPath(getString(R.string.QQFileDir));
        addPath(qqFile);

        addScanningSP();
    }

    public void addScanningSP() {
        // Serialises the whole shared list, including each entry's selected flag, and stores it as
        // one string.
        String json = new Gson().toJson(myVar.ScanningPath_List);
        Music_SP.setScanningPath(json, getApplicationContext());
    }

    /**
     * Appends the entry only if its directory exists on disk and no listed entry has the same
     * path; a missing directory is only logged.
     */
    private void addPath(ScanningPathInfo scanningPath) {

        String dirPath = scanningPath.getPath();
        File dir = new File(dirPath);
        if (dir.exists()) {
            boolean has = false;
            for (ScanningPathInfo item : myVar.ScanningPath_List) {
                String path = item.getPath();
                if (path.equals(dirPath)) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                myVar.ScanningPath_List.add(scanningPath);
            }
        } else {
            showLog("无目录：" + dirPath);
        }
    }

    /**
     * Rebuilds myVar.ScanningPath_List from storage: if nothing is stored it falls back to the
     * defaults, otherwise it parses the JSON list.
     */
    public void readScanningPath() {

        String scanningString = Music_SP.getScanningPath(getApplicationContext());
        if (myVar.ScanningPath_List != null) {
            // Clearing first makes sure that the default path branch starts from an empty list.
            myVar.ScanningPath_List.clear();
        }
        if (scanningString == null || scanningString.equals("")) {
            defaultScanningPath();
            return;
        }

        Gson gson = new Gson();
        Type listType = new TypeToken<List<ScanningPathInfo>>() {
        }.getType();

        // The parsed list replaces the shared list object, so anything holding the old object no
        // longer sees the entries.
        myVar.ScanningPath_List = gson.fromJson(scanningString, listType);
        // The download directory is added back after parsing if it exists and is missing from the
        // stored list, so it cannot be dropped for good.
        ScanningPathInfo mofan = new ScanningPathInfo();
        mofan.setName("魔音下载");
        mofan.setSelect(true);

        mofan.setPath(DownDialog.getMusicDownPath());
        addPath(mofan);
    }

    private void Back() {
        Intent it_main;
        // Page index 8, the last page added in initPager, returns to MySongsCard; every other page
        // returns to MainActivity.
        switch (myVar.PageIndex) {
            case 8:
                it_main = new Intent(playerBottomControlActivity.this, MySongsCard.class);
                break;
            default:
                it_main = new Intent(playerBottomControlActivity.this, MainActivity.class);
                break;
        }
        startActivity(it_main);
        // Stores the page being left so the target screen can know where the user came from.
        myVar.LastPageIndex = myVar.PageIndex;
        showLog("myVar.LastPageIndex:" + myVar.LastPageIndex);
    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to Back, so this activity is not finished by the
        // default handling and a new target activity is started instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // 点击返回按钮时的相关操作
            Back();
            return true;
        }
        // 调用父类的 onKeyDown() 方法，使 Activity 默认实现返回按钮功能
        return super.onKeyDown(keyCode, event);
    }


}
