/*
 * Banner for an image at a URL, with two optional drawables. Its parcel form carries the URL and
 * then each drawable's bitmap in that order, and the parcel constructor wraps each non-null bitmap
 * in a new BitmapDrawable, so drawables always come back as BitmapDrawables. Base Banner fields
 * are not written and take their no-argument defaults on read.
 */
package ss.com.bannerslider.banners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class RemoteBanner extends Banner implements Parcelable {

    public static final Creator<RemoteBanner> CREATOR = new Creator<RemoteBanner>() {
        @Override
        public RemoteBanner createFromParcel(Parcel in) {
            return new RemoteBanner(in);
        }

        @Override
        public RemoteBanner[] newArray(int size) {
            return new RemoteBanner[size];
        }
    };

    private String url;
    private Drawable firstDrawable;
    private Drawable secondDrawable;
    
    /**
     * Reads url, first bitmap and second bitmap in writeToParcel's order; a null written in a slot
     * reads back as null and leaves that drawable null.
     */
    protected RemoteBanner(Parcel in) {
        url = in.readString();
        Bitmap first = in.readParcelable(Bitmap.class.getClassLoader());
        firstDrawable = first != null ? new BitmapDrawable(first) : null;
        Bitmap second = in.readParcelable(Bitmap.class.getClassLoader());
        secondDrawable = second != null ? new BitmapDrawable(second) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrl() {
        return url;
    }

    public Drawable getFirstDrawable() {
        return firstDrawable;
    }

    public Drawable getSecondDrawable() {
        return secondDrawable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        // A null drawable writes a null in its place, and a non-null one must be a BitmapDrawable
        // or the cast throws.
        if (firstDrawable != null) {
            dest.writeParcelable(((BitmapDrawable) firstDrawable).getBitmap(), flags);
        } else {
            dest.writeParcelable(null, flags);
        }
        if (secondDrawable != null) {
            dest.writeParcelable(((BitmapDrawable) secondDrawable).getBitmap(), flags);
        } else {
            dest.writeParcelable(null, flags);
        }

    }
}
