/*
 * Holds one race's data as plain text fields exposed through getters and setters, with no
 * validation or conversion. The UI classes pass Race objects between the calendar list, the news
 * stats box and the details screen. MainActivity reads the name, location and date to write device
 * calendar events.
 */
package com.up3.castroneves.modal;

public class Race {

	private String raceID;
	/**
	 * Kept as text. MainActivity turns it into a time with the DateFormat from DataManager, and a
	 * race whose text does not parse is never added to the device calendar.
	 */
	private String raceDate;
	private String name;
	private String location;
	private String tvNetwork;
	private String tvNetworkLogoURL;
	private String trackLogoURL;
	private String trackImageURL;
	private String raceCarImageURL;
	private String flagURL;
	private String trackInfo;
	private String trackName;
	private String trackDistance;
	private String lastWinner;

	public String getRaceID() {
		return raceID;
	}
	public void setRaceID(String raceID) {
		this.raceID = raceID;
	}
	public String getRaceDate() {
		return raceDate;
	}
	public void setRaceDate(String raceDate) {
		this.raceDate = raceDate;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getTvNetwork() {
		return tvNetwork;
	}
	public void setTvNetwork(String tvNetwork) {
		this.tvNetwork = tvNetwork;
	}
	public String getTvNetworkLogoURL() {
		return tvNetworkLogoURL;
	}
	public void setTvNetworkLogoURL(String tvNetworkLogoURL) {
		this.tvNetworkLogoURL = tvNetworkLogoURL;
	}
	public String getTrackLogoURL() {
		return trackLogoURL;
	}
	public void setTrackLogoURL(String trackLogoURL) {
		this.trackLogoURL = trackLogoURL;
	}
	public String getTrackImageURL() {
		return trackImageURL;
	}
	public void setTrackImageURL(String trackImageURL) {
		this.trackImageURL = trackImageURL;
	}
	public String getRaceCarImageURL() {
		return raceCarImageURL;
	}
	public void setRaceCarImageURL(String raceCarImageURL) {
		this.raceCarImageURL = raceCarImageURL;
	}
	public String getFlagURL() {
		return flagURL;
	}
	public void setFlagURL(String flagURL) {
		this.flagURL = flagURL;
	}
	public String getTrackInfo() {
		return trackInfo;
	}
	public void setTrackInfo(String trackInfo) {
		this.trackInfo = trackInfo;
	}
	public String getTrackName() {
		return trackName;
	}
	public void setTrackName(String trackName) {
		this.trackName = trackName;
	}
	public String getTrackDistance() {
		return trackDistance;
	}
	public void setTrackDistance(String trackDistance) {
		this.trackDistance = trackDistance;
	}
	public String getLastWinner() {
		return lastWinner;
	}
	public void setLastWinner(String lastWinner) {
		this.lastWinner = lastWinner;
	}

	/**
	 * Equality rests on raceID alone: two races with the same ID but a different date or name
	 * compare equal, and every other field is ignored.
	 */
	@Override
	public boolean equals(Object o) {
		Race r = (Race) o;
		return getRaceID().equals(r.getRaceID());
	}
}
