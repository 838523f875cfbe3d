/*
 * Plain data holder for a meeting summary, with a getter and setter per field. Gson maps the
 * snake_case JSON keys onto the camelCase fields through SerializedName and writes the fields
 * directly. Because the class has no no-argument constructor, Gson creates instances without
 * running the constructor, so absent keys leave fields at null, 0 or false.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.model;

import com.google.gson.annotations.SerializedName;

public class Meeting {
	String agenda;
	@SerializedName("created_at")
	public String createdAt;
	/**
	 * duration and type are primitives, so a missing key leaves them at 0 rather than null.
	 */
	int duration;
	@SerializedName("host_id")
	String hostId;
	/**
	 * id is a boxed Long, so a missing or null id stays null, and unboxing it to a long then
	 * throws.
	 */
	Long id;
	@SerializedName("join_url")
	String joinUrl;
	String pmi;
	@SerializedName("start_time")
	String startTime;
	String timezone;
	String topic;
	int type;
	String uuid;

	/**
	 * Takes every field in declaration order for building a meeting by hand; Gson does not call
	 * it.
	 */
	public Meeting(String agenda, String createdAt, int duration, String hostId, Long id, String joinUrl, String pmi, String startTime, String timezone, String topic, int type, String uuid) {
		this.agenda = agenda;
		this.createdAt = createdAt;
		this.duration = duration;
		this.hostId = hostId;
		this.id = id;
		this.joinUrl = joinUrl;
		this.pmi = pmi;
		this.startTime = startTime;
		this.timezone = timezone;
		this.topic = topic;
		this.type = type;
		this.uuid = uuid;
	}

	public String getAgenda() {
		return agenda;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public int getDuration() {
		return duration;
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

	public String getPmi() {
		return pmi;
	}

	public String getStartTime() {
		return startTime;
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

	public void setAgenda(String agenda) {
		this.agenda = agenda;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setJoinUrl(String join_url) {
		this.joinUrl = join_url;
	}

	public void setPmi(String pmi) {
		this.pmi = pmi;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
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
}
