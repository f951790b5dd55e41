/*
 * Scans the user-selected folders recursively for audio files, builds a LocalMusicInfo for each
 * file from its name and media metadata, and lists the results in a RecyclerView with a name
 * filter. LocalMusic collects the selected scan paths, fills PublicVar.LocalMusic_List through
 * GetMediaFile and calls reLocal, which builds a new adapter over that list. GetMediaFile also
 * stores its result in the static LocalMusichOld_List cache, and reLocal and localSearch use that
 * cache as the unfiltered source. The views, scan settings and search results are static fields,
 * so the public static LocalMusic needs list_localMusic to have been set by initUI before it
 * reaches reLocal. Typing filters through localSearch, and emptying the text or pressing clear
 * restores the cached full list.
 */
package com.zensalin.view.fragment.playControlFragment;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.R;
import com.zensalin.adapter.LocalListAdapter;
import com.zensalin.base.BaseFragment;
import com.zensalin.bean.LocalMusicInfo;
import com.zensalin.bean.ScanningPathInfo;
import com.zensalin.service.MusicService;
import com.zensalin.uitls.ConvertorTime;
import com.zensalin.uitls.FileUtils;
import com.zensalin.uitls.LoadingUtil;
import com.zensalin.value.PublicVar;
import com.zensalin.view.main.PlayerBottomControlActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 说明：本地音乐
 */

public class LocalMusicFragment extends BaseFragment {
    /**
     * Holds the lazily created shared instance; volatile makes a fully constructed object visible
     * to the unsynchronized first check in getInstance.
     */
    private static volatile LocalMusicFragment instance = null;
    // 本地音乐上一次获取缓存
    private static List<LocalMusicInfo> LocalMusichOld_List = new ArrayList<>();
    /**
     * Paths of the ScanningPathInfo entries marked selected, rebuilt on each LocalMusic call.
     */
    private static List<String> scanDir;
    /**
     * Accepted extensions, compared with equals, so they must match exactly what
     * FileUtils.getExtensionName returns.
     */
    private static List<String> ext;
    private static RecyclerView list_localMusic;
    private static EditText et_search;
    /**
     * Result of the last localSearch; reLocal(…, true) makes this same object the shared
     * LocalMusic_List.
     */
    private static List<LocalMusicInfo> LocalSearch_List;

