// Stand-in for play-services-measurement's parcelable: conditional user property (shrunk zzai).
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzai implements Parcelable {
    public static final Creator<zzai> CREATOR = new Creator<zzai>() {
        @Override
        public zzai createFromParcel(Parcel in) {
            return new zzai(in.readString(), in.readString(), in.readString(), in.readString(), in.readLong(), in.readInt() != 0);
        }

        @Override
        public zzai[] newArray(int size) {
            return new zzai[size];
        }
    };

    public final String packageName;
    public final String origin;
    public final String name;
    public final String value;
    public final long creationTimestamp;
    public final boolean active;

    public zzai(String packageName, String origin, String name, String value, long creationTimestamp, boolean active) {
        this.packageName = packageName;
        this.origin = origin;
        this.name = name;
        this.value = value;
        this.creationTimestamp = creationTimestamp;
        this.active = active;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(origin);
        out.writeString(name);
        out.writeString(value);
        out.writeLong(creationTimestamp);
        out.writeInt(active ? 1 : 0);
    }
}
