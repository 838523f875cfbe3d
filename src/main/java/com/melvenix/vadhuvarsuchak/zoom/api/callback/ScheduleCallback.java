/*
 * Listener receiving a success flag and a boxed Long, which may be null.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.callback;

public interface ScheduleCallback {
	void onCallback(boolean result, Long meetingId);
}
