/*
 * Shows the play history, which is stored as a JSON string through Music_SP and parsed into the
 * shared list myVar.PlayHistory_List. LoadMusic is the single refresh path: it re-reads storage,
 * builds a new OnListAdapter over the parsed list and updates the song count. It runs on every
 * resume and after each change: clearing the history, removing one entry, or tapping an entry to
 * play it. Removals edit the shared list and write it back as JSON before reloading, so storage
 * and screen stay in step.
 */
package com.zensalin.PlayControlFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.R;
import com.zensalin.Service.MusicService;
import com.zensalin.Uitl.FileUtils;
import com.zensalin.Uitl.LoadingUtil;
import com.zensalin.adapter.OnListAdapter;
import com.zensalin.base.BaseFragment;
import com.zensalin.myClass.Music_SP;
import com.zensalin.myClass.myApplication;
import com.zensalin.myClass.myVar;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HistoryMusicFragment extends BaseFragment
{
    private RecyclerView list_historyMusic;
    private TextView tv_num;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_music, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI looks views up through getView(), which works here because onActivityCreated runs
        // after onCreateView has returned the inflated layout.
        initUI();
    }

    private void initUI() {
        list_historyMusic = (RecyclerView)getView().findViewById(R.id.list_historyMusic);
        tv_num=(TextView)getView().findViewById(R.id.tv_num);
        Button clearBtn=(Button)getView().findViewById(R.id.bt_clear_history);
        // Tapping clear asks for confirmation first; nothing is deleted unless the OK button is
        // pressed.
        clearBtn.setOnClickListener(v ->{
            MessageDialog.show((AppCompatActivity) getContext(), "清空记录", "确定清空所有听歌记录吗", "确定", "取消")
                    .setOnCancelButtonClickListener((baseDialog, v1) -> {
                        return false;
                    })
                    .setOnOkButtonClickListener((baseDialog, v1) -> {
                        // The cache directory is deleted too; the stored history is reset either way.
                        FileUtils.getInstance().deleteDirectory(FileUtils.getMorinCachePath());
                            // An empty stored string makes the following LoadMusic produce an
                            // empty list, so the count label shows 0首.
                            Music_SP.setPlayHistory("", myApplication.getContextObject());
                            LoadMusic();
                            TipDialog.show((AppCompatActivity) getContext(),"清空完成", TipDialog.TYPE.SUCCESS)
                                    .setTheme(DialogSettings.THEME.DARK);
                        return false;
                    });
        });
        // Dismisses the loading indicator once the views and the clear handler are wired.
        LoadingUtil.Loading_close();
    }

    /**
     * Replaces myVar.PlayHistory_List with a fresh list parsed from the stored JSON. An empty
     * stored string makes Gson return null, which becomes an empty list.
     */
    private void readHistory() {
        try {
            String json = Music_SP.getPlayHistory(getContext());
            Gson gson = new Gson();
            Type type = new TypeToken<List<MusicInfov2>>() {}.getType();
            // The old list object is emptied in place before the field is reassigned, so any
            // holder of that old reference, such as an earlier adapter, now sees it empty.
            if (myVar.PlayHistory_List != null)
                myVar.PlayHistory_List.clear();
            myVar.PlayHistory_List = gson.fromJson(json, type);
            if (myVar.PlayHistory_List == null)
                myVar.PlayHistory_List = new ArrayList<>();
        } catch (Exception e) {
            // If reading or parsing throws, only a toast reports it, and the list keeps whatever
            // state it had reached, for example already cleared.
            showToast("读取失败");
        }
    }

    /**
     * Creates a new layout manager and adapter on every call instead of updating the existing
     * ones, so each reload fully replaces what the RecyclerView shows.
     */
    final void LoadMusic() {
        readHistory();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        list_historyMusic.setLayoutManager(linearLayoutManager);
        OnListAdapter monline_adapter = new OnListAdapter(myVar.PlayHistory_List);
        monline_adapter.setOnItemClickListener(new OnListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The service gets the whole history list and the tapped index, not just one song.
                MusicService.getInstace().onPlayingItemClick(myVar.PlayHistory_List, position);
                // Reloads from storage right after playback is requested, so the screen matches
                // whatever history is stored at that moment.
                LoadMusic();
            }
        });
        monline_adapter.setOnremoveListnner(i -> new MaterialDialog.Builder(getContext())
                        .content("点击确定移除这首歌")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // i is the position reported by the adapter, so it indexes the
                                // same list the adapter was built on.
                                myVar.PlayHistory_List.remove(i);
                                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                                Music_SP.setPlayHistory(gson.toJson(myVar.PlayHistory_List), getContext());
                                LoadMusic();
                            }
                        })
                        .negativeText("取消")
                        .show());
        list_historyMusic.setAdapter(monline_adapter);
        // The label is the adapter's item count plus 首; with 12 history entries it reads 12首.
        tv_num.setText(list_historyMusic.getAdapter().getItemCount()+"首");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up history written while this fragment was not visible.
        LoadMusic();
    }

}
