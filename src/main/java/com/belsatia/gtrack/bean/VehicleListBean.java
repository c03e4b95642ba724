/*
 * Holds the status of one vehicle as plain strings, with a getter and setter per field.
 * Coordinates, speed and times are kept as text here.
 */
package com.belsatia.gtrack.bean;

import java.io.Serializable;

/**
 * One vehicle of vehiclelist.php. Serializable: the list travels to the map in an Intent extra.
 */
public class VehicleListBean implements Serializable {

	/**
	 * A fixed stream version lets a list serialized into an Intent extra be read back by the same
	 * build, whatever ID the compiler would compute.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Only Address gets an initial value, the empty string. The other nine fields stay null until
	 * their setters run.
	 */
	private String VehicleID, speed, LastUpdated, ACOnOff, VehicleRegistration, Lat, Long,
			Orientation, VehicleType, Address = "";

	public String getVehicleID() {
		return VehicleID;
	}

	public void setVehicleID(String vehicleID) {
		VehicleID = vehicleID;
	}

	public String getspeed() {
		return speed;
	}

	public void setspeed(String speed) {
		this.speed = speed;
	}

	public String getLastUpdated() {
		return LastUpdated;
	}

	public void setLastUpdated(String lastUpdated) {
		LastUpdated = lastUpdated;
	}

	public String getACOnOff() {
		return ACOnOff;
	}

	public void setACOnOff(String aCOnOff) {
		ACOnOff = aCOnOff;
	}

	public String getVehicleRegistration() {
		return VehicleRegistration;
	}

	public void setVehicleRegistration(String registration) {
		VehicleRegistration = registration;
	}

	public String getLat() {
		return Lat;
	}

	public void setLat(String lat) {
		Lat = lat;
	}

	public String getLong() {
		return Long;
	}

	public void setLong(String lng) {
		Long = lng;
	}

	public String getOrientation() {
		return Orientation;
	}

	public void setOrientation(String orientation) {
		Orientation = orientation;
	}

	public String getVehicleType() {
		return VehicleType;
	}

	public void setVehicleType(String vehicleType) {
		VehicleType = vehicleType;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}
}
