/*
 * Shows the slider's fallback page: a single drawable resource whose id travels in the arguments
 * bundle under the key resId.
 */
package ss.com.bannerslider.views.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The page shown in place of banners when there are none.
 */
public class PlaceholderFragment extends Fragment {

    /**
     * Keeping the id in arguments rather than a field is what lets a fragment recreated by the
     * system show the same image.
     */
    public static PlaceholderFragment newInstance(int resId) {
        Bundle args = new Bundle();
        args.putInt("resId", resId);
        PlaceholderFragment fragment = new PlaceholderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout params are set, so the container applies its default ones when the view is
        // added.
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(getArguments().getInt("resId"));
        return imageView;
    }
}
