/*
 * Hosts the bottom "now playing" bar and a ViewPager of nine list pages, and selects the visible
 * page from PublicVar.PageIndex on create and on every resume. The activity registers with
 * ObserverManager, so a notification with code 1 refreshes the song name, the singer, the circular
 * cover and the play/pause label. That same refresh starts, resumes or pauses the shared cover
 * rotation animator kept in PublicVar.animator. Clicks go through onViewClicked to MusicService
 * playback calls, to navigation, or to the local-music scan settings, whose directories live in
 * PublicVar.ScanningPath_List and are saved as JSON through Music_SP. The back key and every
 * page's back button share Back, which picks the screen to return to from the current page index.
 */
package com.zensalin.view.main;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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

import cn.qqtheme.framework.picker.FilePicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensalin.R;
import com.zensalin.adapter.Adapter;
import com.zensalin.adapter.ScanningPathAdapter;
import com.zensalin.base.BaseActivity;
import com.zensalin.bean.ScanningPathInfo;
import com.zensalin.observer.ObserverListener;
import com.zensalin.observer.ObserverManager;
import com.zensalin.service.MusicService;
import com.zensalin.value.Music_SP;
import com.zensalin.value.PlayInfoVar;
import com.zensalin.value.PublicVar;
import com.zensalin.view.dialog.BottomSheetDialogFragment;
import com.zensalin.view.dialog.DownDialog;
import com.zensalin.view.fragment.playControlFragment.HistoryMusicFragment;
import com.zensalin.view.fragment.playControlFragment.LocalMusicFragment;
import com.zensalin.view.fragment.playControlFragment.LocalSonglistInfoFragment;
import com.zensalin.view.fragment.playControlFragment.MyHeartMusicFragment;
import com.zensalin.view.fragment.playControlFragment.SearchListFragment;
import com.zensalin.view.fragment.playControlFragment.SingerInfoFragment;
import com.zensalin.view.fragment.playControlFragment.SongRankFragment;
import com.zensalin.view.fragment.playControlFragment.SonglistInfoFragment;
import com.zensalin.view.fragment.playControlFragment.TodayRecomFragment;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.TipDialog;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.popupwindow.popup.XUISimplePopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PlayerBottomControlActivity extends BaseActivity implements ObserverListener
{

    /**
     * Static handle set in onCreate and returned by getInstace; onDestroy only unregisters the
     * observer and leaves this reference in place.
     */
    static PlayerBottomControlActivity BottomControlActivity;
    /**
     * Working list for the scan settings dialog; showScanningPath points it at the same object as
     * PublicVar.ScanningPath_List, so selection changes made in the dialog write straight into the
     * shared list.
     */
    List<ScanningPathInfo> scanningPaths;  //路径数据源
    Button mbt_play_bottom;             //播放按钮
    ImageView imageView_cover;      //封面图片
    private static final int REQUEST_DIRECTORY = 1;//目录扫描
    ViewPager vp_contextPage;
    MaterialDialog scanningDialog;//扫描路径设置页面
    /**
     * Cover path or URL last bound to the cover view; PlayChange compares against it so that a
     * play/pause toggle on the same song does not reload or re-animate the image.
     */
    String oldcover = "";
    Adapter mAdapetr;
    /**
     * Filled by initPager in step with list_Title: entry i of each list describes the same page,
     * and i is the value PublicVar.PageIndex uses to select it.
     */
    private List<Fragment> list_Fragment = new ArrayList<>();    //界面列表
    private List<String> list_Title = new ArrayList<>();    //界面的标题

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_bottom_control);
        //实例化
        BottomControlActivity = this;
        // Order matters: initUI finds the cover view that CoverRotate animates, and CoverRotate
        // creates PublicVar.animator, which PlayChange then uses without a null check.
        initUI();
        CoverRotate();
        initPager();
        PlayChange(PlayInfoVar.isPlaying);
        // Pairs with the remove call in onDestroy; while registered, observerUpData receives the
        // playback notifications.
        ObserverManager.getInstance().add(this);

        //界面滑入效果
        View layout_BottomPlay = findViewById(R.id.bottom_player_layout);
        ViewUtils.slideIn(layout_BottomPlay, 400, null, ViewUtils.Direction.BOTTOM_TO_TOP);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Another screen may have changed PublicVar.PageIndex or the playing song while this
        // activity was in the background, so both the page and the bar are re-applied.
        setPageItem(PublicVar.PageIndex);
        PlayChange(PlayInfoVar.isPlaying);
        PublicVar.isToBottomControlPage = true;//标记已进入底部控制页
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ObserverManager.getInstance().remove(this);
    }

    public static PlayerBottomControlActivity getInstace()
    {
        return BottomControlActivity;
    }
    @Override
    protected void initView()
    {
    }

    @Override
    protected void initData()
    {

    }

    /**
     * The add order fixes the page indices 0 to 8; Back relies on index 8 being the last page, the
     * collected songlists.
     */
    private void initPager()
    {
        //今日推荐界面
        list_Title.add("今日推荐");
        list_Fragment.add(new TodayRecomFragment());
        //排行榜界面
        list_Title.add("排行详情");
        list_Fragment.add(new SongRankFragment());
        //关键字搜索
        list_Title.add("关键字搜索");
        list_Fragment.add(new SearchListFragment());
        //歌单详情界面
        list_Title.add("歌单详情");
        list_Fragment.add(new SonglistInfoFragment());
        //歌手详情界面
        list_Title.add("歌手详情");
        list_Fragment.add(new SingerInfoFragment());
        //本地音乐
        list_Title.add("本地音乐");
        list_Fragment.add(new LocalMusicFragment());
        //播放记录
        list_Title.add("听歌记录");
        list_Fragment.add(new HistoryMusicFragment());
        //歌曲收藏
        list_Title.add("我的喜欢");
        list_Fragment.add(new MyHeartMusicFragment());
        //导入歌单详情界面
        list_Title.add("我的收藏歌单");
        list_Fragment.add(new LocalSonglistInfoFragment());

        vp_contextPage = findViewById(R.id.vp_contextPage);

        // The adapter receives both lists, so they must be filled before this call.
        mAdapetr = new Adapter(getSupportFragmentManager(), list_Fragment, list_Title);
        vp_contextPage.setAdapter(mAdapetr);

        setPageItem(PublicVar.PageIndex);//显示当前页
    }

    /**
     * Always makes the pager visible, then jumps without a scroll animation; if the requested page
     * is already current, nothing else happens.
     */
    public void setPageItem(int index)
    {
        vp_contextPage.setVisibility(View.VISIBLE);
        if (vp_contextPage.getCurrentItem() == index)
        {
            return;
        }
        vp_contextPage.setCurrentItem(index, false);
    }

    private void initUI()
    {
        imageView_cover = findViewById(R.id.iv_play_bottom_cover);
        mbt_play_bottom = findViewById(R.id.bt_play_bottom);
    }

    @Override
    public void observerUpData(int what, boolean isPlaying)
    {
        switch (what)
        {
            // Only code 1, a playback state change, is handled; every other code is ignored.
            case 1:
                PlayChange(isPlaying);
                break;
        }
    }

    //播放状态改变
    public void PlayChange(boolean isPlaying)
    {
        // While PublicVar.PlayingPosition is -1, the bar keeps its current text and cover, and the
        // animator is not touched.
        if (PublicVar.PlayingPosition == -1)
        {
            return;
        }
        String songName = PlayInfoVar.CurrentSongName;
        String singerName =PlayInfoVar.CurrentSinger;
        // "u0026" is the hex code of '&', so a singer stored as "A u0026 B" is shown as "A & B";
        // the cover file name below uses this replaced text.
        singerName = singerName.replace("u0026", "&");
        //图片地址

        String coverStr = "";

        if (PlayInfoVar.isPlayLocalMusic)
        {
            // Local songs read their cover from the music picture folder as "<song> -
            // <singer>.jpg"; for example, song "Hello" by "Adele" gives <picPath>Hello -
            // Adele.jpg.
            coverStr = DownDialog.getMusicPicPath() + songName + " - " + singerName + ".jpg";
        } else
        {
            coverStr = PlayInfoVar.CurrentCoverUrl;
        }

        View view = getWindow().getDecorView();
        // The cover is rebound and slid in only when the cover source changes.
        if (!oldcover.equals(coverStr))
        {
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                    .setCircular(true)//是否支持圆形
                    .setUseMemCache(true)//使用内存缓存
                    .setIgnoreGif(false)//是否忽略Gif
                    .setLoadingDrawableId(R.drawable.morin_black)
                    .setFailureDrawableId(R.drawable.morin_black)
                    .build();
            // xUtils loads the image asynchronously and crops it to a circle; the same placeholder
            // drawable is shown while it loads and if loading fails.
            x.image().bind(imageView_cover, coverStr, imageOptions);

            //封面滑入效果
            ViewUtils.slideIn(imageView_cover, 400, null, ViewUtils.Direction.BOTTOM_TO_TOP);
        }

        // Updated whether or not the image was rebound, so the next comparison is always against
        // the latest source.
        oldcover = coverStr;
        TextView tv_songName_control = findViewById(R.id.tv_song_control);
        tv_songName_control.setText(songName);

        TextView tv_singer_control = view.findViewById(R.id.tv_singer_control);
        tv_singer_control.setText(singerName);

        //获取播放按钮文本
        try
        {
            // Copies the label from the full-screen player's button. Any exception, such as
            // PlayerActivity having no instance yet, is swallowed, so the bar update still goes
            // on.
            String button_str = (String) PlayerActivity.getInstace().bt_play.getText();
            mbt_play_bottom.setText(button_str);
        } catch (Exception e)
        {
        }

        //播放按钮方向
        if (isPlaying)
        {
            mbt_play_bottom.setText(R.string.pause_ui);//点击停止
            // isPaused is true only after pause() on a running animator. In that case resume
            // continues from the current angle; otherwise start begins a new turn from 0°.
            if (!PublicVar.animator.isPaused()) //如果动画未暂停，就开始动画，否则就继续
            {
                PublicVar.animator.start();
            } else
            {
                PublicVar.animator.resume();
            }
        } else
        {
            PublicVar.animator.pause();
            mbt_play_bottom.setText(R.string.play_ui);//点击播放
        }
    }

    //封面旋转动画
    public void CoverRotate()
    {
        // Cancels the previous shared animator, which may target a cover view from an earlier
        // instance, before replacing it.
        if (PublicVar.animator != null)
        {
            PublicVar.animator.cancel();
        }
        // Goes from 0° to 360° over 12000 ms, linear and repeating forever: one full turn every 12
        // s, which is 30° per second.
        PublicVar.animator = ObjectAnimator.ofFloat(imageView_cover, "rotation", 0f, 360f);
        PublicVar.animator.setRepeatCount(ValueAnimator.INFINITE);//动画重复次数，INFINITE表示无限循环
        PublicVar.animator.setInterpolator(new LinearInterpolator());//线性插值器
        PublicVar.animator.setDuration(12000);
        PublicVar.animator.addUpdateListener(animation ->
        {
            Float value = (Float) animation.getAnimatedValue();
            imageView_cover.setRotation(value);
        });
    }

    /**
     * Dispatches clicks by view id; the eight page back buttons share Back, and the "play all"
     * buttons start the matching PublicVar list from index 0.
     */
    public void onViewClicked(View view)
    {
        //搜索框布局
        FrameLayout l_search = findViewById(R.id.search_lyout);
        FrameLayout l_string = findViewById(R.id.string_lyout);

        switch (view.getId())
        {
            case R.id.bt_back_songs:   //歌单返回按钮
            case R.id.bt_back_singer://歌手返回按钮
            case R.id.bt_back_search:  //搜索返回按钮
            case R.id.bt_back_rank:      //排行榜返回按钮
            case R.id.bt_back_recom:      //今日推荐界面返回按钮
            case R.id.bt_back_local:      //本地音乐返回按钮
            case R.id.bt_back_history:  //听歌记录返回按钮
            case R.id.bt_back_myHeart://我的喜好收藏返回按钮
                Back();
                break;
            case R.id.btn_ClearSearch: //清除全部记录

                // Clears through the fragment's static instance, then shows a dark success tip.
                SearchListFragment.getInstace().ClearSearch();
                TipDialog.show(this, "搜索历史清除成功", TipDialog.TYPE.SUCCESS)
                        .setTheme(DialogSettings.THEME.DARK);//设置主题
                break;
            case R.id.bt_play_bottom:   //底部播放按钮
                // Delegates the play/pause toggle to the service instance; this method changes no
                // labels itself.
                MusicService.getInstace().playClick();
                break;
                case R.id.btn_myHeartAllplay://喜好全部播放
                    MusicService.getInstace().onPlayingItemClick(PublicVar.MyHeart_List,0);
                    break;
                case R.id.btn_HistoryAllplay://听歌记录全部播放
                    MusicService.getInstace().onPlayingItemClick(PublicVar.PlayHistory_List,0);
                    break;
            case R.id.btn_SingerAllplay://歌手全部播放
                MusicService.getInstace().onPlayingItemClick(PublicVar.SingerInfo_List,0);
                break;
            case R.id.btn_SongsAllplay:   //歌单全部播放
                MusicService.getInstace().onPlayingItemClick(PublicVar.SongsInfo_List,0);
                break;
            case R.id.btn_SearchAllplay:   //搜索结果全部播放
                MusicService.getInstace().onPlayingItemClick(PublicVar.MusicSearchInfo_List,0);
                break;
            case R.id.btn_RankAllplay:   //排行榜全部播放
                MusicService.getInstace().onPlayingItemClick(PublicVar.RankInfo_List,0);
                break;
            case R.id.btn_RecomAllplay:   //今日推荐全部播放
                MusicService.getInstace().onPlayingItemClick(PublicVar.TodayRecom_List,0);
                break;

            case R.id.layout_bottom:
                startActivity(new Intent(this, PlayerActivity.class));
                break;
            case R.id.bt_list_bottom:   //底部歌单按钮
                BottomSheetDialogFragment dialogFragment = new BottomSheetDialogFragment();
                dialogFragment.show(getSupportFragmentManager(), BottomSheetDialogFragment.class.getSimpleName());
                break;
            case R.id.bt_local_more:   //更多按钮
                //读取扫描路径

                readScanningPath();
                //拿到自定义控件
                String[] localMoreList = {"扫描设置","刷新列表"};
                // readScanningPath runs first, so the settings dialog reflects the stored
                // configuration. The popup opens below the "more" button, and its item position
                // goes straight to showScanningPath.
                Button localmore = findViewById(R.id.bt_local_more);
                new XUISimplePopup<>(this,localMoreList)
                        .create((adapter,  item,  position)->showScanningPath(position))
                        .showDown(localmore);
                break;

        }

    }

    //点击更多
    private void showScanningPath(int position) {
        // Position 0 opens the scan directory dialog; position 1 only rescans local music with the
        // current paths.
        if (position == 0) {

            scanningPaths = PublicVar.ScanningPath_List;
            //拿到view
            View view = View.inflate(context, R.layout.dialog_scanningpath, null);

            RecyclerView list = view.findViewById(R.id.list_scanningPath);
            list.setLayoutManager(new LinearLayoutManager(context));

            // The adapter is bound to the shared list itself, so a folder added by the picker
            // appears once notifyDataSetChanged runs.
            ScanningPathAdapter adapter = new ScanningPathAdapter(PublicVar.ScanningPath_List);
            adapter.setOnItemClickListener((v, position1, isSelect, item) ->
            {
                item.setSelect(isSelect);
                // Writes the toggled item back at its position in the shared list, which is the
                // list the confirm button saves.
                scanningPaths.set(position1, item);
            });
            list.setAdapter(adapter);//设置适配器
            //弹出自定义dialog控件
            scanningDialog = new MaterialDialog.Builder(context)
                    .customView(view, true)
                    .title(R.string.scanning_title_str)
                    .positiveText("确定")
                    .onPositive((dialog, which) ->
                    {
                        //存入数据源
                        PublicVar.ScanningPath_List = scanningPaths;
                        //重新赋值
                        addScanningSP();
                        // The dismiss is needed because autoDismiss(false) keeps the dialog open
                        // after any button. By this point the list has been stored through
                        // addScanningSP, and the rescan follows.
                        scanningDialog.dismiss();
                        //刷新列表
                        LocalMusicFragment.LocalMusic(context);
                        showToast("刷新完成");
                    }).negativeText("取消")
                    .onNegative((dialog, which) -> scanningDialog.dismiss())
                    .neutralText("自定义目录")
                    .onNeutral((dialog, which) ->
                    {
                        // Opens a directory-only picker; the chosen folder is added as a selected
                        // item named with the custom label.
                        FilePicker picker = new FilePicker(this, FilePicker.DIRECTORY);
                        picker.setOnFilePickListener(new FilePicker.OnFilePickListener()
                        {
                            @Override
                            public void onFilePicked(String path)
                            {
                                ScanningPathInfo item = new ScanningPathInfo();
                                item.setSelect(true);
                                item.setName("自定义");
                                item.setPath(path);
                                //先判断
                                for (ScanningPathInfo pathinfo : PublicVar.ScanningPath_List)
                                {
                                    // Duplicates are found by exact string match, so "/a/b" and
                                    // "/a/b/" count as different directories.
                                    if (pathinfo.getPath().equals(item.getPath()))
                                    {
                                        showToast("此目录已添加过了");
                                        return;
                                    }
                                }
                                // Added to the in-memory list only; it reaches preferences when
                                // the user confirms and addScanningSP runs. Cancel leaves it
                                // unsaved, and the next readScanningPath reloads from storage.
                                PublicVar.ScanningPath_List.add(item);
                                list.getAdapter().notifyDataSetChanged();
                                showLog(path);
                            }
                        });
                        // The picker starts at the root of primary external storage.
                        picker.setRootPath("/storage/emulated/0/");//设置路径
                        picker.setFolderIcon(getResources().getDrawable(R.drawable.ic_folder_black_24dp));
                        picker.show();
                    })
                    .autoDismiss(false)
                    .cancelable(false)
                    .show();
        } else if (position == 1) {
            // Rescans without opening the dialog or changing any path.
            LocalMusicFragment.LocalMusic(this);
            showToast("刷新完成");
        }
    }
    //默认扫描路径参数
    private void defaultScanningPath()
    {
        // Six candidate directories are tried. addPath keeps only those that exist on the device
        // and are not already listed, and the result is then saved, so this runs only while
        // nothing is stored.
        ScanningPathInfo item0 = new ScanningPathInfo();
        item0.setName("魔音下载");
        item0.setSelect(true);
        item0.setPath(DownDialog.getMusicDownPath());
        addPath(item0);

        ScanningPathInfo item1 = new ScanningPathInfo();
        item1.setName("QQ音乐");
        item1.setSelect(true);
        item1.setPath(getString(R.string.QQMusicDir));
        addPath(item1);

        ScanningPathInfo item2 = new ScanningPathInfo();
        item2.setName("酷狗");
        item2.setSelect(true);
        item2.setPath(getString(R.string.KgMusicDir));
        addPath(item2);

        ScanningPathInfo item3 = new ScanningPathInfo();
        item3.setName("酷我");
        item3.setSelect(true);
        item3.setPath(getString(R.string.KWMusicDir));
        addPath(item3);

        ScanningPathInfo item4 = new ScanningPathInfo();
        item4.setName("网易云");
        item4.setSelect(true);
        item4.setPath(getString(R.string.WYMusicDir));
        addPath(item4);

        ScanningPathInfo item5 = new ScanningPathInfo();
        item5.setName("手机QQ");
        item5.setSelect(true);
        item5.setPath(getString(R.string.QQFileDir));
        addPath(item5);

        addScanningSP();
    }

    //插入存储路径

    public void addScanningSP()
    {
        // The whole list is serialized with Gson and written through Music_SP; readScanningPath
        // parses the same JSON back.
        String path_str = new Gson().toJson(PublicVar.ScanningPath_List);
        //存入配置文件
        Music_SP.setScanningPath(path_str,getApplicationContext());
    }

    //插入扫描路径
    private void addPath(final ScanningPathInfo item)
    {
        // Skips and logs directories that don't exist, and ignores a path already in the list.
        // Expects PublicVar.ScanningPath_List to be non-null.
        String path = item.getPath();
        File file = new File(path);
        if (file.exists())
        {
            for (ScanningPathInfo pathInfo : PublicVar.ScanningPath_List)
            {
                if (pathInfo.getPath().equals(path))
                {
                    return;
                }
            }
            PublicVar.ScanningPath_List.add(item);
        }else
        {
            showLog("无目录："+path);
        }
    
    }
