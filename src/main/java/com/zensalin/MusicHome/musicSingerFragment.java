/*
 * Loads a singer list from a remote API and shows it in an animated vertical RecyclerView.
 * onActivityCreated calls initiData, which calls getSinger; getSinger shows a loading view and
 * sends a GET request through myXutils. On success, MgJsonPars.SingerRankJsonPars parses the
 * result, the list in myVar.SingerInfo is handed to LoadSingerList, and the loading view is
 * hidden. On error the request is repeated until the failure limit is reached. Tapping a row
 * stores the chosen singer in shared myVar fields and starts playerBottomControlActivity.
 */
package com.zensalin.MusicHome;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.OnlineMusic.SingerInfo;
import com.zensalin.R;
import com.zensalin.adapter.SingerRankAdapter;
import com.zensalin.base.BaseFragment;
import com.zensalin.http.myXutils;
import com.zensalin.main.playerBottomControlActivity;
import com.zensalin.musicApi.MgAPI;
import com.zensalin.musicApi.MgJsonPars;
import com.zensalin.myClass.myVar;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;

public class musicSingerFragment extends BaseFragment {

    private boolean isSuccess = false;
    /**
     * Counts consecutive failures. It is reset to 0 both on success and after giving up, so each
     * later request sequence gets the full retry budget.
     */
    private int reTryIndex = 0;//重试的次数
    /**
     * Set in getSinger only when the fragment has a view; both request callbacks hide it.
     */
    View loading = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_music_singer, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so getView() already returns the inflated layout that
        // getSinger and LoadSingerList search.
        initiData();

    }


    private void initiData() {
        getSinger();
    }

    private void getSinger() {
        // Without a view there is no loading indicator to show, but the request is still sent.
        if(getView() != null){
            loading = getView().findViewById(R.id.loading);
            this.loading.setVisibility(View.VISIBLE);
        }
        // The arguments are fixed, so this fragment always requests the same list.
        String url = MgAPI.AllSinger_url("huayu","nan");
        myXutils.getInstance().getRequest(url, null,new myXutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                reTryIndex = 0;
                // The parser's output is read back from myVar.SingerInfo on the next line rather
                // than from a return value.
                MgJsonPars.SingerRankJsonPars(result);//解析歌手列表
                LoadSingerList(myVar.SingerInfo);//显示歌手列表
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Example: the first error makes this 1, so 1 < 6 and the request repeats. The
                // sixth consecutive error makes it 6, which stops retrying, hides the loading view
                // and shows the toast. That is six attempts in all.
                reTryIndex++;
                if(reTryIndex<6){
                    getSinger();
                }else{
                    loading.setVisibility(View.GONE);
                    reTryIndex = 0;
                    showToast("获取出错！请重试...");
                }
            }
        });
    }

    /**
     * Any exception while binding, such as no view being present, is caught and printed, so the
     * list stays empty instead of crashing the fragment.
     */
    private void LoadSingerList(List<SingerInfo> data) {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            RecyclerView recyclerView = getView().findViewById(R.id.rv_SingerList);
            recyclerView.setLayoutManager(layoutManager);
            SingerRankAdapter singerAdapter = new SingerRankAdapter(data);

            singerAdapter.setOnItemClickListener(new SingerRankAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    myVar.PageIndex = 4;
                    // The row index selects from myVar.SingerInfo, which is the same list passed
                    // to the adapter, so the position lines up with the row shown.
                    myVar.CurrentSingerInfo = myVar.SingerInfo.get(postion);
                    Intent intent = new Intent(getContext(), playerBottomControlActivity.class);
                    startActivity(intent);//跳转到歌手信息界面
                }
            });

            AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(singerAdapter);
            // With false, rows animate every time they are bound, not only the first time.
            alphaAdapter.setFirstOnly(false);
            // Wrapping order is slide, then alpha, then SingerRankAdapter, so the RecyclerView
            // applies both animations over the real rows.
            SlideInRightAnimationAdapter slideAdapter = new SlideInRightAnimationAdapter(alphaAdapter);
            recyclerView.setAdapter(slideAdapter);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


}
