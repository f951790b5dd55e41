/*
 * Shows the listening history, which is stored as a JSON string in Music_SP and decoded into the
 * shared PublicVar.PlayHistory_List before being bound to a RecyclerView through OnListAdapter.
 * LoadMusic is the single refresh path: it rereads storage, builds a new adapter and updates the
 * count label. onResume, the clear button, item clicks and item removal all end by calling it
 * again. Removal edits the shared list and writes it back as JSON before reloading, so the stored
 * history and the shown list stay in step. initUI must run before LoadMusic, because LoadMusic
 * uses the views that initUI finds.
 */
package com.zensalin.view.fragment.playControlFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensalin.R;
import com.zensalin.adapter.OnListAdapter;
import com.zensalin.base.BaseFragment;
import com.zensalin.base.MyApplication;
import com.zensalin.bean.onlineMusic.MusicInfov2;
import com.zensalin.service.MusicService;
import com.zensalin.uitls.FileUtils;
import com.zensalin.uitls.LoadingUtil;
import com.zensalin.value.Music_SP;
import com.zensalin.value.PublicVar;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

/**
 * 说明：听歌记录 Fragment
 */

public class HistoryMusicFragment extends BaseFragment {

    private RecyclerView list_historyMusic;
    private TextView tv_num;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history_music, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }


    // 初始化视图
    private void initUI() {
        // requireNonNull throws if the view hierarchy has not been created yet; the following
        // lookups then reuse getView without checking again.
        list_historyMusic = (RecyclerView) Objects.requireNonNull(getView()).findViewById(R.id.list_historyMusic);
        tv_num = (TextView) getView().findViewById(R.id.tv_num);
        Button bt_clear_history = (Button) getView().findViewById(R.id.bt_clear_history);
        bt_clear_history.setOnClickListener(v -> {
            MessageDialog.show((AppCompatActivity) Objects.requireNonNull(getContext()), "清空记录", "确定清空所有听歌记录吗", "确定", "取消")
                    .setOnCancelButtonClickListener((dialog, v1) -> false)
                    .setOnOkButtonClickListener((dialog, v1) -> {
                        // The cache directory is deleted first. The stored history is blanked and
                        // the list reloaded only when that deletion reports success, so a failed
                        // delete changes nothing and shows no tip.
                        boolean mark = FileUtils.getInstance().deleteDirectory(FileUtils.getMorinCachePath());
                        if (mark) {
                            // 清空播放历史SP
                            Music_SP.setPlayHistory("", MyApplication.getContextObject());
                            // 刷新UI
                            LoadMusic();
                            TipDialog.show((AppCompatActivity) getContext(), "清空完成", TipDialog.TYPE.SUCCESS).setTheme(DialogSettings.THEME.DARK);

                        }
                        return false;
                    });
        });

        // 加载完毕,关闭弹窗
        LoadingUtil.Loading_close();
    }


    // 读取播放历史记录
    private void readHistory() {
        try {
            // 读取SP
            String playHistory = Music_SP.getPlayHistory(getContext());
            // 把json数据集合转Javabean集合
            Gson gson = new Gson();
            // The anonymous TypeToken subclass captures the generic type List<MusicInfov2>, so
            // Gson builds MusicInfov2 objects rather than generic maps.
            Type type = new TypeToken<List<MusicInfov2>>() {
            }.getType();
            // 清空之前
            if (PublicVar.PlayHistory_List != null) {
                // The old list object is emptied before the field is pointed at a freshly parsed
                // list, so anything still holding the old reference, such as a previous adapter,
                // now sees it empty.
                PublicVar.PlayHistory_List.clear();
            }
            // 赋值给播放历史集合
            PublicVar.PlayHistory_List = gson.fromJson(playHistory, type);
        } catch (Exception e) {
            // On a parse or read failure the field keeps the old list object, which has already
            // been cleared above.
            showToast("读取失败");
        }
    }


    // 加载播放历史列表
    final void LoadMusic() {
        // Storage is reread on every call, so the list always reflects what was last saved rather
        // than in-memory edits that were never saved.
        readHistory();
        // 2.创建布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // 设置布局管理器
        list_historyMusic.setLayoutManager(manager);
        // 3.创建适配器
        OnListAdapter adapter = new OnListAdapter(PublicVar.PlayHistory_List);
        // 设置点击监听
        adapter.setOnItemClickListener((view, position) -> {
            // 点击回调
            MusicService.getInstace().onPlayingItemClick(PublicVar.PlayHistory_List, position);
            // After playback starts, the whole list is rebuilt from storage with a new adapter.
            LoadMusic();
        });


        // Removal asks for confirmation first; nothing changes unless the positive button is
        // pressed.
        adapter.setOnremoveListnner(position -> new MaterialDialog.Builder(getContext())
                .content("点击确定移除这首歌")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // position indexes the same shared list the adapter was built on, so it
                        // removes the tapped song; the shortened list is then saved as JSON and
                        // reloaded.
                        PublicVar.PlayHistory_List.remove(position);
                        Music_SP.setPlayHistory(new Gson().toJson(PublicVar.PlayHistory_List), getContext());
                        LoadMusic();
                    }
                })
                .negativeText("取消")
                .show());


        list_historyMusic.setAdapter(adapter);
        // The count comes from the adapter just set, e.g. 12 stored songs show "12首".
        tv_num.setText(list_historyMusic.getAdapter().getItemCount() + "首");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after songs are played elsewhere.
        LoadMusic();
    }


}
