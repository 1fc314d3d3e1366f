/*
 * FragmentStatePagerAdapter that turns a list of banners into pages, one BannerFragment per
 * banner. When looping it adds a page at each end that mirrors the banner at the opposite end, and
 * when the list is empty it shows one placeholder page if emptyResId is positive, otherwise no
 * pages.
 */
package ss.com.bannerslider.views;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.views.fragments.BannerFragment;
import ss.com.bannerslider.views.fragments.PlaceholderFragment;

public class BannerPagerAdapter extends FragmentStatePagerAdapter {

    private List<Banner> banners = new ArrayList<>();
    private boolean looping = false;
    private int emptyResId;

    public BannerPagerAdapter(FragmentManager fm, boolean looping, int bannerOrientation, List<Banner> banners) {
        super(fm);
        this.looping = looping;
        this.banners = banners;
        // Orientation 1 reverses the given list in place, so the caller's own list changes order
        // too.
        if (bannerOrientation == 1) {
            Collections.reverse(this.banners);
        }
    }

    public BannerPagerAdapter(FragmentManager fm, boolean looping, List<Banner> banners) {
        super(fm);
        this.looping = looping;
        this.banners = banners;
    }

    @Override
    public Fragment getItem(int position) {
        if (banners.isEmpty() && emptyResId > 0) {
            return PlaceholderFragment.newInstance(emptyResId);
        } else {
            // When looping, the first page shows the last banner and the extra last page shows the first one
            if (looping) {
                // With three banners the count is 5: position 0 gives banner 2, positions 1 to 3
                // give banners 0 to 2, and position 4 gives banner 0.
                if (position == 0) {
                    return BannerFragment.newInstance(banners.get(banners.size() - 1));
                } else if (position == banners.size() + 1) {
                    return BannerFragment.newInstance(banners.get(0));
                } else {
                    return BannerFragment.newInstance(banners.get(position - 1));
                }
            } else {
                return BannerFragment.newInstance(banners.get(position));
            }
        }
    }

    @Override
    public int getCount() {
        // These counts must stay in step with getItem's index mapping.
        if (banners.isEmpty()) {
            return emptyResId > 0 ? 1 : 0;
        } else {
            return looping ? banners.size() + 2 : banners.size();
        }
    }
}
