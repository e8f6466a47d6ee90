/*
 * Holds one now-playing entry parsed from XML: a station call sign and its time-left text, both
 * raw strings.
 */
package com.valrinix.harmonicalite;

public class NPStation 
{
	private String callSign;
	private String timeLeft;
	
	
	public String getCallSign() 
	{
		return callSign;
	}
	public void setCallSign(String callSign) 
	{
		this.callSign = callSign;
	}
	public String getTimeLeft() 
	{
		return timeLeft;
	}
	public void setTimeLeft(String timeLeft)
	{
		this.timeLeft = timeLeft;
	}
}
