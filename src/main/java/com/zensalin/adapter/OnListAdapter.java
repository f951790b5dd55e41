/*
 * Renders song rows for several of the app's song lists, such as recommendations, search results,
 * the playing queue and history, and tells the lists apart by the tag string on the parent
 * RecyclerView. onCreateViewHolder stores that parent in rv_view, and onBindViewHolder and
 * getMusicList read its tag, so a holder must be created before any bind. Each bind fills the
 * title, singer, row number and the MV and lossless markers, then wires the MV, more-menu, click
 * and long-click handlers. The MV and more-menu handlers look the row up again through
 * getMusicList, so they read the shared myVar list that matches the tag rather than musicList. The
 * payload overload only toggles the playing indicator, without a full rebind.
 */
package com.zensalin.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.LocalMusic.LocalMusicInfo;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.R;
import com.zensalin.main.MainActivity;
import com.zensalin.main.PlayVideoActivity;
import com.zensalin.myClass.PlayInfoVar;
import com.zensalin.myClass.myVar;
import com.wang.avi.AVLoadingIndicatorView;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.List;

public class OnListAdapter extends RecyclerView.Adapter<OnListAdapter.MyHolder> {
    /**
     * Raw list, because it holds LocalMusicInfo items when the playing queue holds local songs and
     * MusicInfov2 items otherwise; it stays null when the constructor gets null.
     */
    public List musicList;
    private OnItemClickListener mOnItemClickListener;
    private OnremoveListnner onremoveListnner;
    private MaterialDialog DownDialog;
    /**
     * Parent RecyclerView captured in onCreateViewHolder; its tag names the list being shown and
     * decides how items are cast.
     */
    View rv_view;


