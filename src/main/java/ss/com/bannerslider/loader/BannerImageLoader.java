/*
 * A caller implements this contract to load the image at a url into the given ImageView.
 */
package ss.com.bannerslider.loader;

import android.widget.ImageView;

/**
 * Handed in by the library's caller (Banner.setImageLoader) to load a RemoteBanner's url.
 */
public interface BannerImageLoader {

    void loadImage(String url, ImageView imageView);
}
