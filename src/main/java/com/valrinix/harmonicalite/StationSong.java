/*
 * Holds an int count, which starts at 0, and last-played, time zone and rank strings, which start
 * as null; plain getters and setters read and write them with no checks.
 */
package com.valrinix.harmonicalite;

/**
 * Station Song Class
 *
 */
public class StationSong {
	
	/* Instance Variables */
    private int count;
    private String lastPlayed;
    private String timezone;
    private String rank;

    /**
     * Getters and Setters
     */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getLastPlayed() {
		return lastPlayed;
	}

	public void setLastPlayed(String lastPlayed) {
		this.lastPlayed = lastPlayed;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}    
}
