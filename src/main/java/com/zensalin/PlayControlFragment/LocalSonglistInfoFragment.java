/*
 * Shows one song list. Its cover URL, title and songs have already been placed in myVar by other
 * code, and this screen only renders them. The view fields are static so the static LoadRecomList
 * can rebuild the screen from outside. It rebuilds on activity creation and again on every resume,
 * so changes to those myVar fields show up when the screen comes back.
 */
package com.zensalin.PlayControlFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.R;
import com.zensalin.Service.MusicService;
import com.zensalin.Uitl.LoadingUtil;
import com.zensalin.adapter.OnListAdapter;
import com.zensalin.base.BaseFragment;
import com.zensalin.myClass.ShowNetImage;
import com.zensalin.myClass.myVar;

import java.util.List;

public class LocalSonglistInfoFragment extends BaseFragment {
    static RecyclerView recyclerView;
    private Button  btn_refresh;
    private ProgressBar loading;
    private static TextView tv_num;
    private static ImageView  imageView_cover;
    private static TextView tv_title;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_localsonglist_info, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        LoadRecomList(getContext());
    }

    private void initUI() {
        recyclerView = (RecyclerView)getView().findViewById(R.id.list_SonglistInfo);
        tv_num=(TextView)getView().findViewById(R.id.tv_num);
        imageView_cover=(ImageView) getView().findViewById(R.id.iv_cover);
        tv_title = (TextView)getView() .findViewById(R.id.tv_title);
    }

    /**
     * Sets the cover, title, list and count from the myVar fields. Any exception is printed and
     * swallowed, so the screen keeps whatever it showed before.
     */
    public static void LoadRecomList(Context context)
    {
        try {
            // Loads the cover from its URL with corners rounded by a radius of 10.
            ShowNetImage.displayRadius(imageView_cover, 10, myVar.Songlist_coverUrl);
            tv_title.setText(myVar.Songlist_title);

            // The list reference is captured once, so clicks play from the list this adapter was
            // built on even if myVar.SongsInfo_List is reassigned later.
            final List<MusicInfov2> musicInfos = myVar.SongsInfo_List;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            OnListAdapter monline_adapter = new OnListAdapter(musicInfos);
            monline_adapter.setOnItemClickListener(new OnListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    showLog(">>" + musicInfos.get(position).getCopyrightId());
                    MusicService.getInstace().onPlayingItemClick(musicInfos, position);
                }
            });
            recyclerView.setAdapter(monline_adapter);
            // The loading indicator is closed before the count is read, once the adapter is
            // attached.
            LoadingUtil.Loading_close();
            int song_number = recyclerView.getAdapter().getItemCount();
            // The label shows the song count plus 首; 30 songs reads 30首.
            tv_num.setText(song_number+"首");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onResume()
    {
        super.onResume();
        showLog("恢复");
        // Rebuilding on resume picks up a different song list chosen while this screen was hidden.
        LoadRecomList(getContext());

    }
    @Override
    public void onPause()
    {
        showLog("暂停");
        super.onPause();
    }
    @Override
    public void onStop()
    {
        showLog("暂停");
        super.onStop();
   }
    @Override
    public void onDestroy()
    {

        super.onDestroy();
    }
}
