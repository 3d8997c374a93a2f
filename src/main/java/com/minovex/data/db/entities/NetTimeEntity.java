/*
 * Holds one long read from the JSON key ts and carries it through a Parcel as a single long. Its
 * only constructor takes a Parcel, so the class has no no-argument constructor.
 */
package com.minovex.data.db.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NetTimeEntity implements Parcelable {

    @SerializedName("ts")
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.time);
    }

    protected NetTimeEntity(Parcel in) {
        this.time = in.readLong();
    }

    /**
     * CREATOR rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<NetTimeEntity> CREATOR = new Creator<NetTimeEntity>() {
        @Override
        public NetTimeEntity createFromParcel(Parcel source) {
            return new NetTimeEntity(source);
        }

        @Override
        public NetTimeEntity[] newArray(int size) {
            return new NetTimeEntity[size];
        }
    };
}
