// Stand-in for play-services-measurement's parcelable: the app metadata sent with each call (shrunk zzr).
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzr implements Parcelable {
    public static final Creator<zzr> CREATOR = new Creator<zzr>() {
        @Override
        public zzr createFromParcel(Parcel in) {
            return new zzr(in.readString(), in.readString(), in.readString(), in.readInt() != 0);
        }

        @Override
        public zzr[] newArray(int size) {
            return new zzr[size];
        }
    };

    public final String packageName;
    public final String appVersion;
    public final String appInstanceId;
    public final boolean measurementEnabled;

    public zzr(String packageName, String appVersion, String appInstanceId, boolean measurementEnabled) {
        this.packageName = packageName;
        this.appVersion = appVersion;
        this.appInstanceId = appInstanceId;
        this.measurementEnabled = measurementEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(appVersion);
        out.writeString(appInstanceId);
        out.writeInt(measurementEnabled ? 1 : 0);
    }
}
