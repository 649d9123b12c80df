package br.com.ralnolor;

import br.com.ralnolor.repository.BillingRepository;
import br.com.ralnolor.tasks.workers.MapWorkerFactory;
import br.com.ralnolor.util.UserProvidedDataHelper;

/**
 * Sets RalnolorApplication fields after construction. Field names differ from their types:
 * preferences holds a BillingRepository, taskRunner a MapWorkerFactory, and syncManager a
 * UserProvidedDataHelper.
 */
public final class ApplicationInjector {
    public static void setPreferences(
            final RalnolorApplication injectee,
            final BillingRepository preferences) {

        injectee.billingRepository = preferences;
    }

    public static void setTaskRunner(
            final RalnolorApplication injectee,
            final MapWorkerFactory taskRunner) {

        injectee.customWorkerFactory = taskRunner;
    }

    public static void setSyncManager(
            final RalnolorApplication injectee,
            final UserProvidedDataHelper syncManager) {

        injectee.userProvidedDataHelper = syncManager;
    }
}
