/*
 * Routes music requests to one of four online sources by picking that source's URL builder,
 * sending the request through the shared myXutils instance, and handing the response to the
 * matching JSON parser. Song detail, MV and lyric lookups read the source from the MusicInfov2's
 * from string and compare it with the FROM names. Search URL, search parsing and header building
 * instead read the global myVar.searchFrom, so that value must stay the same between building a
 * search request and parsing its reply. The request methods return nothing and report results only
 * through XCallBack or RequestCallBack.
 */
package com.zensalin.channel;

import com.zensalin.base.BaseActivity;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.OnlineMusic.MusicListInfo;
import com.zensalin.http.myXutils;
import com.zensalin.Uitl.LoadingUtil;
import com.zensalin.myClass.myVar;
import com.zensalin.musicApi.*;
import com.zensalin.musicApi.WyJsonPars;//musicApi 的解析类，不用本包的同名副本

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Every request helper is static and needs no instance; the overridden initView and initData do
 * nothing.
 */
public class MusicRequest extends BaseActivity {

    /**
     * Each constant's name string equals its identifier, and MusicInfov2.getFrom() values are
     * compared against getName(), so a from string must match one of these exactly, case included,
     * to be handled.
     */
    public enum FROM {
        MIGU("MIGU"), KUWO("KUWO"), WY("WY"), KG("KG");
        private String name;

