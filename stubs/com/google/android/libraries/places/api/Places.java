// Stand-in for the Places SDK 2.x entry point (only 6.x is served): initialize, then create an offline client.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

/**
 * No Places server is reached: the client's every fetch fails with an ApiException of status
 * NETWORK_ERROR, as a fetch does when the service cannot be reached.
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
        return new OfflinePlacesClient();
    }

    private static final class OfflinePlacesClient implements PlacesClient {
        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            Status status = new Status(CommonStatusCodes.NETWORK_ERROR,
                    "No Places service here: cannot fetch place " + request.getPlaceId());
            return Tasks.forException(new ApiException(status));
        }
    }
}
