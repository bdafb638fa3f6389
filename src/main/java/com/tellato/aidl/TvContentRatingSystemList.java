/*
 * Wraps a list of TvContentRatingSystemInfo so the whole list can cross Binder as one nullable
 * parcelable. writeToParcel writes it as a typed list, and CREATOR rebuilds it with the platform's
 * TvContentRatingSystemInfo.CREATOR. A null list is written as -1, and createTypedArrayList then
 * returns null.
 */
package com.tellato.aidl;

import android.media.tv.TvContentRatingSystemInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The rating systems the assist service knows, as one parcelable.
 */
public class TvContentRatingSystemList implements Parcelable {

    public static final Parcelable.Creator<TvContentRatingSystemList> CREATOR = new Parcelable.Creator<TvContentRatingSystemList>() {
        public TvContentRatingSystemList createFromParcel(Parcel in) {
            return new TvContentRatingSystemList(in.createTypedArrayList(TvContentRatingSystemInfo.CREATOR));
        }

        public TvContentRatingSystemList[] newArray(int size) {
            return new TvContentRatingSystemList[size];
        }
    };

    private final List<TvContentRatingSystemInfo> mTvContentRatingSystemInfo;

    public TvContentRatingSystemList(List<TvContentRatingSystemInfo> tvContentRatingSystemInfo) {
        this.mTvContentRatingSystemInfo = tvContentRatingSystemInfo;
    }

    /**
     * Returns the held list itself, not a copy; it is null when the parcel carried a null list.
     */
    public List<TvContentRatingSystemInfo> getmTvContentRatingSystemInfo() {
        return mTvContentRatingSystemInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(mTvContentRatingSystemInfo);
    }
}
