// Stand-in for play-services-measurement's parcelable: user property (attribute) (shrunk zzqb).
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzqb implements Parcelable {
    public static final Creator<zzqb> CREATOR = new Creator<zzqb>() {
        @Override
        public zzqb createFromParcel(Parcel in) {
            return new zzqb(in.readString(), in.readString(), in.readString(), in.readLong());
        }

        @Override
        public zzqb[] newArray(int size) {
            return new zzqb[size];
        }
    };

    public final String name;
    public final String value;
    public final String origin;
    public final long timestamp;

    public zzqb(String name, String value, String origin, long timestamp) {
        this.name = name;
        this.value = value;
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
        out.writeString(value);
        out.writeString(origin);
        out.writeLong(timestamp);
    }
}
