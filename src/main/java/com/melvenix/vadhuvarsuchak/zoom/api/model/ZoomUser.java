/*
 * Holds the user profile that getUser parses. Gson writes the private fields directly through
 * SerializedName for the snake_case keys. There are no setters, so values are read through final
 * getters or componentN accessors that return the same fields in declaration order. With no
 * no-argument constructor, Gson skips the constructor, so absent keys leave fields at null, 0 or
 * false.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZoomUser {
	@SerializedName("account_id")
	private String accountId;
	/**
	 * Primitive long: an absent key gives 0, and a JSON number beyond the long range makes parsing
	 * fail.
	 */
	@SerializedName("account_number")
	private long accountNumber;
	private String cluster;
	@SerializedName("cms_user_id")
	private String cmsUserId;
	@SerializedName("created_at")
	private String createdAt;
	private String dept;
	private String email;
	@SerializedName("first_name")
	private String firstName;
	/**
	 * Raw List, so Gson picks the element types itself: strings stay String, but numbers become
	 * Double, so [1, 2] reads back as [1.0, 2.0].
	 */
	@SerializedName("group_ids")
	private List groupIds;
	@SerializedName("host_key")
	private String hostKey;
	/**
	 * id is a String while pmi and accountNumber are longs, so do not compare them without
	 * converting.
	 */
	private String id;
	/**
	 * Raw List like groupIds, with the same Double conversion for numeric elements.
	 */
	@SerializedName("im_group_ids")
	private List imGroupIds;
	private String jid;
	@SerializedName("job_title")
	private String jobTitle;
	private String language;
	@SerializedName("last_client_version")
	private String lastClientVersion;
	@SerializedName("last_login_time")
	private String lastLoginTime;
	@SerializedName("last_name")
	private String lastName;
	private String location;
	/**
	 * Raw List: a numeric entry such as 100 comes back as the Double 100.0, so compare with
	 * doubleValue or a Double, not an Integer.
	 */
	@SerializedName("login_types")
	private List loginTypes;
	@SerializedName("personal_meeting_url")
	private String personalMeetingUrl;
	@SerializedName("phone_number")
	private String phoneNumber;
	@SerializedName("pic_url")
	private String picUrl;
	/**
	 * Primitive long, so an absent pmi reads 0.
	 */
	private long pmi;
	@SerializedName("role_id")
	private String roleId;
	@SerializedName("role_name")
	private String roleName;
	private String status;
	private String timezone;
	private int type;
	@SerializedName("use_pmi")
	private boolean usePmi;
	/**
	 * verified is an int, so the JSON must hold a number here; a true or false value makes Gson
	 * fail to parse the user.
	 */
	private int verified;

	/**
	 * Takes every field in declaration order, the same order component1 to component31 follow. The
	 * lists are stored as passed, not copied.
	 */
	public ZoomUser(String accountId, long accountNumber, String cluster, String cmsUserId, String createdAt, String dept, String email, String firstName, List groupIds, String hostKey, String id, List imGroupIds, String jid, String jobTitle, String language, String lastClientVersion, String lastLoginTime, String lastName, String location, List loginTypes, String personalMeetingUrl, String phoneNumber, String picUrl, long pmi, String roleId, String roleName, String status, String timezone, int type, boolean usePmi, int verified) {
		this.accountId = accountId;
		this.accountNumber = accountNumber;
		this.cluster = cluster;
		this.cmsUserId = cmsUserId;
		this.createdAt = createdAt;
		this.dept = dept;
		this.email = email;
		this.firstName = firstName;
		this.groupIds = groupIds;
		this.hostKey = hostKey;
		this.id = id;
		this.imGroupIds = imGroupIds;
		this.jid = jid;
		this.jobTitle = jobTitle;
		this.language = language;
		this.lastClientVersion = lastClientVersion;
		this.lastLoginTime = lastLoginTime;
		this.lastName = lastName;
		this.location = location;
		this.loginTypes = loginTypes;
		this.personalMeetingUrl = personalMeetingUrl;
		this.phoneNumber = phoneNumber;
		this.picUrl = picUrl;
		this.pmi = pmi;
		this.roleId = roleId;
		this.roleName = roleName;
		this.status = status;
		this.timezone = timezone;
		this.type = type;
		this.usePmi = usePmi;
		this.verified = verified;
	}

	public final String getAccountId() {
		return this.accountId;
	}

	public final long getAccountNumber() {
		return this.accountNumber;
	}

	public final String getCluster() {
		return this.cluster;
	}

	public final String getCmsUserId() {
		return this.cmsUserId;
	}

	public final String getCreatedAt() {
		return this.createdAt;
	}

	public final String getDept() {
		return this.dept;
	}

	public final String getEmail() {
		return this.email;
	}

	public final String getFirstName() {
		return this.firstName;
	}

	/**
	 * Returns the stored list itself, so changes by the caller show up in this object.
	 */
	public final List getGroupIds() {
		return this.groupIds;
	}

	public final String getHostKey() {
		return this.hostKey;
	}

	public final String getId() {
		return this.id;
	}

	public final List getImGroupIds() {
		return this.imGroupIds;
	}

	public final String getJid() {
		return this.jid;
	}

	public final String getJobTitle() {
		return this.jobTitle;
	}

	public final String getLanguage() {
		return this.language;
	}

	public final String getLastClientVersion() {
		return this.lastClientVersion;
	}

	public final String getLastLoginTime() {
		return this.lastLoginTime;
	}

	public final String getLastName() {
		return this.lastName;
	}

	public final String getLocation() {
		return this.location;
	}

	public final List getLoginTypes() {
		return this.loginTypes;
	}

	public final String getPersonalMeetingUrl() {
		return this.personalMeetingUrl;
	}

	public final String getPhoneNumber() {
		return this.phoneNumber;
	}

	public final String getPicUrl() {
		return this.picUrl;
	}

	public final long getPmi() {
		return this.pmi;
	}

	public final String getRoleId() {
		return this.roleId;
	}

	public final String getRoleName() {
		return this.roleName;
	}

	public final String getStatus() {
		return this.status;
	}

	public final String getTimezone() {
		return this.timezone;
	}

	public final int getType() {
		return this.type;
	}

	public final boolean getUsePmi() {
		return this.usePmi;
	}

	public final int getVerified() {
		return this.verified;
	}

	/**
	 * component1 through component31 return the fields in declaration order, each giving the same
	 * value as the matching named getter; component1 matches getAccountId.
	 */
	public final String component1() {
		return this.accountId;
	}

	public final long component2() {
		return this.accountNumber;
	}

	public final String component3() {
		return this.cluster;
	}

	public final String component4() {
		return this.cmsUserId;
	}

	public final String component5() {
		return this.createdAt;
	}

	public final String component6() {
		return this.dept;
	}

	public final String component7() {
		return this.email;
	}

	public final String component8() {
		return this.firstName;
	}

	/**
	 * Returns the same list instance as getGroupIds.
	 */
	public final List component9() {
		return this.groupIds;
	}

	public final String component10() {
		return this.hostKey;
	}

	public final String component11() {
		return this.id;
	}

	public final List component12() {
		return this.imGroupIds;
	}

	public final String component13() {
		return this.jid;
	}

	public final String component14() {
		return this.jobTitle;
	}

	public final String component15() {
		return this.language;
	}

	public final String component16() {
		return this.lastClientVersion;
	}

	public final String component17() {
		return this.lastLoginTime;
	}

	public final String component18() {
		return this.lastName;
	}

	public final String component19() {
		return this.location;
	}

	public final List component20() {
		return this.loginTypes;
	}

	public final String component21() {
		return this.personalMeetingUrl;
	}

	public final String component22() {
		return this.phoneNumber;
	}

	public final String component23() {
		return this.picUrl;
	}

	/**
	 * Same value as getPmi; 0 when the key was absent.
	 */
	public final long component24() {
		return this.pmi;
	}

	public final String component25() {
		return this.roleId;
	}

	public final String component26() {
		return this.roleName;
	}

	public final String component27() {
		return this.status;
	}

	public final String component28() {
		return this.timezone;
	}

	public final int component29() {
		return this.type;
	}

	public final boolean component30() {
		return this.usePmi;
	}

	/**
	 * The last accessor, matching getVerified.
	 */
	public final int component31() {
		return this.verified;
	}

}
