// Stand-in for the Places SDK 2.x PlacesClient (only 6.x is served): fetches one place's details.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

public interface PlacesClient {
    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);
}