    /**
     * A null argument leaves musicList null, which getItemCount turns into an empty list.
     */
    public OnListAdapter(List<MusicInfov2> musicList) {
        if (musicList == null) {
            return;
        }
        this.musicList = musicList;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnremoveListnner(OnremoveListnner onremoveListnner) {
        this.onremoveListnner = onremoveListnner;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.onlist_item_view, viewGroup, false);
        MyHolder holder = new MyHolder(view);

        // Kept so that later binds and click handlers can read the parent's tag; each new holder
        // overwrites it with the same parent.
        rv_view = viewGroup;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        final String song, singer, hasmv, hasloss;
        // The tag compared with the playing-list string decides the element type: the playing list
        // under local playback holds LocalMusicInfo, and every other case holds MusicInfov2.
        String Tag = (String) rv_view.getTag();
        String PlayListTag=rv_view.getResources().getString(R.string.playingList_str);
        // A position past the end of the list (it shrank before a rebind) is skipped.
        if (position >= musicList.size()) {
            return;
        }
        if (Tag.equals(PlayListTag)) {
            // Local songs carry no MV or lossless data, so both markers are forced to "0", which
            // hides both widgets below.
            if (PlayInfoVar.isPlayLocalMusic == true) {
                LocalMusicInfo localInfo = (LocalMusicInfo) musicList.get(position);
                song = localInfo.getSong();
                singer = localInfo.getSinger();
                hasmv = "0";
                hasloss = "0";
            } else {
                if (musicList.size() == 0) {
                    return;
                }
                MusicInfov2 info = (MusicInfov2) musicList.get(position);
                song = info.getSong();
                // Artist text may carry the escape remnant "u0026", which is turned back into an
                // ampersand, e.g. "A u0026 B" becomes "A & B".
                singer = info.getArtist().replace("u0026", "&");
                hasmv = info.getHasmv();
                hasloss = info.getHasloss();
            }
        } else {
            if (musicList.size() == 0) {
                return;
            }
            MusicInfov2 info = (MusicInfov2) musicList.get(position);
            song = info.getSong();
            singer = info.getArtist().replace("u0026", "&");
            hasmv = info.getHasmv();
            hasloss = info.getHasloss();
        }

        // Only the playing list shows the animated indicator, and only on the row at
        // myVar.PlayingPosition; every other row hides it explicitly because holders are recycled.
        if(Tag.equals(PlayListTag)){
            if(position==myVar.PlayingPosition){
                holder.avi.show();
            }else {
                holder.avi.hide();
            }
        }else {
            holder.avi.hide();
        }



        holder.song.setText(song);
        holder.singer.setText(singer);
        // Numbering is 1-based: position 0 shows "1".
        holder.id.setText(String.valueOf(position + 1));

        // The MV button shows for any non-null value other than "0"; null and "0" hide it, and
        // INVISIBLE keeps its space in the layout.
        if (hasmv != null) {
            if (!hasmv.equals("0")) {
                holder.mv_btn.setVisibility(View.VISIBLE);
            } else {
                holder.mv_btn.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.mv_btn.setVisibility(View.INVISIBLE);
        }

        // The lossless marker shows only for exactly "1"; any other value or null hides it.
        if (hasloss != null) {
            if (hasloss.equals("1")) {
                holder.loss.setVisibility(View.VISIBLE);
            } else {
                holder.loss.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.loss.setVisibility(View.INVISIBLE);
        }


        // Uses the position captured at bind time to index the tag's global list, and hands the
        // chosen song to PlayVideoActivity through myVar.PlayMvMusic before starting it.
        holder.mv_btn.setOnClickListener(v -> {
            MusicInfov2 info = (MusicInfov2) getMusicList(v).get(position);
            myVar.PlayMvMusic = info;
            Intent intent = new Intent(v.getContext(), PlayVideoActivity.class);
            v.getContext().startActivity(intent);

        });

        // Picks a menu from the tag: a null or empty tag does nothing, the local-songs tag opens
        // MoreMenuLocalSongs, the playing queue under local playback opens LocalMoreMenu with a
        // LocalMusicInfo, and anything else opens MoreMenu.
        holder.more_btn.setOnClickListener(v->{
            String tag=(String) rv_view.getTag();
            if(tag==null||tag.equals("")){

            }else if(tag.equals(v.getResources().getString(R.string.localsongsList_str))){
                MusicInfov2 info = (MusicInfov2) getMusicList(v).get(position);
                MainActivity.getInstace().MoreMenuLocalSongs(v.getContext(),info,position);
            }else if(getMusicList(v)==myVar.PlayingList_List&&PlayInfoVar.isPlayLocalMusic==true){
                    LocalMusicInfo info=(LocalMusicInfo) getMusicList(v).get(position);
                    MainActivity.getInstace().LocalMoreMenu(v.getContext(),info,false,position);
            }else {
                MusicInfov2 info = (MusicInfov2) getMusicList(v).get(position);
                MainActivity.getInstace().MoreMenu(holder.itemView.getContext(), info);
            }
        });

        // Click targets are the first child of the row's ConstraintLayout, not the row root
        // itself.
        ConstraintLayout constraintLayout = (ConstraintLayout) holder.itemView;
        View childView = constraintLayout.getChildAt(0);

        // The long-click handler is also attached only inside this check, so removal by long press
        // needs an item click listener as well.
        if (mOnItemClickListener != null) {
            childView.setOnClickListener(v -> {
                // The child's grandparent is the RecyclerView (child, then row root, then list). A
                // click in any list other than the playing list sets isPlayLocalMusic to false.
                View listView=(View) v.getParent().getParent();
                String listTag=(String) listView.getTag();
                if(!listTag.equals(v.getResources().getString(R.string.playingList_str))){
                    PlayInfoVar.isPlayLocalMusic=false;
                }
                // Reads the position at click time rather than the bind-time value, so rows
                // shifted by inserts or removals report where they are now.
                int pos = holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(holder.itemView, pos);
            });
            childView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    if (onremoveListnner != null) {
                        onremoveListnner.ondelect(pos);
                    }
                    // Returning true consumes the press, so a long press is not also delivered as
                    // a click.
                    return true;
                }
            });
        }
    }
    /**
     * An empty payload list falls back to the full bind. Otherwise each payload's string form
     * "playing" shows the indicator, "unPlaying" hides it, and any other payload is ignored.
     */
    @Override
    public void onBindViewHolder(@NonNull final OnListAdapter.MyHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            showLog(payloads.size() + "payloads");
            for (Object pay : payloads) {
                String state = String.valueOf(pay);
                switch (state) {
                    case "playing":
                        holder.avi.show();
                        break;
                    case "unPlaying":
                        holder.avi.hide();
                    default:
                        break;
                }
            }
        }

    }

    //事件回调监听
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnremoveListnner {
        void ondelect(int position);
    }


    /**
     * Appends to the current list and redraws every row; a null argument is ignored.
     */
    public void addMoreItem(List list) {
        if (list == null) {
            return;
        }
        musicList.addAll(list);
        notifyDataSetChanged();
    }

    //创建ViewHolder
    class MyHolder extends RecyclerView.ViewHolder {

        private TextView song, singer, id, loss;
        private Button mv_btn;
        private Button more_btn;
        AVLoadingIndicatorView avi;


        MyHolder(View view) {
            super(view);
            song = view.findViewById(R.id.tv_song);
            singer = view.findViewById(R.id.tv_singer);
            id = view.findViewById(R.id.tv_id);
            loss = view.findViewById(R.id.tv_loss);
            mv_btn = view.findViewById(R.id.bt_mv);
            more_btn = view.findViewById(R.id.bt_more);
            avi=view.findViewById(R.id.avi);

        }
    }

    /**
     * Maps the parent's tag to one of the global myVar lists. The songs tag and the local-songs
     * tag both map to SongsInfo_List, and an unrecognised tag falls back to PlayingList_List.
     */
    private List getMusicList(View v) {
        List CurrentList;

        String Tag = (String) rv_view.getTag();

        String recomStr=v.getResources().getString(R.string.recomList_str);
        String searchStr=v.getResources().getString(R.string.searchList_str);
        String singerStr=v.getResources().getString(R.string.singerList_str);
        String songsStr=v.getResources().getString(R.string.songsList_str);
        String localStr=v.getResources().getString(R.string.localsongsList_str);
        String rankStr=v.getResources().getString(R.string.rankList_str);
        String playingStr=v.getResources().getString(R.string.playingList_str);
        String historyStr=v.getResources().getString(R.string.playHistoryList_str);
        String heartStr=v.getResources().getString(R.string.myHeartList_str);

        if (Tag.equals(recomStr)) {
            CurrentList = myVar.TodayRecom_List;
        } else if (Tag.equals(searchStr)) {
            CurrentList = myVar.MusicSearchInfo_List;
        } else if (Tag.equals(singerStr)) {
            CurrentList = myVar.SingerInfo_List;
        } else if (Tag.equals(songsStr)) {
            CurrentList = myVar.SongsInfo_List;
        } else if (Tag.equals(localStr)){
            CurrentList = myVar.SongsInfo_List;
        }else if (Tag.equals(rankStr)) {
            CurrentList = myVar.RankInfo_List;
        } else if (Tag.equals(historyStr)) {
            CurrentList = myVar.PlayHistory_List;
        } else if (Tag.equals(playingStr)) {
            CurrentList = myVar.PlayingList_List;
        } else if (Tag.equals(heartStr)) {
            CurrentList = myVar.MyHeart_List;
        } else {
            CurrentList = myVar.PlayingList_List;
        }
        return CurrentList;
    }


    //返回数据集合长度
    @Override
    public int getItemCount() {
        // Covers the constructor's null case, so the view shows no rows.
        if (musicList == null) {
            return 0;
        }
        return musicList.size();
    }

    public void showLog(String msg) {
        Log.d("test", msg);
    }

}
