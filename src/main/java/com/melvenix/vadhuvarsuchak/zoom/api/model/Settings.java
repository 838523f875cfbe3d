/*
 * Holds the one nested flag mapped from join_before_host. As a primitive it reads false whenever
 * the key is absent.
 */
package com.melvenix.vadhuvarsuchak.zoom.api.model;

import com.google.gson.annotations.SerializedName;

public class Settings {
	@SerializedName("join_before_host")
	boolean joinBeforeHost;

	public Settings(boolean join_before_host) {
		this.joinBeforeHost = join_before_host;
	}

	public boolean getJoinBeforeHost() {
		return joinBeforeHost;
	}

	public void setJoinBeforeHost(boolean join_before_host) {
		this.joinBeforeHost = join_before_host;
	}
}