//读取扫描路径
    public void readScanningPath()
    {
        String path_str = Music_SP.getScanningPath(getApplicationContext());

        // Clearing in place keeps the existing list object, which defaultScanningPath then fills
        // through addPath.
        if(PublicVar.ScanningPath_List != null)
        {
            PublicVar.ScanningPath_List.clear();
        }

        if(path_str == null || path_str.equals(""))
        {
            defaultScanningPath();
            return;
        }

        // Replaces the list with a new object parsed from JSON; any reference taken earlier, such
        // as scanningPaths, still points to the old list.
        PublicVar.ScanningPath_List = new Gson().fromJson(path_str, new TypeToken<List<ScanningPathInfo>>()
        {
        }.getType());

        //添加默认下载目录
        ScanningPathInfo item0 = new ScanningPathInfo();
        // The download folder is re-added after loading, so it appears even if the stored list
        // lacks it. addPath skips it when it is already stored or does not exist, and this step is
        // not saved.
        item0.setName("魔音下载");
        item0.setSelect(true);
        item0.setPath(DownDialog.getMusicDownPath());
        addPath(item0);
    }

    private void Back()
    {
        //返回主页
        Intent intent = null;

        // Index 8, the collected songlists page, returns to MySonglistActivity; every other index
        // returns to MainActivity.
        if (PublicVar.PageIndex == 8
        )
        {
            //返回到个人界面
            intent = new Intent(this, MySonglistActivity.class);
        } else
        {
            intent = new Intent(this, MainActivity.class);
        }
        // Only starts the target activity and does not finish this one; the page being left is
        // then kept in LastPageIndex.
        startActivity(intent);
        //保存最后一次的pageIndex
        PublicVar.LastPageIndex = PublicVar.PageIndex;
        showLog("myVar.LastPageIndex:" + PublicVar.PageIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed and sent to Back, so the default finish never runs; every other
        // key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Back();
            return true;
        } else
        {
            return super.onKeyDown(keyCode, event);
        }

    }
}
