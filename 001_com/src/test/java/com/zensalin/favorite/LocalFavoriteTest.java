package com.zensalin.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.OnlineMusic.SongsCardInfo;
import com.zensalin.TestEnv;
import com.zensalin.myClass.FunListener;
import com.zensalin.myClass.FunListener2;
import com.zensalin.myClass.myVar;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The favourites store: liked songs and the user's own song lists, in the database and in myVar's lists. */
@RunWith(RobolectricTestRunner.class)
public class LocalFavoriteTest {

    @Before
    public void setUp() {
        TestEnv.device();
        myVar.MyHeart_List = new ArrayList<>();
        myVar.SongsCard_List = new ArrayList<>();
    }

    private static MusicInfov2 song(String id, String title) {
        MusicInfov2 s = new MusicInfov2();
        s.setSongid(id);
        s.setCopyrightId(id);
        s.setSong(title);
        s.setArtist("林远");
        s.setImgurl("https://pic/" + id + ".png");
        s.setFrom("KUWO");
        return s;
    }

    /** Records which listener method ran. */
    private static class Heard implements FunListener, FunListener2 {
        final List<String> calls = new ArrayList<>();

        public void onSuccess() {
            calls.add("success");
        }

        public void onError() {
            calls.add("error");
        }

        public void onExist() {
            calls.add("exist");
        }
    }

    @Test
    public void aLikedSongIsFoundAndDeleted() {
        List<Boolean> saved = new ArrayList<>();
        MusicInfov2 first = song("3310101", "晨光");
        MusicInfov2 second = song("3310102", "海边的风");
        second.setFrom("酷我音乐");
        for (MusicInfov2 s : new MusicInfov2[] {first, second}) {
            myVar.localFM.favoriteMusic(s, ok -> {
                saved.add(ok);
                if (ok) myVar.MyHeart_List.add(0, s); // as MusicService.AddMyHeart does
            });
            int n = saved.size();
            assertTrue(TestEnv.waitFor(() -> saved.size() > n, 5000));
        }
        // Liking a song already in the list stores nothing more.
        myVar.localFM.favoriteMusic(song("3310101", "晨光"), ok -> saved.add(ok));
        TestEnv.idle(300);

        assertEquals("[true, true]", saved.toString());
        List<MusicInfov2> all = myVar.localFM.findAll();
        assertEquals("海边的风 KUWO, 晨光 KUWO", all.get(0).getSong() + " " + all.get(0).getFrom() + ", " + all.get(1).getSong() + " " + all.get(1).getFrom());
        assertEquals(2, all.size());
        assertEquals("晨光", myVar.localFM.findBySongid("3310101").get(0).getSong());

        myVar.localFM.deleteBySongid(song("3310101", "晨光"));
        assertTrue(myVar.localFM.findBySongid("3310101").isEmpty());
        assertEquals(1, myVar.localFM.findAll().size());
        assertEquals(1, myVar.MyHeart_List.size());
        assertEquals("海边的风", myVar.MyHeart_List.get(0).getSong());
    }

    @Test
    public void aSongListIsCreatedRenamedGivenSongsAndDeleted() {
        Heard created = new Heard();
        LocalCardInfov2 card = new LocalCardInfov2();
        card.setName("通勤");
        myVar.localFC.addNewCard(card, created);
        assertTrue(TestEnv.waitFor(() -> created.calls.size() == 1, 5000));
        // A second list with the same name is refused.
        LocalCardInfov2 again = new LocalCardInfov2();
        again.setName("通勤");
        myVar.localFC.addNewCard(again, created);
        TestEnv.idle(300);
        assertEquals("[success]", created.calls.toString());
        assertEquals(1, LitePal.where("name=?", "通勤").find(LocalCardInfov2.class).size());

        // A song goes into the new list (its cover becomes the list's); the same song again is "exists".
        Heard added = new Heard();
        myVar.localFC.addMusicToCard("通勤", song("3310101", "晨光"), added);
        assertTrue(TestEnv.waitFor(() -> added.calls.size() == 1, 5000));
        myVar.localFC.addMusicToCard("通勤", song("3310102", "海边的风"), added);
        assertTrue(TestEnv.waitFor(() -> added.calls.size() == 2, 5000));
        myVar.localFC.addMusicToCard("通勤", song("3310101", "晨光"), added);
        assertEquals("[success, success, exist]", added.calls.toString());
        SongsCardInfo shown = myVar.SongsCard_List.get(0);
        assertEquals("https://pic/3310101.png 2", shown.getImgurl() + " " + shown.getMySongsMusicInfo().size());

        myVar.localFC.updateCardName("通勤", "晨跑");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        List<SongsCardInfo> cards = myVar.localFC.findAllCard();
        assertEquals(1, cards.size());
        assertEquals("晨跑", cards.get(0).getName());
        assertEquals("海边的风 晨光", cards.get(0).getMySongsMusicInfo().get(0).getSong() + " " + cards.get(0).getMySongsMusicInfo().get(1).getSong());

        myVar.localFC.deleteMusicByCard("晨跑", "3310102");
        assertEquals("已移除", ShadowToast.getTextOfLatestToast());
        assertEquals("晨光", myVar.SongsCard_List.get(0).getMySongsMusicInfo().get(0).getSong());
        assertEquals(1, myVar.localFC.findAllCard().get(0).getMySongsMusicInfo().size());

        myVar.localFC.deleteCard("晨跑");
        assertEquals("已删除: 晨跑", ShadowToast.getTextOfLatestToast());
        assertTrue(myVar.SongsCard_List.isEmpty());
        assertTrue(myVar.localFC.findAllCard().isEmpty());
        assertTrue(LitePal.order("id").find(CardMusicInfov2.class).isEmpty());
    }
}
