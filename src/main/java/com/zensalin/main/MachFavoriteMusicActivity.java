/*
 * Copies favorites from the old local store into the current one, with songs and song cards
 * handled separately. onCreate binds the views, wires the two sync buttons and calls
 * searchFavoriteMusic, which fills musicInfos and cardInfos and shows their counts. Each sync
 * button offers overwrite, append or cancel, and overwrite needs a second confirmation before the
 * current store is cleared. Songs are saved one at a time in a chain of callbacks counted by
 * finish. Cards are all submitted at once and counted by finishCard and failCard. Either path
 * records the match in Setup_SP only when nothing failed.
 */
package com.zensalin.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zensalin.OnlineMusic.MusicInfo;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.OnlineMusic.SongsCardInfo;
import com.zensalin.R;
import com.zensalin.Service.MusicService;
import com.zensalin.base.BaseActivity;
import com.zensalin.myClass.FunListener2;
import com.zensalin.value.Setup_SP;
import com.zensalin.myClass.myVar;
import com.kongzue.dialog.v3.MessageDialog;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MachFavoriteMusicActivity extends BaseActivity {
    @ViewInject(R.id.bt_back_match)
    Button btn_back;
    @ViewInject(R.id.btn_ok)
    Button btn_ok;
    @ViewInject(R.id.btn_rest)
    Button btn_rest;
    @ViewInject(R.id.btn_sync)
    Button btn_sync;
    @ViewInject(R.id.btn_sync2)
    Button btn_sync2;

    @ViewInject(R.id.log_tv)
    TextView log_tv;
    @ViewInject(R.id.log2_tv)
    TextView log2_tv;
    @ViewInject(R.id.success_tv)
    TextView success_tv;
    @ViewInject(R.id.success2_tv)
    TextView success2_tv;


    @ViewInject(R.id.fail_tv)
    TextView fail_tv;
    @ViewInject(R.id.fail2_tv)
    TextView fail2_tv;
    @ViewInject(R.id.total_tv)
    TextView total_tv;
    @ViewInject(R.id.total2_tv)
    TextView total2_tv;
    @ViewInject(R.id.total2msuic_tv)
    TextView total2music_tv;

    /**
     * Both lists are filled once by searchFavoriteMusic in onCreate.
     */
    List<MusicInfo> musicInfos;
    List<SongsCardInfo> cardInfos;
    int total = 0;
    int total2 = 0;
    int total2music = 0;
    /**
     * Sync counters shared with the save callbacks; each sync resets its own counters before it
     * starts, so a second run counts from zero.
     */
    int finish = 0;
    int finishCard = 0;
    int failCard = 0;
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mach_favorite_music);
        // Injection must follow setContentView so the @ViewInject fields refer to views of this
        // layout; every listener below depends on it.
        x.view().inject(this);
        btn_sync.setOnClickListener(v -> {
            // Cancel and append close the dialog at once, while overwrite opens a second
            // confirmation and only its OK runs saveMusic(true); each handler returns false so the
            // dialog closes after the click.
            MessageDialog.show((AppCompatActivity) context, "同步收藏数据", "是否覆盖现有的收藏？\n\n覆盖会清空掉喜欢的歌里的收藏\n叠加则在现有的基础上添加到收藏", "覆盖", "取消", "叠加")
                    .setOnCancelButtonClickListener((baseDialog, v1) -> false)
                    .setOnOtherButtonClickListener((baseDialog, v12) -> {
                        saveMusic(false);
                        return false;
                    })
                    .setOnOkButtonClickListener((baseDialog, v13) -> {
                        MessageDialog.show((AppCompatActivity) context, "同步收藏数据", "这将清空掉喜欢的歌然后再同步\n不可恢复！\n确定吗？", "确定", "取消")
                                .setOnCancelButtonClickListener((baseDialog1, v1) -> false)
                                .setOnOkButtonClickListener((baseDialog12, v1) -> {
                                    saveMusic(true);
                                    return false;
                                });
                        return false;
                    });
        });
        // Same two-step dialog as for songs, but it drives saveCard for song cards.
        btn_sync2.setOnClickListener(v -> {
            MessageDialog.show((AppCompatActivity) context, "同步收藏数据", "是否覆盖现有的收藏？\n\n覆盖会清空掉我的歌单里的收藏\n叠加则在现有的基础上添加到收藏", "覆盖", "取消", "叠加")
                    .setOnCancelButtonClickListener((baseDialog, v1) -> false)
                    .setOnOtherButtonClickListener((baseDialog, v12) -> {
                        saveCard(false);
                        return false;
                    })
                    .setOnOkButtonClickListener((baseDialog, v13) -> {
                        MessageDialog.show((AppCompatActivity) context, "同步收藏数据", "这将清空掉我的歌单然后再同步\n不可恢复！\n确定吗？", "确定", "取消")
                                .setOnCancelButtonClickListener((baseDialog1, v1) -> false)
                                .setOnOkButtonClickListener((baseDialog12, v1) -> {
                                    saveCard(true);
                                    return false;
                                });
                        return false;
                    });
        });
        // Opens MainActivity instead of finishing this page.
        btn_back.setOnClickListener(v -> {
            startActivity(new Intent(context,MainActivity.class));
        });
        // Runs after injection because it writes into the count TextViews.
        searchFavoriteMusic();
    }

    /**
     * Loads old favorite songs, then old song cards; song cards are loaded even when there are no
     * old favorite songs.
     */
    public void searchFavoriteMusic() {
        musicInfos = myVar.localFM.findAllOld();
        if (musicInfos.size() != 0) {
        } else {
            showToast("没有收藏的音乐");
        }
        // total_tv shows the full old count, and total is then reduced once per song whose source
        // is not KUWO; for example, 10 songs with 3 from other sources leave total at 7 while the
        // screen shows 10.
        total = musicInfos.size();
        total_tv.setText(total + "");
        for (MusicInfo musicInfo : musicInfos) {
            if (!musicInfo.getFrom().equals("KUWO")) {
                total = total - 1;
            }
        }

        cardInfos = myVar.localFC.findAllCardOld();
        if (cardInfos.size() != 0) {

        } else {
            showToast("没有收藏的歌单");
            // Returning here leaves total2 and total2music at 0 and their TextViews untouched;
            // cardInfos stays empty, so saveCard later reports no data.
            return;
        }
        total2 = cardInfos.size();
        total2_tv.setText(total2 + "");
        // Passing true leaves MIGU songs out of the displayed count.
        total2music = getCardMusicTotal(cardInfos, true);
        total2music_tv.setText(total2music + "");
    }

    /**
     * Overwrite deletes every current favorite before copying; an append skips songs that are
     * already present.
     */
    void saveMusic(boolean isClear) {
        List<MusicInfo> mList = musicInfos;
        // An empty old list stops here, before the overwrite branch can delete anything.
        if (mList.size() == 0) {
            showToast("没有匹配的数据");
            return;
        }
        // The clear runs before the first save, so a failure partway through leaves only the songs
        // saved so far.
        if (isClear) {
            myVar.localFM.deleteAll();
        }
        finish = 0;
        saveMusic(mList, 0);
    }

    /**
     * Saves the songs one after another from position i, so the store keeps the order of mList,
     * and marks the sync done only when every song is among the favorites.
     */
    void saveMusic(List<MusicInfo> mList, int i) {
        // Past the last index the saved count is compared with the list size; for example, 5 songs
        // with 4 saved shows a toast that 1 song failed and leaves the match flag unset.
        if (i == mList.size()) {
            if (finish == mList.size()) {
                Setup_SP.setMatchedFavorite(6, this);
                showToast("同步音乐完成");
            } else {
                showToast((mList.size() - finish) + "首歌同步失败");
            }
            return;
        }
        MusicInfo m = mList.get(i);
        // isHeart and favoriteMusic work on MusicInfov2, so each old record is converted first.
        MusicInfov2 m2 = v1Tov2Info(m);
        // favoriteMusic skips a song that is already a favorite without calling back
        if (MusicService.isHeart(m2) > -1) {
            finish++;
            saveMusic(mList, i + 1);
            return;
        }
        // Only songs the store reports as saved are put at the front of MyHeart_List, so the
        // in-memory list and the store stay in step.
        myVar.localFM.favoriteMusic(m2, isSuccess -> {
            if (isSuccess) {
                myVar.MyHeart_List.add(0, m2);
                finish++;
            }
            // The next song starts only inside this callback, so saves never overlap; a failed
            // save still advances the chain but does not raise finish.
            saveMusic(mList, i + 1);
        });
    }

    /**
     * Same flow as saveMusic for song cards; each song reports back once, and cardSaved tells how
     * the sync went when all of them have.
     */
    void saveCard(boolean isClear) {
        // cardInfos stays null when onCreate has not loaded it, and it is empty when there are no
        // old cards.
        List<SongsCardInfo> mList = cardInfos;
        if (mList == null || mList.size() == 0) {
            showToast("没有匹配的数据");
            return;
        }
        if (isClear) {
            myVar.localFC.deleteAllCard();
        }
        // Passing false counts every song, MIGU included, because each song of each card reports
        // back once and cardSaved compares the reports with this total.
        int songs = getCardMusicTotal(mList, false);
        finishCard = 0;
        failCard = 0;
        // Every card is submitted without waiting, so the counters decide when the sync is
        // finished, not the order in which the callbacks arrive.
        for (SongsCardInfo cardInfo : mList) {
            myVar.localFC.addAllToCard(cardInfo.getName(), cardInfo.getImgurl(), cardInfo.getMySongsMusicInfo(), new FunListener2() {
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
                    // A song that is already in the card counts as a success, not a failure.
                    finishCard++;
                    cardSaved(songs);
                }
            });
        }
        // cards without songs never report back
        if (songs == 0) {
            // With songs at 0 the check in cardSaved passes at once (0 + 0 is not below 0) and the
            // sync is reported as complete.
            cardSaved(songs);
        }
    }

    /**
     * Once every song of the old song cards has reported back, marks the sync done, or says how
     * many songs failed.
     */
    void cardSaved(int songs) {
        // Every callback lands here, and all but the last return early; for example, with songs 5,
        // the fourth report gives 4 < 5 and returns, and the fifth reaches the summary.
        if (finishCard + failCard < songs) {
            return;
        }
        if (failCard == 0) {
            Setup_SP.setMatchedFavorite(6, this);
            showToast("收藏的歌单同步完成");
        } else {
            showToast(failCard + "首歌同步失败");
        }
    }

    /**
     * Sums the song lists of all cards, skipping MIGU songs when removeMigu is true; cards of 3
     * songs (one MIGU) and 0 songs give 2 with true and 3 with false.
     */
    private int getCardMusicTotal(List<SongsCardInfo> mList, boolean removeMigu) {
        int total = 0;
        for (SongsCardInfo cardInfo : mList) {
            if (cardInfo.getMySongsMusicInfo().size() > 0) {

                for (MusicInfov2 musicInfo : cardInfo.getMySongsMusicInfo()) {
                    if (removeMigu && musicInfo.getFrom().equals("MIGU")) {

                    } else {
                        total++;
                    }

                }
            }
        }
        return total;
    }

    MusicInfov2 v1Tov2Info(MusicInfo m) {
        MusicInfov2 m2 = new MusicInfov2();
        m2.setSongid(m.getSongid());
        m2.setCopyrightId(m.getSongid());
        m2.setSong(m.getSong());
        m2.setAlbum(m.getAlbum());
        m2.setAlbumid(m.getAlbumid());
        m2.setArtist(m.getArtist());
        m2.setDuration(m.getDuration());
        m2.setFrom(m.getFrom());
        m2.setHasmv(m.getHasmv());
        m2.setHasloss(m.getHasloss());
        m2.setImgurl(m.getImgurl());
        m2.setLrcurl(m.getLrcurl());
        m2.setMp3url(m.getMp3url());
        return m2;
    }
}
