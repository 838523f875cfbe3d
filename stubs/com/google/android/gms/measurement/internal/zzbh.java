// Stand-in for play-services-measurement's parcelable: event to log (shrunk zzbh).
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class zzbh implements Parcelable {
    public static final Creator<zzbh> CREATOR = new Creator<zzbh>() {
        @Override
        public zzbh createFromParcel(Parcel in) {
            return new zzbh(in.readString(), in.readBundle(zzbh.class.getClassLoader()), in.readString(), in.readLong());
        }

        @Override
        public zzbh[] newArray(int size) {
            return new zzbh[size];
        }
    };

    public final String name;
    public final Bundle params;
    public final String origin;
    public final long timestamp;

    public zzbh(String name, Bundle params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeBundle(params);
        out.writeString(origin);
        out.writeLong(timestamp);
    }
}
