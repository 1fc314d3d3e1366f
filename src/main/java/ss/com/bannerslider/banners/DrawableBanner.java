/*
 * Banner backed by a local drawable resource id; its parcel form carries only that id, boxed by
 * writeValue and unboxed by the int cast on read.
 */
package ss.com.bannerslider.banners;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class DrawableBanner extends Banner implements Parcelable {

    public static final Creator<DrawableBanner> CREATOR = new Creator<DrawableBanner>() {
        @Override
        public DrawableBanner createFromParcel(Parcel in) {
            return new DrawableBanner(in);
        }

        @Override
        public DrawableBanner[] newArray(int size) {
            return new DrawableBanner[size];
        }
    };

    public int getResourceId() {
        return resourceId;
    }

    private int resourceId;

    /**
     * Banner's fields are not read here, so a banner rebuilt this way gets the no-argument
     * defaults such as CENTER_CROP and placeholder 0.
     */
    protected DrawableBanner(Parcel in) {
        resourceId = (int) in.readValue(Drawable.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DrawableBanner(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(resourceId);
    }
}
