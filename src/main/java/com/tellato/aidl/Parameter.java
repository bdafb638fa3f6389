/*
 * Carries one content rating through a Parcel as four fields in a fixed order: domain, rating
 * system and main rating as strings, then the sub-ratings as a string array. CREATOR reads them in
 * the order writeToParcel writes them, so adding or reordering a field must change both.
 */
package com.tellato.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A content rating as the assist service takes it: domain, rating system, main rating and
 * sub-ratings, the parts of an android.media.tv.TvContentRating.
 */
public class Parameter implements Parcelable {

    public static final Parcelable.Creator<Parameter> CREATOR = new Parcelable.Creator<Parameter>() {
        public Parameter createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so each readString takes the next field;
            // createStringArray returns null when a null array was written.
            return new Parameter(in.readString(), in.readString(), in.readString(), in.createStringArray());
        }

        public Parameter[] newArray(int size) {
            return new Parameter[size];
        }
    };

    private final String domain;
    private final String ratingSystem;
    private final String mainRating;
    private final String[] subRatings;

    public Parameter(String domain, String ratingSystem, String mainRating, String[] subRatings) {
        this.domain = domain;
        this.ratingSystem = ratingSystem;
        this.mainRating = mainRating;
        this.subRatings = subRatings;
    }

    public String getDomain() {
        return domain;
    }

    public String getRatingSystem() {
        return ratingSystem;
    }

    public String getMainRating() {
        return mainRating;
    }

    /**
     * Returns the stored array itself, so a caller's changes show in this Parameter.
     */
    public String[] getSubRatings() {
        return subRatings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(domain);
        out.writeString(ratingSystem);
        out.writeString(mainRating);
        out.writeStringArray(subRatings);
    }
}
