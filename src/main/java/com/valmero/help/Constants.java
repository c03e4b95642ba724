/*
 * Request codes, the base URL and preference key names; interface fields are implicitly public
 * static final.
 */
package com.valmero.help;

public interface Constants {

	public int GETVEHICLELIST=1;
	public int REFRESHSELECTEDVEHICLE=2;
	public int GETVEHICLELIST_PopUpList=3;
	
	/**
	 * Read once at class load from the gtrack.baseURL system property, with a default otherwise.
	 */
	public static String baseURL=System.getProperty("gtrack.baseURL", "http://vehicles.example/mobileappv2/");
	public static String PREF_LOGINMODE="PREF_LOGINMODE";
	/**
	 * Same key string as PREF_UserName, so both names refer to one preference entry.
	 */
	public static String PREF_LoginSessionID="PREF_UserName";
	public static String PREF_UserName="PREF_UserName";	
	public static String PREF_UserPassword="PREF_UserPassword";

	public static int SIMPLE_LOGIN=0;

	
}
