/*
 * Shows the current play queue in a bottom sheet, with a volume bar and buttons to close, play
 * from the start, or jump to the playing track. onCreate sets the style, onCreateDialog inflates
 * and sizes the sheet, and onActivityCreated wires up the views and registers two observers that
 * onDestroy removes. Volume syncs both ways: dragging the bar sets the music stream, and a
 * ContentObserver on system settings moves the bar back. The list view and count label are static,
 * so LoadRecomList can rebuild the list from myVar.PlayingList_List from outside the fragment.
 * Playback notifications move the highlight using adapter payloads.
 */
package com.zensalin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zensalin.R;
import com.zensalin.adapter.OnListAdapter;
import com.zensalin.ObserverListener.ObserverListener;
import com.zensalin.ObserverListener.ObserverManager;
import com.zensalin.Service.MusicService;
import com.zensalin.myClass.myVar;

import java.util.Objects;

public class BottomSheetDialogFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment
        implements View.OnTouchListener, View.OnClickListener, ObserverListener {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile BottomSheetDialogFragment instance;

    /**
     * Takes the lock only while no instance exists, then returns the same cached fragment on every
     * call.
     */
    public static BottomSheetDialogFragment getInstance() {
        if (instance == null) {
            synchronized (BottomSheetDialogFragment.class) {
                if (instance == null) {
                    instance = new BottomSheetDialogFragment();
                }
            }
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, because onCreateDialog builds the dialog
        // from this theme.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.fragment_bottom_sheet_dialog, null);
        dialog.setContentView(view);
        // BottomSheetBehavior.from needs the sheet container as the parent, and that parent exists
        // only after setContentView.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        Context context = getContext();
        // The sheet height is 1.2 times the screen height, so for a 2000 px tall screen both the
        // view height and the peek height become 2400 px.
        int peekHeight = (int) (1.2 * context.getResources().getDisplayMetrics().heightPixels);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = peekHeight;
        view.setLayoutParams(lp);
        mBehavior.setPeekHeight(peekHeight, true);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI calls getView(), which is only non-null once the view has been created.
        initUI();
        // Registers for playback notifications; onDestroy removes it again.
        ObserverManager.getInstance().add(this);
        registerVolumeChangeReceiver();
    }

    /**
     * 初始化组件
     */
    private void initUI() {
        mContext = getContext();
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        sk_SeekBar = getView().findViewById(R.id.sk_volume);
        // Max and progress are scaled by ten: a stream max of 15 gives a bar of 0 to 150, and
        // volume 7 shows as 70.
        sk_SeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 10);
        sk_SeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 10);
        sk_SeekBarChange();
        rv_PlayingList = getView().findViewById(R.id.rv_PlayingList);
        rv_PlayingList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 目标项原先不在屏幕内，滚动后再次移动到目标位置
                if (mShouldScroll) {
                    mShouldScroll = false;
                    smoothMoveToPosition(rv_PlayingList, mToPosition);
                }
            }
        });
        mbtn_close = getView().findViewById(R.id.btn_close);
        mbtn_Allplay = getView().findViewById(R.id.btn_allPlay);
        mbtn_goCurrentPlay = getView().findViewById(R.id.btn_goCurrentPlay);

        mbtn_close.setOnClickListener(this);
        mbtn_Allplay.setOnClickListener(this);
        mbtn_goCurrentPlay.setOnClickListener(this);
        tv_num = getView().findViewById(R.id.tv_num);
        LoadRecomList(getContext());
    }

    /**
     * 当前播放歌单
     */
    private static RecyclerView rv_PlayingList;
    private static TextView tv_num;

    /**
     * 加载当前播放
     * 歌单
     */
    public static void LoadRecomList(Context context) {
        try {
            // The static views are set only by initUI, so an earlier call returns without doing
            // anything.
            if (rv_PlayingList == null) {
                return;
            }
            LinearLayoutManager layoutmanager = new LinearLayoutManager(context);
            rv_PlayingList.setLayoutManager(layoutmanager);//为recyclerView添加动画效果
            rv_PlayingList.setItemAnimator(new DefaultItemAnimator());
            //设置adapter
            OnListAdapter adapter = new OnListAdapter(myVar.PlayingList_List);
            adapter.setOnItemClickListener(new OnListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Hands the tapped position to the service, with null as the first argument.
                    MusicService.getInstace()
                            .onPlayingItemClick(null, position);
                }
            });
            rv_PlayingList.setAdapter(adapter);
            int nums = Objects.requireNonNull(rv_PlayingList.getAdapter())
                    .getItemCount();
            // For example, 12 items show "12首".
            tv_num.setText(nums + "首");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Button mbtn_close;
    private Button mbtn_Allplay;
    private Button mbtn_goCurrentPlay;
    private SeekBar sk_SeekBar;
    private void sk_SeekBarChange() {
        sk_SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override//拖进度条调整音量
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division maps the bar back to a volume, so progress 79 sets volume 7.
                // This also runs on setProgress from code, since fromUser is not checked.
                // FLAG_PLAY_SOUND plays a feedback tone.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        progress / 10, AudioManager.FLAG_PLAY_SOUND);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * 高亮正在播放
     */
    private void setIsPlaying(int PlayingPosition) {
        // -1 means no earlier item. The old row gets the "unPlaying" payload before the new one
        // gets "playing", so when both positions are the same the highlight is restored last.
        if (myVar.lastPlayPosition != -1) {
            Objects.requireNonNull(rv_PlayingList.getAdapter())
                    .notifyItemChanged(myVar.lastPlayPosition, "unPlaying");
        }
        if (PlayingPosition != -1) {
            Objects.requireNonNull(rv_PlayingList.getAdapter())
                    .notifyItemChanged(PlayingPosition, "playing");
        }
    }

    @Override//观察者通知
    public void observerUpData(int flag, boolean isPlaying) {
        // Only flag 1 updates the highlight, and isPlaying is not used.
        if (flag != 1) {
            return;
        }
        //更新播放状态
        setIsPlaying(myVar.PlayingPosition);
    }

    /**
     * Being an inner class, it reads the outer audioManager and seek bar, and its constructor
     * overwrites the outer mContext.
     */
    public class SettingsContentObserver extends ContentObserver {
        public SettingsContentObserver(Context c, Handler handler) {
            super(handler);
            mContext = c;
        }
        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            // Any change under Settings.System triggers this because descendants are observed, so
            // the stream volume is read again each time.
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            sk_SeekBar.setProgress(currentVolume * 10);
        }
    }

    private Context mContext;
    private BottomSheetBehavior mBehavior;
    private AudioManager audioManager;
    private SettingsContentObserver mSettingsContentObserver;

    private void registerVolumeChangeReceiver() {
        // new Handler() binds to the calling thread's looper, which is the main thread in
        // onActivityCreated, so onChange can touch the seek bar.
        mSettingsContentObserver = new SettingsContentObserver(mContext, new Handler());
        mContext.getContentResolver()
                .registerContentObserver(Settings.System.CONTENT_URI, true,
                        mSettingsContentObserver);
    }

    private void unregisterVolumeChangeReceiver() {
        mContext.getContentResolver()
                .unregisterContentObserver(mSettingsContentObserver);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The highlight is refreshed first. canScrollVertically(0) checks the downward direction,
        // so when the list is at its end or cannot scroll, the peek height is the full screen;
        // otherwise it is 70%, for example 1400 px of 2000.
        setIsPlaying(myVar.PlayingPosition);//更新当前播放item
        //判断列表能否继续滚动
        if (!rv_PlayingList.canScrollVertically(0)) {
            int peekHeight = mContext.getResources().getDisplayMetrics().heightPixels;
            mBehavior.setPeekHeight(peekHeight, true);
        } else {
            int peekHeight = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.7);
            mBehavior.setPeekHeight(peekHeight, true);
        }
        // Returning false leaves the touch event unconsumed, so normal scrolling still happens.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            // BottomSheetDialog dismisses itself once its sheet reaches the hidden state.
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else if (id == R.id.btn_goCurrentPlay) {
            int position = myVar.PlayingPosition;
            smoothMoveToPosition(rv_PlayingList, position);
            setIsPlaying(myVar.PlayingPosition);
        } else if (id == R.id.btn_allPlay) {
            // Starts playback at the first queue entry.
            MusicService.getInstace()
                    .onPlayingItemClick(null, 0);
        }
    }

    private boolean mShouldScroll;
    private int mToPosition;
    /**
     * Suppose rows 5 to 12 are visible. A target of 3 scrolls back until it appears. A target of 8
     * is child 3 and is scrolled to the top. A target of 20 scrolls until it is visible, and then
     * the scroll listener repeats the call to move it to the top.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int mPosition) {
        //第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));//最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        //然后区分情况
        if (mPosition < firstItem) {//当要置顶的项在当前显示的第一个项的前面时
            mRecyclerView.smoothScrollToPosition(mPosition);
        } else if (mPosition <= lastItem) {
            //置顶
            int top = mPosition - firstItem;//当要置顶的项已经在屏幕上显示时
            if (top >= 0 && top < mRecyclerView.getChildCount()) {
                int movePosition = top;// 这个view就是要置顶的item
                View view = mRecyclerView.getChildAt(movePosition);//最后的移动
                // getTop is measured from the list's top edge, so scrolling by it brings that row
                // flush to the top.
                mRecyclerView.smoothScrollBy(0, view.getTop());
            }
        } else {//当要置顶的项在当前显示的最后一项的后面时
            mRecyclerView.smoothScrollToPosition(mPosition);            //这里这个变量是用在RecyclerView滚动监听里面的
            mToPosition = mPosition;
            mShouldScroll = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the settings and playback observers registered in onActivityCreated.
        ObserverManager.getInstance().remove(this);
        unregisterVolumeChangeReceiver();
    }
    /**
     * 显示提示，复用同一个Toast
     */
    private static Toast toast = null;
    public void showToast(final String msg) {
        try {
            if (toast == null) {
                toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                toast.setText(msg);
                toast.show();
            } else {
                toast.setText(msg);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback for a call on a thread without a Looper: the toast is shown from the main
            // thread, so the calling thread goes on.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
                    .show());
        }
    }
}
