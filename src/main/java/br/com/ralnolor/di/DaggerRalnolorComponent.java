/*
 * Builds the application object graph when Factory.create runs. initialize wires providers in
 * dependency order: Firebase objects and Credentials feed the storage-level repositories, which
 * are cached once per component, and those feed the use-case factories, the worker map and the
 * view model provider map. inject(RalnolorApplication) gives the application a
 * DispatchingAndroidInjector and three shared objects. Each activity, fragment or widget is later
 * injected through that dispatcher: the dispatcher picks the builder registered for the object's
 * class, and the builder's create returns an Impl whose inject sets members, most often a new
 * ViewModelFactory over the shared view model provider map. Every builder and Impl is a non-static
 * inner class, so it reads the providers of the component that made it.
 */
package br.com.ralnolor.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;

import br.com.ralnolor.ApplicationInjector;
import br.com.ralnolor.RalnolorApplication;
import br.com.ralnolor.auth.AuthFactory;
import br.com.ralnolor.auth2.Credentials;
import br.com.ralnolor.efficiency.firestore.DashboardRepositoryProvider;
import br.com.ralnolor.efficiency.firestore.ExpenseRepositoryProvider;
import br.com.ralnolor.efficiency.firestore.FirestoreVehicleRepositoryFactory;
import br.com.ralnolor.efficiency.firestore.NoArgRepositoryFactory;
import br.com.ralnolor.efficiency.firestore.PlaceRepositoryProvider;
import br.com.ralnolor.efficiency.firestore.ReportServiceProvider;
import br.com.ralnolor.efficiency.firestore.ServiceRepositoryFactory;
import br.com.ralnolor.legacy.database.RalnolorDatabase;
import br.com.ralnolor.legacy.database.provider.DatabaseProvider;
import br.com.ralnolor.legacy.database.provider.RalnolorDatabaseFactory;
import br.com.ralnolor.repository.BillingRepository;
import br.com.ralnolor.repository.CustomEntryRepository;
import br.com.ralnolor.repository.ExpenseRepository;
import br.com.ralnolor.repository.IncomeRepository;
import br.com.ralnolor.repository.PlaceRepository;
import br.com.ralnolor.repository.PremiumStatusRepository;
import br.com.ralnolor.repository.RefuelingRepository;
import br.com.ralnolor.repository.ReminderRepository;
import br.com.ralnolor.repository.ServiceRepository;
import br.com.ralnolor.repository.UserRepository;
import br.com.ralnolor.repository.VehicleRepository;
import br.com.ralnolor.repository.billing.BillingClientFactory;
import br.com.ralnolor.repository.billing.BillingManagerFactory;
import br.com.ralnolor.tasks.PlacesUpdateWorker;
import br.com.ralnolor.tasks.PlacesUpdateWorkerFactory;
import br.com.ralnolor.tasks.PlacesUpdateWorkerFactory_Factory;
import br.com.ralnolor.tasks.ReminderNotificationsWorker;
import br.com.ralnolor.tasks.ReminderNotificationsWorkerFactory;
import br.com.ralnolor.tasks.ReminderNotificationsWorkerFactory_Factory;
import br.com.ralnolor.tasks.workers.MapWorkerFactory;
import br.com.ralnolor.tasks.workers.MapWorkerFactory_Factory;
import br.com.ralnolor.tasks.workers.WorkerCreator;
import br.com.ralnolor.ui.CustomEntriesFragment;
import br.com.ralnolor.ui.CustomEntryEditFragment;
import br.com.ralnolor.ui.CustomEntryEditFragmentBinder;
import br.com.ralnolor.ui.DetailCallbackBinder;
import br.com.ralnolor.ui.ExpenseEditFragment;
import br.com.ralnolor.ui.ExpenseEditFragmentBinder;
import br.com.ralnolor.ui.ExpenseListFragmentInjector;
import br.com.ralnolor.ui.ExpenseReportFragment;
import br.com.ralnolor.ui.ExpenseViewFragment;
import br.com.ralnolor.ui.ExpenseViewFragmentBinder;
import br.com.ralnolor.ui.ExpenseViewItemFragment;
import br.com.ralnolor.ui.ExpenseViewItemFragmentBinder;
import br.com.ralnolor.ui.FlexCalculatorFragment;
import br.com.ralnolor.ui.FlexCalculatorFragmentBinder;
import br.com.ralnolor.ui.FormCallbackBinder;
import br.com.ralnolor.ui.GeneralReportFragment;
import br.com.ralnolor.ui.IncomeEditFragment;
import br.com.ralnolor.ui.IncomeReportFragment;
import br.com.ralnolor.ui.IncomeViewFragment;
import br.com.ralnolor.ui.IncomeViewItemFragment;
import br.com.ralnolor.ui.ItemCallbackBinder;
import br.com.ralnolor.ui.LoginActivity;
import br.com.ralnolor.ui.LoginActivityInjector;
import br.com.ralnolor.ui.MainActivity;
import br.com.ralnolor.ui.MainActivityInjector;
import br.com.ralnolor.ui.ManageDriversFragment;
import br.com.ralnolor.ui.MyPlacesFragment2;
import br.com.ralnolor.ui.MyPlacesFragment;
import br.com.ralnolor.ui.OptionsCallbackBinder;
import br.com.ralnolor.ui.PlaceEditFragment;
import br.com.ralnolor.ui.PlacesMapFragment;
import br.com.ralnolor.ui.PremiumActivity;
import br.com.ralnolor.ui.PremiumActivityBinder;
import br.com.ralnolor.ui.RefuelingEditFragment;
import br.com.ralnolor.ui.RefuelingListFragment;
import br.com.ralnolor.ui.RefuelingViewFragment;
import br.com.ralnolor.ui.RefuelingViewItemFragment;
import br.com.ralnolor.ui.ReminderEditFragment;
import br.com.ralnolor.ui.ReminderListFragmentInjector;
import br.com.ralnolor.ui.ReportMainFragment;
import br.com.ralnolor.ui.ReportRefuelingFragment;
import br.com.ralnolor.ui.ServiceEditFragment;
import br.com.ralnolor.ui.ServiceEditFragmentBinder;
import br.com.ralnolor.ui.ServiceReportFragment;
import br.com.ralnolor.ui.ServiceViewFragment;
import br.com.ralnolor.ui.ServiceViewFragmentBinder;
import br.com.ralnolor.ui.ServiceViewItemFragment;
import br.com.ralnolor.ui.ServiceViewItemFragmentBinder;
import br.com.ralnolor.ui.SourceCallbackBinder;
import br.com.ralnolor.ui.TimelineFragment;
import br.com.ralnolor.ui.TimelineFragmentBinder;
import br.com.ralnolor.ui.VehicleEditFragment;
import br.com.ralnolor.ui.VehicleListFragment;
import br.com.ralnolor.ui.VehicleManagerActivity;
import br.com.ralnolor.ui.ViewCallbackBinder;
import br.com.ralnolor.ui.ViewModelCallbackBinder;
import br.com.ralnolor.ui.WidgetVehiclePickerActivity;
import br.com.ralnolor.ui.WidgetVehiclePickerActivityInjector;
import br.com.ralnolor.ui.WizardActivity;
import br.com.ralnolor.ui.WizardActivityInjector;
import br.com.ralnolor.ui.WizardLegacyImportFragment;
import br.com.ralnolor.ui.WizardPremiumFragment;
import br.com.ralnolor.ui.WizardThemePickerFragment;
import br.com.ralnolor.ui.injection.CustomEntriesFragmentInjector;
import br.com.ralnolor.ui.injection.CustomEntryEditFragmentInjector;
import br.com.ralnolor.ui.injection.ExpenseEditFragmentInjector;
import br.com.ralnolor.ui.injection.ExpenseReportFragmentInjector;
import br.com.ralnolor.ui.injection.ExpenseViewFragmentInjector;
import br.com.ralnolor.ui.injection.ExpenseViewItemFragmentInjector;
import br.com.ralnolor.ui.injection.FlexCalculatorFragmentInjector;
import br.com.ralnolor.ui.injection.GeneralReportFragmentInjector;
import br.com.ralnolor.ui.injection.IncomeEditFragmentInjector;
import br.com.ralnolor.ui.injection.IncomeReportFragmentInjector;
import br.com.ralnolor.ui.injection.IncomeViewFragmentInjector;
import br.com.ralnolor.ui.injection.IncomeViewItemFragmentInjector;
import br.com.ralnolor.ui.injection.ManageDriversFragmentInjector;
import br.com.ralnolor.ui.injection.MyPlacesFragment2Injector;
import br.com.ralnolor.ui.injection.MyPlacesFragmentInjector;
import br.com.ralnolor.ui.injection.PlaceEditFragmentInjector;
import br.com.ralnolor.ui.injection.PlacesMapFragmentInjector;
import br.com.ralnolor.ui.injection.RefuelingEditFragmentInjector;
import br.com.ralnolor.ui.injection.RefuelingListFragmentInjector;
import br.com.ralnolor.ui.injection.RefuelingViewFragmentInjector;
import br.com.ralnolor.ui.injection.RefuelingViewItemFragmentInjector;
import br.com.ralnolor.ui.injection.ReminderEditFragmentInjector;
import br.com.ralnolor.ui.injection.ReportMainFragmentInjector;
import br.com.ralnolor.ui.injection.ReportRefuelingFragmentInjector;
import br.com.ralnolor.ui.injection.ServiceEditFragmentInjector;
import br.com.ralnolor.ui.injection.ServiceReportFragmentInjector;
import br.com.ralnolor.ui.injection.ServiceViewFragmentInjector;
import br.com.ralnolor.ui.injection.ServiceViewItemFragmentInjector;
import br.com.ralnolor.ui.injection.TimelineFragmentInjector;
import br.com.ralnolor.ui.injection.VehicleEditFragmentInjector;
import br.com.ralnolor.ui.injection.VehicleListFragmentInjector;
import br.com.ralnolor.ui.injection.WizardLegacyImportFragmentInjector;
import br.com.ralnolor.ui.injection.WizardPremiumFragmentInjector;
import br.com.ralnolor.ui.injection.WizardThemePickerFragmentInjector;
import br.com.ralnolor.widget.MainWidget;
import br.com.ralnolor.usecase.BillingUseCase;
import br.com.ralnolor.usecase.BillingUseCaseFactory;
import br.com.ralnolor.usecase.CachedDataStoreFactory;
import br.com.ralnolor.usecase.ContextCoordinatorFactory;
import br.com.ralnolor.usecase.CustomEntryUseCase;
import br.com.ralnolor.usecase.CustomEntryUseCaseFactory;
import br.com.ralnolor.usecase.DatabaseCoordinatorFactory;
import br.com.ralnolor.usecase.ExpenseRepositoryFactory;
import br.com.ralnolor.usecase.ExpenseService;
import br.com.ralnolor.usecase.FuelTankReader;
import br.com.ralnolor.usecase.FuelTankReaderFactory;
import br.com.ralnolor.usecase.IncomeUseCase;
import br.com.ralnolor.usecase.IncomeUseCase2;
import br.com.ralnolor.usecase.LedgerCoordinatorFactory;
import br.com.ralnolor.usecase.LegacyImportUseCase;
import br.com.ralnolor.usecase.LoginLogoutUseCase;
import br.com.ralnolor.usecase.PlaceUseCase;
import br.com.ralnolor.usecase.PlaceUseCaseFactory;
import br.com.ralnolor.usecase.PlacesCoordinatorFactory;
import br.com.ralnolor.usecase.RefuelingService;
import br.com.ralnolor.usecase.RefuelingServiceFactory;
import br.com.ralnolor.usecase.RefuelingUseCase;
import br.com.ralnolor.usecase.RefuelingUseCaseFactory;
import br.com.ralnolor.usecase.ReminderCoordinatorFactory;
import br.com.ralnolor.usecase.ReminderDueLoader;
import br.com.ralnolor.usecase.ReminderDueLoaderFactory;
import br.com.ralnolor.usecase.ServiceHistoryRepository;
import br.com.ralnolor.usecase.ServiceHistoryRepositoryFactory;
import br.com.ralnolor.usecase.ServiceReminderUpdater;
import br.com.ralnolor.usecase.ServiceReminderUpdaterFactory;
import br.com.ralnolor.usecase.SettingsCoordinatorFactory;
import br.com.ralnolor.usecase.UserAccessUseCase;
import br.com.ralnolor.usecase.UserAccessUseCaseFactory;
import br.com.ralnolor.usecase.VehicleEntryCounter;
import br.com.ralnolor.usecase.VehicleEntryCounterFactory;
import br.com.ralnolor.usecase.VehicleEventManager;
import br.com.ralnolor.usecase.VehiclePictureUseCase;
import br.com.ralnolor.usecase.VehiclePictureUseCaseFactory;
import br.com.ralnolor.usecase.VehicleReportUseCase;
import br.com.ralnolor.usecase.VehicleRepositoryFactory;
import br.com.ralnolor.util.CustomEntryFactory;
import br.com.ralnolor.util.UserProvidedDataHelper;
import br.com.ralnolor.viewmodel.CustomEntryViewModel;
import br.com.ralnolor.viewmodel.CustomEntryViewModelFactory;
import br.com.ralnolor.viewmodel.DataViewModelFactory;
import br.com.ralnolor.viewmodel.DriverViewModel;
import br.com.ralnolor.viewmodel.EntryEditViewModel;
import br.com.ralnolor.viewmodel.ExpenseDetailViewModel;
import br.com.ralnolor.viewmodel.ExpenseDetailViewModelFactory;
import br.com.ralnolor.viewmodel.ExpenseHistoryViewModel;
import br.com.ralnolor.viewmodel.ExpenseViewModelFactory;
import br.com.ralnolor.viewmodel.FlexFuelViewModel;
import br.com.ralnolor.viewmodel.FlexFuelViewModelFactory;
import br.com.ralnolor.viewmodel.FuelCostViewModel;
import br.com.ralnolor.viewmodel.FuelCostViewModelFactory;
import br.com.ralnolor.viewmodel.FuelDataViewModelFactory;
import br.com.ralnolor.viewmodel.IncomeEditViewModel;
import br.com.ralnolor.viewmodel.IncomeViewModel;
import br.com.ralnolor.viewmodel.LegacyImportViewModel;
import br.com.ralnolor.viewmodel.PeriodViewModelFactory;
import br.com.ralnolor.viewmodel.PlaceEditViewModel;
import br.com.ralnolor.viewmodel.PlaceListViewModel;
import br.com.ralnolor.viewmodel.PlacesViewModelFactory;
import br.com.ralnolor.viewmodel.PremiumViewModel;
import br.com.ralnolor.viewmodel.RefuelingHistoryViewModel;
import br.com.ralnolor.viewmodel.RefuelingListViewModel;
import br.com.ralnolor.viewmodel.RefuelingViewModel;
import br.com.ralnolor.viewmodel.RefuelingViewModelFactory;
import br.com.ralnolor.viewmodel.ReminderListViewModelFactory;
import br.com.ralnolor.viewmodel.ReminderViewModel;
import br.com.ralnolor.viewmodel.ReminderViewModelFactory;
import br.com.ralnolor.viewmodel.ReminderViewModelFactory2;
import br.com.ralnolor.viewmodel.ReportLoaderFactory;
import br.com.ralnolor.viewmodel.ReportViewModel;
import br.com.ralnolor.viewmodel.ReportViewModelFactory;
import br.com.ralnolor.viewmodel.ServiceHistoryViewModel;
import br.com.ralnolor.viewmodel.ServiceHistoryViewModelFactory;
import br.com.ralnolor.viewmodel.ServiceViewModel;
import br.com.ralnolor.viewmodel.ServiceViewModelFactory;
import br.com.ralnolor.viewmodel.ServiceViewModelFactory2;
import br.com.ralnolor.viewmodel.SettingsViewModelFactory;
import br.com.ralnolor.viewmodel.StartupViewModel;
import br.com.ralnolor.viewmodel.StoreDetailViewModelFactory;
import br.com.ralnolor.viewmodel.StoreViewModelFactory;
import br.com.ralnolor.viewmodel.SyncViewModelFactory;
import br.com.ralnolor.viewmodel.TimelineViewModel;
import br.com.ralnolor.viewmodel.VehicleHistoryViewModelFactory;
import br.com.ralnolor.viewmodel.VehicleListViewModel;
import br.com.ralnolor.viewmodel.VehicleListViewModel2;
import br.com.ralnolor.viewmodel.VehicleStatsViewModelFactory;
import br.com.ralnolor.viewmodel.VehicleViewModel;
import br.com.ralnolor.viewmodel.VehicleViewModelFactory;
import br.com.ralnolor.viewmodel.VehiclesViewModel;
import br.com.ralnolor.viewmodel.VehiclesViewModelFactory;
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * The application component, written by hand in the form Dagger 2 generates (no annotation
 * processor runs on this project). It holds the application graph as providers built from the
 * existing {@code *Factory}, {@code *Provider} and {@code *_Factory} classes, implements
 * {@link AppComponent} for {@link RalnolorApplication}, and serves one
 * {@link DispatchingAndroidInjector} whose map holds an injector factory for every activity,
 * fragment and the widget that has a component or subcomponent interface.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerRalnolorComponent implements AppComponent {
  // Module object made in Factory.create. Only RalnolorDatabaseFactory receives it in initialize,
  // so the legacy database is built through this object alone. It is final and is set in the
  // constructor before initialize runs.
  private final DatabaseProvider databaseProvider;

  // Wraps the RalnolorApplication passed to the constructor, typed as Context. Every get() returns
  // that same object, so every factory given this provider receives the application and never an
  // activity. These include the billing factories, the database factory and several view model
  // factories.
  private Provider<Context> applicationProvider;

  // Created on the first get() and then shared. Its only consumer is credentialsProvider, so
  // FirebaseAuth is built no earlier than the first time Credentials is needed.
  private Provider<FirebaseAuth> firebaseAuthProvider;

  // Shared FirebaseStorage, created on the first get(). Its only consumer is
  // vehiclePictureUseCaseProvider.
  private Provider<FirebaseStorage> firebaseStorageProvider;

  // Shared Credentials, built from FirebaseAuth, and the most widely used input. It goes to the
  // place, vehicle and custom entry repositories, the user access, login and legacy import use
  // cases, and the DriverViewModel, EntryEditViewModel and VehicleViewModel factories.
  private Provider<Credentials> credentialsProvider;

  // Shared user repository, built with no inputs. It is used with credentialsProvider for
  // vehicles, custom entries, user access and login.
  private Provider<UserRepository> userRepositoryProvider;

  // Shared place repository, built from Credentials. The expense, refueling, service and income
  // repositories below are built from this one provider, so it must be assigned before them.
  private Provider<PlaceRepository> placeRepositoryProvider;

  // Storage-level vehicle repository from the imported repository package.
  // vehicleRepositoryProvider2 holds the usecase-package type that wraps it.
  private Provider<VehicleRepository> vehicleRepositoryProvider;

  // Storage-level repositories from br.com.ralnolor.repository, each cached once per component.
  // Fields with the 2 suffix hold usecase-package types that share these simple names and are
  // built on top of them.
  private Provider<ExpenseRepository> expenseRepositoryProvider;

  private Provider<RefuelingRepository> refuelingRepositoryProvider;

  private Provider<ServiceRepository> serviceRepositoryProvider;

  // Shared reminder repository, built with no inputs. It feeds the expense and service use cases,
  // the reminder repository wrapper, the due loader and the event manager.
  private Provider<ReminderRepository> reminderRepositoryProvider;

  private Provider<IncomeRepository> incomeRepositoryProvider;

  // Shared custom entry repository, built from Credentials and the user repository.
  // UserProvidedDataHelper and CustomEntryUseCase both read it, so they see one instance.
  private Provider<CustomEntryRepository> customEntryRepositoryProvider;

  // Shared billing repository, built from the application context. The application receives this
  // same instance through setPreferences, and VehicleEventManager and BillingUseCase receive it
  // too.
  private Provider<BillingRepository> billingRepositoryProvider;

  // Shared premium status repository, built from the application context. Only the login use case
  // takes it.
  private Provider<PremiumStatusRepository> premiumStatusRepositoryProvider;

  // Shared legacy database, made by RalnolorDatabaseFactory from the module and the context on the
  // first get(). Only legacyImportUseCaseProvider receives this provider.
  private Provider<RalnolorDatabase> ralnolorDatabaseProvider;

  // Shared UserProvidedDataHelper. The same object goes to the application as its sync manager, to
  // the reminder notifications worker factory and to the login use case, because all three read
  // this cached provider.
  private Provider<UserProvidedDataHelper> userProvidedDataHelperProvider;

  // Not wrapped in DoubleCheck, so this component caches nothing here: every get() goes straight
  // to VehicleEntryCounterFactory. The same holds for every use-case field below that is assigned
  // without DoubleCheck.
  private Provider<VehicleEntryCounter> vehicleEntryCounterProvider;

  private Provider<PlaceUseCase> placeUseCaseProvider;

  // The type is fully qualified because br.com.ralnolor.repository.ExpenseRepository is imported
  // under the same simple name. The next three fields follow the same rule for their repository
  // types.
  private Provider<br.com.ralnolor.usecase.ExpenseRepository> expenseRepositoryProvider2;

  private Provider<br.com.ralnolor.usecase.RefuelingRepository> refuelingRepositoryProvider2;

  private Provider<br.com.ralnolor.usecase.ReminderRepository> reminderRepositoryProvider2;

  private Provider<br.com.ralnolor.usecase.VehicleRepository> vehicleRepositoryProvider2;

  // Refueling read side. RefuelingService, RefuelingUseCase and FuelTankReader each take only the
  // storage-level refueling repository.
  private Provider<RefuelingService> refuelingServiceProvider;

  private Provider<RefuelingUseCase> refuelingUseCaseProvider;

  private Provider<ExpenseService> expenseServiceProvider;

  private Provider<FuelTankReader> fuelTankReaderProvider;

  // Report use case over four repositories: refueling, service, expense and income. It feeds only
  // the ReportViewModel entry.
  private Provider<VehicleReportUseCase> vehicleReportUseCaseProvider;

  private Provider<IncomeUseCase> incomeUseCaseProvider;

  private Provider<IncomeUseCase2> incomeUseCase2Provider;

  // Event manager, built from the four entry repositories plus the reminder and billing
  // repositories. It feeds only the TimelineViewModel entry.
  private Provider<VehicleEventManager> vehicleEventManagerProvider;

  private Provider<ReminderDueLoader> reminderDueLoaderProvider;

  private Provider<ServiceHistoryRepository> serviceHistoryRepositoryProvider;

  private Provider<ServiceReminderUpdater> serviceReminderUpdaterProvider;

  private Provider<UserAccessUseCase> userAccessUseCaseProvider;

  private Provider<VehiclePictureUseCase> vehiclePictureUseCaseProvider;

  private Provider<BillingUseCase> billingUseCaseProvider;

  private Provider<CustomEntryUseCase> customEntryUseCaseProvider;

  private Provider<LoginLogoutUseCase> loginLogoutUseCaseProvider;

  // Legacy import use case. It is the one consumer of the database provider, and it also feeds
  // LegacyImportViewModel, VehicleListViewModel2 and VehicleListFragment directly.
  private Provider<LegacyImportUseCase> legacyImportUseCaseProvider;

  private Provider<PlacesUpdateWorkerFactory> placesUpdateWorkerFactoryProvider;

  private Provider<ReminderNotificationsWorkerFactory> reminderNotificationsWorkerFactoryProvider;

  // Maps each worker class to a provider of its WorkerCreator. MapWorkerFactory is built over it,
  // so a worker class missing here has no creator in that factory.
  private Provider<Map<Class<? extends ListenableWorker>, Provider<WorkerCreator>>> mapOfClassOfAndProviderOfWorkerCreatorProvider;

  private Provider<MapWorkerFactory> mapWorkerFactoryProvider;

  // Maps each view model class to a provider that builds it. Every ViewModelFactory made by
  // viewModelFactory() is constructed over this map, so adding a view model here makes it
  // available to every screen.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  // A plain map, not a Provider, built once in initialize with 41 entries. Each value always
  // returns the same builder object, and both dispatcher-creating paths pass this map.
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf;

  // Private; the only caller is Factory.create. All providers are assigned before the constructor
  // returns, so inject can be called at once on the result.
  private DaggerRalnolorComponent(DatabaseProvider databaseProviderParam,
      RalnolorApplication applicationParam) {
    // Must run before initialize, which passes this module to RalnolorDatabaseFactory. In the
    // other order the factory would receive null.
    this.databaseProvider = databaseProviderParam;
    initialize(applicationParam);
  }

  // Entry point for building the graph. Each call returns a new Factory, and each create call on
  // it makes a separate component with its own cached instances.
  public static AppComponent.Builder factory() {
    return new Factory();
  }

  // Order rule: each create call captures the provider objects passed to it at that moment. A
  // field therefore has to be assigned before any line that passes it. Moving, for example, the
  // credentials line below the place repository line would give PlaceRepositoryProvider a null
  // provider.
  private void initialize(final RalnolorApplication applicationParam) {
    // InstanceFactory always hands back this same application object; the explicit Context type
    // argument lets the field hold it as a Context provider.
    this.applicationProvider = InstanceFactory.<Context>create(applicationParam);
    // DoubleCheck.provider memoizes. The first get() calls the wrapped factory and stores the
    // result, and later get() calls from any thread return that stored object. Each field wrapped
    // this way therefore holds one instance per component.
    this.firebaseAuthProvider = DoubleCheck.provider(FirebaseAuthProvider.create());
    this.firebaseStorageProvider = DoubleCheck.provider(FirebaseStorageProvider.create());
    // The raw Provider cast bridges the factory's generic type to the field's declared type. The
    // compiler does not check it, so the factory must really produce a Credentials, or the
    // mismatch shows up as a ClassCastException where the value is used. The same applies to every
    // raw cast below.
    this.credentialsProvider = DoubleCheck.provider((Provider) AuthFactory.create(firebaseAuthProvider));
    this.userRepositoryProvider = DoubleCheck.provider((Provider) NoArgRepositoryFactory.create());
    this.placeRepositoryProvider = DoubleCheck.provider((Provider) PlaceRepositoryProvider.create(credentialsProvider));
    this.vehicleRepositoryProvider = DoubleCheck.provider((Provider) FirestoreVehicleRepositoryFactory.create(credentialsProvider, userRepositoryProvider));
    this.expenseRepositoryProvider = DoubleCheck.provider((Provider) ExpenseRepositoryProvider.create(placeRepositoryProvider));
    // Fully qualified because a RefuelingRepositoryFactory also exists in the usecase package and
    // is used below; neither is imported. The reminder line that follows has the same clash.
    this.refuelingRepositoryProvider = DoubleCheck.provider((Provider) br.com.ralnolor.efficiency.firestore.RefuelingRepositoryFactory.create(placeRepositoryProvider));
    this.serviceRepositoryProvider = DoubleCheck.provider((Provider) ServiceRepositoryFactory.create(placeRepositoryProvider));
    this.reminderRepositoryProvider = DoubleCheck.provider((Provider) br.com.ralnolor.efficiency.firestore.ReminderRepositoryFactory.create());
    // The income repository is built from the place repository, like the expense, refueling and
    // service repositories above. No cast is needed here.
    this.incomeRepositoryProvider = DoubleCheck.provider(DashboardRepositoryProvider.create(placeRepositoryProvider));
    this.customEntryRepositoryProvider = DoubleCheck.provider((Provider) ReportServiceProvider.create(credentialsProvider, userRepositoryProvider));
    this.billingRepositoryProvider = DoubleCheck.provider((Provider) BillingClientFactory.create(applicationProvider));
    this.premiumStatusRepositoryProvider = DoubleCheck.provider((Provider) BillingManagerFactory.create(applicationProvider));
    // Takes the module instance from the constructor together with the application context. The
    // database is then opened lazily on the first get() of this cached provider.
    this.ralnolorDatabaseProvider = DoubleCheck.provider(RalnolorDatabaseFactory.create(databaseProvider, applicationProvider));
    this.userProvidedDataHelperProvider = DoubleCheck.provider(CustomEntryFactory.create(customEntryRepositoryProvider));
    // First provider without DoubleCheck. It combines four storage-level repositories: refueling,
    // service, expense and income. All four must already be assigned, which is why this line
    // follows them.
    this.vehicleEntryCounterProvider = VehicleEntryCounterFactory.create(refuelingRepositoryProvider, serviceRepositoryProvider, expenseRepositoryProvider, incomeRepositoryProvider);
    this.placeUseCaseProvider = PlaceUseCaseFactory.create(placeRepositoryProvider);
    // Usecase-level expense repository, built from four inputs: the storage expense repository,
    // the reminder repository, the entry counter and the place use case. It feeds only
    // ExpenseDetailViewModel.
    this.expenseRepositoryProvider2 = ExpenseRepositoryFactory.create(expenseRepositoryProvider, reminderRepositoryProvider, vehicleEntryCounterProvider, placeUseCaseProvider);
    // Fully qualified to avoid the clash with the firestore RefuelingRepositoryFactory. Unlike the
    // expense wrapper, it takes no reminder repository.
    this.refuelingRepositoryProvider2 = br.com.ralnolor.usecase.RefuelingRepositoryFactory.create(refuelingRepositoryProvider, vehicleEntryCounterProvider, placeUseCaseProvider);
    this.reminderRepositoryProvider2 = br.com.ralnolor.usecase.ReminderRepositoryFactory.create(vehicleEntryCounterProvider, reminderRepositoryProvider);
    // Wraps only the storage vehicle repository. It feeds VehicleViewModel together with
    // Credentials.
    this.vehicleRepositoryProvider2 = VehicleRepositoryFactory.create(vehicleRepositoryProvider);
    this.refuelingServiceProvider = RefuelingServiceFactory.create(refuelingRepositoryProvider);
    this.refuelingUseCaseProvider = RefuelingUseCaseFactory.create(refuelingRepositoryProvider);
    // The ExpenseService provider comes from CachedDataStoreFactory over the storage expense
    // repository. ExpenseHistoryViewModel reads it.
    this.expenseServiceProvider = CachedDataStoreFactory.create(expenseRepositoryProvider);
    this.fuelTankReaderProvider = FuelTankReaderFactory.create(refuelingRepositoryProvider);
    this.vehicleReportUseCaseProvider = LedgerCoordinatorFactory.create(refuelingRepositoryProvider, serviceRepositoryProvider, expenseRepositoryProvider, incomeRepositoryProvider);
    // The IncomeUseCase provider is built by PlacesCoordinatorFactory from the entry counter, the
    // place use case and the income repository. IncomeUseCase2 on the next line takes only the
    // income repository.
    this.incomeUseCaseProvider = PlacesCoordinatorFactory.create(vehicleEntryCounterProvider, placeUseCaseProvider, incomeRepositoryProvider);
    this.incomeUseCase2Provider = SettingsCoordinatorFactory.create(incomeRepositoryProvider);
    this.vehicleEventManagerProvider = ReminderCoordinatorFactory.create(refuelingRepositoryProvider, serviceRepositoryProvider, expenseRepositoryProvider, incomeRepositoryProvider, reminderRepositoryProvider, billingRepositoryProvider);
    // The due loader combines the entry counter, the vehicle repository and the reminder
    // repository. It is used only by the reminder notifications worker factory.
    this.reminderDueLoaderProvider = ReminderDueLoaderFactory.create(vehicleEntryCounterProvider, vehicleRepositoryProvider, reminderRepositoryProvider);
    this.serviceHistoryRepositoryProvider = ServiceHistoryRepositoryFactory.create(serviceRepositoryProvider);
    // The ServiceReminderUpdater takes the same shape of inputs as the expense wrapper: service
    // and reminder repositories, the entry counter and the place use case. It feeds only
    // ServiceViewModel.
    this.serviceReminderUpdaterProvider = ServiceReminderUpdaterFactory.create(serviceRepositoryProvider, reminderRepositoryProvider, vehicleEntryCounterProvider, placeUseCaseProvider);
    this.userAccessUseCaseProvider = UserAccessUseCaseFactory.create(credentialsProvider, userRepositoryProvider);
    // Combines the vehicle repository with FirebaseStorage. Three vehicle view model entries use
    // it: VehicleListViewModel, VehicleListViewModel2 and VehiclesViewModel.
    this.vehiclePictureUseCaseProvider = VehiclePictureUseCaseFactory.create(vehicleRepositoryProvider, firebaseStorageProvider);
    this.billingUseCaseProvider = BillingUseCaseFactory.create(billingRepositoryProvider);
    this.customEntryUseCaseProvider = CustomEntryUseCaseFactory.create(customEntryRepositoryProvider);
    // The login use case is the widest consumer, with five inputs. It is the only one given the
    // premium status repository and the UserProvidedDataHelper along with the context.
    this.loginLogoutUseCaseProvider = ContextCoordinatorFactory.create(applicationProvider, credentialsProvider, userRepositoryProvider, premiumStatusRepositoryProvider, userProvidedDataHelperProvider);
    // Needs the database, Credentials and four storage repositories: vehicle, expense, refueling
    // and service. All of them are assigned above, so the order holds.
    this.legacyImportUseCaseProvider = DatabaseCoordinatorFactory.create(ralnolorDatabaseProvider, credentialsProvider, vehicleRepositoryProvider, expenseRepositoryProvider, refuelingRepositoryProvider, serviceRepositoryProvider);
    // The worker factories are not cached here. PlacesUpdateWorkerFactory needs only the place
    // repository.
    this.placesUpdateWorkerFactoryProvider = PlacesUpdateWorkerFactory_Factory.create(placeRepositoryProvider);
    // Built from the due loader and the shared UserProvidedDataHelper, so it must follow both
    // lines that assign them.
    this.reminderNotificationsWorkerFactoryProvider = ReminderNotificationsWorkerFactory_Factory.create(reminderDueLoaderProvider, userProvidedDataHelperProvider);
    // The argument 2 is the expected size and matches the two puts; adding a worker means one more
    // put and a larger number. Each raw cast relies on the factory class being a WorkerCreator.
    this.mapOfClassOfAndProviderOfWorkerCreatorProvider = MapProviderFactory.<Class<? extends ListenableWorker>, WorkerCreator>builder(2)
        .put(PlacesUpdateWorker.class, (Provider) placesUpdateWorkerFactoryProvider)
        .put(ReminderNotificationsWorker.class, (Provider) reminderNotificationsWorkerFactoryProvider)
        .build();
    // Cached, so the application's task runner and any other reader share one MapWorkerFactory.
    // That factory is built over the worker map provider.
    this.mapWorkerFactoryProvider = DoubleCheck.provider(MapWorkerFactory_Factory.create(mapOfClassOfAndProviderOfWorkerCreatorProvider));
    // The argument 26 matches the number of puts. Values are providers, so no view model is built
    // here, and this map caches none of them: each get() on a value provider calls its factory
    // again. Entries pair each view model class with the factory named on its line, whatever that
    // factory's name.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(26)
        .put(CustomEntryViewModel.class, (Provider) CustomEntryViewModelFactory.getInstance())
        .put(DriverViewModel.class, (Provider) VehicleStatsViewModelFactory.create(credentialsProvider, userAccessUseCaseProvider))
        .put(EntryEditViewModel.class, (Provider) FuelDataViewModelFactory.create(credentialsProvider, customEntryUseCaseProvider))
        .put(ExpenseDetailViewModel.class, (Provider) ExpenseDetailViewModelFactory.create(expenseRepositoryProvider2))
        .put(ExpenseHistoryViewModel.class, (Provider) ReminderViewModelFactory.create(expenseServiceProvider))
        .put(FlexFuelViewModel.class, (Provider) FlexFuelViewModelFactory.create(applicationProvider))
        .put(FuelCostViewModel.class, (Provider) FuelCostViewModelFactory.create(refuelingServiceProvider))
        .put(IncomeEditViewModel.class, (Provider) VehicleViewModelFactory.create(incomeUseCaseProvider))
        .put(IncomeViewModel.class, (Provider) ReportViewModelFactory.create(incomeUseCase2Provider))
        .put(LegacyImportViewModel.class, (Provider) SettingsViewModelFactory.create(applicationProvider, legacyImportUseCaseProvider))
        .put(PlaceEditViewModel.class, (Provider) StoreDetailViewModelFactory.create(placeUseCaseProvider))
        .put(PlaceListViewModel.class, (Provider) StoreViewModelFactory.create(placeUseCaseProvider))
        .put(PremiumViewModel.class, (Provider) DataViewModelFactory.create(billingUseCaseProvider))
        .put(RefuelingHistoryViewModel.class, (Provider) ServiceViewModelFactory.create(refuelingServiceProvider))
        .put(RefuelingListViewModel.class, (Provider) ExpenseViewModelFactory.create(refuelingUseCaseProvider))
        .put(RefuelingViewModel.class, (Provider) RefuelingViewModelFactory.create(refuelingRepositoryProvider2))
        .put(ReminderViewModel.class, (Provider) ReminderViewModelFactory2.create(reminderRepositoryProvider2))
        .put(ReportViewModel.class, (Provider) PeriodViewModelFactory.create(vehicleReportUseCaseProvider))
        .put(ServiceHistoryViewModel.class, (Provider) ServiceHistoryViewModelFactory.create(serviceHistoryRepositoryProvider))
        .put(ServiceViewModel.class, (Provider) ServiceViewModelFactory2.create(serviceReminderUpdaterProvider))
        .put(StartupViewModel.class, (Provider) PlacesViewModelFactory.create(applicationProvider, loginLogoutUseCaseProvider))
        .put(TimelineViewModel.class, (Provider) ReportLoaderFactory.create(vehicleEventManagerProvider, vehicleEntryCounterProvider, applicationProvider))
        .put(VehicleListViewModel.class, (Provider) ReminderListViewModelFactory.create(applicationProvider, vehiclePictureUseCaseProvider, loginLogoutUseCaseProvider))
        .put(VehicleListViewModel2.class, (Provider) VehicleHistoryViewModelFactory.create(applicationProvider, vehiclePictureUseCaseProvider, legacyImportUseCaseProvider, loginLogoutUseCaseProvider))
        .put(VehicleViewModel.class, (Provider) SyncViewModelFactory.create(credentialsProvider, vehicleRepositoryProvider2))
        .put(VehiclesViewModel.class, (Provider) VehiclesViewModelFactory.create(vehiclePictureUseCaseProvider, fuelTankReaderProvider))
        .build();
    // The argument 41 matches the entries: six activities, the widget and 34 fragments. Each
    // builder object is created here, once per component. A new screen needs a builder, an Impl
    // and an entry here, or the dispatcher cannot inject it.
    this.mapOfClassOfAndProviderOfAndroidInjectorFactoryOf = MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(41)
        .put(LoginActivity.class, injectorFactory(new LoginActivityComponentBuilder()))
        .put(MainActivity.class, injectorFactory(new MainActivityComponentBuilder()))
        .put(PremiumActivity.class, injectorFactory(new PremiumActivityComponentBuilder()))
        .put(VehicleManagerActivity.class, injectorFactory(new VehicleManagerActivityComponentBuilder()))
        .put(WidgetVehiclePickerActivity.class, injectorFactory(new WidgetVehiclePickerActivityComponentBuilder()))
        .put(WizardActivity.class, injectorFactory(new WizardActivityComponentBuilder()))
        .put(MainWidget.class, injectorFactory(new MainWidgetComponentBuilder()))
        .put(CustomEntriesFragment.class, injectorFactory(new CustomEntriesFragmentInjectorFactory()))
        .put(CustomEntryEditFragment.class, injectorFactory(new CustomEntryEditFragmentInjectorFactory()))
        .put(ExpenseEditFragment.class, injectorFactory(new ExpenseEditFragmentInjectorFactory()))
        .put(ExpenseReportFragment.class, injectorFactory(new ExpenseReportFragmentInjectorFactory()))
        .put(ExpenseViewFragment.class, injectorFactory(new ExpenseViewFragmentInjectorFactory()))
        .put(ExpenseViewItemFragment.class, injectorFactory(new ExpenseViewItemFragmentInjectorFactory()))
        .put(FlexCalculatorFragment.class, injectorFactory(new FlexCalculatorFragmentInjectorFactory()))
        .put(GeneralReportFragment.class, injectorFactory(new GeneralReportFragmentInjectorFactory()))
        .put(IncomeEditFragment.class, injectorFactory(new IncomeEditFragmentInjectorFactory()))
        .put(IncomeReportFragment.class, injectorFactory(new IncomeReportFragmentInjectorFactory()))
        .put(IncomeViewFragment.class, injectorFactory(new IncomeViewFragmentInjectorFactory()))
        .put(IncomeViewItemFragment.class, injectorFactory(new IncomeViewItemFragmentInjectorFactory()))
        .put(ManageDriversFragment.class, injectorFactory(new ManageDriversFragmentInjectorFactory()))
        .put(MyPlacesFragment2.class, injectorFactory(new MyPlacesFragment2InjectorFactory()))
        .put(MyPlacesFragment.class, injectorFactory(new MyPlacesFragmentInjectorFactory()))
        .put(PlaceEditFragment.class, injectorFactory(new PlaceEditFragmentInjectorFactory()))
        .put(PlacesMapFragment.class, injectorFactory(new PlacesMapFragmentInjectorFactory()))
        .put(RefuelingEditFragment.class, injectorFactory(new RefuelingEditFragmentInjectorFactory()))
        .put(RefuelingListFragment.class, injectorFactory(new RefuelingListFragmentInjectorFactory()))
        .put(RefuelingViewFragment.class, injectorFactory(new RefuelingViewFragmentInjectorFactory()))
        .put(RefuelingViewItemFragment.class, injectorFactory(new RefuelingViewItemFragmentInjectorFactory()))
        .put(ReminderEditFragment.class, injectorFactory(new ReminderEditFragmentInjectorFactory()))
        .put(ReportMainFragment.class, injectorFactory(new ReportMainFragmentInjectorFactory()))
        .put(ReportRefuelingFragment.class, injectorFactory(new ReportRefuelingFragmentInjectorFactory()))
        .put(ServiceEditFragment.class, injectorFactory(new ServiceEditFragmentInjectorFactory()))
        .put(ServiceReportFragment.class, injectorFactory(new ServiceReportFragmentInjectorFactory()))
        .put(ServiceViewFragment.class, injectorFactory(new ServiceViewFragmentInjectorFactory()))
        .put(ServiceViewItemFragment.class, injectorFactory(new ServiceViewItemFragmentInjectorFactory()))
        .put(TimelineFragment.class, injectorFactory(new TimelineFragmentInjectorFactory()))
        .put(VehicleEditFragment.class, injectorFactory(new VehicleEditFragmentInjectorFactory()))
        .put(VehicleListFragment.class, injectorFactory(new VehicleListFragmentInjectorFactory()))
        .put(WizardLegacyImportFragment.class, injectorFactory(new WizardLegacyImportFragmentInjectorFactory()))
        .put(WizardPremiumFragment.class, injectorFactory(new WizardPremiumFragmentInjectorFactory()))
        .put(WizardThemePickerFragment.class, injectorFactory(new WizardThemePickerFragmentInjectorFactory()))
        .build();
  }

  // Builds a new ViewModelFactory on every call, over the shared provider map. Each injected
  // screen therefore gets its own factory object while all of them reach the same underlying
  // providers.
  private ViewModelFactory viewModelFactory() {
    // get() on the MapProviderFactory yields the map of providers; calling it builds no view
    // model.
    return new ViewModelFactory(mapOfClassOfAndProviderOfViewModelProvider.get());
  }

  // Builds a new dispatcher on every call, keyed by class. The string-keyed map is empty, so only
  // the class map is consulted. The lookup goes by the runtime class of the object passed to
  // inject, and a class with no entry makes inject throw.
  private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf, Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  // Static because it needs no component state. InstanceFactory returns the given builder object
  // on every get(), so each map entry always yields that one builder.
  private static Provider<AndroidInjector.Factory<?>> injectorFactory(AndroidInjector.Factory<?> factory) {
    return InstanceFactory.<AndroidInjector.Factory<?>>create(factory);
  }

  // AppComponent entry point, called with the application. It delegates to
  // injectRalnolorApplication and drops the returned instance.
  @Override
  public void inject(RalnolorApplication arg0) {
    injectRalnolorApplication(arg0);
  }

  // Sets the dispatcher first, then three members. Each of the three calls get() on a cached
  // provider, so the billing repository, the MapWorkerFactory with its worker map, and the
  // UserProvidedDataHelper are created by this method at the latest.
  private RalnolorApplication injectRalnolorApplication(RalnolorApplication instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    // The setter named setPreferences receives the shared BillingRepository, the same instance
    // that the billing use case and the event manager read.
    ApplicationInjector.setPreferences(instance, billingRepositoryProvider.get());
    ApplicationInjector.setTaskRunner(instance, mapWorkerFactoryProvider.get());
    // The same UserProvidedDataHelper instance that the reminder worker factory and the login use
    // case receive, because its provider is cached.
    ApplicationInjector.setSyncManager(instance, userProvidedDataHelperProvider.get());
    return instance;
  }

  // Implements the abstract AppComponent.Builder. Every component it creates gets a new
  // DatabaseProvider module.
  private static final class Factory extends AppComponent.Builder {
    @Override
    public AppComponent create(RalnolorApplication application) {
      // A null application fails here with a NullPointerException, before any provider captures
      // it.
      Preconditions.checkNotNull(application);
      return new DaggerRalnolorComponent(new DatabaseProvider(), application);
    }
  }

  // The builder checks that the instance is not null but does not keep it. The Impl's inject
  // receives the instance again, so one Impl could serve any LoginActivity.
  private final class LoginActivityComponentBuilder implements LoginActivityComponent.Builder {
    @Override
    public LoginActivityComponent create(LoginActivity instance) {
      Preconditions.checkNotNull(instance);
      return new LoginActivityComponentImpl();
    }
  }

  // Sets only a view model factory through LoginActivityInjector. Unlike MainActivity, it receives
  // no AndroidInjector.
  private final class LoginActivityComponentImpl implements LoginActivityComponent {
    @Override
    public void inject(LoginActivity instance) {
      LoginActivityInjector.setViewModelFactory(instance, viewModelFactory());
    }
  }

  private final class MainActivityComponentBuilder implements MainActivityComponent.Builder {
    @Override
    public MainActivityComponent create(MainActivity instance) {
      Preconditions.checkNotNull(instance);
      return new MainActivityComponentImpl();
    }
  }

  // The dispatcher is set before the view model factory. The dispatcher is created at this call,
  // so it reflects the component's class map as it stands now.
  private final class MainActivityComponentImpl implements MainActivityComponent {
    @Override
    public void inject(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      MainActivityInjector.setViewModelFactory(instance, viewModelFactory());
    }
  }

  private final class PremiumActivityComponentBuilder implements PremiumActivityComponent.Builder {
    @Override
    public PremiumActivityComponent create(PremiumActivity instance) {
      Preconditions.checkNotNull(instance);
      return new PremiumActivityComponentImpl();
    }
  }

  // Receives both a dispatcher and a view model factory. The factory goes through
  // PremiumActivityBinder.setCallback, not through an Injector helper.
  private final class PremiumActivityComponentImpl implements PremiumActivityComponent {
    @Override
    public void inject(PremiumActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      PremiumActivityBinder.setCallback(instance, viewModelFactory());
    }
  }

  private final class VehicleManagerActivityComponentBuilder implements VehicleManagerActivityComponent.Builder {
    @Override
    public VehicleManagerActivityComponent create(VehicleManagerActivity instance) {
      Preconditions.checkNotNull(instance);
      return new VehicleManagerActivityComponentImpl();
    }
  }

  // Receives only the dispatcher and no view model factory.
  private final class VehicleManagerActivityComponentImpl implements VehicleManagerActivityComponent {
    @Override
    public void inject(VehicleManagerActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    }
  }

  private final class WidgetVehiclePickerActivityComponentBuilder implements WidgetVehiclePickerActivityComponent.Builder {
    @Override
    public WidgetVehiclePickerActivityComponent create(WidgetVehiclePickerActivity instance) {
      Preconditions.checkNotNull(instance);
      return new WidgetVehiclePickerActivityComponentImpl();
    }
  }

  // Receives only a view model factory, through WidgetVehiclePickerActivityInjector.
  private final class WidgetVehiclePickerActivityComponentImpl implements WidgetVehiclePickerActivityComponent {
    @Override
    public void inject(WidgetVehiclePickerActivity instance) {
      WidgetVehiclePickerActivityInjector.setViewModelFactory(instance, viewModelFactory());
    }
  }

  private final class WizardActivityComponentBuilder implements WizardActivityComponent.Builder {
    @Override
    public WizardActivityComponent create(WizardActivity instance) {
      Preconditions.checkNotNull(instance);
      return new WizardActivityComponentImpl();
    }
  }

  // Receives both a dispatcher and a view model factory. The three Wizard fragments also have
  // entries in the class map.
  private final class WizardActivityComponentImpl implements WizardActivityComponent {
    @Override
    public void inject(WizardActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      WizardActivityInjector.setViewModelFactory(instance, viewModelFactory());
    }
  }

  private final class MainWidgetComponentBuilder implements MainWidgetComponent.Builder {
    @Override
    public MainWidgetComponent create(MainWidget instance) {
      Preconditions.checkNotNull(instance);
      return new MainWidgetComponentImpl();
    }
  }

  // MainWidget still needs its entry in the map, so that dispatching an injection for it finds a
  // factory and finishes as a no-op.
  private final class MainWidgetComponentImpl implements MainWidgetComponent {
    @Override
    public void inject(MainWidget instance) {
      // No members to inject.
    }
  }

  private final class CustomEntriesFragmentInjectorFactory implements CustomEntriesFragmentInjector.Factory {
    @Override
    public CustomEntriesFragmentInjector create(CustomEntriesFragment instance) {
      Preconditions.checkNotNull(instance);
      return new CustomEntriesFragmentInjectorImpl();
    }
  }

  // Sets a new view model factory through FormCallbackBinder. Most fragment Impls below follow the
  // same pattern: one static helper from the ui package taking a fresh factory.
  private final class CustomEntriesFragmentInjectorImpl implements CustomEntriesFragmentInjector {
    @Override
    public void inject(CustomEntriesFragment instance) {
      FormCallbackBinder.setCallback(instance, viewModelFactory());
    }
  }

  private final class CustomEntryEditFragmentInjectorFactory implements CustomEntryEditFragmentInjector.Factory {
    @Override
    public CustomEntryEditFragmentInjector create(CustomEntryEditFragment instance) {
      Preconditions.checkNotNull(instance);
      return new CustomEntryEditFragmentInjectorImpl();
    }
  }

  // Sets the factory through CustomEntryEditFragmentBinder, the ui-package helper whose name
  // matches this fragment.
  private final class CustomEntryEditFragmentInjectorImpl implements CustomEntryEditFragmentInjector {
    @Override
    public void inject(CustomEntryEditFragment instance) {
      CustomEntryEditFragmentBinder.setCallback(instance, viewModelFactory());
    }
  }

  private final class ExpenseEditFragmentInjectorFactory implements ExpenseEditFragmentInjector.Factory {
    @Override
    public ExpenseEditFragmentInjector create(ExpenseEditFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ExpenseEditFragmentInjectorImpl();
    }
  }

  private final class ExpenseEditFragmentInjectorImpl implements ExpenseEditFragmentInjector {
    @Override
    public void inject(ExpenseEditFragment instance) {
      ExpenseEditFragmentBinder.setCallback(instance, viewModelFactory());
    }
  }

  private final class ExpenseReportFragmentInjectorFactory implements ExpenseReportFragmentInjector.Factory {
    @Override
    public ExpenseReportFragmentInjector create(ExpenseReportFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ExpenseReportFragmentInjectorImpl();
    }
  }

  private final class ExpenseReportFragmentInjectorImpl implements ExpenseReportFragmentInjector {
    @Override
    public void inject(ExpenseReportFragment instance) {
      // Fully qualified because the ui-package helper shares its simple name with the imported
      // injection-package interface. ExpenseReportFragment gets its factory through the helper
      // named for the expense edit fragment, and the same qualification rule applies to each
      // ui-package Injector called below.
      br.com.ralnolor.ui.ExpenseEditFragmentInjector.setViewModelFactory(instance, viewModelFactory());
    }
  }

  private final class ExpenseViewFragmentInjectorFactory implements ExpenseViewFragmentInjector.Factory {
    @Override
    public ExpenseViewFragmentInjector create(ExpenseViewFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ExpenseViewFragmentInjectorImpl();
    }
  }

  // Receives a dispatcher through DaggerFragment_MembersInjector, so ExpenseViewFragment must be a
  // DaggerFragment. The fragments handled this way are ExpenseView, IncomeView, MyPlaces,
  // RefuelingView, ReportMain and ServiceView.
  private final class ExpenseViewFragmentInjectorImpl implements ExpenseViewFragmentInjector {
    @Override
    public void inject(ExpenseViewFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      ExpenseViewFragmentBinder.setCallback(instance, viewModelFactory());
    }
  }

  private final class ExpenseViewItemFragmentInjectorFactory implements ExpenseViewItemFragmentInjector.Factory {
    @Override
    public ExpenseViewItemFragmentInjector create(ExpenseViewItemFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ExpenseViewItemFragmentInjectorImpl();
    }
  }

  private final class ExpenseViewItemFragmentInjectorImpl implements ExpenseViewItemFragmentInjector {
    @Override
    public void inject(ExpenseViewItemFragment instance) {
      ExpenseViewItemFragmentBinder.setCallback(instance, viewModelFactory());
    }
  }

  private final class FlexCalculatorFragmentInjectorFactory implements FlexCalculatorFragmentInjector.Factory {
    @Override
    public FlexCalculatorFragmentInjector create(FlexCalculatorFragment instance) {
      Preconditions.checkNotNull(instance);
      return new FlexCalculatorFragmentInjectorImpl();
    }
  }

  private final class FlexCalculatorFragmentInjectorImpl implements FlexCalculatorFragmentInjector {
    @Override
    public void inject(FlexCalculatorFragment instance) {
      FlexCalculatorFragmentBinder.setCallback(instance, viewModelFactory());
    }
  }

  private final class GeneralReportFragmentInjectorFactory implements GeneralReportFragmentInjector.Factory {
    @Override
    public GeneralReportFragmentInjector create(GeneralReportFragment instance) {
      Preconditions.checkNotNull(instance);
      return new GeneralReportFragmentInjectorImpl();
    }
  }

  private final class GeneralReportFragmentInjectorImpl implements GeneralReportFragmentInjector {
    @Override
    public void inject(GeneralReportFragment instance) {
      // GeneralReportFragment gets its factory through ExpenseListFragmentInjector, which is
      // imported from the ui package and has no name clash.
      ExpenseListFragmentInjector.setViewModelFactory(instance, viewModelFactory());
    }
  }

  private final class IncomeEditFragmentInjectorFactory implements IncomeEditFragmentInjector.Factory {
    @Override
    public IncomeEditFragmentInjector create(IncomeEditFragment instance) {
      Preconditions.checkNotNull(instance);
      return new IncomeEditFragmentInjectorImpl();
    }
  }

  private final class IncomeEditFragmentInjectorImpl implements IncomeEditFragmentInjector {
    @Override
    public void inject(IncomeEditFragment instance) {
      br.com.ralnolor.ui.IncomeEditFragmentInjector.setViewModelFactory(instance, viewModelFactory());
    }
  }

  private final class IncomeReportFragmentInjectorFactory implements IncomeReportFragmentInjector.Factory {
    @Override
    public IncomeReportFragmentInjector create(IncomeReportFragment instance) {
      Preconditions.checkNotNull(instance);
      return new IncomeReportFragmentInjectorImpl();
    }
  }

  private final class IncomeReportFragmentInjectorImpl implements IncomeReportFragmentInjector {
    @Override
    public void inject(IncomeReportFragment instance) {
      // IncomeReportFragment gets its factory through the ui-package helper named for the expense
      // view fragment.
      br.com.ralnolor.ui.ExpenseViewFragmentInjector.setViewModelFactory(instance, viewModelFactory());
    }
  }

  private final class IncomeViewFragmentInjectorFactory implements IncomeViewFragmentInjector.Factory {
    @Override
    public IncomeViewFragmentInjector create(IncomeViewFragment instance) {
      Preconditions.checkNotNull(instance);
      return new IncomeViewFragmentInjectorImpl();
    }
  }

  private final class IncomeViewFragmentInjectorImpl implements IncomeViewFragmentInjector {
    @Override
    public void inject(IncomeViewFragment instance) {
      // The dispatcher is set before the view model factory, in the same order as the other
      // fragments that receive both.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      br.com.ralnolor.ui.IncomeViewFragmentInjector.setViewModelFactory(instance, viewModelFactory());
    }
  }

  private final class IncomeViewItemFragmentInjectorFactory implements IncomeViewItemFragmentInjector.Factory {
    @Override
    public IncomeViewItemFragmentInjector create(IncomeViewItemFragment instance) {
      Preconditions.checkNotNull(instance);
      return new IncomeViewItemFragmentInjectorImpl();
    }
  }

  private final class IncomeViewItemFragmentInjectorImpl implements IncomeViewItemFragmentInjector {
    @Override
    public void inject(IncomeViewItemFragment instance) {
      br.com.ralnolor.ui.IncomeViewItemFragmentInjector.setViewModelFactory(instance, viewModelFactory());
    }
  }

  private final class ManageDriversFragmentInjectorFactory implements ManageDriversFragmentInjector.Factory {
    @Override
    public ManageDriversFragmentInjector create(ManageDriversFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ManageDriversFragmentInjectorImpl();
    }
  }

  private final class ManageDriversFragmentInjectorImpl implements ManageDriversFragmentInjector {
    @Override
    public void inject(ManageDriversFragment instance) {
      br.com.ralnolor.ui.ManageDriversFragmentInjector.setViewModelFactory(instance, viewModelFactory());
    }
  }

  private final class MyPlacesFragment2InjectorFactory implements MyPlacesFragment2Injector.Factory {
    @Override
    public MyPlacesFragment2Injector create(MyPlacesFragment2 instance) {
      Preconditions.checkNotNull(instance);
      return new MyPlacesFragment2InjectorImpl();
    }
  }

  private final class MyPlacesFragment2InjectorImpl implements MyPlacesFragment2Injector {
    @Override
    public void inject(MyPlacesFragment2 instance) {
      // MyPlacesFragment2 gets its factory through SourceCallbackBinder.
      SourceCallbackBinder.setCallback(instance, viewModelFactory());
    }
  }

  private final class MyPlacesFragmentInjectorFactory implements MyPlacesFragmentInjector.Factory {
    @Override
    public MyPlacesFragmentInjector create(MyPlacesFragment instance) {
      Preconditions.checkNotNull(instance);
      return new MyPlacesFragmentInjectorImpl();
    }
  }

  private final class MyPlacesFragmentInjectorImpl implements MyPlacesFragmentInjector {
    @Override
    public void inject(MyPlacesFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // MyPlacesFragment receives a dispatcher, then a view model factory through
      // ReminderListFragmentInjector.
      ReminderListFragmentInjector.setViewModelFactory(instance, viewModelFactory());
    }
  }

  private final class PlaceEditFragmentInjectorFactory implements PlaceEditFragmentInjector.Factory {
    @Override
    public PlaceEditFragmentInjector create(PlaceEditFragment instance) {
      Preconditions.checkNotNull(instance);
      return new PlaceEditFragmentInjectorImpl();
    }
  }

  private final class PlaceEditFragmentInjectorImpl implements PlaceEditFragmentInjector {
    @Override
    public void inject(PlaceEditFragment instance) {
      // PlaceEditFragment gets its factory through ViewModelCallbackBinder.
      ViewModelCallbackBinder.setCallback(instance, viewModelFactory());
    }
  }

  private final class PlacesMapFragmentInjectorFactory implements PlacesMapFragmentInjector.Factory {
    @Override
    public PlacesMapFragmentInjector create(PlacesMapFragment instance) {
      Preconditions.checkNotNull(instance);
      return new PlacesMapFragmentInjectorImpl();
    }
  }

  private final class PlacesMapFragmentInjectorImpl implements PlacesMapFragmentInjector {
    @Override
    public void inject(PlacesMapFragment instance) {
      // PlacesMapFragment gets its factory through OptionsCallbackBinder.
      OptionsCallbackBinder.setCallback(instance, viewModelFactory());
    }
  }

  private final class RefuelingEditFragmentInjectorFactory implements RefuelingEditFragmentInjector.Factory {
    @Override
    public RefuelingEditFragmentInjector create(RefuelingEditFragment instance) {
      Preconditions.checkNotNull(instance);
      return new RefuelingEditFragmentInjectorImpl();
    }
  }

  private final class RefuelingEditFragmentInjectorImpl implements RefuelingEditFragmentInjector {
    @Override
    public void inject(RefuelingEditFragment instance) {
      br.com.ralnolor.ui.RefuelingEditFragmentInjector.setViewModelFactory(instance, viewModelFactory());
    }
  }

  private final class RefuelingListFragmentInjectorFactory implements RefuelingListFragmentInjector.Factory {
    @Override
    public RefuelingListFragmentInjector create(RefuelingListFragment instance) {
      Preconditions.checkNotNull(instance);
      return new RefuelingListFragmentInjectorImpl();
    }
  }

  private final class RefuelingListFragmentInjectorImpl implements RefuelingListFragmentInjector {
    @Override
    public void inject(RefuelingListFragment instance) {
      br.com.ralnolor.ui.RefuelingListFragmentInjector.setViewModelFactory(instance, viewModelFactory());
    }
  }

  private final class RefuelingViewFragmentInjectorFactory implements RefuelingViewFragmentInjector.Factory {
    @Override
    public RefuelingViewFragmentInjector create(RefuelingViewFragment instance) {
      Preconditions.checkNotNull(instance);
      return new RefuelingViewFragmentInjectorImpl();
    }
  }

  private final class RefuelingViewFragmentInjectorImpl implements RefuelingViewFragmentInjector {
    @Override
    public void inject(RefuelingViewFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      br.com.ralnolor.ui.RefuelingViewFragmentInjector.setViewModelFactory(instance, viewModelFactory());
    }
  }

  private final class RefuelingViewItemFragmentInjectorFactory implements RefuelingViewItemFragmentInjector.Factory {
    @Override
    public RefuelingViewItemFragmentInjector create(RefuelingViewItemFragment instance) {
      Preconditions.checkNotNull(instance);
      return new RefuelingViewItemFragmentInjectorImpl();
    }
  }

  private final class RefuelingViewItemFragmentInjectorImpl implements RefuelingViewItemFragmentInjector {
    @Override
    public void inject(RefuelingViewItemFragment instance) {
      br.com.ralnolor.ui.RefuelingViewItemFragmentInjector.setViewModelFactory(instance, viewModelFactory());
    }
  }

  private final class ReminderEditFragmentInjectorFactory implements ReminderEditFragmentInjector.Factory {
    @Override
    public ReminderEditFragmentInjector create(ReminderEditFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ReminderEditFragmentInjectorImpl();
    }
  }

  private final class ReminderEditFragmentInjectorImpl implements ReminderEditFragmentInjector {
    @Override
    public void inject(ReminderEditFragment instance) {
      br.com.ralnolor.ui.ReminderEditFragmentInjector.setViewModelFactory(instance, viewModelFactory());
    }
  }

  private final class ReportMainFragmentInjectorFactory implements ReportMainFragmentInjector.Factory {
    @Override
    public ReportMainFragmentInjector create(ReportMainFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ReportMainFragmentInjectorImpl();
    }
  }

  private final class ReportMainFragmentInjectorImpl implements ReportMainFragmentInjector {
    @Override
    public void inject(ReportMainFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // ReportMainFragment receives a dispatcher, then a view model factory through
      // ViewCallbackBinder.
      ViewCallbackBinder.setCallback(instance, viewModelFactory());
    }
  }

  private final class ReportRefuelingFragmentInjectorFactory implements ReportRefuelingFragmentInjector.Factory {
    @Override
    public ReportRefuelingFragmentInjector create(ReportRefuelingFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ReportRefuelingFragmentInjectorImpl();
    }
  }

  private final class ReportRefuelingFragmentInjectorImpl implements ReportRefuelingFragmentInjector {
    @Override
    public void inject(ReportRefuelingFragment instance) {
      // ReportRefuelingFragment gets its factory through ItemCallbackBinder.
      ItemCallbackBinder.setCallback(instance, viewModelFactory());
    }
  }

  private final class ServiceEditFragmentInjectorFactory implements ServiceEditFragmentInjector.Factory {
    @Override
    public ServiceEditFragmentInjector create(ServiceEditFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ServiceEditFragmentInjectorImpl();
    }
  }

  private final class ServiceEditFragmentInjectorImpl implements ServiceEditFragmentInjector {
    @Override
    public void inject(ServiceEditFragment instance) {
      ServiceEditFragmentBinder.setCallback(instance, viewModelFactory());
    }
  }

  private final class ServiceReportFragmentInjectorFactory implements ServiceReportFragmentInjector.Factory {
    @Override
    public ServiceReportFragmentInjector create(ServiceReportFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ServiceReportFragmentInjectorImpl();
    }
  }

  private final class ServiceReportFragmentInjectorImpl implements ServiceReportFragmentInjector {
    @Override
    public void inject(ServiceReportFragment instance) {
      // ServiceReportFragment gets its factory through DetailCallbackBinder.
      DetailCallbackBinder.setCallback(instance, viewModelFactory());
    }
  }

  private final class ServiceViewFragmentInjectorFactory implements ServiceViewFragmentInjector.Factory {
    @Override
    public ServiceViewFragmentInjector create(ServiceViewFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ServiceViewFragmentInjectorImpl();
    }
  }

  private final class ServiceViewFragmentInjectorImpl implements ServiceViewFragmentInjector {
    @Override
    public void inject(ServiceViewFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      ServiceViewFragmentBinder.setCallback(instance, viewModelFactory());
    }
  }

  private final class ServiceViewItemFragmentInjectorFactory implements ServiceViewItemFragmentInjector.Factory {
    @Override
    public ServiceViewItemFragmentInjector create(ServiceViewItemFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ServiceViewItemFragmentInjectorImpl();
    }
  }

  private final class ServiceViewItemFragmentInjectorImpl implements ServiceViewItemFragmentInjector {
    @Override
    public void inject(ServiceViewItemFragment instance) {
      ServiceViewItemFragmentBinder.setCallback(instance, viewModelFactory());
    }
  }

  private final class TimelineFragmentInjectorFactory implements TimelineFragmentInjector.Factory {
    @Override
    public TimelineFragmentInjector create(TimelineFragment instance) {
      Preconditions.checkNotNull(instance);
      return new TimelineFragmentInjectorImpl();
    }
  }

  private final class TimelineFragmentInjectorImpl implements TimelineFragmentInjector {
    @Override
    public void inject(TimelineFragment instance) {
      // TimelineFragment gets its factory through TimelineFragmentBinder. Its TimelineViewModel
      // entry draws on the event manager, the entry counter and the context.
      TimelineFragmentBinder.setCallback(instance, viewModelFactory());
    }
  }

  private final class VehicleEditFragmentInjectorFactory implements VehicleEditFragmentInjector.Factory {
    @Override
    public VehicleEditFragmentInjector create(VehicleEditFragment instance) {
      Preconditions.checkNotNull(instance);
      return new VehicleEditFragmentInjectorImpl();
    }
  }

  private final class VehicleEditFragmentInjectorImpl implements VehicleEditFragmentInjector {
    @Override
    public void inject(VehicleEditFragment instance) {
      br.com.ralnolor.ui.VehicleEditFragmentInjector.setViewModelFactory(instance, viewModelFactory());
    }
  }

  private final class VehicleListFragmentInjectorFactory implements VehicleListFragmentInjector.Factory {
    @Override
    public VehicleListFragmentInjector create(VehicleListFragment instance) {
      Preconditions.checkNotNull(instance);
      return new VehicleListFragmentInjectorImpl();
    }
  }

  // The only Impl that sets a member besides the view model factory.
  private final class VehicleListFragmentInjectorImpl implements VehicleListFragmentInjector {
    @Override
    public void inject(VehicleListFragment instance) {
      br.com.ralnolor.ui.VehicleListFragmentInjector.setViewModelFactory(instance, viewModelFactory());
      // The legacy import provider is not cached by this component, so each injection asks its
      // factory again for the object passed to setVehicleRepository.
      br.com.ralnolor.ui.VehicleListFragmentInjector.setVehicleRepository(instance, legacyImportUseCaseProvider.get());
    }
  }

  private final class WizardLegacyImportFragmentInjectorFactory implements WizardLegacyImportFragmentInjector.Factory {
    @Override
    public WizardLegacyImportFragmentInjector create(WizardLegacyImportFragment instance) {
      Preconditions.checkNotNull(instance);
      return new WizardLegacyImportFragmentInjectorImpl();
    }
  }

  private final class WizardLegacyImportFragmentInjectorImpl implements WizardLegacyImportFragmentInjector {
    @Override
    public void inject(WizardLegacyImportFragment instance) {
      br.com.ralnolor.ui.WizardLegacyImportFragmentInjector.setViewModelFactory(instance, viewModelFactory());
    }
  }

  private final class WizardPremiumFragmentInjectorFactory implements WizardPremiumFragmentInjector.Factory {
    @Override
    public WizardPremiumFragmentInjector create(WizardPremiumFragment instance) {
      Preconditions.checkNotNull(instance);
      return new WizardPremiumFragmentInjectorImpl();
    }
  }

  // Nothing is set, but WizardPremiumFragment still needs its map entry so that dispatching finds
  // a factory instead of throwing.
  private final class WizardPremiumFragmentInjectorImpl implements WizardPremiumFragmentInjector {
    @Override
    public void inject(WizardPremiumFragment instance) {
      // No members to inject.
    }
  }

  private final class WizardThemePickerFragmentInjectorFactory implements WizardThemePickerFragmentInjector.Factory {
    @Override
    public WizardThemePickerFragmentInjector create(WizardThemePickerFragment instance) {
      Preconditions.checkNotNull(instance);
      return new WizardThemePickerFragmentInjectorImpl();
    }
  }

  private final class WizardThemePickerFragmentInjectorImpl implements WizardThemePickerFragmentInjector {
    @Override
    public void inject(WizardThemePickerFragment instance) {
      // WizardThemePickerFragment gets its factory through the fully qualified ui-package helper,
      // because the injection-package interface of the same simple name is imported.
      br.com.ralnolor.ui.WizardThemePickerFragmentInjector.setViewModelFactory(instance, viewModelFactory());
    }
  }
}
