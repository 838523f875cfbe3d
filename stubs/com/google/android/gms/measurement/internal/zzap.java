// Stand-in for play-services-measurement's parcelable: the app info the service returns (shrunk zzap).
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzap implements Parcelable {
    public static final Creator<zzap> CREATOR = new Creator<zzap>() {
        @Override
        public zzap createFromParcel(Parcel in) {
            return new zzap(in.readString(), in.readLong());
        }

        @Override
        public zzap[] newArray(int size) {
            return new zzap[size];
        }
    };

    public final String appInstanceId;
    public final long firstOpenTime;

    public zzap(String appInstanceId, long firstOpenTime) {
        this.appInstanceId = appInstanceId;
        this.firstOpenTime = firstOpenTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(appInstanceId);
        out.writeLong(firstOpenTime);
    }
}
