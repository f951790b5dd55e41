/*
 * Sends music requests to one of four sources, each with its own API class and JSON parser, and
 * chooses the source by a text tag. Song detail, MV and lyric lookups read the tag from the
 * MusicInfov2's from field and compare it with the enum names. Search URLs, search parsing and
 * request params read the global myVar.searchFrom instead. Every request goes through the myXutils
 * singleton and runs asynchronously. Results come back through XCallBack (parsed MusicInfov2) or
 * RequestCallBack (plain string), and some lookups chain several requests, each started in the
 * previous one's success callback.
 */
package com.zensalin.musicApi;

import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.OnlineMusic.MusicListInfo;
import com.zensalin.Uitl.LoadingUtil;
import com.zensalin.base.BaseActivity;
import com.zensalin.http.myXutils;
import com.zensalin.myClass.myVar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

//音乐接口调用处理类
public class MusicRequest extends BaseActivity {

    //请求来源枚举
    public enum FROM {
        /**
         * getName returns text equal to each constant's own name, so FROM.valueOf(x.getName())
         * gives back the same constant, and from fields set to "WY", "KG" and so on match these
         * values.
         */
        MIGU("MIGU"), KUWO("KUWO"),WY("WY"),KG("KG");

        FROM(String name) {
            this.name = name;
        }

        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Maps numeric channel codes 0 to 3 onto sources; any other value, for example 7 or -1, falls
     * through every test and keeps the KUWO default.
     */
    public static FROM getFromChannel(int from) {
        FROM mFrom = FROM.KUWO;
        //0=酷我  1=网易  2=咪咕  3=酷狗
        if(from == 0)
            mFrom =FROM.KUWO;
        else if(from == 1)
            mFrom =FROM.WY;
        else if(from == 2)
            mFrom =FROM.MIGU;
        else if(from == 3)
            mFrom =FROM.KG;
        return mFrom;
    }

    /**
     * Builds the detail URL for the song's source, fetches it, and parses the body with that same
     * source's parser. On an HTTP error the callback still gets onResponse, but with a blank
     * MusicInfov2, so callers must check its fields rather than wait for an error call.
     */
    public static void getMusicDetail(final MusicInfov2 musicInfo, final XCallBack callBack){
        try {

            String api_url ="";

            // A null from makes equals throw before any request starts; the outer catch takes the
            // exception, so the callback is never called.
            if(musicInfo.getFrom().equals(FROM.MIGU.getName())){
                api_url = MgAPI.Music_url(musicInfo.getCopyrightId());
            }else if(musicInfo.getFrom().equals(FROM.KUWO.getName())){
                api_url = KwAPI.Music_url(musicInfo.getCopyrightId());
            }else if(musicInfo.getFrom().equals(FROM.WY.getName())){
                api_url = WyAPI.MusicDetail_url(musicInfo.getCopyrightId());
            }else if(musicInfo.getFrom().equals(FROM.KG.getName())){
                api_url = KgAPI.Music_url(musicInfo.getCopyrightId());
            }

            myXutils.getInstance().getRequest(api_url, null, new myXutils.XCallBack() {
                @Override
                public void onResponse(String result) throws JSONException {

                    // This blank instance is what gets passed on if no branch matches. The MIGU
                    // parser gets only the body, while the others also get the original musicInfo
                    // to fill in.
                    MusicInfov2 detailInfo = new MusicInfov2();

                    if(musicInfo.getFrom().equals(FROM.MIGU.getName())){
                        detailInfo = MgJsonPars.MusicDetailJsonPars(result);
                    }else if(musicInfo.getFrom().equals(FROM.KUWO.getName())){
                        detailInfo = KwJsonPars.MusicUrlJsonPars(result,musicInfo);
                    }else if(musicInfo.getFrom().equals(FROM.WY.getName())){
                        detailInfo = WyJsonPars.MusicDetailJsonPars(result,musicInfo);
                    }else if(musicInfo.getFrom().equals(FROM.KG.getName())){
                        detailInfo = KgJsonPars.MusicDetailJsonPars(result,musicInfo);
                    }

                    callBack.onResponse(detailInfo);

                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) throws JSONException {
                    callBack.onResponse(new MusicInfov2());
                }
            });

        }catch (Exception e){}
    }

