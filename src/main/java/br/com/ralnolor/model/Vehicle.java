/*
 * Vehicle record stored in Firestore and passed between Android components, through Java
 * serialization or through Vehicle$$Parcelable, which reads and writes these package-private
 * fields directly. Firestore maps it through the public getters and setters.
 * @IgnoreExtraProperties lets documents with unknown fields still load, and the @Exclude getters
 * are derived values kept out of the stored document. The USER_ID, PICTURE_URL and TIMESTAMP
 * constants name stored fields for queries and updates.
 */
package br.com.ralnolor.model;

import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.IgnoreExtraProperties;
import com.google.firebase.firestore.ServerTimestamp;

import java.io.Serializable;
import java.util.Date;

@IgnoreExtraProperties
public final class Vehicle extends Model implements Serializable {
  public static final String USER_ID = "userId";
  public static final String PICTURE_URL = "pictureUrl";
  public static final String TIMESTAMP = "timestamp";

  /**
   * Firestore fills this with the server's write time when the field is null on save.
   */
  @ServerTimestamp
  Date timestamp;

  int year;
  /**
   * New vehicles start enabled unless set otherwise.
   */
  boolean enabled = true;
  String nickname;
  String model;
  int manufacturer;
  String vin;
  String licensePlate;
  String notes;
  double tankMainCapacity;
  double tankSecondaryCapacity;
  int tankMainType;
  int tankSecondaryType;
  int type;
  String pictureUrl;
  int distanceUom;
  String chassis;
  String userId;
  boolean twoTanks;
  int odometer;

  public String getNickname() {
    return nickname;
  }

  @Override public String toString() {
    // Shows the nickname when it is set and non-empty, otherwise the model, which may itself be
    // null.
    return !TextUtils.isEmpty(nickname) ? nickname : model;
  }

  public int getOdometer() {
    return odometer;
  }

  public String getVin() {
    return vin;
  }

  public String getLicensePlate() {
    return licensePlate;
  }

  public double getTankMainCapacity() {
    return tankMainCapacity;
  }

  public double getTankSecondaryCapacity() {
    return tankSecondaryCapacity;
  }

  public String getNotes() {
    return notes;
  }

  public int getTankMainType() {
    return tankMainType;
  }

  public int getType() {
    return type;
  }

  public int getYear() {
    return year;
  }

  public String getModel() {
    return model;
  }

  public int getManufacturer() {
    return manufacturer;
  }

  public String getUserId() {
    return userId;
  }

  public int getTankSecondaryType() {
    return tankSecondaryType;
  }

  @Exclude
  public double getTankCapacityByType(int tankType) {
    if (tankMainType == tankType) {
      return tankMainCapacity;
    }

    if (tankSecondaryType == tankType) {
      return tankSecondaryCapacity;
    }

    return 0;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public Date getTimestamp() {
    return timestamp;
  }

  public boolean isTwoTanks() {
    return twoTanks;
  }

  public String getPictureUrl() {
    return pictureUrl;
  }

  /**
   * Excluded so Firestore does not store this derived Uri next to pictureUrl.
   */
  @Exclude
  public Uri getPictureAsUri() {
    // A null or empty URL yields null rather than an empty Uri, so callers must handle null.
    return !TextUtils.isEmpty(pictureUrl) ? Uri.parse(pictureUrl) : null;
  }

  public void setNickname(final String nickname) {
    this.nickname = nickname;
  }

  public void setOdometer(final int odometer) {
    this.odometer = odometer;
  }

  public void setVin(String vin) {
    this.vin = vin;
  }

  public void setLicensePlate(final String licensePlate) {
    this.licensePlate = licensePlate;
  }

  public void setTankMainCapacity(final double tankMainCapacity) {
    this.tankMainCapacity = tankMainCapacity;
  }

  public void setTankSecondaryCapacity(final double tankSecondaryCapacity) {
    this.tankSecondaryCapacity = tankSecondaryCapacity;
  }

  public void setNotes(final String notes) {
    this.notes = notes;
  }

  public void setTankMainType(final int tankMainType) {
    this.tankMainType = tankMainType;
  }

  public void setType(final int type) {
    this.type = type;
  }

  public void setYear(final int year) {
    this.year = year;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public void setManufacturer(final int manufacturer) {
    this.manufacturer = manufacturer;
  }

  public void setUserId(final String userId) {
    this.userId = userId;
  }

  public void setTankSecondaryType(final int tankSecondaryType) {
    this.tankSecondaryType = tankSecondaryType;
  }

  public void setEnabled(final boolean enabled) {
    this.enabled = enabled;
  }

  public void setTimestamp(final Date timestamp) {
    this.timestamp = timestamp;
  }

  public void setTwoTanks(final boolean twoTanks) {
    this.twoTanks = twoTanks;
  }

  public void setPictureUrl(final String pictureUrl) {
    this.pictureUrl = pictureUrl;
  }

  public void setDistanceUom(final int distanceUom) {
    this.distanceUom = distanceUom;
  }

  public int getDistanceUom() {
    return distanceUom;
  }

  public String getChassis() {
    return chassis;
  }

  public void setChassis(final String chassis) {
    this.chassis = chassis;
  }
}
