// Stand-in for play-services-measurement's parcelable: event-listener registration request (shrunk zzpc).
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzpc implements Parcelable {
    public static final Creator<zzpc> CREATOR = new Creator<zzpc>() {
        @Override
        public zzpc createFromParcel(Parcel in) {
            return new zzpc(in.readString());
        }

        @Override
        public zzpc[] newArray(int size) {
            return new zzpc[size];
        }
    };

    public final String eventNames;

    public zzpc(String eventNames) {
        this.eventNames = eventNames;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(eventNames);
    }
}
