package br.com.ralnolor.tasks.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

/**
 * An interface for exposing a worker support class into a Dagger graph,
 * for simple creation of their instances.
 */
public interface WorkerCreator {
    /**
     * Builds a worker from the given context and parameters each time its registered type is
     * requested.
     */
    ListenableWorker createWorker(Context context, WorkerParameters workerParameters);
}