        FROM(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static FROM getFromChannel(int position) {
        // Starting at KUWO means any position outside 0 to 3, negatives included, falls back to
        // KUWO; position 1 gives WY, and position 7 gives KUWO.
        FROM From = FROM.KUWO;
        switch (position) {
            case 0:
                From = FROM.KUWO;
                break;
            case 1:
                From = FROM.WY;
                break;
            case 2:
                From = FROM.MIGU;
                break;
            case 3:
                From = FROM.KG;
                break;
            default:
                break;
        }
        return From;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Also receives the reply on a network error, as a fresh empty MusicInfov2, so a failure shows
     * only as empty fields.
     */
    public interface XCallBack {
        void onResponse(MusicInfov2 result) throws JSONException;
    }

    public static void getMusicDetail(MusicInfov2 musicInfo, XCallBack callBack) {
        try {
            // The MUSIC_ prefix is removed before the URL is built, so MUSIC_12345 becomes 12345.
            String id = musicInfo.getCopyrightId();
            if (id.contains("MUSIC_")) {
                id = id.replace("MUSIC_", "");
            }
            // If the from string matches none of the four sources, the URL stays empty and is
            // still requested.
            String url = "";
            if (musicInfo.getFrom().equals(FROM.MIGU.getName())) {
                url = MgAPI.Music_url(id);
            } else if (musicInfo.getFrom().equals(FROM.KUWO.getName())) {
                url = KwAPI.Music_url(id);
            } else if (musicInfo.getFrom().equals(FROM.WY.getName())) {
                url = WyAPI.MusicDetail_url(id);
            } else if (musicInfo.getFrom().equals(FROM.KG.getName())) {
                url = KgAPI.Music_url(id);
            }
            myXutils.getInstance().getRequest(url, null, new myXutils.XCallBack() {
                @Override
                public void onResponse(String result) throws JSONException {
                    // This stays an empty MusicInfov2 for an unrecognised source. The KUWO, WY and
                    // KG parsers also receive the original musicInfo, while MIGU builds its result
                    // from the response alone.
                    MusicInfov2 detailInfo = new MusicInfov2();
                    if (musicInfo.getFrom().equals(FROM.MIGU.getName())) {
                        detailInfo = MgJsonPars.MusicDetailJsonPars(result);
                    } else if (musicInfo.getFrom().equals(FROM.KUWO.getName())) {
                        detailInfo = KwJsonPars.MusicUrlJsonPars(result, musicInfo);
                    } else if (musicInfo.getFrom().equals(FROM.WY.getName())) {
                        detailInfo = WyJsonPars.MusicDetailJsonPars(result, musicInfo);
                    } else if (musicInfo.getFrom().equals(FROM.KG.getName())) {
                        detailInfo = KgJsonPars.MusicDetailJsonPars(result, musicInfo);
                    }
                    callBack.onResponse(detailInfo);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) throws JSONException {
                    callBack.onResponse(new MusicInfov2());
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * The search source comes from the global myVar.searchFrom, not from a parameter. It must
     * be the same source used later by getSearchJsonPars and getFromParams, or the results will be
     * parsed with the wrong parser.
     */
    public static String getFromSearchUrl(String search, int page) {
        FROM From = myVar.searchFrom;
        String url = "";
        if (From == FROM.MIGU) {
            // Every source uses myVar.SearchNum as the page size and gets page as given; an
            // unmatched source returns an empty URL.
            url = MgAPI.SearchAll_url(search, page, myVar.SearchNum);
        } else if (From == FROM.KUWO) {
            url = KwAPI.MusicSeach_url(search, page, myVar.SearchNum);
        } else if (From == FROM.WY) {
            url = WyAPI.MusicSeach_url(search, page, myVar.SearchNum);
        } else if (From == FROM.KG) {
            url = KgAPI.MusicSeach_url(search, page, myVar.SearchNum);
        }
        return url;
    }

    public static MusicListInfo getSearchJsonPars(String result) {
        FROM From = myVar.searchFrom;
        // Starting with an empty list means an unmatched source yields an empty result instead of
        // null.
        MusicListInfo listInfo = new MusicListInfo();
        if (From == FROM.MIGU) {
            listInfo = MgJsonPars.MusicSeachJsonPars(result);
        } else if (From == FROM.KUWO) {
            listInfo = KwJsonPars.MusicSeachJsonPars(result);
        } else if (From == FROM.WY) {
            listInfo = WyJsonPars.MusicSeachJsonPars(result);
        } else if (From == FROM.KG) {
            listInfo = KgJsonPars.MusicSeachJsonPars(result);
        }
        return listInfo;
    }

    public static Map<String, String> getFromParams() {
        FROM From = myVar.searchFrom;
        // Only MIGU and KUWO add headers; WY and KG get an empty map, never null.
        Map<String, String> map = new HashMap<>();
        if (From == FROM.MIGU) {
            map.put("Referer", myVar.MgReferer);
            map.put("By", myVar.MgBy);
            map.put("User-Agent", myVar.MgUser_Agent);
            map.put("channel", myVar.MgChannel);
        } else if (From == FROM.KUWO) {
            map.put("CSRF", myVar.kwCsrf);
            map.put("Referer", myVar.kwReferer);
            map.put("Cookie", myVar.kwCookie);
        }
        return map;
    }

    /**
     * The result string is a URL or lyric text; onError carries no detail, so the cause is at most
     * logged by the caller of this callback.
     */
    public interface RequestCallBack {
        void onResponse(String result);

        void onError();
    }

    public static void getMvUrl(final MusicInfov2 PlayMvMusic, final RequestCallBack callBack) {
        String Mvurl = "";
        if (PlayMvMusic.getFrom().equals(FROM.MIGU.getName())) {
            Mvurl = MgAPI.GetCopyrightId_url(PlayMvMusic.getCopyrightId());
            myXutils.getInstance().getRequest(Mvurl, null, new myXutils.XCallBack() {
                @Override
                public void onResponse(final String result) {
                    String url = MgAPI.GetMvDetail_url(MgJsonPars.MvCopyrightIdJsonGet(result));
                    myXutils.getInstance().getRequest(url, null, new myXutils.XCallBack() {
                        @Override
                        public void onResponse(String result) {
                            String url = MgAPI.MvUrl_url(MgJsonPars.MvProductIdJsonGet(result).getProductId());
                            Map<String, String> map = new HashMap<>();
                            map.put("channel", myVar.MgChannel);
                            myXutils.getInstance().getRequest(url, map, new myXutils.XCallBack() {
                                @Override
                                public void onResponse(String result) {
                                    String url = MgJsonPars.MvUrlJsonGet(result);
                                    callBack.onResponse(url);
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    LoadingUtil.Loading_close();
                                    showLog("获取错误3");
                                    callBack.onError();
                                }
                            });

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            LoadingUtil.Loading_close();
                            showLog("获取错误2");
                            callBack.onError();

                        }
                    });
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LoadingUtil.Loading_close();
                    showLog("获取错误1");
                    callBack.onError();

                }
            });

        } else if (PlayMvMusic.getFrom().equals(FROM.KUWO.getName())) {
            Mvurl = KwAPI.GetMV_url(PlayMvMusic.getCopyrightId());
            myXutils.getInstance().getRequest(Mvurl, null, new myXutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    MusicInfov2 infov2 = KwJsonPars.MusicUrlJsonPars(result, PlayMvMusic);
                    String url = infov2.getMp3url();
                    callBack.onResponse(url);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    callBack.onError();
                }
            });
        } else if (PlayMvMusic.getFrom().equals(FROM.WY.getName())) {
            Mvurl = WyAPI.GetMV_url(PlayMvMusic.getHasmv());
            myXutils.getInstance().getRequest(Mvurl, null, new myXutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    String url = WyJsonPars.MusicMvJsonPars(result);
                    callBack.onResponse(url);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    callBack.onError();
                }
            });
        } else if (PlayMvMusic.getFrom().equals(FROM.KG.getName())) {
            Mvurl = KgAPI.GetMV_url(PlayMvMusic.getHasmv());
            myXutils.getInstance().getRequest(Mvurl, null, new myXutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    String url = KgJsonPars.MusicMvJsonPars(result);
                    callBack.onResponse(url);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    callBack.onError();
                }
            });
        }

    }

    /**
     * The lyric URL is normalised first: the MUSIC_ prefix is dropped and the text u003d becomes
     * '=', so ...?idu003d42 becomes ...?id=42.
     */
    public static void getMusicLrc(final MusicInfov2 musicInfo, final RequestCallBack callBack) {
        String lrcUrl = musicInfo.getLrcurl();
        if (lrcUrl.contains("MUSIC_")) {
            lrcUrl = lrcUrl.replace("MUSIC_", "");
        }
        String url = lrcUrl;
        if (lrcUrl.contains("u003d")) {
            url = lrcUrl.replace("u003d", "=");
        }

        myXutils.getInstance().getRequest(url, null, new myXutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // MIGU responses are passed through as they are; its empty branch keeps the raw
                // result.
                String lrcStr = result;
                if (musicInfo.getFrom().equals(FROM.MIGU.getName())) {

                } else if (musicInfo.getFrom().equals(FROM.KUWO.getName())) {
                    lrcStr = KwJsonPars.LrcGet(result);
                } else if (musicInfo.getFrom().equals(FROM.WY.getName())) {
                    lrcStr = WyJsonPars.LrcGet(result);
                } else if (musicInfo.getFrom().equals(FROM.KG.getName())) {
                    // KG needs a second request to fetch the lyric itself
                    String lrcUrl = KgJsonPars.SearchLrc(result);
                    myXutils.getInstance().getRequest(lrcUrl, null, new myXutils.XCallBack() {
                        @Override
                        public void onResponse(String response) {
                            String lrcStr = KgJsonPars.LrcGet(response);
                            callBack.onResponse(lrcStr);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) throws JSONException {
                            callBack.onError();
                        }
                    });
                    // For KG the lyric comes from the nested request, so this value goes unused.
                    // The check below skips the outer onResponse for KG, so callBack gets one
                    // reply.
                    lrcStr = "";
                } else {
                    // An unknown source still gets a reply, with an empty lyric.
                    lrcStr = "";
                }
                if (!musicInfo.getFrom().equals(FROM.KG.getName())) {
                    callBack.onResponse(lrcStr);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) throws JSONException {
                showLog("歌词：" + ex.getMessage());
                callBack.onError();
            }
        });

    }


}
