/*
 * Background work that refreshes every stored place from the Google Places API and writes the
 * refreshed data back as shared place documents. createWork ends early with success when remote
 * config turns the feature off; otherwise it loads the places list. updatePlaces merges one chain
 * per place, each built by updatePlaceChain. In each chain, fetchUpdatedPlace bridges the Places
 * callback into a Single, then updatePlace writes the result. The Places SDK is set up in the
 * constructor, before any fetch.
 */
package br.com.ralnolor.tasks;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import br.com.ralnolor.R;
import br.com.ralnolor.RemoteConfigValues;
import br.com.ralnolor.model.SimplePlace;
import br.com.ralnolor.repository.PlaceRepository;

import com.google.android.gms.common.api.ApiException;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.squareup.inject.assisted.Assisted;
import com.squareup.inject.assisted.AssistedInject;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.Arrays;
import java.util.List;

public final class PlacesUpdateWorker extends BaseWorker {

  private static final String TAG = "Ralnolor#PlacesWorker";

  private PlacesClient placesClient;
  private PlaceRepository placesRepository;

  @AssistedInject
  PlacesUpdateWorker(@Assisted Context context,
      @Assisted WorkerParameters workerParams,
      PlaceRepository placesRepository) {
    super(context, workerParams);

    this.placesRepository = placesRepository;
    // Places must be initialized with the API key before createClient can return a usable client.
    Places.initialize(getApplicationContext(), context.getString(R.string.key_google_apis_android));
    placesClient = Places.createClient(context);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  public Single<ListenableWorker.Result> createWork() {
    if (!RemoteConfigValues.isPlacesUpdateEnabled()) {
      Log.i(TAG, "PlacesUpdateWorker is not enabled");
      return Single.just(ListenableWorker.Result.success());
    }
    Log.i(TAG, "Started work to update all user places...");

    // Any error from loading or from any place's chain ends as a failure result instead of an
    // error; an empty list completes at once with success.
    return placesRepository.getPlaces(-1)
        .flatMapCompletable(this::updatePlaces)
        .toSingleDefault(ListenableWorker.Result.success())
        .onErrorReturnItem(ListenableWorker.Result.failure())
    ;
  }

  private Completable updatePlaces(final List<SimplePlace> simplePlaces) {
    // Starts from an already completed Completable, so the merge also works for zero places.
    Completable mainChain = Completable.complete();

    for (SimplePlace simplePlace : simplePlaces) {
      // mergeWith subscribes to all chains together, so fetches run concurrently and the first
      // error ends the merged result.
      mainChain = mainChain.mergeWith(updatePlaceChain(simplePlace));
    }

    return mainChain;
  }

  private CompletableSource updatePlace(final SimplePlace simplePlace) throws Exception {
    // updateSharedPlace writes the shared place document under the place's id (updatePlace writes the
    // user's entry, which the fetched place has no id for).
    return placesRepository.updateSharedPlace(simplePlace);
  }

  private void fetchUpdatedPlace(FetchPlaceRequest fetchPlaceRequest, SimplePlace simplePlace,
      SingleEmitter<SimplePlace> emitter) throws Exception {
    placesClient.fetchPlace(fetchPlaceRequest).addOnCompleteListener(task -> {
      // A failed task, or one without a result, is treated as a failed fetch.
      if (!task.isSuccessful() || task.getResult() == null) {
        Log.w(TAG,
            String.format("Updated task for place '%s | %s' has failed", fetchPlaceRequest.getPlaceId(),
                simplePlace.getName()));

        // Places API status 9013: keep the place, flagged as invalid, instead of failing
        if (task.getException() instanceof ApiException
            && 9013 == ((ApiException) task.getException()).getStatusCode()) {
          simplePlace.setInvalid(true);
          emitter.onSuccess(simplePlace);

          return;
        }

        // Any other failure becomes an error of this place's Single, which fails the whole run.
        emitter.onError(task.getException());
        return;
      }

      final Place originalPlace = task.getResult().getPlace();
      final SimplePlace updatedPlace = new SimplePlace(originalPlace, simplePlace.getType());
      // Carries over the stored id, so the write lands on the same place id that was fetched.
      updatedPlace.setId(simplePlace.getId());

      emitter.onSuccess(updatedPlace);
    });
  }

  private Completable updatePlaceChain(final SimplePlace simplePlace) {
    List<Place.Field> placeFields = Arrays.asList(
        Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG,
        Place.Field.TYPES, Place.Field.PHOTO_METADATAS);
    FetchPlaceRequest fetchPlaceRequest =
        FetchPlaceRequest.builder(simplePlace.getId(), placeFields).build();

    // create defers the fetch until subscription, so no request goes out before the merged chain
    // is subscribed.
    return Single.<SimplePlace>create(e -> fetchUpdatedPlace(fetchPlaceRequest, simplePlace, e))
        .flatMapCompletable(this::updatePlace);
  }
}
