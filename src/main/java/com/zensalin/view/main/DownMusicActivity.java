/*
 * Shows the download queue held in myVar.DownMusic_List and updates its rows as downloads
 * progress. On creation the activity stores itself in a static field, so callers can reach it
 * through getInstace and pass a row position to OnProgressListener or onDownloadComplete. Both
 * calls do nothing until refreshList has set an adapter. refreshList runs on every resume and
 * after the list is cleared, and either rebuilds the adapter or shows the empty image.
 */
package com.zensalin.view.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.R;
import com.zensalin.adapter.DownAdapter;
import com.zensalin.base.BaseActivity;
import com.zensalin.main.MainActivity;
import com.zensalin.myClass.myVar;
import com.kongzue.dialog.v3.MessageDialog;

/**
 * Lists the download queue from myVar.DownMusic_List. The static instance lets the download
 * code push progress updates to this screen.
 */
public class DownMusicActivity extends BaseActivity {
    private RecyclerView list_DownMusic;
    /**
     * Set in onCreate and not cleared in this class, so getInstace returns null before the first
     * creation.
     */
    public static DownMusicActivity downMusicActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_music);
        downMusicActivity=this;
        initUI();
        showLog("创建下载页");
    }

    @Override
    public View onCreateView(@Nullable String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }
    public static DownMusicActivity getInstace(){
        return downMusicActivity;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }
    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }
    private void initUI(){
        list_DownMusic=(RecyclerView)findViewById(R.id.list_downMusic);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        list_DownMusic.setLayoutManager(mLayoutManager);
    }
    public void OnProgressListener(int Pos){
        if (list_DownMusic.getAdapter()==null)return;
        // The payload reaches the adapter's payload-taking onBindViewHolder, so the row can be
        // redrawn in part rather than rebound in full.
        list_DownMusic.getAdapter().notifyItemChanged(Pos,"progressBar");
    }
    public void onDownloadComplete(int Pos){
        if (list_DownMusic.getAdapter()==null)return;
        list_DownMusic.getAdapter().notifyItemChanged(Pos,"downComplete");
    }

 void refreshList(){
     // With an empty list the old adapter is taken off, so rows cleared by onClickedDelete go too.
     if (myVar.DownMusic_List.size()==0){ findViewById(R.id.null_img).setVisibility(View.VISIBLE); list_DownMusic.setAdapter(null); return;}
     else findViewById(R.id.null_img).setVisibility(View.GONE);
     // A fresh adapter is built on each call. Tapping a row only shows a dialog that points to
     // local music, and its OK handler returns false so the dialog closes.
     DownAdapter downAdapter = new DownAdapter();
     downAdapter.setOnItemClickListener((view, position) -> {
         MessageDialog.show(this,"提示","请到本地音乐打开播放").setOnOkButtonClickListener((dialog, v) -> {

             return false;
         }).setCancelable(true);
     });
     list_DownMusic.setAdapter(downAdapter);
 }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home both finish through onBackPressed and report the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            super.onBackPressed();

            return true;
        }else if (keyCode == KeyEvent.KEYCODE_HOME) {

            super.onBackPressed();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void onClicked(View view){
        Intent intent =new Intent(this,MainActivity.class);
        startActivity(intent);
    }

    public void onClickedDelete(View view){
        // Only the in-memory list is cleared; refreshList then shows the empty image and removes
        // the adapter.
        myVar.DownMusic_List.clear();
        refreshList();
        showToast("下载列表已清空！(不会删除本地音乐文件)");
    }
}
