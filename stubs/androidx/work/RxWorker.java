// Stand-in for work-rxjava2's RxWorker (served only as 2.11.x, which needs work-runtime 2.11): runs createWork()'s Single as the worker's result.
package androidx.work;

import android.content.Context;

import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * startWork() subscribes to {@link #createWork()} on the worker's background executor and
 * completes the returned future with its success or error. Stopping the worker or cancelling the
 * future disposes the subscription.
 */
public abstract class RxWorker extends ListenableWorker {
    private volatile Disposable subscription;

    public RxWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    public abstract Single<Result> createWork();

    @Override
    public ListenableFuture<Result> startWork() {
        final SettableFuture<Result> future = SettableFuture.create();
        Disposable disposable = createWork()
                .subscribeOn(Schedulers.from(getBackgroundExecutor()))
                .subscribe(future::set, future::setException);
        subscription = disposable;
        future.addListener(() -> {
            if (future.isCancelled()) {
                disposable.dispose();
            }
        }, Runnable::run);
        return future;
    }

    @Override
    public void onStopped() {
        super.onStopped();
        Disposable disposable = subscription;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