    /**
     * For WY, page 2 with SearchNum 20 gives offset (2 - 1) * 20 = 20 in the URL that WyAPI
     * builds.
     */
    public static String getFromSearchUrl(String key,int page){
        String mUrl = "";
        // valueOf throws IllegalArgumentException when the name is not one of the four constants.
        FROM from = FROM.valueOf(myVar.searchFrom.getName());
        if(from == FROM.MIGU)
            mUrl = MgAPI.SearchAll_url(key,page, myVar.SearchNum);
        else if(from == FROM.KUWO)
            mUrl = KwAPI.MusicSeach_url(key,page,myVar.SearchNum);
        else if(from == FROM.WY)
            mUrl = WyAPI.MusicSeach_url(key,page,myVar.SearchNum);
        else if(from == FROM.KG)
            mUrl = KgAPI.MusicSeach_url(key,page,myVar.SearchNum);
        return mUrl;
    }

    //按当前搜索来源解析搜索结果列表
    public static MusicListInfo getSearchJsonPars(String result){
        // Reads the same global as getFromSearchUrl, so searchFrom must not change between
        // building the URL and parsing its reply, or the body goes to the wrong parser.
        FROM from = FROM.valueOf(myVar.searchFrom.getName());
        MusicListInfo info = new MusicListInfo();
        if(from == FROM.MIGU)
            info = MgJsonPars.MusicSeachJsonPars(result);
        else if(from == FROM.KUWO)
            info = KwJsonPars.MusicSeachJsonPars(result);
        else if(from == FROM.WY)
            info = WyJsonPars.MusicSeachJsonPars(result);
        else if(from == FROM.KG)
            info = KgJsonPars.MusicSeachJsonPars(result);
        return info;
    }

    /**
     * Only MIGU and KUWO get entries here; WY and KG get an empty map.
     */
    public static Map<String, String> getFromParams(){
        FROM from = FROM.valueOf(myVar.searchFrom.getName());
        Map<String, String> params = new HashMap<String, String>();
        if(from == FROM.MIGU){
            params.put("Referer",     myVar.MgReferer);
            params.put("By",          myVar.MgBy);
            params.put("User-Agent",  myVar.MgUser_Agent);
            params.put("channel",     myVar.MgChannel);
        }else if(from == FROM.KUWO){
            params.put("CSRF",    myVar.kwCsrf);
            params.put("Referer", myVar.kwReferer);
            params.put("Cookie",  myVar.kwCookie);
        }
        return params;
    }