    // 单例
    public static LocalMusicFragment getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still null, and the
        // second check stops two threads from each creating one.
        if (instance == null) {
            synchronized (LocalMusicFragment.class) {
                if (instance == null) {
                    instance = new LocalMusicFragment();
                }
            }
        }
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_music, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 初始化UI
        initUI();
        // 加载本地音乐
        LocalMusic(getContext());
    }


    // 初始化UI
    private void initUI() {
        // 本地音乐列表
        list_localMusic = (RecyclerView) getView().findViewById(R.id.list_localMusic);
        // 搜索关键词
        et_search = (EditText) getView().findViewById(R.id.et_search);

        // This local variable finds the same view id as the field above, so the listeners below
        // act on the same widget the field refers to.
        EditText et_search = (EditText) getView().findViewById(R.id.et_search);
        FrameLayout search_lyout = (FrameLayout) getView().findViewById(R.id.search_lyout);
        FrameLayout string_lyout = (FrameLayout) getView().findViewById(R.id.string_lyout);

        // 搜索本地歌曲
        Button bt_searchr2 = (Button) getView().findViewById(R.id.bt_searchr2);
        bt_searchr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击搜索展开
                search_lyout.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the title area's space, so the search bar can take its place
                // without shifting the layout.
                string_lyout.setVisibility(View.INVISIBLE);


                et_search.requestFocus();
                // KeyBoard toggles the keyboard, so here it opens it for the field that just took
                // focus.
                KeyBoard();
            }
        });

        Button bt_clear2 = (Button) getView().findViewById(R.id.bt_clear2);
        bt_clear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_lyout.setVisibility(View.INVISIBLE);
                string_lyout.setVisibility(View.VISIBLE);
                // The full list is restored before the text is emptied; setText("") then also
                // fires the watcher's empty branch, which rebuilds the list again and toggles the
                // keyboard a second time.
                reLocal(getContext(), false);
                et_search.setText("");
                KeyBoard();
            }
        });


        // EditText搜索监听
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text collapses the search bar and shows the full list again; any other
                // text runs a new filter.
                if (s.toString().equals("") || s == null) {
                    search_lyout.setVisibility(View.INVISIBLE);
                    string_lyout.setVisibility(View.VISIBLE);
                    reLocal(getContext(), false);
                    KeyBoard();
                } else {
                    // Each change searches the full cache again rather than narrowing the previous
                    // results.
                    localSearch(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    // 加载本地音乐
    public static void LocalMusic(Context context) {
        // 读取
        PlayerBottomControlActivity.getInstace().readScanningPath();
        // Recreated on each call, so folders that have been deselected drop out of the scan.
        scanDir = new ArrayList<>();
        // 选中的扫描目录
        for (ScanningPathInfo scanningPathInfo : PublicVar.ScanningPath_List) {
            if (scanningPathInfo.isSelect()) {
                scanDir.add(scanningPathInfo.getPath());
            }
        }
        // 判断是否存在扫描目录
        if (scanDir.size() == 0) {
            // With no selected folder the method returns before touching LocalMusic_List, the
            // adapter or the loading dialog, so the previous list stays on screen.
            showLog("空列表");
            return;
        }
        // 扫描指定后缀结尾文件
        ext = new ArrayList<>();
        ext.add("mp3");
        ext.add("m4a");
        ext.add("flac");
        ext.add("ape");
        ext.add("wav");


        // 调用统一方法,更新UI即可
        PublicVar.LocalMusic_List.clear();
        // GetMediaFile also refills LocalMusichOld_List, which reLocal then copies back into the
        // same list.
        PublicVar.LocalMusic_List.addAll(GetMediaFile(scanDir, ext));
        reLocal(context, false);
    }


    // 刷新列表
    private static void reLocal(Context context, boolean isSearch) {
        // 必须更新数据源
        if (isSearch) {
            // This assigns the reference rather than copying, so LocalMusic_List becomes the
            // search result object. A later clear/addAll in the else branch then writes the full
            // cache into that same object.
            PublicVar.LocalMusic_List = LocalSearch_List;
        } else if (LocalMusichOld_List.size() > 0) {
            // This runs only when the cache has entries; with an empty cache the current list is
            // left as it is.
            PublicVar.LocalMusic_List.clear();
            PublicVar.LocalMusic_List.addAll(LocalMusichOld_List);
        }
        // 2.创建布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // 设置布局管理器
        list_localMusic.setLayoutManager(manager);
        // 3.创建适配器
        LocalListAdapter adapter = new LocalListAdapter(PublicVar.LocalMusic_List);
        // 设置点击监听
        adapter.setOnItemClickListener((view, position) -> {
            // 点击回调
            MusicService.getInstace().onPlayingItemClick(PublicVar.LocalMusic_List, position);
        });
        // A new adapter is created on each refresh instead of notifying the old one of changes.
        list_localMusic.setAdapter(adapter);


        // Marks the list as fresh so onResume skips rescanning until the flag is set to true
        // again.
        PublicVar.needRefreshLocalMusic = false;
        // 关闭弹窗
        LoadingUtil.Loading_close();
    }


    // 搜索本地歌曲
    private void localSearch(String key) {
        // A new list is built on each search, so the previous result object, which may currently
        // be LocalMusic_List, is not emptied.
        LocalSearch_List = new ArrayList();

        List<LocalMusicInfo> list;
        // The scan cache is preferred as the source, and the current shared list is used only when
        // the cache is empty.
        if (LocalMusichOld_List.size() > 0) {
            list = LocalMusichOld_List;
        } else {
            list = PublicVar.LocalMusic_List;
        }
        for (int i = 0; i < list.size(); i++) {
            LocalMusicInfo localMusicInfo = list.get(i);
            // 根据关键词匹配文件名
            if (localMusicInfo.getName().contains(key)) {
                LocalSearch_List.add(localMusicInfo);
            }
        }

        reLocal(getContext(), true);
    }


    // 遍历列出路径文件中的指定类型文件
    private static List<LocalMusicInfo> GetMediaFile(List<String> path, List<String> extensionList) {
        // Holds the files found under every path in the argument, including those found by the
        // recursive calls.
        List<LocalMusicInfo> musicInfo_list = new ArrayList<>();
        for (String s : path) {
            // 获取根目录
            File file = new File(s);
            // Missing paths are skipped instead of ending the scan.
            if (!file.exists()) {
                continue;
            }
            // 获取根目录的所有文件
            File[] files = file.listFiles();
            // listFiles returns null for a path that is not a readable directory, and such a path
            // is skipped.
            if (files == null) {
                continue;
            }


            //填充对象并加入本地集合
            for (File file1 : files) {
                // 如果是文件
                if (file1.isFile()) {
                    LocalMusicInfo musicInfo = new LocalMusicInfo();
                    // 文件名
                    String fileName = file1.getName();
                    // 获取后缀
                    String extensionName = FileUtils.getExtensionName(fileName);
                    // 如果包含指定格式,未指定格式时不过滤
                    boolean isExist = extensionList == null;
                    // A null extension list accepts every file; otherwise the file is kept only if
                    // its extension equals one of the entries.
                    if (extensionList != null) {
                        int len = extensionList.size();
                        for (int i = 0; i < len; i++) {
                            if (extensionList.get(i).equals(extensionName)) {
                                isExist = true;
                                break;
                            }
                        }
                    }
                    // 跳过不符合条件文件
                    if (!isExist) {
                        continue;
                    }


                    // 读取音频元信息
                    MediaMetadataRetriever mmr = null;
                    // These defaults stay empty when metadata reading fails. Note that a missing
                    // artist tag becomes the text "null", because the null result is concatenated
                    // with "".
                    String duration = "";
                    String bit = "";
                    String Artist = "", Song = "";
                    try {
                        mmr = new MediaMetadataRetriever();
                        mmr.setDataSource(file1.getAbsolutePath());
                        Artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) + "";
                        String timeStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // If the duration tag is missing, parseLong throws, so the bitrate below
                        // is also skipped and both fields stay empty.
                        duration = ConvertorTime.timeParse(Long.parseLong(timeStr)) + "";
                        String bitStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                        // The bitrate in bits per second is integer-divided by 1000, e.g. 320000
                        // gives "320Kbps".
                        bit = (Long.valueOf(bitStr) / 1000) + "Kbps";
                    } catch (Exception ignored) {

                    }

                    // 歌曲名和歌手
                    String[] split = fileName.split(" - ");
                    // 歌曲名
                    Song = split[0];
                    // For "Song - Singer.mp3" the split gives Song "Song" and Artist "Singer" once
                    // ".mp3" is removed. Without " - ", Song is the whole file name including its
                    // extension, and Artist keeps the metadata value.
                    if (split.length > 1) {
                        Artist = split[1].replace("." + extensionName, "");
                    }


                    // 大小
                    String fileSize = FileUtils.readableFileSize(file1.length());
                    // 路径
                    String filePath = file1.getAbsolutePath();
                    // 文件名
                    String fileName1 = file1.getName();


                    // The last-modified time is formatted in the device's default time zone, e.g.
                    // "2023-01-05 14:30" style.
                    String lastModified = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(file1.lastModified()));

                    // 赋值到bean对象
                    musicInfo.setPath(filePath);
                    musicInfo.setName(fileName1);
                    musicInfo.setSong(Song.replace("[mqms2]", ""));
                    musicInfo.setSinger(Artist.replace("[mqms2]", ""));
                    musicInfo.setSize(fileSize);
                    musicInfo.setBit(bit);
                    musicInfo.setDate(lastModified);
                    musicInfo.setDuration(duration);
                    musicInfo.setFormat(extensionName);
                    musicInfo_list.add(musicInfo);
                    // The retriever is released after each file.
                    mmr.release();
                }
                // 如果是文件夹
                else if (file1.isDirectory()) {
                    // Subfolders are scanned by recursing with a one-element path list.
                    List<String> newPath = new ArrayList<>();
                    newPath.add(file1.getPath());
                    // 添加递归方法得到的音频文件到集合
                    for (LocalMusicInfo info : GetMediaFile(newPath, extensionList)) {
                        // Each nested call also resets LocalMusichOld_List to its own subtree, but
                        // the outermost call writes it last, so the cache ends holding the
                        // complete result.
                        musicInfo_list.add(info);
                    }
                }
            }
        }
        // 赋值到新缓存集合
        LocalMusichOld_List.clear();
        // The cache is replaced, not merged, so it always mirrors the most recent scan.
        LocalMusichOld_List.addAll(musicInfo_list);
        return musicInfo_list;
    }


    private void KeyBoard() {
        //打开或者关闭软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so the
        // same call serves both opening and closing.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    public void onResume() {
        super.onResume();

        // The folders are rescanned on resume only when the flag is set; reLocal sets it back to
        // false.
        if (PublicVar.needRefreshLocalMusic) {
            LocalMusic(getContext());
        }
    }


}
