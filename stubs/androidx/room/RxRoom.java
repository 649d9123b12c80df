// Stand-in for room-rxjava2's RxRoom, not served in the version the code uses (2.3.0; 2.0.0 lacks createSingle).
package androidx.room;

import io.reactivex.Single;

import java.util.concurrent.Callable;

/** Only createSingle, which RoomCarDataSource calls. */
public class RxRoom {

    private RxRoom() {
    }

    /**
     * A Single that runs the callable on each subscription, on the subscriber's thread. A thrown
     * exception becomes onError. A null result becomes a NullPointerException error: the
     * EmptyResultSetException of room-rxjava2 is thrown by generated single-row queries themselves,
     * not here, and this code has none (every query returns a list, empty when no row matches).
     */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.fromCallable(callable);
    }
}
