// Stand-in for play-services-measurement's parcelable: trigger to register (shrunk zzag).
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzag implements Parcelable {
    public static final Creator<zzag> CREATOR = new Creator<zzag>() {
        @Override
        public zzag createFromParcel(Parcel in) {
            return new zzag(in.readString(), in.readLong(), in.readInt());
        }

        @Override
        public zzag[] newArray(int size) {
            return new zzag[size];
        }
    };

    public final String uri;
    public final long timestamp;
    public final int source;

    public zzag(String uri, long timestamp, int source) {
        this.uri = uri;
        this.timestamp = timestamp;
        this.source = source;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uri);
        out.writeLong(timestamp);
        out.writeInt(source);
    }
}
