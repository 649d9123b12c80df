// Stand-in for the Places SDK 2.x entry point (only 6.x is served): initialize, then create a client of a local Places server.
package com.google.android.libraries.places.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * No Places server is reached. The client answers as a small local server: it knows the places
 * that the place picker stand-in gave out (kept in the app's preferences) and fetches those; an
 * id it does not know fails with an ApiException of status 9013, as the server answers for a
 * place it no longer has.
 */
public final class Places {
    private static Context applicationContext;
    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("API key must not be null or empty");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        apiKey = key;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }
        if (applicationContext == null || apiKey == null) {
            throw new IllegalStateException("Places must be initialized first");
        }
        return new LocalPlacesClient();
    }

    /** Called by the place picker stand-in for each place it gives out. */
    public static void rememberPlace(Context context, Place place) {
        JSONArray fields = new JSONArray().put(place.getName()).put(place.getAddress());
        try {
            fields.put(place.getLatLng().latitude).put(place.getLatLng().longitude);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        knownPlaces(context).edit().putString(place.getId(), fields.toString()).apply();
    }

    private static SharedPreferences knownPlaces(Context context) {
        return context.getApplicationContext().getSharedPreferences("places_stand_in", Context.MODE_PRIVATE);
    }

    private static final class LocalPlacesClient implements PlacesClient {
        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            String fields = knownPlaces(applicationContext).getString(request.getPlaceId(), null);
            if (fields == null) {
                return Tasks.forException(new ApiException(new Status(9013, "Place not found: " + request.getPlaceId())));
            }
            try {
                JSONArray place = new JSONArray(fields);
                return Tasks.forResult(FetchPlaceResponse.newInstance(new Place(request.getPlaceId(),
                        place.getString(0), place.getString(1), new LatLng(place.getDouble(2), place.getDouble(3)))));
            } catch (JSONException e) {
                return Tasks.forException(e);
            }
        }
    }
}
