/*
 * Listener receiving a success flag and a list of Long values.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.callback;

import java.util.List;

public interface MeetingListCallback {
	void onCallback(boolean result, List<Long> meetingList);
}
