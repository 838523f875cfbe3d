/*
 * Parcelable record of a user to expel and report: name, jid, node id and a type that is
 * TYPE_PARTICIPANT or TYPE_ATTENDEE. Equality and hashing use those four fields, so instances
 * behave as value keys in sets and maps.
 */
package com.belrozo.videobox.confapp.meeting.report;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import us.zoom.proguard.pq5;

public class ExpelAndReportUserInfo implements Parcelable {
    public static final int TYPE_ATTENDEE = 2;
    public static final int TYPE_PARTICIPANT = 1;

    public static final Creator<ExpelAndReportUserInfo> CREATOR = new Creator<ExpelAndReportUserInfo>() {
        @Override
        public ExpelAndReportUserInfo createFromParcel(Parcel parcel) {
            // Reads in the order writeToParcel writes: name, jid, nodeId, type, which is also the
            // constructor's argument order; changing one side alone mixes up the two strings.
            return new ExpelAndReportUserInfo(parcel.readString(), parcel.readString(), parcel.readLong(), parcel.readInt());
        }

        @Override
        public ExpelAndReportUserInfo[] newArray(int size) {
            return new ExpelAndReportUserInfo[size];
        }
    };
    public String jid;
    public String name;
    public long nodeId;
    public int type;

    public ExpelAndReportUserInfo(String name, String jid, long nodeId, int type) {
        this.name = name;
        this.jid = jid;
        this.nodeId = nodeId;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ExpelAndReportUserInfo) {
            ExpelAndReportUserInfo expelAndReportUserInfo = (ExpelAndReportUserInfo) obj;
            // The two strings are compared with pq5.d and the two numbers with ==; an object of
            // any other class is never equal.
            if (pq5.d(this.name, expelAndReportUserInfo.name) && pq5.d(this.jid, expelAndReportUserInfo.jid) && this.nodeId == expelAndReportUserInfo.nodeId && this.type == expelAndReportUserInfo.type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares.
        return Objects.hash(this.name, this.jid, Long.valueOf(this.nodeId), Integer.valueOf(this.type));
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeString(this.jid);
        parcel.writeLong(this.nodeId);
        parcel.writeInt(this.type);
    }
}
