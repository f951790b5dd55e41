/*
 * Keeps app-wide mutable state in public static fields, shared by reference and unsynchronized.
 * The fields cover a list-kind enum, action ID constants, the playing position and queues,
 * per-screen music lists, fetch size limits, page navigation state, request header values for two
 * online sources, ad and login objects, the favourite stores and the chosen search source. Lists
 * are created at class load and shared by reference, so code should mutate them in place instead
 * of reassigning them.
 */
package com.zensalin.myClass;

import android.animation.ObjectAnimator;

import com.zensalin.LocalMusic.ScanningPathInfo;
import com.zensalin.OnlineMusic.DownInfo;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.OnlineMusic.SingerInfo;
import com.zensalin.OnlineMusic.SongsCardInfo;
import com.zensalin.entity.UserEntity;
import com.zensalin.favorite.LocalFavoriteCard;
import com.zensalin.favorite.LocalFavoriteMusic;
import com.zensalin.channel.MusicRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class myVar {

    /**
     * Four constants share the name string "SongsList", so getName does not identify a constant
     * uniquely; compare the constants themselves or use ordinal().
     */
    public enum ListInfo_ID{
        RecomList("RecomList"),
        RankList("RankList"),
        SongsList("SongsList"),
        SingerList("SongsList"),
        MusicSearchList("SongsList"),
        PlayingList("SongsList");
        private String name;

        ListInfo_ID(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }



    }

    public static final String FIRST_OPEN = "first_open";
    /**
     * Three distinct action codes, 1 to 3.
     */
    public static final int PlayID= 1;
    public static final int AddDownID= 2;
    public static final int DownID = 3;

    /**
     * Six values, one for each ListInfo_ID constant, and each equals that constant's ordinal.
     */
    public static int[] ListInfo_id = {0,1,2,3,4,5};
    public static String PlayQualityItem = "";

    public static int CurrentListID = -1;//首页打开大类列表
    /**
     * A fixed 10 by 20 by 10 array whose slots stay null until filled; an index outside these
     * bounds throws.
     */
    public static String[][][] RankMenuInfoStore = new String[10][20][10];//排行榜列表
    public static String[][] RankTop3InfoStore = new String[3][3];//排行榜列表
    public static String[] HotSeatchKeyStore = new String[12];
    public static MusicInfov2 PlayMvMusic = new MusicInfov2();//当前播放视频信息

    /**
     * -1 means no position yet; lastPlayPosition uses the same convention.
     */
    public static int PlayingPosition =-1;//当前播放位置
    public static int lastPlayPosition=-1;//上次播放位置
    public static  int PlayingListNum=0;//正在播放列表
    /**
     * Raw List types, so element types are not checked at compile time.
     */
    public static List PlayingList_List = new ArrayList();//在线正在播放队列
    public static  List LocalMusic_List = new ArrayList();//本地音乐列表
    public static List<DownInfo> DownMusic_List = new ArrayList<>();//正在下载队列
    public static List<MusicInfov2> PlayHistory_List = new ArrayList<>();//播放历史队列
    public static List<MusicInfov2> MyHeart_List = new ArrayList<>();//我的收藏队列
    public static List<MusicInfov2> TodayRecom_List = new ArrayList<>();//每日推荐队列
    public static List<MusicInfov2> RankInfo_List = new ArrayList<>();//排行列表
    public static List<MusicInfov2> SongsInfo_List = new ArrayList<>();//歌单列表
    public static List<MusicInfov2> SingerInfo_List = new ArrayList<>();//歌手列表
    /**
     * The home list holds references to other static lists in this class, so TodayRecom_List is
     * added twice. Field initializers run in textual order, so it is declared after the lists
     * it holds.
     */
    public static List<List> MusicListArray_List = new ArrayList<List>(){//主页
        {
            // These are the list objects present at class load; reassigning a field such as
            // TodayRecom_List later leaves this list holding the old object, so entries 0 and 2
            // both keep pointing at whatever TodayRecom_List held when this ran.
            add(TodayRecom_List);
            add(RankInfo_List);
            add(TodayRecom_List);
            add(SongsInfo_List);
            add(SingerInfo_List);
        }

    };
    /**
     * Inside this class, the simple name SingerInfo in an expression means this field rather than
     * the class, because a variable takes precedence over a type of the same name.
     */
    public static List<SingerInfo> SingerInfo = new ArrayList<>();//存储所有艺术家数据
    public static List<MusicInfov2> MusicSearchInfo_List = new ArrayList<>();//在线搜索队列
    public static List<MusicInfov2> hotSongCardInfo_List = new ArrayList<>();//歌单搜索队列
    public static List<ScanningPathInfo> ScanningPath_List = new ArrayList<>();//扫描路径
    public static List<SongsCardInfo> SongsCard_List = new ArrayList<>();//我的歌单

    public static SingerInfo CurrentSingerInfo;
    public static ObjectAnimator animator;
    public static int mySongsOpenPosition=-1;//我的列表
    /**
     * Fixed size limits with no validation; changing them at runtime affects every later reader.
     */
    public static int todayRecomNum=30;
    public static int homeHotCardNum=30;
    public static int hotCardNum=100;
    public static int maxSonglistInfoNum=20;
    public static int RankNum=30;
    public static int SingerInfoNum=100;
    public static int RankMenuNum_0=5;
    public static int RankMenuNum_2=13;
    public static int SingerRankNum=20;
    public static int SearchNum=20;
    public static int HotSearchNum=10;
    public  static int MusicInfoMaxNum =100;

    /**
     * -1 means no page has been set; LastPageIndex starts the same way.
     */
    public static int PageIndex=-1;// 当前跳转页面
    public static int LastPageIndex=-1;
    public static boolean isSongsCardPage=false; //是否在歌单页面
    public static String Songlist_title= "";//歌单详情打开时的信息
    public static String Songlist_coverUrl= "";
    public static String SonglistInfoID= "";
    public static String SongRankID= "";
    public static String SongRankTitle= "";

    public static boolean isToBottomControlPage = false;  //跳转到底部播放控制
    public static boolean isNewVersion= false;
    public static boolean needRefreshLocalMusic= false;

    public static XyADInfo  xyADInfo;
    //咪咕
    public static String MgReferer = "https://m.music.migu.cn/v4/";
    /**
     * Header-style values for the first online source, grouped with its Referer field; as mutable
     * statics, any assignment changes them for every later reader.
     */
    public static String MgUser_Agent="Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/99.0.4844.84 Safari/537.36 HBPC/12.1.2.300";
    public static String MgBy="YOUR_MIGU_BY";
    public static String MgChannel="014000D";
    public static String MgUrlHost="https://freetyst.nf.migu.cn";

    //酷我
    public static String kwReferer = "http://www.kuwo.cn";
    public static String kwCsrf = "YOUR_KW_CSRF";
    public static String kwCookie = "YOUR_KW_COOKIE";

    public static String separateLine = "|";

    /**
     * Home counters start at index 0 and a maximum of 5, homeStartTime stays null until assigned,
     * and homeEndMaxTime starts at 1, unlike the XyADInfo default of 30.
     */
    public static int homeIndex =0;
    public static  int homeMaxIndex =5;
    public static Date homeStartTime=null;
    public static int homeEndMaxTime = 1;
    public static  boolean isShowedXp = false;

    /**
     * Created at class load, so it is non-null before any login happens.
     */
    public static UserEntity loginUserEntity =new UserEntity();
    public static boolean isOpenad=true;

    /**
     * A path fragment that starts with a dot, so a host prefix must come before it; lrcurl_pr ends
     * with a parameter and "=", so a music ID is appended after it.
     */
    public static String imgurl_pr = ".kuwo.cn/star/albumcover/";
    public static String lrcurl_pr = "http://m.kuwo.cn/newh5/singles/songinfoandlrc?musicId=";

    public static boolean isRefreshLikeList=false;
    public static  boolean isRefreshSongsList=false;

    /**
     * Both favourite stores are created at class load and shared by every user of this class.
     */
    public static LocalFavoriteMusic localFM =new LocalFavoriteMusic();
    public static  LocalFavoriteCard localFC = new LocalFavoriteCard();

    public static MusicRequest.FROM searchFrom=MusicRequest.FROM.MIGU;

}
