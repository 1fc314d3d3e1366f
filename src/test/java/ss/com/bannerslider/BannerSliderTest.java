/*
 * Robolectric tests that check how banner pages are built, shown and carried through a Parcel, all
 * inside one real FragmentActivity. Each adapter or fragment test builds banners, attaches a page
 * to the activity's content view with show, and reads back the resource id its ImageView's
 * drawable was created from. The Parcel helpers write a banner, rewind, and read it back through a
 * creator, so saved state can be compared with the original.
 */
package ss.com.bannerslider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.DrawableBanner;
import ss.com.bannerslider.banners.RemoteBanner;
import ss.com.bannerslider.loader.BannerImageLoader;
import ss.com.bannerslider.views.BannerPagerAdapter;
import ss.com.bannerslider.views.fragments.BannerFragment;

@RunWith(RobolectricTestRunner.class)
public class BannerSliderTest {

    /**
     * Two distinct platform drawables need no test resources, and because they differ, page order
     * can be checked.
     */
    private static final int CAMERA = android.R.drawable.ic_menu_camera;
    private static final int GALLERY = android.R.drawable.ic_menu_gallery;
    /**
     * The loader in the remote test only records this URL and never fetches it, so a loopback
     * address is enough.
     */
    private static final String URL = "http://127.0.0.1/banner.png";

    private FragmentActivity activity;

    @Before
    public void setUp() {
        // setupActivity takes the activity through create, start and resume, so fragment
        // transactions can commit straight away.
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    /**
     * commitNow runs the transaction synchronously, so the fragment's view exists when getView is
     * called. A page whose root view is not an ImageView fails here with ClassCastException.
     */
    private ImageView show(Fragment page) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return (ImageView) page.getView();
    }

    /**
     * The shadow records which resource a drawable was loaded from, so tests compare ids instead
     * of bitmaps.
     */
    private int drawableOf(Fragment page) {
        return shadowOf(show(page).getDrawable()).getCreatedFromResId();
    }

    /**
     * With no arguments this returns an empty list, which the zero-page case uses.
     */
    private List<Banner> banners(int... resourceIds) {
        List<Banner> banners = new ArrayList<>();
        for (int resourceId : resourceIds) {
            banners.add(new DrawableBanner(resourceId));
        }
        return banners;
    }

    private static <T extends Banner> T throughParcel(Banner banner, android.os.Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        banner.writeToParcel(parcel, 0);
        // Without rewinding to 0, createFromParcel would start reading after the data just
        // written.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    /**
     * Builds a RemoteBanner from a parcel that holds only its URL string, which the creator reads
     * first.
     */
    private static RemoteBanner remoteBanner() {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(URL);
        parcel.setDataPosition(0);
        return RemoteBanner.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void loopingAddsMirrorPagesAtBothEnds() {
        // Worked case: looping over [CAMERA, GALLERY] gives four pages. Page 0 repeats the last
        // banner, pages 1 and 2 are the real ones, and page 3 repeats the first.
        BannerPagerAdapter adapter = new BannerPagerAdapter(activity.getSupportFragmentManager(), true, banners(CAMERA, GALLERY));

        assertEquals(4, adapter.getCount());
        int[] expected = {GALLERY, CAMERA, GALLERY, CAMERA};
        for (int page = 0; page < expected.length; page++) {
            assertEquals(expected[page], drawableOf(adapter.getItem(page)));
        }
    }

    @Test
    public void orientationOneReversesAndNoBannersGiveNoPages() {
        // The extra argument 1 flips the order: without looping, [CAMERA, GALLERY] gives two
        // pages, GALLERY then CAMERA.
        BannerPagerAdapter reversed = new BannerPagerAdapter(activity.getSupportFragmentManager(), false, 1, banners(CAMERA, GALLERY));
        assertEquals(2, reversed.getCount());
        assertEquals(GALLERY, drawableOf(reversed.getItem(0)));
        assertEquals(CAMERA, drawableOf(reversed.getItem(1)));

        // Looping adds no mirror pages to an empty list, so the count stays 0.
        assertEquals(0, new BannerPagerAdapter(activity.getSupportFragmentManager(), true, banners()).getCount());
    }

    @Test
    public void remotePageShowsPlaceholderThenLoadsUrlWithScaleTypeAndTouchListener() {
        // Each entry joins the URL with the drawable the view holds at load time. One assertion
        // thus checks that the loader ran once, with the URL, after the placeholder was set.
        final List<String> loaded = new ArrayList<>();
        RemoteBanner banner = remoteBanner();
        banner.setPlaceholder(CAMERA).setImageLoader(new BannerImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
                loaded.add(url + " " + shadowOf(imageView.getDrawable()).getCreatedFromResId());
            }
        });
        View.OnTouchListener touch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                return true;
            }
        };
        banner.setTouchListener(touch);

        ImageView page = show(BannerFragment.newInstance(banner));

        // The single entry "URL CAMERA" shows that the placeholder was on the view before loading
        // began.
        assertEquals(Arrays.asList(URL + " " + CAMERA), loaded);
        // The test never sets a scale type, so CENTER_CROP is the default.
        assertEquals(ImageView.ScaleType.CENTER_CROP, page.getScaleType());
        assertSame(touch, shadowOf(page).getOnTouchListener());
    }

    @Test
    public void bannersSurviveAParcelWithoutListenerAndLoader() {
        Banner banner = new Banner().setPlaceholder(CAMERA).setImageLoader(new BannerImageLoader() {
            @Override
            public void loadImage(String url, ImageView imageView) {
            }
        });
        Banner copy = throughParcel(banner, Banner.CREATOR);
        // The placeholder and the default scale type survive the round trip, but the image loader
        // comes back null.
        assertEquals(CAMERA, copy.getPlaceholder());
        assertEquals(ImageView.ScaleType.CENTER_CROP, copy.getScaleType());
        assertNull(copy.getImageLoader());

        assertEquals(GALLERY, throughParcel(new DrawableBanner(GALLERY), DrawableBanner.CREATOR).getResourceId());

        // A remote banner's drawables travel as bitmaps, each in its place even when the other is null.
        Parcel parcel = Parcel.obtain();
        // The parcel layout read here is the URL, then the first drawable as a parcelable (null),
        // then the second as a 3x2 bitmap.
        parcel.writeString(URL);
        parcel.writeParcelable(null, 0);
        parcel.writeParcelable(Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888), 0);
        parcel.setDataPosition(0);
        RemoteBanner remote = throughParcel(RemoteBanner.CREATOR.createFromParcel(parcel), RemoteBanner.CREATOR);
        assertEquals(URL, remote.getUrl());
        assertNull(remote.getFirstDrawable());
        // A width of 3 shows that the bitmap kept its second slot even though the first slot was
        // null, after two passes through a parcel.
        assertEquals(3, ((BitmapDrawable) remote.getSecondDrawable()).getBitmap().getWidth());
    }
}
