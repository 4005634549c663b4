/*
 * Holds the app's fetched data in four slots (latest message, championship standings, upcoming
 * races, next race), each paired with a millisecond timestamp of when it was last stored.
 * DataManager uses it as the Jackson target both for each web service response and for the on-disk
 * cache file, and writes it back to that file. Each response fills only its own slot, so
 * DataManager copies that slot into its single long-lived instance.
 */
package com.up3.castroneves.util;

import com.up3.castroneves.modal.Race;
import com.up3.castroneves.modal.RacerPosition;

import java.util.List;

public class DataCache {

	private String		twitterMessage;
	/**
	 * Each timestamp is a System.currentTimeMillis() value that DataManager sets after a network
	 * refresh. It stays zero until then, so the freshness checks there treat that slot as stale.
	 */
	private long		twitterMessageTimestamp;
	private List<RacerPosition> championshipPoints;
	private long		championshipPointsTimestamp;
	private List<Race>	upcomingRaces;
	private long		upcomingRacesTimestamp;
	/**
	 * Kept as a list, although DataManager only ever reads element 0.
	 */
	private List<Race>	nextRace;
	private long		nextRaceTimestamp;

	/**
	 * The no-argument constructor lets Jackson create instances when reading JSON.
	 */
	public DataCache() {
		super();
	}

	public String getTwitterMessage() {
		return this.twitterMessage;
	}
	public void setTwitterMessage(String twitterMessage) {
		this.twitterMessage = twitterMessage;
	}
	public long getTwitterMessageTimestamp() {
		return this.twitterMessageTimestamp;
	}
	public void setTwitterMessageTimestamp(long twitterMessageTimestamp) {
		this.twitterMessageTimestamp = twitterMessageTimestamp;
	}

	public List<RacerPosition> getChampionshipPoints() {
		return this.championshipPoints;
	}
	public void setChampionshipPoints(List<RacerPosition> championshipPoints) {
		this.championshipPoints = championshipPoints;
	}
	public long getChampionshipPointsTimestamp() {
		return this.championshipPointsTimestamp;
	}
	public void setChampionshipPointsTimestamp(long championshipPointsTimestamp) {
		this.championshipPointsTimestamp = championshipPointsTimestamp;
	}

	public List<Race> getUpcomingRaces() {
		return this.upcomingRaces;
	}
	public void setUpcomingRaces(List<Race> upcomingRaces) {
		this.upcomingRaces = upcomingRaces;
	}
	public long getUpcomingRacesTimestamp() {
		return this.upcomingRacesTimestamp;
	}
	public void setUpcomingRacesTimestamp(long upcomingRacesTimestamp) {
		this.upcomingRacesTimestamp = upcomingRacesTimestamp;
	}

	public List<Race> getNextRace() {
		return this.nextRace;
	}
	public void setNextRace(List<Race> nextRace) {
		this.nextRace = nextRace;
	}
	public long getNextRaceTimestamp() {
		return this.nextRaceTimestamp;
	}
	public void setNextRaceTimestamp(long nextRaceTimestamp) {
		this.nextRaceTimestamp = nextRaceTimestamp;
	}

}
