/*
 * Shows a vertical, animated list of singers fetched for one fixed category when the screen is
 * created, and opens the shared player activity for the tapped singer. getSinger requests the list
 * and retries on error. On success the parsed result is read back from PublicVar.SingerInfo, not
 * from the parser's return value. LoadSingerList builds the adapter over that list, and its click
 * handler indexes the same global, storing the chosen singer in PublicVar.CurrentSingerInfo with
 * PageIndex 4.
 */
package com.zensalin.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensalin.R;
import com.zensalin.adapter.SingerRankAdapter;
import com.zensalin.base.BaseFragment;
import com.zensalin.bean.onlineMusic.SingerInfo;
import com.zensalin.channel.MgAPI;
import com.zensalin.channel.MgJsonPars;
import com.zensalin.network.MyXutils;
import com.zensalin.value.PublicVar;
import com.zensalin.view.main.PlayerBottomControlActivity;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;

public class HomeSingerFragment extends BaseFragment {

    private boolean isSuccess = false;
    View loading = null;

    private int reTryIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_singer, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initiData();
    }
    private void initiData() {
        getSinger();
    }
    /**
     * The loading view is looked up only when the view exists; the response and error handlers use
     * the field as assigned here.
     */
    private void getSinger() {

        if (getView() !=null) {
            loading=getView().findViewById(R.id.loading);
            loading.setVisibility(View.VISIBLE);
        }


        String URL = MgAPI.AllSinger_url("huayu","nan");
        MyXutils.getInstance().getRequest(URL, null, new MyXutils.XCallBack() {
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // Retries at once on each failure while the counter is below 6, so up to six
                // requests are sent. After the sixth failure the spinner is hidden, the counter is
                // reset and a toast asks the user to try again.
                reTryIndex++;
                if (reTryIndex < 6) //加载失败时重试
                    getSinger();
                else {
                    loading.setVisibility(View.GONE);
                    reTryIndex = 0;
                    showToast("获取出错！请重试...");
                }
            }
            @Override
            public void onResponse(String s) {

                // Resetting on success gives the next load a full retry budget.
                reTryIndex = 0;
                // The parser's return value is ignored. The list passed on is
                // PublicVar.SingerInfo, so the adapter and the click handler below both read the
                // same global list.
                MgJsonPars.SingerRankJsonPars(s);
                LoadSingerList(PublicVar.SingerInfo);
                loading.setVisibility(View.GONE);
            }

        });
    }


    private void LoadSingerList(List<SingerInfo> singers) {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            RecyclerView rv_SingerList = getView().findViewById(R.id.rv_SingerList);
            rv_SingerList.setLayoutManager(layoutManager);  //RecyclerView设置布局管理

            SingerRankAdapter adapter = new SingerRankAdapter(singers);

            adapter.setOnItemClickListener(new SingerRankAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    PublicVar.PageIndex = 4;
                    PublicVar.CurrentSingerInfo = PublicVar.SingerInfo.get(position);

                    startActivity(new Intent(getContext(), PlayerBottomControlActivity.class));
                }
            });


            // With setFirstOnly(false) the fade replays every time a row is bound, not only when
            // it first appears. The slide-in adapter then wraps the fading one, so rows both fade
            // in and slide in from the right.
            AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
            alphaAdapter.setFirstOnly(false);

            SlideInRightAnimationAdapter slideAdapter = new SlideInRightAnimationAdapter(alphaAdapter);

            rv_SingerList.setAdapter(slideAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
