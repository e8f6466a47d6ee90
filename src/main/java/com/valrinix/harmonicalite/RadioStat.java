/*
 * Holds one day of chart data for a track as plain strings, together with a list of stations
 * currently playing it, a numeric id and two extra text fields. Every value has a getter and
 * setter pair with no checks or conversion, so any field set to nothing stays null; callers such
 * as PromoteFragment treat null and text such as "0", "+0" or a leading "-" as the meaningful
 * cases. The nowPlaying list is the one exception: it is created with the object, and its setter
 * copies into it rather than replacing it.
 */
package com.valrinix.harmonicalite;

import java.util.ArrayList;
import java.util.List;

public class RadioStat {
    /**
     * Compared by PromoteFragment against today's date formatted as "yyyy/MM/dd" in New York time,
     * so it must use that same format to count as current.
     */
    private String date;
    private String days;
    private String radioPosition;
    private String positionChange;
    /**
     * Kept as text; PromoteFragment treats exactly "0" as not yet on radio.
     */
    private String spins;
    private String bullet;
    private String audience;
    /**
     * Signed change as text; a "+" marks an increase and "+0" marks no change.
     */
    private String spinsChange;
    private String bulletChange;
    private String audienceChange;
    private String spinsPeak;
    private String bulletPeak;
    private String audiencePeak;
    /**
     * Left null when unknown; PromoteFragment shows the iTunes line only when it is non-null.
     */
    private String itunesPosition;
    private String billboardPosition;
    private String shazamPositionUS;
    private String shazamPositionCA;
    private String billboardPopSongs;
    private String billboardHeatseakers;
    private String billboardDigitalSongs;
    private String billboardStreamingSongs;
    private String billboardSocial50;
    private String caitunes;
    private String type;
    /**
     * Numeric key, 0 until setId is called.
     */
    private long id;

    /**
     * Created with the object and never replaced, so the list returned by getNowPlaying stays the
     * live list for the object's whole life.
     */
    private List<NPStation> nowPlaying = new ArrayList<NPStation>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getRadioPosition() {
        return radioPosition;
    }

    public void setRadioPosition(String radioPosition) {
        this.radioPosition = radioPosition;
    }

    public String getPositionChange() {
        return positionChange;
    }

    public void setPositionChange(String positionChange) {
        this.positionChange = positionChange;
    }

    public String getSpins() {
        return spins;
    }

    public void setSpins(String spins) {
        this.spins = spins;
    }

    public String getBullet() {
        return bullet;
    }

    public void setBullet(String bullet) {
        this.bullet = bullet;
    }

    public String getAudience() {
        return audience;
    }

    public void setAudience(String audience) {
        this.audience = audience;
    }

    public String getSpinsChange() {
        return spinsChange;
    }

    public void setSpinsChange(String spinsChange) {
        this.spinsChange = spinsChange;
    }

    public String getBulletChange() {
        return bulletChange;
    }

    public void setBulletChange(String bulletChange) {
        this.bulletChange = bulletChange;
    }

    public String getAudienceChange() {
        return audienceChange;
    }

    public void setAudienceChange(String audienceChange) {
        this.audienceChange = audienceChange;
    }

    public String getSpinsPeak() {
        return spinsPeak;
    }

    public void setSpinsPeak(String spinsPeak) {
        this.spinsPeak = spinsPeak;
    }

    public String getBulletPeak() {
        return bulletPeak;
    }

    public void setBulletPeak(String bulletPeak) {
        this.bulletPeak = bulletPeak;
    }

    public String getAudiencePeak() {
        return audiencePeak;
    }

    public void setAudiencePeak(String audiencePeak) {
        this.audiencePeak = audiencePeak;
    }

    public String getItunesPosition() {
        return itunesPosition;
    }

    public void setItunesPosition(String itunesPosition) {
        this.itunesPosition = itunesPosition;
    }

    public String getBillboardPosition() {
        return billboardPosition;
    }

    public void setBillboardPosition(String billboardPosition) {
        this.billboardPosition = billboardPosition;
    }

    public String getShazamPositionUS() {
        return shazamPositionUS;
    }

    public void setShazamPositionUS(String shazamPositionUS) {
        this.shazamPositionUS = shazamPositionUS;
    }

    public String getShazamPositionCA() {
        return shazamPositionCA;
    }

    public void setShazamPositionCA(String shazamPositionCA) {
        this.shazamPositionCA = shazamPositionCA;
    }

    public String getBillboardPopSongs() {
        return billboardPopSongs;
    }

    public void setBillboardPopSongs(String billboardPopSongs) {
        this.billboardPopSongs = billboardPopSongs;
    }

    public String getBillboardHeatseakers() {
        return billboardHeatseakers;
    }

    public void setBillboardHeatseakers(String billboardHeatseakers) {
        this.billboardHeatseakers = billboardHeatseakers;
    }

    public String getBillboardDigitalSongs() {
        return billboardDigitalSongs;
    }

    public void setBillboardDigitalSongs(String billboardDigitalSongs) {
        this.billboardDigitalSongs = billboardDigitalSongs;
    }

    public String getBillboardSocial50() {
        return billboardSocial50;
    }

    public void setBillboardSocial50(String billboardSocial50) {
        this.billboardSocial50 = billboardSocial50;
    }

    public String getBillboardStreamingSongs() {
        return billboardStreamingSongs;
    }

    public void setBillboardStreamingSongs(String billboardStreamingSongs) {
        this.billboardStreamingSongs = billboardStreamingSongs;
    }

    /**
     * Returns the internal list itself, so additions or removals made by the caller change this
     * record.
     */
    public List<NPStation> getNowPlaying() {
        return nowPlaying;
    }

    /**
     * Clears the current contents and then copies the given list's elements, keeping the same list
     * instance. The argument must be a different list from the one getNowPlaying returns, because
     * that list is emptied before the copy and would end up empty.
     */
    public void setNowPlaying(List<NPStation> nowPlaying) {
        this.nowPlaying.clear();
        this.nowPlaying.addAll(nowPlaying);
    }
    /**
     * Appends without checking for duplicates or null, so the same station can appear more than
     * once.
     */
    public void addToNowPlaying(NPStation station){
        this.nowPlaying.add(station);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCaitunes() {
        return caitunes;
    }

    public void setCaitunes(String caitunes) {
        this.caitunes = caitunes;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
