/*
 * Base banner model holding a placeholder resource, scale type, touch listener, image loader and
 * position, with setPlaceholder and setImageLoader returning this for chaining. Only position,
 * placeholder and scale type travel through a Parcel; the listener and loader are not written, so
 * a rebuilt banner has them null.
 */
package ss.com.bannerslider.banners;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import ss.com.bannerslider.loader.BannerImageLoader;

public class Banner implements Parcelable {
    private int placeholder;
    private View.OnTouchListener touchListener;
    /**
     * Default kept by banners made with the no-argument constructor.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private BannerImageLoader imageLoader;
    private int position;

    public Banner() {
    }


    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    public int getPlaceholder() {
        return placeholder;
    }

    public Banner setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public Banner setImageLoader(BannerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }


    /**
     * Reads fields in the exact order writeToParcel writes them: position, placeholder, then scale
     * type; changing one side alone shifts every later read.
     */
    public Banner(Parcel in) {
        position = in.readInt();
        placeholder = in.readInt();
        // readValue returns Object, so the cast restores the enum that writeValue stored.
        scaleType = (ImageView.ScaleType) in.readValue(ImageView.ScaleType.class.getClassLoader());
    }


    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public BannerImageLoader getImageLoader() {
        return imageLoader;
    }

    public View.OnTouchListener getTouchListener() {
        return touchListener;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeInt(placeholder);
        dest.writeValue(scaleType);
    }



}
