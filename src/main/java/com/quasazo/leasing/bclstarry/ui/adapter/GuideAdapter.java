/*
 * Serves a fixed list of prebuilt views to a ViewPager, one per page. The list size sets the page
 * count, and each view is also its own page key.
 */
package com.quasazo.leasing.bclstarry.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class GuideAdapter extends PagerAdapter {

    public List<View> views;

    public GuideAdapter(List<View> views) {
        this.views = views;
    }


    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager viewPager = (ViewPager) container;
        viewPager.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewPager viewPager = (ViewPager) container;
        // The container must be a ViewPager. The view goes in at child index 0 and is returned as
        // the key, which isViewFromObject matches by identity.
        viewPager.addView(views.get(position), 0);
        return views.get(position);
    }
}
