/*
 * Moves favourites from the old local stores into the current format. On creation it loads the old
 * songs and song cards and shows their counts. Each sync button asks whether to overwrite, which
 * needs a second confirmation and clears current favourites, or to add on top. saveMusic converts
 * songs to MusicInfov2 and saves them one by one through async callbacks. saveCard starts every
 * card at once and counts per-song callbacks in cardSaved. The counters finish, finishCard and
 * failCard are shared fields reset when each run starts.
 */
package com.zensalin.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zensalin.R;
import com.zensalin.base.BaseActivity;
import com.zensalin.bean.onlineMusic.MusicInfo;
import com.zensalin.bean.onlineMusic.MusicInfov2;
import com.zensalin.bean.onlineMusic.SongsCardInfo;
import com.zensalin.interfaces.FunListener2;
import com.zensalin.value.PublicVar;
import com.zensalin.value.Setup_SP;
import com.kongzue.dialog.v3.MessageDialog;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MachFavoriteMusicActivity extends BaseActivity {
    @ViewInject(R.id.bt_back_match)  Button btn_back;
    @ViewInject(R.id.btn_ok) Button btn_ok;
    @ViewInject(R.id.btn_rest) Button btn_rest;
    @ViewInject(R.id.btn_sync) Button btn_sync;
    @ViewInject(R.id.btn_sync2) Button btn_sync2;

    @ViewInject(R.id.total_tv) TextView total_tv;
    @ViewInject(R.id.success_tv) TextView success_tv;
    @ViewInject(R.id.fail_tv) TextView fail_tv;
    @ViewInject(R.id.log_tv) TextView log_tv;

    @ViewInject(R.id.total2_tv) TextView total2_tv;
    @ViewInject(R.id.total2msuic_tv) TextView total2music_tv;  //所有歌单中歌曲总数
    @ViewInject(R.id.success2_tv) TextView success2_tv;
    @ViewInject(R.id.fail2_tv) TextView fail2_tv;
    @ViewInject(R.id.log2_tv) TextView log2_tv;


    List<MusicInfo> musicInfos;

    List<SongsCardInfo> cardInfos;
    int total=0;
    int total2=0;
    int total2music=0;
    /**
     * finish counts songs saved or already liked in the current saveMusic run; finishCard and
     * failCard count the per-song callbacks of the current saveCard run.
     */
    int finish=0;
    int finishCard=0;
    int failCard=0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mach_favorite_music);
        x.view().inject(this);
        btn_sync.setOnClickListener(view -> {
            // In this dialog the OK button means overwrite and the other button means add; cancel
            // only closes it.
            MessageDialog.show((AppCompatActivity) context,"同步收藏数据","是否覆盖现有的收藏？\n\n覆盖会清空掉喜欢的歌里的收藏\n叠加则在现有的基础上添加到收藏","覆盖","取消","叠加").setOnCancelButtonClickListener((dialog, v) -> {
                return false;
            }).setOnOtherButtonClickListener((dialog, v) -> {
                saveMusic(false);
                return false;
            }).setOnOkButtonClickListener((dialog, v) -> {
                // Overwrite needs a second confirmation because it deletes the current liked songs
                // before syncing.
                MessageDialog.show((AppCompatActivity) context,"同步收藏数据","这将清空掉喜欢的歌然后再同步\n不可恢复！\n确定吗？","确定","取消").setOnCancelButtonClickListener((dialog2, v2) -> {return false;
                }).setOnOkButtonClickListener((dialog2, v2) -> {
                    saveMusic(true);
                    return false;
                });
                return false;
            });
        });
        btn_sync2.setOnClickListener(view -> {
            MessageDialog.show((AppCompatActivity) context,"同步收藏数据","是否覆盖现有的收藏？\n\n覆盖会清空掉我的歌单里的收藏\n叠加则在现有的基础上添加到收藏","覆盖","取消","叠加").setOnCancelButtonClickListener((dialog, v) -> {return false;
            }).setOnOtherButtonClickListener((dialog, v) -> {
                saveCard(false);
                return false;
            }).setOnOkButtonClickListener((dialog, v) -> {
                MessageDialog.show((AppCompatActivity) context,"同步收藏数据","这将清空掉我的歌单然后再同步\n不可恢复！\n确定吗？","确定","取消").setOnCancelButtonClickListener((dialog2, v2) -> {return false;
                }).setOnOkButtonClickListener((dialog2, v2) -> {
                    saveCard(true);
                    return false;
                });
                return false;
            });
        });
        btn_back.setOnClickListener(view -> {
            Intent intent =new Intent(context,MainActivity.class);
            startActivity(intent);
        });

        searchFavoriteMusic();
    }
    public void searchFavoriteMusic(){
        // With no old songs only a toast is shown, and the card lookup below still runs.
        musicInfos = PublicVar.localFM.findAllOld();
        if (musicInfos.size()==0){
            showToast("没有收藏的音乐");
        }
        total=musicInfos.size();
        total_tv.setText(""+total);
        for (MusicInfo musicInfo:musicInfos){
            if (!musicInfo.getFrom().equals("KUWO")){total--;}

        }
        // With no old cards the method returns before total2_tv is filled, and those counters stay
        // at zero.
        cardInfos=PublicVar.localFC.findAllCardOld();
        if (cardInfos.size()==0){
            showToast("没有收藏的歌单");return;
        }
        total2=cardInfos.size();
        total2_tv.setText(""+total2);
        // Passing true leaves MIGU songs out of the displayed song total.
        total2music=getCardMusicTotal(cardInfos,true);//把咪咕的歌曲去掉
        total2music_tv.setText(""+total2music);
    }
    void saveMusic(boolean covered){
        if (musicInfos==null||musicInfos.size()==0){
            showToast("没有匹配的数据");
            return;
        }
        // Overwrite clears both the stored favourites and the in-memory liked list, so the
        // duplicate check in saveMusic(int) starts from an empty list.
        if (covered) {PublicVar.localFM.deleteAll();PublicVar.MyHeart_List.clear();}
        finish=0;
        saveMusic(0);
    }
    // Saves the songs one after another, so they keep their order, and marks the migration as
    // matched, using the 6 flag, only when every song is among the favourites.
    void saveMusic(int index){
        // Example: three old songs, one already liked and one whose save fails, end with finish at
        // 2 and a toast that 1 song failed.
        if (index==musicInfos.size()){
            if (finish==musicInfos.size()){
                Setup_SP.setMatchedFavorite(6,this);
                showToast("同步音乐完成");
            }else {
                showToast((musicInfos.size()-finish)+"首歌同步失败");
            }
            return;
        }
        MusicInfov2 musicInfo2=v1Tov2Info(musicInfos.get(index));
        for (MusicInfov2 liked:PublicVar.MyHeart_List){
            // a song already liked is not saved again
            if (liked.getCopyrightId().equals(musicInfo2.getCopyrightId())){finish++;saveMusic(index+1);return;}
        }
        PublicVar.localFM.favoriteMusic(musicInfo2, success -> {
            if (success){
                // New songs go to the head of the in-memory list, so later songs in the same run
                // are checked against them as well.
                PublicVar.MyHeart_List.add(0,musicInfo2);
                finish++;
            }
            // The next song starts even after a failed save; in that case finish is left
            // unchanged.
            saveMusic(index+1);
        });
    }
    void saveCard(boolean covered){
        if (cardInfos==null||cardInfos.size()==0){
            showToast("没有匹配的数据");
            return;
        }
        // Overwrite deletes all current cards first; unlike saveMusic, no in-memory list is
        // cleared here.
        if (covered) PublicVar.localFC.deleteAllCard();
        // songs counts every song in every card, MIGU included, and is the number of callbacks to
        // wait for.
        int songs=getCardMusicTotal(cardInfos,false);
        finishCard=0;
        failCard=0;
        for(SongsCardInfo cardInfo:cardInfos){
            // Each song reports back once; cardSaved tells how the sync went when all have.
            PublicVar.localFC.addAllToCard(cardInfo.getName(), cardInfo.getImgurl(), cardInfo.getMySongsMusicInfo(), new FunListener2() {
                @Override
                public void onSuccess() {
                    finishCard++;
                    cardSaved(songs);
                }

                @Override
                public void onError() {
                    failCard++;
                    cardSaved(songs);
                }

                @Override
                public void onExist() {
                    finishCard++;
                    cardSaved(songs);
                }
            });
        }
        if (songs==0) cardSaved(songs);//没有歌曲的歌单不会回调
    }
    void cardSaved(int songs){
        // Returns until the callbacks reach songs. For example, with 5 songs, 4 successes and 1
        // error, the fifth callback shows that 1 song failed and leaves the flag unset.
        if (finishCard+failCard<songs) return;
        if (failCard==0){
            Setup_SP.setMatchedFavorite(6,this);
            showToast("收藏的歌单同步完成");
        }else {
            showToast(failCard+"首歌同步失败");
        }
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }
    /**
     * Cards with no songs add nothing, and with removeMigu false every song is counted.
     */
    private int getCardMusicTotal(List<SongsCardInfo> cardInfos,boolean removeMigu){
        int total=0;
        for (SongsCardInfo cardInfo:cardInfos){
            if (cardInfo.getMySongsMusicInfo().size() > 0) {

                for (MusicInfov2 musicInfo:cardInfo.getMySongsMusicInfo()){
                    if (removeMigu&&musicInfo.getFrom().equals("MIGU")){continue;}
                        total++;

                }
            }
        }
        return total;
    }
    /**
     * Builds a new MusicInfov2 from the old record field by field and does not change the old
     * object.
     */
    MusicInfov2 v1Tov2Info(MusicInfo musicInfo){
        MusicInfov2 musicInfo2=new MusicInfov2();
        musicInfo2.setSongid(musicInfo.getSongid());
        musicInfo2.setCopyrightId(musicInfo.getSongid());
        musicInfo2.setSong(musicInfo.getSong());
        musicInfo2.setAlbum(musicInfo.getAlbum());
        musicInfo2.setAlbumid(musicInfo.getAlbumid());
        musicInfo2.setArtist(musicInfo.getArtist());
        musicInfo2.setDuration(musicInfo.getDuration());
        musicInfo2.setFrom(musicInfo.getFrom());
        musicInfo2.setHasmv(musicInfo.getHasmv());
        musicInfo2.setHasloss(musicInfo.getHasloss());
        musicInfo2.setImgurl(musicInfo.getImgurl());
        musicInfo2.setLrcurl(musicInfo.getLrcurl());
        musicInfo2.setMp3url(musicInfo.getMp3url());
        return musicInfo2;
    }
}