    public static void getMvUrl(final MusicInfov2 PlayMvMusic, final RequestCallBack callBack){

        if(PlayMvMusic.getFrom().equals(FROM.MIGU.getName())){
            String api_url = MgAPI.GetCopyrightId_url(PlayMvMusic.getCopyrightId());
            myXutils.getInstance().getRequest(api_url, null, new myXutils.XCallBack() {
                @Override
                public void onResponse(String result){
                    // Each nested request starts only after the previous body is parsed, because
                    // its URL depends on an id taken from that body.
                    String mvUrl = MgAPI.GetMvDetail_url(MgJsonPars.MvCopyrightIdJsonGet(result));
                    myXutils.getInstance().getRequest(mvUrl, null, new myXutils.XCallBack() {
                        @Override
                        public void onResponse(String result1){
                            String mvUrl1 = MgAPI.MvUrl_url(MgJsonPars.MvProductIdJsonGet(result1).getProductId());
                            Map<String, String> par = new HashMap<>();
                            par.put("channel", myVar.MgChannel);
                            myXutils.getInstance().getRequest(mvUrl1, par, new myXutils.XCallBack() {
                                @Override
                                public void onResponse(String result2){
                                    String finalMvUrl = MgJsonPars.MvUrlJsonGet(result2);
                                    callBack.onResponse(finalMvUrl);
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
        }else
        if(PlayMvMusic.getFrom().equals(FROM.KUWO.getName())){
            String api_url = KwAPI.GetMV_url(PlayMvMusic.getCopyrightId());
            myXutils.getInstance().getRequest(api_url, null, new myXutils.XCallBack() {
                @Override
                public void onResponse(String result){
                    // KUWO reuses the song URL parser, and the MV address comes out of the parsed
                    // object's mp3url field.
                    String finalMvUrl = KwJsonPars.MusicUrlJsonPars(result,PlayMvMusic).getMp3url();
                    callBack.onResponse(finalMvUrl);
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    callBack.onError();
                }
            });
        }else
        if(PlayMvMusic.getFrom().equals(FROM.WY.getName())){
            String api_url = WyAPI.GetMV_url(PlayMvMusic.getHasmv());
            myXutils.getInstance().getRequest(api_url, null, new myXutils.XCallBack() {
                @Override
                public void onResponse(String result){
                    String finalMvUrl = WyJsonPars.MusicMvJsonPars(result);
                    callBack.onResponse(finalMvUrl);
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    callBack.onError();
                }
            });
        }else
        if(PlayMvMusic.getFrom().equals(FROM.KG.getName())){
            String api_url = KgAPI.GetMV_url(PlayMvMusic.getHasmv());
            myXutils.getInstance().getRequest(api_url, null, new myXutils.XCallBack() {
                @Override
                public void onResponse(String result){
                    String finalMvUrl = KgJsonPars.MusicMvJsonPars(result);
                    callBack.onResponse(finalMvUrl);
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    callBack.onError();
                }
            });
        }
    }

    /**
     * Fetches the song's lrcurl. MIGU passes the raw body through unchanged, while KUWO and WY
     * extract the lyric from it. For KG the body only yields a lyric address, so a second request
     * follows, and its result alone reaches the callback. A tag that matches no source ends in
     * onResponse("").
     */
    public static void getMusicLrc(final MusicInfov2 musicInfo,final RequestCallBack callBack){
        String api_url =musicInfo.getLrcurl();

        myXutils.getInstance().getRequest(api_url, null, new myXutils.XCallBack() {

            @Override
            public void onResponse(String result) {

                String lrc = result;
                if(!musicInfo.getFrom().equals(FROM.MIGU.getName())) {
                    if (musicInfo.getFrom().equals(FROM.KUWO.getName())) {
                        lrc = KwJsonPars.LrcGet(result);
                    } else if (musicInfo.getFrom().equals(FROM.WY.getName())) {
                        lrc = WyJsonPars.LrcGet(result);
                    } else {
                        if (musicInfo.getFrom().equals(FROM.KG.getName())) {
                            //酷狗需先取得歌词地址，再请求一次获取歌词
                            String lrcUrl = KgJsonPars.SearchLrc(result);
                            myXutils.getInstance().getRequest(lrcUrl, null, new myXutils.XCallBack() {
                                @Override
                                public void onResponse(String lrcResult){
                                    String mResult = KgJsonPars.LrcGet(lrcResult);
                                    callBack.onResponse(mResult);
                                }
                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) throws JSONException{
                                    callBack.onError();
                                }
                            });
                        }
                        // Reached for KG too, but then the empty value is never sent, because the
                        // test below skips KG.
                        lrc = "";
                    }
                }
                // Skipping KG here keeps it to one onResponse per lookup, since the nested KG
                // request delivers its own result.
                if(!musicInfo.getFrom().equals(FROM.KG.getName())){
                    callBack.onResponse(lrc);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) throws JSONException{
                showLog("歌词："+ex.getMessage());
                callBack.onError();
            }
        });
    }

    /**
     * Not the same as myXutils.XCallBack: this one carries an already parsed MusicInfov2, not the
     * response text.
     */
    public interface XCallBack {
        void onResponse(MusicInfov2 musicInfo)throws JSONException;
    }

    /**
     * Used by the MV and lyric lookups, where the result is a single string.
     */
    public interface RequestCallBack {
        void onResponse(String result);
        void onError();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }
}
