/*
 * Parcelable holder of two pairs of parallel arrays, names with icon resource ids, matched by
 * index. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.renlemex.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The rows of the mine page (names and icons) and of its app list, handed to the page as "bean". */
public class QqjMineDataBean implements Parcelable {
    public String[] itemNames;
    /**
     * Same index as itemNames.
     */
    public int[] itemResIds;
    public String[] appNames;
    /**
     * Same index as appNames.
     */
    public int[] aapResIds;

    public QqjMineDataBean() {
    }

    protected QqjMineDataBean(Parcel in) {
        // The read order must match writeToParcel. A null array is written with length -1 and read
        // back as null.
        itemNames = in.createStringArray();
        itemResIds = in.createIntArray();
        appNames = in.createStringArray();
        aapResIds = in.createIntArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(itemNames);
        dest.writeIntArray(itemResIds);
        dest.writeStringArray(appNames);
        dest.writeIntArray(aapResIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QqjMineDataBean> CREATOR = new Creator<QqjMineDataBean>() {
        @Override
        public QqjMineDataBean createFromParcel(Parcel in) {
            return new QqjMineDataBean(in);
        }

        @Override
        public QqjMineDataBean[] newArray(int size) {
            return new QqjMineDataBean[size];
        }
    };
}
