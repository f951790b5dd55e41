/*
 * Searches online music by keyword and shows the results page by page. While no search is active,
 * it shows a panel of saved history and hot keywords instead. searchKey starts a search by
 * resetting the page counter and the shared result list myVar.MusicSearchInfo_List. SearchRequest
 * then fetches pages through the channel chosen in the spinner, and either rebuilds the adapter
 * through LoadToList or inserts the new page into the existing one. History is kept in
 * SharedPreferences as a JSON list that is opened in onAttach, so onAttach must run before
 * ShowHistory, WriteHistory or ClearSearch. showFlowLayout switches between the history panel and
 * the result list.
 */
package com.zensalin.PlayControlFragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensalin.Custom.FlowGroupView;
import com.zensalin.OnlineMusic.MusicListInfo;
import com.zensalin.R;
import com.zensalin.Service.MusicService;
import com.zensalin.Uitl.LoadingUtil;
import com.zensalin.adapter.OnListAdapter;
import com.zensalin.adapter.TextListAdapter;
import com.zensalin.base.BaseFragment;
import com.zensalin.http.myXutils;
import com.zensalin.musicApi.MgAPI;
import com.zensalin.musicApi.MgJsonPars;
import com.zensalin.channel.MusicRequest;
import com.zensalin.value.Setup_SP;
import com.zensalin.myClass.ShowMessage;
import com.zensalin.myClass.myVar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.xuexiang.xui.utils.ViewUtils;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdk.ad.ZjNativeExpressAd;
import com.zj.zjsdk.ad.ZjNativeExpressAdListListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchListFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener,
        TextWatcher {
    /**
     * Set in onActivityCreated, so getInstace returns null before the first view is created.
     */
    private static SearchListFragment searchListFragment;
    private RecyclerView Search_rv;
    private Button bt_clear;
    private EditText et_search;
    private ScrollView flow_layout;
    private FlowGroupView flow_view_group;
    private RecyclerView hotSearchKey_rv;
    private LinearLayout hotSearch_layout;
    /**
     * Inner adapter over myVar.MusicSearchInfo_List. It stays null until the first LoadToList,
     * which is why the reset paths check it before notifying.
     */
    OnListAdapter listRecycleViewAdapter;
    private LinearLayout list_layout;
    private SharedPreferences mSpf_SearchHistory;
    private RefreshLayout refreshLayout;
    private LinearLayout searchHistory_layout;
    /**
     * Trimmed keyword of the current search; refresh and load-more reuse it rather than the text
     * now in the box.
     */
    private String SearchKey = "";
    /**
     * Newest first, and at most 8 entries after WriteHistory. It is mirrored in preferences as
     * JSON under SearchHiStoryKey.
     */
    private List<String> SearchHiStory_List = new ArrayList<>();
    private String SearchHiStoryKey = "SearchHiStory_List";
    int lastPosition = 0;
    /**
     * Page number of the last request. A new search or a refresh sets it to 0, so the increment in
     * SearchRequest asks for page 1 first.
     */
    int pn = 0;

    public static SearchListFragment getInstace() {
        return searchListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        searchListFragment = this;
        Search_rv = getView().findViewById(R.id.rv_SearchList);
        //已有搜索结果时不再重新加载
        if (Search_rv.getChildCount() > 0) {
            return;
        }
        // Hot keywords and history are fetched only for a fresh page; ShowHistory also brings the
        // history panel into view.
        HotSearchRequest();//热门搜索
        ShowHistory();//搜索历史
        getAd();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The clear button empties the box and brings back the history panel; tapping the box
        // brings back the panel without clearing it.
        if (id == R.id.bt_clear) {
            et_search.setText("");
            showFlowLayout(true);
        } else if (id == R.id.bt_startSearch) {
            searchKey();
        } else if (id == R.id.et_search) {
            showFlowLayout(true);
        }
    }

    //true 显示历史/热门搜索，false 显示搜索结果列表
    void showFlowLayout(boolean show) {
        if (show) {
            // Both directions animate the panel for 400 ms, but the visibility of both layouts
            // switches at once.
            ViewUtils.slideIn(flow_layout, 400, null, ViewUtils.Direction.TOP_TO_BOTTOM);
            flow_layout.setVisibility(View.VISIBLE);
            list_layout.setVisibility(View.GONE);
        } else {
            ViewUtils.slideOut(flow_layout, 400, null, ViewUtils.Direction.BOTTOM_TO_TOP);
            flow_layout.setVisibility(View.GONE);
            list_layout.setVisibility(View.VISIBLE);
        }
    }

    void getAd() {
        // Without ad information no ad is requested; otherwise both the overall status and the
        // feed status must be non-zero.
        if (myVar.xyADInfo == null) {
            return;
        }
        if (myVar.xyADInfo.getAllStatus() != 0 && myVar.xyADInfo.getFeedStatus() != 0) {
            if (getView() == null) {
                return;
            }
            // The ad goes into the layoutAd container. Loaded ads need no handling here, and
            // errors are only logged.
            new ZjNativeExpressAd(getActivity(), "YOUR_NATIVE_AD_ID", new ZjNativeExpressAdListListener() {
                @Override
                public void onZjAdError(ZjAdError error) {
                    BaseFragment.showLog("信息流错误" + error.getErrorMsg());
                }

                @Override
                public void onZjAdLoaded(List<ZjNativeAd> list) {}
            }, (ViewGroup) getView().findViewById(R.id.layoutAd)).loadAd();
        }
    }

    private void initUI() {
        bt_clear = getView().findViewById(R.id.bt_clear);
        Button bt_startSearch = getView().findViewById(R.id.bt_startSearch);
        et_search = getView().findViewById(R.id.et_search);
        bt_clear.setOnClickListener(this);
        bt_startSearch.setOnClickListener(this);
        et_search.setOnEditorActionListener(this);
        et_search.setOnClickListener(this);
        et_search.addTextChangedListener(this);
        Search_rv = getView().findViewById(R.id.rv_SearchList);
        // Results use a vertical list whose adapter is set later by LoadToList.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        Search_rv.setLayoutManager(layoutManager);
        Search_rv.setItemAnimator(new DefaultItemAnimator());
        refreshLayout = getView().findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        //下拉刷新
        refreshLayout.setOnRefreshListener(layout -> {
            // A refresh starts again from page 1 with the same SearchKey. The results are cleared
            // and the adapter notified before the request, so old rows disappear at once.
            pn = 0;
            myVar.MusicSearchInfo_List.clear();
            if (listRecycleViewAdapter != null) {
                listRecycleViewAdapter.notifyDataSetChanged();
            }
            SearchRequest(false);
        });
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(layout -> SearchRequest(true));
        flow_view_group = getView().findViewById(R.id.flow_view_group);
        flow_layout = getView().findViewById(R.id.Flow_layout);
        list_layout = getView().findViewById(R.id.list_layout);
        searchHistory_layout = getView().findViewById(R.id.searchHistory_layout);
        hotSearch_layout = getView().findViewById(R.id.hotSearch_layout);
        // Both panels stay hidden until history or hot keywords are found.
        searchHistory_layout.setVisibility(View.GONE);
        hotSearch_layout.setVisibility(View.GONE);
        //搜索通道
        int searchChannel = Setup_SP.getSearchChannel(getContext());
        // The spinner starts at the channel position saved in Setup_SP.
        Spinner spinner = getView().findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.channel,
                R.layout.spinner_layout);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinner.setBackgroundColor(Color.TRANSPARENT);
        spinner.setAdapter(adapter);
        spinner.setPopupBackgroundResource(R.drawable.bg_spinner);
        // Offsets are given in dp and converted to pixels, placing the popup 55 dp lower and 16 dp
        // further left than its default anchor.
        spinner.setDropDownVerticalOffset(DensityUtil.dip2px(55.0F));
        spinner.setDropDownHorizontalOffset(DensityUtil.dip2px(-16.0F));
        spinner.setSelection(searchChannel);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking a channel sets myVar.searchFrom, reruns the current keyword and saves
                // the position. searchKey does nothing while the box is empty, as it is when the
                // spinner reports its first selection.
                myVar.searchFrom = MusicRequest.getFromChannel(position);
                searchKey();
                Setup_SP.setSearchChannel(position, getContext());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    private void searchKey() {
        // The text is trimmed, so an empty or blank box starts nothing.
        String key = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        hideKeyBoard();
        showFlowLayout(false);
        et_search.clearFocus();
        // The keyword is fixed here for later refresh and load-more requests.
        SearchKey = key;
        pn = 0;
        // Clearing the shared list and notifying the adapter before the request keeps the old
        // results from showing under the new keyword.
        myVar.MusicSearchInfo_List.clear();
        if (listRecycleViewAdapter != null) {
            listRecycleViewAdapter.notifyDataSetChanged();
        }
        LoadingUtil.Loading_show(getContext());
        SearchRequest(false);
        // History is written right after the request starts and does not wait for its result.
        WriteHistory();
    }

    //保存搜索历史，最多 8 条，最新的在最前
    private void WriteHistory() {
        String key = et_search.getText().toString();
        SharedPreferences.Editor editor = mSpf_SearchHistory.edit();
        // A repeated key is removed first, so it moves to the front instead of appearing twice;
        // for example, [a, b, c] becomes [c, a, b] after searching c.
        if (isHasSearchKey(key) != -1) {
            SearchHiStory_List.remove(isHasSearchKey(key));
        }
        // When the list is full, the oldest entry at index 7 is dropped; for example, eight
        // entries a to h plus a new key x give x, a to g.
        if (SearchHiStory_List.size() < 8) {
            SearchHiStory_List.add(0, key);
        } else {
            SearchHiStory_List.remove(7);
            SearchHiStory_List.add(0, key);
        }
        // The whole list is saved as JSON, and apply writes it without blocking the caller.
        String json = new Gson().toJson(SearchHiStory_List);
        editor.putString(SearchHiStoryKey, json);
        editor.apply();
    }

    private void ShowHistory() {
        showFlowLayout(true);
        flow_view_group.removeAllViews();
        // A missing key reads as an empty string and a cleared history as [], and in both cases no
        // button is added.
        String json = mSpf_SearchHistory.getString(SearchHiStoryKey, "");
        if (!json.equals("[]") && !json.equals("")) {
            searchHistory_layout.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {}.getType();
            if (SearchHiStory_List != null) {
                SearchHiStory_List.clear();
            }
            // The parsed list replaces the in-memory one, so later WriteHistory calls build on the
            // saved order.
            SearchHiStory_List = gson.fromJson(json, type);
            for (int i = 0; i < SearchHiStory_List.size(); i++) {
                String key = SearchHiStory_List.get(i);
                // Empty entries stay in the list but get no button.
                if (!key.equals("")) {
                    addItemView(key);
                }
            }
        }
    }

    public void ClearSearch() {
        // Saves an empty JSON list. ShowHistory then removes the buttons and finds [], so it adds
        // none. The section is hidden last because ShowHistory never hides it.
        SharedPreferences.Editor editor = mSpf_SearchHistory.edit();
        Gson gson = new Gson();
        SearchHiStory_List.clear();
        String json = gson.toJson(SearchHiStory_List);
        editor.putString(SearchHiStoryKey, json);
        editor.apply();
        ShowHistory();
        searchHistory_layout.setVisibility(View.GONE);
    }

    //返回关键字在历史中的位置，不存在返回 -1
    private int isHasSearchKey(String key) {
        for (int i = 0; i < SearchHiStory_List.size(); i++) {
            // Exact, case-sensitive match, and the first equal entry wins.
            if (SearchHiStory_List.get(i).equals(key)) {
                return i;
            }
        }
        return -1;
    }

    private void addItemView(String key) {
        // Each history entry becomes a button with pixel margins of 10 by 5 and side padding of
        // 50. initEvents wires it, and it is added to the flow group.
        Button button = new Button(getActivity());
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 5, 10, 5);
        button.setLayoutParams(params);
        button.setText(key);
        button.setBackgroundResource(R.drawable.btn_white_selector);
        button.setPadding(50, 0, 50, 0);
        button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.textLight));
        button.setTextSize(14.0F);
        initEvents(button);
        flow_view_group.addView(button);
    }

    //点击历史记录直接搜索
    private void initEvents(Button tv) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText(tv.getText());
                searchKey();
            }
        });
    }

    private void HotSearchRequest() {
        // The hot keyword list comes from MgAPI. A null or empty body shows a toast, and request
        // errors are ignored.
        String url = MgAPI.HotSearchKey_url();
        myXutils.getInstance().getRequest(url, null, new myXutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (result != null && !result.equals("")) {
                    List<String> list = MgJsonPars.HotSearchJsonPars(result);
                    LoadHotSearchList(list);
                    return;
                }
                ShowMessage.showToast("此关键字搜索无结果");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {}
        });
    }

    private void LoadHotSearchList(List<String> list) {
        try {
            // A missing or empty keyword list keeps the section hidden.
            if (list == null || list.size() == 0) {
                hotSearch_layout.setVisibility(View.GONE);
                return;
            }
            hotSearch_layout.setVisibility(View.VISIBLE);
            ViewUtils.fadeIn(hotSearch_layout, 400, null, true);
            hotSearchKey_rv = getView().findViewById(R.id.list_HotSearch);
            // Keywords appear in two columns, and a tap fills the box and runs searchKey, as a
            // history button does.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            hotSearchKey_rv.setLayoutManager(layoutManager);
            hotSearchKey_rv.setItemAnimator(new DefaultItemAnimator());
            TextListAdapter adapter = new TextListAdapter(list);
            adapter.setOnItemClickListener((v, position) -> {
                et_search.setText(list.get(position));
                searchKey();
            });
            hotSearchKey_rv.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void SearchRequest(boolean loadMore) {
        // pn is raised before the URL is built, so a new search, with pn reset to 0, asks for page
        // 1, and each load-more asks for the next page.
        pn++;
        lastPosition = myVar.MusicSearchInfo_List.size();
        String searchUrl = MusicRequest.getFromSearchUrl(SearchKey, pn);
        // Every entry from MusicRequest.getFromParams is sent as an HTTP header.
        Map<String, String> headers = MusicRequest.getFromParams();
        RequestParams params = new RequestParams(searchUrl);
        if (!headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                params.setHeader(entry.getKey(), entry.getValue());
            }
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MusicListInfo musicListInfo = MusicRequest.getSearchJsonPars(result);
                // An empty page that follows earlier results tells the refresh layout there is no
                // more data; an empty first page does not.
                if (musicListInfo.getMusicList().size() == 0 && myVar.MusicSearchInfo_List.size() > 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // startPosition is the list size before this page is added;
                // notifyItemRangeInserted places the new rows there.
                int startPosition = myVar.MusicSearchInfo_List.size();
                myVar.MusicSearchInfo_List.addAll(musicListInfo.getMusicList());
                // Index 4 of myVar.MusicListArray_List receives only this page, not the
                // accumulated results.
                myVar.MusicListArray_List.set(4, musicListInfo.getMusicList());
                //结果不足 10 首时继续加载下一页
                if (myVar.MusicSearchInfo_List.size() < 10 && musicListInfo.getMusicList().size() > 0) {
                    // The next page is requested as load-more before this response updates the
                    // adapter. For example, a first page of 6 songs leads to a request for page 2,
                    // whose rows are inserted after those six.
                    SearchRequest(true);
                }
                // Load-more pages are inserted into the existing adapter at the old size. A first
                // page, a refresh or a load-more before any adapter exists rebuilds the adapter
                // through LoadToList and shows the total that the server reported, while the page
                // still has its view.
                if (loadMore && listRecycleViewAdapter != null) {
                    listRecycleViewAdapter.notifyItemRangeInserted(startPosition,
                            musicListInfo.getMusicList().size());
                } else {
                    if (getView() != null) {
                        ((TextView) getView().findViewById(R.id.tv_num))
                                .setText(musicListInfo.getTotal() + "首");
                    }
                    LoadToList();
                }
                // Both finish calls run on every success, whichever gesture started the request.
                refreshLayout.finishLoadMore(true);
                refreshLayout.finishRefresh(true);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // The failed page is asked for again by the next load.
                pn--;
                // Both indicators end as failed, the loading view closes, and a toast suggests
                // switching the channel.
                refreshLayout.finishLoadMore(false);
                refreshLayout.finishRefresh(false);
                LoadingUtil.Loading_close();
                showToast("搜索错误，请切换通道重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
    }

    public void LoadToList() {
        try {
            // A new inner adapter is built over the shared list on each call and wrapped so that
            // rows fade in and slide in from the right.
            listRecycleViewAdapter = new OnListAdapter(myVar.MusicSearchInfo_List);
            listRecycleViewAdapter.setOnItemClickListener(new OnListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    //点击列表项播放音乐
                    MusicService.getInstace().onPlayingItemClick(myVar.MusicSearchInfo_List, position);
                }
            });
            AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(listRecycleViewAdapter);
            // setFirstOnly(false) makes the fade run whenever a row is bound, not only the first
            // time it is shown.
            alphaAdapter.setFirstOnly(false);
            Search_rv.setAdapter(new SlideInRightAnimationAdapter(alphaAdapter));
            // The loading indicator opened by searchKey closes once the adapter is set.
            LoadingUtil.Loading_close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideKeyBoard() {
        try {
            Activity activity = getActivity();
            // peekDecorView returns null while the window has no decor view, and then nothing is
            // hidden. Failures, such as a fragment with no activity, are only logged.
            View decorView = activity.getWindow().peekDecorView();
            if (decorView != null) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
        } catch (Exception e) {
            showLog(e.getMessage());
        }
    }

    private void KeyBoard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        //软键盘搜索键
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchKey();
            // Returning true consumes the search action, so the editor does nothing more with it.
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Opened on attach, before onActivityCreated reads the history through ShowHistory.
        mSpf_SearchHistory = context.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // When the box is emptied while results are shown, the result list is shown. The clear
        // button's setText runs this first, and its onClick then brings the history panel back.
        if (s.length() == 0 && Search_rv.getChildCount() > 0) {
            showFlowLayout(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button is visible only while the box holds text.
        if (s.length() > 0) {
            bt_clear.setVisibility(View.VISIBLE);
        } else {
            bt_clear.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
}
