/*
 * Offers to copy favorites saved as JSON through Music_SP into the local favorite stores.
 * getFavoriteMusicStoryData reads the liked-song and song-card lists and, if either has entries,
 * asks the user in a dialog. Confirming records the sync in Setup_SP and runs syncLike, then
 * syncCard. Each of these reparses the JSON, adds its items asynchronously through myVar's stores,
 * and counts finished callbacks in the instance fields to decide when to show a completion toast.
 */
package com.zensalin.favorite;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.OnlineMusic.SongsCardInfo;
import com.zensalin.myClass.FunListener;
import com.zensalin.myClass.FunListener2;
import com.zensalin.myClass.Music_SP;
import com.zensalin.value.Setup_SP;
import com.zensalin.myClass.ShowMessage;
import com.zensalin.myClass.myVar;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.callback.SaveCallback;

public class SyncFavorite {
    /**
     * Stored by getFavoriteMusicStoryData so the read and sync helpers can reach Music_SP and
     * Setup_SP, so it must be set before syncFavorite runs.
     */
    Context context;
    /**
     * Counters for syncLike: success counts saves reported as successful, and finish counts every
     * callback. Both are reset at the start of each syncLike run.
     */
    int success = 0;
    int finish = 0;

    /**
     * Counters for syncCard: fnCard counts finished card creations, successful or failed; fnCard2
     * counts finished song additions across all cards, not counting onExist.
     */
    int fnCard = 0;
    int fnCard2 = 0;

    public void getFavoriteMusicStoryData(Context context, boolean tips) {
        this.context = context;
        // Without the Music_SP data file there is nothing to read, so the wait dialog is closed
        // and, when tips is true, a toast explains why.
        if (!new File(Music_SP.path).exists()) {
            if (tips) ShowMessage.showToast("没有找到本地收藏数据");
            WaitDialog.dismiss();
            return;
        }

        List<MusicInfov2> likedSongs = readMyLike();
        List<SongsCardInfo> songCards = readMyCard();

        // When both lists are empty, because nothing was stored or parsing failed, this ends the
        // same way as a missing file.
        if (likedSongs.size() == 0 && songCards.size() == 0) {
            if (tips) ShowMessage.showToast("没有找到本地收藏数据");
            WaitDialog.dismiss();
            return;
        }

        try {
            // The cast throws if context is not an AppCompatActivity; the catch only logs it, so
            // no dialog appears.
            MessageDialog.show((AppCompatActivity) context, "同步本地收藏数据", "\n找到本地以前收藏过的数据\n是否同步？\n\n收藏的音乐: " + likedSongs.size() + "\n收藏的歌单: " + songCards.size(), "同步", "取消")
                    .setOnCancelButtonClickListener((baseDialog, v) -> false)
                    .setOnOkButtonClickListener((baseDialog, v) -> {
                        // syncFavorite runs only when the user presses the OK button; the cancel
                        // button starts nothing.
                        syncFavorite();
                        return false;
                    });
        } catch (Exception e) {
            ShowMessage.showLog(e.getMessage());
        }
        // Closed right after the dialog is shown, because show returns without waiting for the
        // user's answer.
        WaitDialog.dismiss();
    }

    /**
     * Marks the sync as done in Setup_SP before starting, then launches both copies; they run
     * independently and their callbacks may interleave.
     */
    private void syncFavorite() {
        Setup_SP.setSyncFavorite(true, context);
        ShowMessage.showToast("开始同步收藏");
        syncLike();
        syncCard();
    }

    /**
     * Returns an empty list when Music_SP holds an empty string or when parsing throws, and a
     * read-failure toast is shown in the second case. Gson can still return null for JSON null,
     * which syncLike checks.
     */
    private List<MusicInfov2> readMyLike() {
        try {
            String data = Music_SP.getMyHeart(context);
            if (data.equals("")) {
                return new ArrayList<>();
            }
            Gson gson = new Gson();
            return gson.fromJson(data, new TypeToken<List<MusicInfov2>>() {
            }.getType());
        } catch (Exception e) {
            ShowMessage.showToast("读取失败");
        }
        return new ArrayList<>();
    }

    private void syncLike() {
        // Reparses the stored data instead of reusing the lists counted for the dialog, so it
        // copies whatever is stored when the user confirms.
        List<MusicInfov2> likedSongs = readMyLike();
        if (likedSongs == null) return;

        finish = 0;
        success = 0;
        for (MusicInfov2 m : likedSongs) {
            // favoriteMusic reports completion through SaveCallback. Each result adds one to
            // finish, and only successful saves reach MyHeart_List.
            myVar.localFM.favoriteMusic(m, new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                    finish++;
                    if (success) {
                        // The callback parameter shadows the field, so the outer counter is
                        // reached through SyncFavorite.this.
                        SyncFavorite.this.success++;
                        // Inserting at index 0 puts each newly saved song at the head of the
                        // in-memory list.
                        myVar.MyHeart_List.add(0, m);
                    }
                    ShowMessage.showLog("同步收藏的音乐成功：" + SyncFavorite.this.success);
                    // Completion is judged by callback count, not by success. With 3 songs where
                    // one save fails, the third callback makes finish 3 and the toast still shows.
                    // An empty list fires no callbacks, so no toast appears.
                    if (finish >= likedSongs.size()) {
                        ShowMessage.showToast("收藏的音乐同步完成");
                    }
                }
            });
        }
    }

    /**
     * Follows the same empty-string and failure rules as readMyLike, applied to the song-card JSON
     * from Music_SP.getMySongs.
     */
    private List<SongsCardInfo> readMyCard() {
        try {
            String data = Music_SP.getMySongs(context);
            if (data.equals("")) {
                return new ArrayList<>();
            }
            Gson gson = new Gson();
            return gson.fromJson(data, new TypeToken<List<SongsCardInfo>>() {
            }.getType());
        } catch (Exception e) {
            ShowMessage.showToast("读取失败");
        }
        return new ArrayList<>();
    }

    private void syncCard() {
        List<SongsCardInfo> songCards = readMyCard();
        if (songCards == null) return;
        fnCard = 0;
        fnCard2 = 0;
        for (SongsCardInfo c : songCards) {
            // Only the name is copied to the new card; its songs are added afterwards and located
            // by that same name.
            LocalCardInfov2 localCard = new LocalCardInfov2();
            localCard.setName(c.getName());
            myVar.localFC.addNewCard(localCard, new FunListener() {
                @Override
                public void onSuccess() {
                    fnCard++;
                    // Songs for a card are added only after that card is created, so a card whose
                    // creation fails gets no songs.
                    for (MusicInfov2 m : c.getMySongsMusicInfo()) {
                        myVar.localFC.addMusicToCard(c.getName(), m, new FunListener2() {
                            @Override
                            public void onSuccess() {
                                fnCard2++;
                                // Completion needs every card finished and fnCard2, a running
                                // total over all cards, at least equal to the current card's song
                                // count.
                                if (fnCard >= songCards.size() && fnCard2 >= c.getMySongsMusicInfo().size()) {
                                    ShowMessage.showToast("收藏的歌单同步完成");
                                }
                            }

                            @Override
                            public void onExist() {

                            }

                            @Override
                            public void onError() {
                                fnCard2++;
                            }
                        });
                    }
                    ShowMessage.showLog("同步收藏的歌单成功：" + fnCard);
                }

                @Override
                public void onError() {
                    // A failed card still counts as finished, so the fnCard part of the completion
                    // check can still be met.
                    fnCard++;
                }
            });
        }
    }

}
