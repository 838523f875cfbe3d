package com.melvenix.vadhuvarsuchak.zoom.api.model;

import java.util.List;

/**
 * Gson model of the v2/users/me/meetings answer. Each item of "meetings" carries the fields of
 * Meeting; an answer without "meetings" leaves the list null. The paging fields are not read.
 */
public class MeetingListResponse {
	List<Meeting> meetings;

	public List<Meeting> getMeetings() {
		return meetings;
	}
}
