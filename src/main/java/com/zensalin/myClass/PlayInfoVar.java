/*
 * Holds the current playback state as mutable static fields that any code can read and write
 * directly, with no synchronization. The state covers the online and local track records, a flag
 * marking local playback, progress values, display strings for elapsed and total time and the
 * lyrics, the cover, title and artist, and status flags.
 */
package com.zensalin.myClass;

import com.zensalin.LocalMusic.LocalMusicInfo;
import com.zensalin.OnlineMusic.MusicInfov2;

public class PlayInfoVar {
    public static MusicInfov2 PlayMusicInfo =new MusicInfov2();//当前播放音乐信息
    /**
     * The comment marks this as the flag for playing local music, which would make
     * PlayLocalMusicInfo rather than PlayMusicInfo the current record when set.
     */
    public static boolean isPlayLocalMusic=false;//是否播放本地音乐
    public static  LocalMusicInfo PlayLocalMusicInfo =new LocalMusicInfo();//当前播放音乐信息
    public static  int PlayMode =0;//播放模式
    public static int PlayProgress =0;//播放进度
    public static int PlaySecondaryProgress =0;//二级进度
    public static int PlayMaxProgress =0;//最大播放进度
    public static String TimeRun ="00:00";
    public static String TimeEnd ="00:00";
    public static String PlayingLrc ="";
    public  static String PlayingLineLrc=""; //当前歌词行
    public static  String CurrentCoverUrl="";//当前封面图
    public static  String CurrentSongName="Hello";
    public static  String CurrentSinger="Morin";
    public static boolean canDown=false;
    public static boolean isLoading =false;
    public static boolean isPlaying=false;
    public static boolean isPlayingPhone=false;
    public static boolean isLike=false;
}
