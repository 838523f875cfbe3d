/*
 * Data holder for a full meeting, the type that scheduleMeeting and getMeeting parse their
 * responses into. Gson maps snake_case keys through SerializedName, and the nested settings object
 * becomes a Settings instance. Because a no-argument constructor exists, Gson runs it first and
 * then overwrites only the keys present in the JSON. A parsed item therefore keeps the blank
 * defaults for anything the server leaves out.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.model;

import com.google.gson.annotations.SerializedName;

public class MeetingItem {
	String agenda;
	int duration;

	/**
	 * encryptedPassword, h323Password and password are three independent strings; nothing here
	 * derives one from another.
	 */
	@SerializedName("encrypted_password")
	String encryptedPassword;
	@SerializedName("h323_password")
	String h323Password;
	@SerializedName("host_email")
	String hostEmail;
	@SerializedName("host_id")
	String hostId;
	/**
	 * Boxed Long: the full constructor may store null, while the no-argument constructor sets 0.
	 */
	Long id;
	@SerializedName("join_url")
	String joinUrl;
	String password;
	String pmi;
	/**
	 * Primitive boolean, so it reads false when the key is absent.
	 */
	@SerializedName("pre_schedule")
	boolean preSchedule;
	/**
	 * Nested JSON object parsed into Settings; a key sent as null replaces the default Settings
	 * with null.
	 */
	Settings settings;
	@SerializedName("start_time")
	String startTime;
	@SerializedName("start_url")
	String startUrl;
	String status;
	@SerializedName("timezone")
	String timezone;
	String topic;
	int type;
	String uuid;

	/**
	 * Sets every field in declaration order, storing the passed Settings reference itself.
	 */
	public MeetingItem(String agenda, int duration, String encryptedPassword, String h323Password, String hostEmail, String hostId, Long id, String joinUrl, String password, String pmi, boolean preSchedule, Settings settings, String startTime, String startUrl, String status, String timezone, String topic, int type, String uuid) {
		this.agenda = agenda;
		this.duration = duration;
		this.encryptedPassword = encryptedPassword;
		this.h323Password = h323Password;
		this.hostEmail = hostEmail;
		this.hostId = hostId;
		this.id = id;
		this.joinUrl = joinUrl;
		this.password = password;
		this.pmi = pmi;
		this.preSchedule = preSchedule;
		this.settings = settings;
		this.startTime = startTime;
		this.startUrl = startUrl;
		this.status = status;
		this.timezone = timezone;
		this.topic = topic;
		this.type = type;
		this.uuid = uuid;
	}

	public String getAgenda() {
		return agenda;
	}

	public int getDuration() {
		return duration;
	}

	public String getEncryptedPassword() {
		return encryptedPassword;
	}

	public String getH323Password() {
		return h323Password;
	}

	public String getHostEmail() {
		return hostEmail;
	}

	public String getHostId() {
		return hostId;
	}

	public Long getId() {
		return id;
	}

	public String getJoinUrl() {
		return joinUrl;
	}

	public String getPassword() {
		return password;
	}

	public String getPmi() {
		return pmi;
	}

	/**
	 * Returns the held Settings itself, so changing it changes this item.
	 */
	public Settings getSettings() {
		return settings;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStartUrl() {
		return startUrl;
	}

	public String getStatus() {
		return status;
	}

	public String getTimezone() {
		return timezone;
	}

	public String getTopic() {
		return topic;
	}

	public int getType() {
		return type;
	}

	public String getUuid() {
		return uuid;
	}

	public boolean isPreSchedule() {
		return preSchedule;
	}

	public void setAgenda(String agenda) {
		this.agenda = agenda;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setEncryptedPassword(String encryptedPassword) {
		this.encryptedPassword = encryptedPassword;
	}

	public void setH323Password(String h323Password) {
		this.h323Password = h323Password;
	}

	public void setHostEmail(String hostEmail) {
		this.hostEmail = hostEmail;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setJoinUrl(String joinUrl) {
		this.joinUrl = joinUrl;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPmi(String pmi) {
		this.pmi = pmi;
	}

	public void setPreSchedule(boolean preSchedule) {
		this.preSchedule = preSchedule;
	}

	public void setSettings(Settings settings) {
		this.settings = settings;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStartUrl(String startUrl) {
		this.startUrl = startUrl;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTimezone(String timeZone) {
		this.timezone = timeZone;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Gson uses this constructor, so keys absent from a response keep these empty strings, zeros
	 * and false. A key sent explicitly as null still overwrites a non-primitive field with null.
	 */
	public MeetingItem() {
		this.agenda = "";
		this.duration = 0;
		this.encryptedPassword = "";
		this.h323Password = "";
		this.hostEmail = "";
		this.hostId = "";
		// (long) 0 is boxed to a Long, so getId on a blank item returns 0 rather than null.
		this.id = (long) 0;
		this.joinUrl = "";
		this.password = "";
		this.pmi = "";
		this.preSchedule = false;
		// A fresh Settings instead of null, so getSettings().getJoinBeforeHost() works on a blank
		// item and reads false.
		this.settings = new Settings(false);
		this.startTime = "";
		this.startUrl = "";
		this.status = "";
		this.timezone = "";
		this.topic = "";
		this.type = 0;
		this.uuid = "";
	}
}
