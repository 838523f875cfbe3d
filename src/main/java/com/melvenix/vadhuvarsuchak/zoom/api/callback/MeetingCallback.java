/*
 * Listener receiving a success flag together with a MeetingItem.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.callback;

import com.melvenix.vadhuvarsuchak.zoom.api.model.MeetingItem;

public interface MeetingCallback {
	void onCallback(boolean result, MeetingItem meetingItem);
}
