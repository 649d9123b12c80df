/*
 * Describes a place by name, address and Firestore GeoPoint coordinates, and can be built from a
 * Google Places result and stored in Firestore. Fields marked @Exclude, namely customName, id,
 * userPlaceId and type, stay in memory and in parcels but are not written to Firestore. Equality
 * and hashing both use only userPlaceId. GeoPointParcelConverter lets the parcel wrapper carry a
 * GeoPoint.
 */
package br.com.ralnolor.model;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.GeoPoint;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.Objects;

import org.parceler.ParcelConverter;

@IgnoreExtraProperties
public final class SimplePlace {

    public static final int TYPE_ALL = -1;
    public static final int TYPE_GAS_STATION = 0;
    public static final int TYPE_OTHER = 1;

    String address;
    GeoPoint coords;
    @Exclude
    String customName;
    boolean invalid = false;
    String name;
    @Exclude
    String id;
    @Exclude
    String userPlaceId;
    @Exclude
    int type;

    /**
     * Two places are equal when their userPlaceId values match, whatever their names or
     * coordinates. Two places whose userPlaceId is null also count as equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;

        if (this == o) {
            equals = true;
        } else if (o != null && getClass() == o.getClass()) {
            SimplePlace that = (SimplePlace) o;
            equals = Objects.equals(userPlaceId, that.userPlaceId);
        }

        return equals;
    }

    public String getAddress() {
        return address;
    }

    public GeoPoint getCoords() {
        return coords;
    }

    @Exclude
    public String getCustomName() {
        return customName;
    }

    @Exclude
    public String getId() {
        return id;
    }

    /**
     * Needs coords to be set, and copies its latitude and longitude into a Maps LatLng.
     */
    @Exclude
    public LatLng getLatLng() {
        return new LatLng(coords.getLatitude(), coords.getLongitude());
    }

    public String getName() {
        return name;
    }

    @Exclude
    public int getType() {
        return type;
    }

    @Exclude
    public String getUserPlaceId() {
        return userPlaceId;
    }

    /**
     * Hashes the same single field that equals compares, so equal places share a hash code.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(userPlaceId);
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCoords(GeoPoint coords) {
        this.coords = coords;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserPlaceId(String userPlaceId) {
        this.userPlaceId = userPlaceId;
    }

    /**
     * Shows customName when it is non-empty, and otherwise name, which may be null.
     */
    @Override
    public String toString() {
        return !TextUtils.isEmpty(customName) ? customName : name;
    }

    public SimplePlace() {
    }

    /**
     * Copies the Places id and name and the given type. address and coords are set only when the
     * Place has them, and userPlaceId is left null.
     */
    public SimplePlace(Place place, int type) {
        this.id = place.getId();
        this.name = place.getName();
        this.type = type;

        if (place.getAddress() != null)
            this.address = place.getAddress();

        if (place.getLatLng() != null)
            this.coords = new GeoPoint(place.getLatLng().latitude, place.getLatLng().longitude);
    }

    /**
     * Parcel format: an int marker, -1 for null and 0 otherwise, followed by latitude and
     * longitude as doubles when the marker is 0.
     */
    static class GeoPointParcelConverter implements ParcelConverter<GeoPoint> {
        @Override
        public GeoPoint fromParcel(final Parcel parcel) {
            GeoPoint val;

            // A negative marker stands for a null point
            if (parcel.readInt() < 0) {
                val = null;
            } else {
                // Java evaluates arguments left to right, so latitude is read before longitude,
                // which matches toParcel.
                val = new GeoPoint(parcel.readDouble(), parcel.readDouble());
            }

            return val;
        }

        @Override
        public void toParcel(GeoPoint input, Parcel parcel) {
            if (input == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(0);
                parcel.writeDouble(input.getLatitude());
                parcel.writeDouble(input.getLongitude());
            }
        }
    }

}
