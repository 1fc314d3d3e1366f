/*
 * Builds one slider page: a full-size ImageView for a Banner carried in the fragment's arguments
 * bundle. Scale type and touch listener always come from the banner. A DrawableBanner shows its
 * resource at once. A RemoteBanner shows its placeholder first, and its image loader, when
 * present, is asked to fill in the url's image.
 */
package ss.com.bannerslider.views.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.DrawableBanner;
import ss.com.bannerslider.banners.RemoteBanner;

/**
 * One page of the slider: shows the banner held in its arguments.
 */
public class BannerFragment extends Fragment {

    /**
     * Passing the banner through arguments rather than a constructor lets the framework recreate
     * the fragment with the same banner after a configuration change.
     */
    public static BannerFragment newInstance(Banner banner) {
        Bundle args = new Bundle();
        args.putParcelable("banner", banner);
        BannerFragment fragment = new BannerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The banner is read back on every view creation, so a recreated view is built from the
        // arguments alone.
        Banner banner = getArguments().getParcelable("banner");
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(banner.getScaleType());
        imageView.setOnTouchListener(banner.getTouchListener());
        // A banner of neither subtype still gets scale type and touch listener but no image.
        if (banner instanceof DrawableBanner) {
            imageView.setImageResource(((DrawableBanner) banner).getResourceId());
        } else if (banner instanceof RemoteBanner) {
            imageView.setImageResource(banner.getPlaceholder());
            // The image loader does not survive a parcel, so a restored page keeps its placeholder.
            if (banner.getImageLoader() != null) {
                banner.getImageLoader().loadImage(((RemoteBanner) banner).getUrl(), imageView);
            }
        }
        return imageView;
    }
}
