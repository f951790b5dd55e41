/*
 * Hosts a four-tab music screen: a ViewPager whose pages are child fragments, with a
 * MagicIndicator tab strip above it. onActivityCreated fills the title and page lists in matching
 * order, attaches them through Adapter and then builds the strip with initMagicIndicator7. Each
 * initMagicIndicator method reads list_Title for the tab count and labels, makes each title switch
 * the pager on click, and binds the strip to the pager so that swiping moves the highlight. The
 * three builders differ in title views, colours, pivot and indicator shape.
 */
package com.zensalin.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zensalin.MusicHome.musicListFragment;
import com.zensalin.MusicHome.musicRankFragment;
import com.zensalin.MusicHome.musicRecommendFragment;
import com.zensalin.MusicHome.musicSingerFragment;
import com.zensalin.R;
import com.zensalin.adapter.Adapter;
import com.zensalin.ext.ColorFlipPagerTitleView;
import com.zensalin.ext.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class mainMusicFragment  extends Fragment {
    /**
     * The field is initialised once; onActivityCreated empties it before adding the four pages,
     * so a view made again on the same instance still has four pages, as it has four titles.
     */
    private List<Fragment> list = new ArrayList<>();
    /**
     * Labels for the tab strip, index-aligned with list. It stays null until onActivityCreated,
     * which the navigators' getCount allows for.
     */
    private List<String> list_Title;//页卡标题集合
    /**
     * Looked up in onActivityCreated and used by every title click listener to switch pages.
     */
    private ViewPager music_viewPager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_music, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null here because onCreateView has already returned the inflated layout.
        music_viewPager = (ViewPager) getView().findViewById(R.id.vp_music);
        list_Title = new ArrayList<>();
        list.clear();
        list_Title.add("推荐");
        list_Title.add("榜单");
        list_Title.add("歌单");
        list_Title.add("艺人");
        list.add(new musicRecommendFragment());
        list.add(new musicRankFragment());
        list.add(new musicListFragment());
        list.add(new musicSingerFragment());
        // Both lists must have the same length and order, or tab labels will not match their
        // pages.
        // The pages are this fragment's children, so they come and go with its view.
        Adapter adapter = new Adapter(getChildFragmentManager(), list, list_Title);
        music_viewPager.setAdapter(adapter);
        // Called after both lists are filled, so getCount returns 4 when the navigator first asks
        // for its titles.
        initMagicIndicator7();
    }

    /**
     * Builds a white strip of scaling titles with a Bezier indicator that blends through five
     * colours.
     */
    private void initMagicIndicator6() {
        MagicIndicator magicIndicator = getView().findViewById(R.id.tb_music);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Zero while list_Title is unset, so the navigator builds no titles instead of
                // failing.
                return list_Title == null ? 0 : list_Title.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(list_Title.get(index));
                simplePagerTitleView.setTextSize(22);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(R.color.colorPrimary);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is the title's position, so tapping tab 2 opens the third page,
                        // musicListFragment.
                        music_viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
               BezierPagerIndicator indicator = new BezierPagerIndicator(context);
                indicator.setColors(Color.parseColor("#ff4a42"), Color.parseColor("#fcde64"), Color.parseColor("#73e8f4"), Color.parseColor("#76b0ff"), Color.parseColor("#c683fe"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // bind forwards the pager's scroll and page-change events to the strip; the click
        // listeners cover the other direction.
        ViewPagerHelper.bind(magicIndicator, music_viewPager);
    }

    private void initMagicIndicator7() {
        MagicIndicator magicIndicator = getView().findViewById(R.id.tb_music);
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Sets the pivot, as a fraction of the strip's width, that the navigator scrolls the
        // selected title toward.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return list_Title == null ? 0 : list_Title.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Title text shifts between the normal and selected colours as the page changes.
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setText(list_Title.get(index));
                colorFlipPagerTitleView.setTextSize(16);
                colorFlipPagerTitleView.setNormalColor(Color.parseColor("#9e9e9e"));
                colorFlipPagerTitleView.setSelectedColor(Color.parseColor("#60F6C2"));
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        music_viewPager.setCurrentItem(index);
                    }
                });
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at the width set below rather than the title's
                // width. The 3 dp radius is half the 6 dp height, so the ends are fully rounded.
                // dip2px scales by screen density, for example 14 dp at density 2.0 is about 28
                // px.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 6));
                indicator.setLineWidth(UIUtil.dip2px(context, 14));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                // Separate interpolators for the start and end edges make the line stretch and
                // then catch up during a swipe, rather than sliding at a fixed length.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#60F6C2"));

                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, music_viewPager);
    }

    /**
     * Uses plain titles and a WrapPagerIndicator that fills a shape behind the selected title. The
     * pivot of 0.35 scrolls the selected title toward the left part of the strip.
     */
    private void initMagicIndicator8() {
        MagicIndicator magicIndicator = getView().findViewById(R.id.tb_music);
        magicIndicator.setBackgroundColor(Color.WHITE);
        final CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return list_Title == null ? 0 : list_Title.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(list_Title.get(index));

                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#F66060"));

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        music_viewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The wrap indicator sizes itself around the selected title, filled with the
                // colour set below.
                WrapPagerIndicator wrapPagerIndicator = new WrapPagerIndicator(context);
                wrapPagerIndicator.setFillColor(Color.parseColor("#ebe4e3"));
                return wrapPagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, music_viewPager);
    }
}
