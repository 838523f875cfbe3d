/*
 * Holds one attendance entry as public strings and flattens seven of them into a map under fixed
 * mixed-case keys such as "BookID", "TIME" and "AttendanceStatus".
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.database.Exclude;

public class AttendanceRecord {
    public String approvedBy;
    public String bookId;
    public String time;
    public String date;
    public String name;
    public String guest;
    public String attendanceStatus;

    /**
     * version and options start as 0 and an empty map, and toMap never writes them.
     */
    public int version = 0;
    public Map<String,Boolean> options = new HashMap<>();

    public AttendanceRecord(String approvedBy, String bookId, String time, String date, String name, String guest, String attendanceStatus) {
        this.approvedBy = approvedBy;
        this.bookId = bookId;
        this.time = time;
        this.date = date;
        this.name = name;
        this.guest = guest;
        this.attendanceStatus = attendanceStatus;
    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("ApprovedBy", approvedBy);
        result.put("BookID", bookId);
        result.put("TIME", time);
        result.put("DATE", date);
        result.put("Name", name);
        result.put("Guest", guest);
        result.put("AttendanceStatus", attendanceStatus);
        return result;
    }
}
