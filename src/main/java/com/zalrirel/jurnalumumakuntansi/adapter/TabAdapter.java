/*
 * Keeps three parallel lists with one entry per page, and addFragment extends all three together
 * so a position indexes the same page in each. Pages must be added before the adapter is given to
 * a pager, because getCount reads the list size. The pager asks getItem and getPageTitle by
 * position, while TabLayout custom views come from buatTabView.
 */
package com.zalrirel.jurnalumumakuntansi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalrirel.jurnalumumakuntansi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for the tab screens. Each page is a fragment with a title and an icon, added in
 * tab order; getTabView and getSelectedTabView give the custom tab views (icon and title), the
 * selected one in the primary colour and bold.
 */
public class TabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();
    private final List<Integer> iconList = new ArrayList<>();
    /**
     * This context is used to inflate the tab views and to resolve the tab colours.
     */
    private Context context;

    public TabAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void addFragment(Fragment fragment, String title, int iconRes) {
        fragmentList.add(fragment);
        titleList.add(title);
        iconList.add(iconRes);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    public View getTabView(int position) {
        // The unselected style uses the platform darker grey with normal-weight text.
        return buatTabView(position, ContextCompat.getColor(context, android.R.color.darker_gray), Typeface.NORMAL);
    }

    public View getSelectedTabView(int position) {
        return buatTabView(position, ContextCompat.getColor(context, R.color.primary), Typeface.BOLD);
    }

    /**
     * Inflates a fresh custom_tab view with no parent on each call. The same colour tints both the
     * icon and the title, and style sets the title weight.
     */
    private View buatTabView(int position, int color, int style) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        ImageView ivicon = view.findViewById(R.id.iv_tab_icon);
        TextView tvtitle = view.findViewById(R.id.tv_tab_title);
        ivicon.setImageResource(iconList.get(position));
        ivicon.setColorFilter(color);
        tvtitle.setText(titleList.get(position));
        tvtitle.setTextColor(color);
        tvtitle.setTypeface(null, style);
        return view;
    }
}
