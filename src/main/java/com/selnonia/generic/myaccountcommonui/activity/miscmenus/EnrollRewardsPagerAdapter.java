/*
 * Exposes two more pager positions than there are real pages. Position 0 and the last position
 * repeat the last and first real pages. instantiateItem maps every position to a real page through
 * getItemPosition, and each page is just a centred TextView.
 */
package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.selnonia.generic.myaccountcommonui.R;

/**
 * The rewards pages of the enrolment landing page (save money, free stuff, easy and fun, refer a
 * friend), endlessly: a copy of the last page comes before the first and a copy of the first after
 * the last, and the page listener jumps from a copy to its real page.
 */
public class EnrollRewardsPagerAdapter extends PagerAdapter {
    /**
     * String resource ids in display order; real page n, counted from 1, shows PAGES[n - 1].
     */
    private static final int[] PAGES = {R.string.save_money, R.string.get_free_stuff, R.string.easy_and_fun,
            R.string.refer_a_friend_image};
    private final Context context;

    public EnrollRewardsPagerAdapter(Context context) {
        this.context = context;
    }

    /** The number of real pages. */
    public int getRealCount() {
        return PAGES.length;
    }

    /** The pager position of the real page that a position shows. */
    public int getItemPosition(int position) {
        if (position == 0) {
            return getRealCount();
        }
        return position > getRealCount() ? 1 : position;
    }

    @Override
    public int getCount() {
        // The two extra positions are the copies at either end.
        return getRealCount() + 2;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TextView page = new TextView(context);
        page.setGravity(Gravity.CENTER);
        page.setTextSize(20);
        // The 1-based page number is shifted to a 0-based index; for example, position 5 gives
        // page 1, which is PAGES[0].
        page.setText(PAGES[getItemPosition(position) - 1]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page object is the view itself, so it can be removed directly, and isViewFromObject
        // compares by identity.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
