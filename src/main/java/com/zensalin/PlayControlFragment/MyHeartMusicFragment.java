/*
 * Shows the user's favourite songs from a local store in a list, and lets the user play, unlike or
 * clear them. The songs live in the shared list myVar.MyHeart_List. getFavoriteMusic refills that
 * list from myVar.localFM, and LoadMusic draws it with a new adapter on each call.
 * onActivityCreated reads the store only when the shared list is empty, and onResume redraws the
 * list each time the page comes back. Item clicks pass the shared list and the position to
 * MusicService, and both the clear and the unlike actions change the store before calling
 * LoadMusic again.
 */
package com.zensalin.PlayControlFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zensalin.R;
import com.zensalin.Service.MusicService;
import com.zensalin.Uitl.LoadingUtil;
import com.zensalin.adapter.OnListAdapter;
import com.zensalin.base.BaseFragment;
import com.zensalin.myClass.myVar;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

public class MyHeartMusicFragment extends BaseFragment {
    /**
     * Set in onActivityCreated, so it is null until the first view is created and afterwards
     * refers to the most recently created instance.
     */
    public static MyHeartMusicFragment MyHeartMusicFragment;
    private RecyclerView list_myHeartMusic;
    private TextView tv_num;


    /**
     * May return null; LoadMusic checks for that before using the result.
     */
    public static MyHeartMusicFragment getInstace() {
        return MyHeartMusicFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        showLog("MyHeartMusicFragment+onCreateView");
        return inflater.inflate(R.layout.fragment_heart_music, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI must run first because LoadMusic, reached through getFavoriteMusic below, needs
        // list_myHeartMusic and tv_num.
        initUI();
        MyHeartMusicFragment = this;
        // Only an empty shared list triggers a read of the store; a non-empty one is kept as is
        // and drawn by onResume.
        if (myVar.MyHeart_List.size() == 0) {
            getFavoriteMusic();//获取收藏歌单
        }

    }

    private void initUI() {

        list_myHeartMusic=getView().findViewById(R.id.list_myHeartMusic);
        tv_num=getView().findViewById(R.id.tv_num);
        // The clear button asks for confirmation first, and only the OK handler touches the store.
        getView().findViewById(R.id.bt_clear_myHeart).setOnClickListener((v) ->
                        MessageDialog.show((AppCompatActivity) getContext(), "清空收藏", "确定清空所有喜欢的歌吗？\n不可恢复！", "确定", "取消")
                .setOnCancelButtonClickListener((baseDialog, v1) -> false)
                .setOnOkButtonClickListener((baseDialog, v1) -> {
                    //点击“确定”执行操作
                    myVar.localFM.deleteAll();//清空本地收藏
                    // deleteAll empties myVar.MyHeart_List as well, so LoadMusic shows the empty list.
                    LoadMusic();
                    TipDialog.show((AppCompatActivity) getContext(), "清空完成", TipDialog.TYPE.SUCCESS)
                            .setTheme(DialogSettings.THEME.DARK);
                    return false;
                }).setCancelable(true));
        //刷新
        getView().findViewById(R.id.bt_ref).setOnClickListener((v) -> getFavoriteMusic());


    }


    /**
     * Replaces the shared list with whatever the store returns, so in-memory changes that are not
     * in the store are dropped. The wait dialog is shown and dismissed within the same synchronous
     * call.
     */
    void getFavoriteMusic() {
        WaitDialog.show((AppCompatActivity) getContext(), "获取中...").setCancelable(true);
        myVar.MyHeart_List = myVar.localFM.findAll();
        if (myVar.MyHeart_List.size() == 0) showToast("没有收藏的歌");
        LoadMusic();
        WaitDialog.dismiss();
    }

    public void LoadMusic() {


        // A new layout manager and adapter are built on every call, so each reload rebinds the
        // whole list from myVar.MyHeart_List.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list_myHeartMusic.setLayoutManager(layoutManager);
        OnListAdapter adapter = new OnListAdapter(myVar.MyHeart_List);

        adapter.setOnItemClickListener((v, position) -> {
            //点击列表项播放音乐
            MusicService.getInstace().onPlayingItemClick(myVar.MyHeart_List, position);
        });
        //删除收藏
        adapter.setOnremoveListnner(i -> new MaterialDialog.Builder(getContext())
                .content("点击确定不再喜欢")
                .positiveText("确定")//确定按钮文字
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Removes the song from the store and from the in-memory list. The JSON
                        // built on the next lines is not written anywhere in this method.
                        myVar.localFM.deleteBySongid(myVar.MyHeart_List.get(i));
                        Gson gson = new Gson();
                        String jsondata = gson.toJson(myVar.MyHeart_List);
                        LoadMusic();

                    }
                })
                .negativeText("取消").show());
        list_myHeartMusic.setAdapter(adapter);
        // The count comes from the adapter that was just set; for example, three favourites give
        // 3首.
        tv_num.setText(list_myHeartMusic.getAdapter().getItemCount() + "首");
        // The empty-list image is looked up through the static instance, and this step is skipped
        // while there is no instance or view.
        if (getInstace() != null && getInstace().getView() != null) {
            ImageView null_img = getInstace().getView().findViewById(R.id.null_img);
            if (myVar.MyHeart_List.size() > 0) {
                null_img.setVisibility(View.GONE);
            } else {
                null_img.setVisibility(View.VISIBLE);
            }
        }


        // Closes the shared loading indicator through LoadingUtil once the list has been drawn.
        LoadingUtil.Loading_close();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onActivityCreated when the page is first shown and again on every return, so
        // the list is redrawn from the shared list each time.
        LoadMusic();//加载列表
        showLog("我的喜欢onResume");
    }
}
