/*
 * Builds the local music list by walking every selected scanning folder, and all of its
 * subfolders, for files ending in mp3, m4a, flac, ape or wav. Each match becomes a LocalMusicInfo,
 * filled from the file name, the file's size and date, and the metadata Android can read from the
 * file. The full scan result is kept in the static backup LocalMusichOld_List.
 * myVar.LocalMusic_List is what the RecyclerView shows. Typing in the search box filters the
 * backup by file name, and reLocal swaps the shown list. Clearing the box restores the backup. The
 * views and lists are static, so the static LocalMusic can rebuild the screen from outside;
 * onResume rescans only when myVar.needRefreshLocalMusic is set.
 */
package com.zensalin.PlayControlFragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.LocalMusic.LocalMusicInfo;
import com.zensalin.LocalMusic.ScanningPathInfo;
import com.zensalin.R;
import com.zensalin.Service.MusicService;
import com.zensalin.Uitl.ConvertorTime;
import com.zensalin.Uitl.FileUtils;
import com.zensalin.Uitl.LoadingUtil;
import com.zensalin.adapter.LocalListAdapter;
import com.zensalin.base.BaseFragment;
import com.zensalin.main.playerBottomControlActivity;
import com.zensalin.myClass.myVar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalMusicFragment extends BaseFragment {
    private static EditText et_search;
    private static RecyclerView list_localMusic;
    private static List<String> scanDir;
    private static List<String> ext;
    /**
     * Holds a copy of the last full scan, so the complete list can be restored after a search has
     * replaced the shown one.
     */
    private static List<LocalMusicInfo> LocalMusichOld_List = new ArrayList<LocalMusicInfo>();
    private static List<LocalMusicInfo> LocalSearch_List;

    /**
     * volatile makes sure the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile LocalMusicFragment instance = null;

    public static LocalMusicFragment getInstance() {
        if (instance == null) {
            synchronized (LocalMusicFragment.class) {
                if (instance == null) {
                    instance = new LocalMusicFragment();
                }
            }
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_music, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        // A full disk scan runs each time the activity is created, right after the views are
        // bound.
        LocalMusic(getContext());
    }

    /**
     * Two frames share one spot: search_lyout holds the search box and string_lyout holds the
     * normal header, and the buttons switch which one is visible.
     */
    private void initUI() {
        list_localMusic = (RecyclerView)getView().findViewById(R.id.list_localMusic);
        et_search=(EditText) getView().findViewById(R.id.et_search);
        EditText et_search = (EditText) getView().findViewById(R.id.et_search);
        FrameLayout search_lyout= getView().findViewById(R.id.search_lyout);
        FrameLayout string_lyout= getView().findViewById(R.id.string_lyout);
        Button bt_searchr2 = getView().findViewById(R.id.bt_searchr2);
        bt_searchr2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening search focuses the box and toggles the soft keyboard, which shows it if
                // it was hidden.
                search_lyout.setVisibility(View.VISIBLE);
                string_lyout.setVisibility(View.INVISIBLE);
                et_search.requestFocus();
                KeyBoard();

            }
        });
        Button bt_clear2 = getView().findViewById(R.id.bt_clear2);
        bt_clear2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search_lyout.setVisibility(View.INVISIBLE);
                string_lyout.setVisibility(View.VISIBLE);
                // Restores the full list before the text is cleared. Setting the text to empty
                // then fires onTextChanged, which runs its empty-input branch as well, including
                // another keyboard toggle.
                reLocal(getContext(),false);
                et_search.setText("");
                KeyBoard();

            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied box means the search is over: restore the header and the full list.
                if (s.toString().equals("") || s == null){
                    search_lyout.setVisibility(View.INVISIBLE);
                    string_lyout.setVisibility(View.VISIBLE);
                    reLocal(getContext(),false);
                    KeyBoard();
                    return;
                }
                // Any non-empty text re-filters on every keystroke.
                localSearch(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Refreshes the scanning paths through the bottom control activity, then keeps only the ones
     * marked selected.
     */
    public static void LocalMusic(Context context) {
        playerBottomControlActivity.getInstace().readScanningPath();
        scanDir = new ArrayList<String>();
        for (ScanningPathInfo scanningPathInfo : myVar.ScanningPath_List)
        {
            if (!scanningPathInfo.isSelect())
                continue;
            scanDir.add(scanningPathInfo.getPath());
        }
        // With no selected folder it returns early. The shown list, the adapter and the refresh
        // flag are all left untouched, so the next resume scans again while the flag is still set.
        if (scanDir.size() == 0)
        {
            showLog("空列表");
            return;
        }
        // Extensions are checked with equals, so they must match the value from
        // FileUtils.getExtensionName exactly, case included.
        ext = new ArrayList<>();
        ext.add("mp3");
        ext.add("m4a");
        ext.add("flac");
        ext.add("ape");
        ext.add("wav");
        myVar.LocalMusic_List.clear();
        // Fills the existing list object in place rather than replacing the reference.
        myVar.LocalMusic_List.addAll(GetMediaFile(scanDir, ext));
        reLocal(context,false);
    }
    /**
     * With isSearch true, the shared reference is pointed at the search result list itself.
     * Otherwise, if a backup exists, the list object currently referenced is cleared and refilled
     * from the backup; after a search, that object is the former result list.
     */
    private static void reLocal(Context context,boolean isSearch)
    {
        if (isSearch)
        {
            myVar.LocalMusic_List=LocalSearch_List;
        }
        else
        {if (LocalMusichOld_List.size() > 0){
            myVar.LocalMusic_List.clear();
            myVar.LocalMusic_List .addAll(LocalMusichOld_List);
        }}

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        list_localMusic.setLayoutManager(linearLayoutManager);
        LocalListAdapter monline_adapter_local = new LocalListAdapter(myVar.LocalMusic_List);
        // The click handler reads myVar.LocalMusic_List when the click happens, so it plays from
        // whichever list is current then.
        monline_adapter_local.setOnItemClickListener((view, position) -> MusicService.getInstace().onPlayingItemClick(myVar.LocalMusic_List, position));
        list_localMusic.setAdapter(monline_adapter_local);
        // Clearing the flag here stops onResume from rescanning until someone sets it again.
        myVar.needRefreshLocalMusic = false;
        LoadingUtil.Loading_close();
    }

    /**
     * Matches a case-sensitive substring of the full file name, extension included. For example,
     * "Love" matches "Love Story - Ann.mp3" but not "love.mp3", and "mp3" matches every mp3 file.
     */
    private void localSearch(String userInput)
    {
        LocalSearch_List = new ArrayList<>();
        List<LocalMusicInfo> LocalMusic_List;
        // Searches the full backup when there is one, so narrowing a search never starts from an
        // already filtered list.
        if (LocalMusichOld_List.size() > 0)
            LocalMusic_List = LocalMusichOld_List;
        else
            LocalMusic_List = myVar.LocalMusic_List;

        for (int i = 0; i < LocalMusic_List.size(); i++)
        {
            LocalMusicInfo localMusicInfo = LocalMusic_List.get(i);
            if (localMusicInfo.getName().contains(userInput))
                LocalSearch_List.add(localMusicInfo);
        }
        reLocal(getContext(),true);
    }
    /**
     * Walks each path recursively: files are filtered by extension and turned into entries, and
     * each subfolder is passed to a new call whose results are appended. Missing paths and folders
     * that cannot be listed are skipped.
     */
    private static List<LocalMusicInfo> GetMediaFile(List<String> filePath, List<String> extArray) {
        //定义一个ArrayList承装媒体文件
        List<LocalMusicInfo> mediaFile = new ArrayList<LocalMusicInfo>();
        //循环传入的路径数组
        for (String path : filePath) {
            File file = new File(path);    //实例化一个File对象

            //上面建立的File对象为不存在
            if (!file.exists()) {
                continue;    //跳出
            }

            //获取File对象文件夹下所有文件和文件夹
            File[] files = file.listFiles();

            //判断是否存在文件
            if (files == null) {
                continue;
            }
            //遍历files文件
            for (File f : files) {

                //判断是否是文件
                if (f.isFile()) {
                    //如果是文件则提取出文件名字
                    String fileName = f.getName();

                    //获取文件后缀
                    String extName = FileUtils.getExtensionName(fileName);

                    //判断文件是否是指定格式的文件
                    if (extArray != null) {
                        // A null extension list turns off filtering, so every file is accepted.
                        boolean isExist = false;    //初始化布尔未假
                        int length = extArray.size();    //将数组长度实例
                        for (int i = 0; i < length; i++) {    //从数组中循环读取
                            if (extArray.get(i).equals(extName)) {    //将数组后缀和文件后缀进行比较
                                isExist = true;    //如果一样，则为真
                                break;
                            }
                        }
                        if (isExist == false) {    //上面结果为未，就再次回到循环开始
                            continue;
                        }
                    }
                    LocalMusicInfo localMusicInfo = new LocalMusicInfo();
                    String song = "";
                    String singer = "";
                    String time = "";
                    String bit = "";
                    MediaMetadataRetriever mediaMetadataRetriever = null;
                    // The metadata steps run in order inside one try. If one step fails, the later
                    // ones keep their empty defaults; a bad duration, for instance, leaves both
                    // time and bit as "".
                    try {
                        mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(f.getAbsolutePath());
                        singer += mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                        time += ConvertorTime.timeParse(Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                        // The bitrate is in bits per second, so 320000 becomes 320Kbps.
                        bit += Long.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)) / 1000 + "Kbps";
                    } catch (Exception e) {
                    }
                    // A name like "Title - Artist.mp3" gives song "Title" and singer "Artist",
                    // which overrides the metadata artist. "Title - Artist - Live.mp3" also gives
                    // singer "Artist", because only parts[1] is used. A name without " - " keeps
                    // the whole file name, extension included, as the song.
                    String[] parts = fileName.split(" - ");
                    song = parts[0];
                    if (parts.length > 1)
                        singer = parts[1].replace("." + extName, "");
                    String size = FileUtils.readableFileSize(f.length());
                    String path_LocalMusicInfo = f.getAbsolutePath();
                    String name_LocalMusicInfo = f.getName();
                    // Formats the last-modified time in the device's default time zone.
                    String date_LocalMusicInfo = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(f.lastModified()));
                    localMusicInfo.setPath(path_LocalMusicInfo);
                    localMusicInfo.setName(name_LocalMusicInfo);
                    // Removes the literal marker [mqms2] from the displayed song and singer.
                    localMusicInfo.setSong(song.replace("[mqms2]", ""));
                    localMusicInfo.setSinger(singer.replace("[mqms2]", ""));
                    localMusicInfo.setSize(size);
                    localMusicInfo.setBit(bit);
                    localMusicInfo.setDate(date_LocalMusicInfo);
                    localMusicInfo.setDuration(time);
                    localMusicInfo.setFormat(extName);
                    mediaFile.add(localMusicInfo);
                    // Releases the native retriever for each file, and ignores any error while
                    // doing so.
                    try { mediaMetadataRetriever.release(); } catch (Exception e) { }
                } else if (f.isDirectory()) {    //如果是文件夹
                    List<String> pathArray = new ArrayList<>();    //定义获取到的路径
                    pathArray.add(f.getPath());    //加入到文件夹数组中
                    List<LocalMusicInfo> fileInfo = GetMediaFile(pathArray, extArray);    //递归获取该子文件夹下所有文件(夹)

                    //将获取到的子文件夹下所有文件(夹)添加到媒体文件数组中
                    for (LocalMusicInfo info : fileInfo) {
                        mediaFile.add(info);
                    }
                }
            }
        }

        // Every recursive call overwrites the backup with its own subset. The outermost call
        // finishes last, so after a top-level scan the backup holds the full result.
        LocalMusichOld_List.clear();
        LocalMusichOld_List.addAll(mediaFile);
        return mediaFile;
    }

    private void KeyBoard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state: it shows the keyboard if hidden and hides it
        // if shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    @Override
    public void onResume() {
        super.onResume();
        if (myVar.needRefreshLocalMusic)
        {
            // Rescans only when some other screen has set the refresh flag, for example after
            // scanning paths have changed.
            LocalMusic(getContext());
        }
    }

}
