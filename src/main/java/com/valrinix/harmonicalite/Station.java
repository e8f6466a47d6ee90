/*
 * Plain data holder for one radio station, with a getter and setter per field and no checks. Every
 * field keeps its Java default (null, false or 0) until it is set. RequestService sets the added
 * flag from scraped callsigns and reads the city, callsign and widget. RequestActivity copies the
 * text fields into a Bundle for the detail screen.
 */
package com.valrinix.harmonicalite;

public class Station {
	private long id;
	private String name;
	private String nickname;
	/**
	 * Both list builders compare this by exact string equality, so it serves as the station's
	 * identity when removing duplicates.
	 */
	private String callsign;
	private String twitter;
	private String facebook;
	/**
	 * The string "no" keeps a station out of the wider fill rule used when nearby stations were
	 * found; the value also travels to the detail screen under the key "thumbs".
	 */
	private String widget;
	private String phoneNumber;
	private String textNumber;
	/**
	 * Passed to Geocoder as a place name to measure the station's distance from the device.
	 */
	private String city;
	private String website;
	private String zipcode;
	private String listenLive;
	private String countdownName;
	private String countdownTime;
	/**
	 * The field and its accessors keep this spelling, and callers use getCoundownDays, so renaming
	 * it means changing every caller.
	 */
	private String coundownDays;
	private String countdownLink;
	private String countdownTags;
	private String mediabase;
	private String tips;
	/**
	 * Overwritten on each RequestService run from that run's scraped callsigns; when no nearby
	 * station was picked, only stations with this set can fill the list.
	 */
	private boolean isAdded;
	private boolean isClearChannel;
	private boolean isLocal;
	private boolean isLeader;
	private int timesPlayed;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getCallsign() {
		return callsign;
	}
	public void setCallsign(String callsign) {
		this.callsign = callsign;
	}
	public String getTwitter() {
		return twitter;
	}
	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}
	public String getFacebook() {
		return facebook;
	}
	public void setFacebook(String facebook) {
		this.facebook = facebook;
	}
	public String getWidget() {
		return widget;
	}
	public void setWidget(String widget) {
		this.widget = widget;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getTextNumber() {
		return textNumber;
	}
	public void setTextNumber(String textNumber) {
		this.textNumber = textNumber;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getListenLive() {
		return listenLive;
	}
	public void setListenLive(String listenLive) {
		this.listenLive = listenLive;
	}
	public boolean isAdded() {
		return isAdded;
	}
	/**
	 * No other state changes here; callers must reset the flag themselves, as RequestService does
	 * for every fetched station.
	 */
	public void setAdded(boolean isAdded) {
		this.isAdded = isAdded;
	}
	public int getTimesPlayed() {
		return timesPlayed;
	}
	public void setTimesPlayed(int timesPlayed) {
		this.timesPlayed = timesPlayed;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public boolean isClearChannel() {
		return isClearChannel;
	}
	public void setClearChannel(boolean isClearChannel) {
		this.isClearChannel = isClearChannel;
	}
	public String getCountdownName() {
		return countdownName;
	}
	public void setCountdownName(String countdownName) {
		this.countdownName = countdownName;
	}
	public String getCountdownTime() {
		return countdownTime;
	}
	public void setCountdownTime(String countdownTime) {
		this.countdownTime = countdownTime;
	}
	public String getCoundownDays() {
		return coundownDays;
	}
	public void setCoundownDays(String coundownDays) {
		this.coundownDays = coundownDays;
	}
	public String getCountdownLink() {
		return countdownLink;
	}
	public void setCountdownLink(String countdownLink) {
		this.countdownLink = countdownLink;
	}
	public String getCountdownTags() {
		return countdownTags;
	}
	public void setCountdownTags(String countdownTags) {
		this.countdownTags = countdownTags;
	}
	public String getMediabase() {
		return mediabase;
	}
	public void setMediabase(String mediabase) {
		this.mediabase = mediabase;
	}
	public boolean isLocal() {
		return isLocal;
	}
	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}
	public boolean isLeader() {
		return isLeader;
	}
	public void setLeader(boolean isLeader) {
		this.isLeader = isLeader;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	public String getZipcode() {
		return zipcode;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}	
}
