/*
 * Hosts the main screen for one selected vehicle. It loads that vehicle through
 * VehicleListViewModel, binds the vehicle list into the navigation drawer, and swaps feature
 * fragments into R.id.container in response to drawer clicks and the many fragment callbacks it
 * implements. Every navigation goes through showFragmentWithTransition: drawer destinations empty
 * the "main" back stack, while view and edit screens are pushed onto it. The back-stack depth then
 * drives the drawer lock and the toolbar indicator. widgetRequest comes from the launching intent
 * or from saved state; it opens an editor directly and makes saves return to the timeline.
 */
package br.com.ralnolor.ui;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import br.com.ralnolor.RalnolorApplication;
import br.com.ralnolor.R;
import br.com.ralnolor.model.CustomEntry;
import br.com.ralnolor.model.Expense;
import br.com.ralnolor.model.Income;
import br.com.ralnolor.model.Model;
import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.model.Service;
import br.com.ralnolor.model.SimplePlace;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.permissions.PremiumDialogs;
import br.com.ralnolor.ui.helpers.UiUtils;
import br.com.ralnolor.viewmodel.Resource;
import br.com.ralnolor.viewmodel.VehicleListViewModel;
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import com.mikepenz.fastadapter.adapters.ModelAdapter;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import org.parceler.Parcels;

import java.util.List;

public class MainActivity extends BaseRalnolorActivity
        implements RangeListener, TimelineFragment.TimelineActions,
        RefuelingEditFragment.Listener, RefuelingViewFragment.EditListener,
        RefuelingListFragment.RefuelingListContract, ServiceEditFragment.Callbacks,
        ServiceViewFragment.ServiceEditListener, ExpenseEditFragment.ExpenseEditCallbacks,
        ExpenseViewFragment.ExpenseEditListener, IncomeEditFragment.IncomeEditContract,
        IncomeViewFragment.IncomeViewContract, ReminderEditFragment.ReminderEditListener,
        MyPlacesFragment.MyPlacesViewContract, PlaceEditFragment.PlaceEditContract,
        CustomEntriesFragment.CustomEntriesContract, CustomEntryEditFragment.CustomEntryEditContract,
        SettingsFragment.SettingsContract {

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.screen_guard)
    View mScreenGuard;

    ViewModelFactory viewModelFactory;
    private NavigationDrawer drawer;
    private ActionBarDrawerToggle drawerToggle;
    private VehicleListViewModel viewModel = null;
    /**
     * -1 means no widget request. Values 100 to 104 pick an editor in openWidgetRequest, and
     * showTimeline resets the field to -1.
     */
    private int widgetRequest = -1;
    /**
     * Identifier of the last handled drawer item. onDrawerItemClick uses it to ignore a repeated
     * click, and onProfileClick runs it again for a newly chosen vehicle. It is saved and restored
     * across recreation.
     */
    private int currentDrawerItem = R.id.timeline;
    /**
     * True during the 5000 ms window after the first Back press at the root, during which a second
     * press falls through to super.onBackPressed().
     */
    private boolean exitPending = false;

    private void showExpenseEditFromReminder(Reminder reminder) {
        showFragment(ExpenseEditFragment.newInstanceForReminder(viewModel.getCurrentVehicle(), reminder), false);
    }

    /**
     * View screens and the refueling list open behind the screen-guard fade; edit screens and
     * drawer destinations commit directly.
     */
    private void showExpenseView(Expense expense) {
        Fragment fragment = ExpenseViewFragment.newInstance(viewModel.getCurrentVehicle(), expense);
        showFragmentWithTransition(fragment, false, true);
    }

    private void showFlexCalculator() {
        showFragment(FlexCalculatorFragment.newInstance(viewModel.getCurrentVehicle()), true);
    }

    private void showIncomeEdit(Income income) {
        showFragment(IncomeEditFragment.newInstance(viewModel.getCurrentVehicle(), income), false);
    }

    private void showIncomeView(Income income) {
        Fragment fragment = IncomeViewFragment.newInstance(viewModel.getCurrentVehicle(), income);
        showFragmentWithTransition(fragment, false, true);
    }

    private void showDrivers() {
        // The drivers screen needs premium. When PremiumDialogs.checkPremium returns false,
        // nothing is shown here.
        if (PremiumDialogs.checkPremium(this))
            showFragment(new ManageDriversFragment(), true);
    }

    private void showPlaces() {
        showFragment(MyPlacesFragment.newInstance(), true);
    }

    private void showPlaceDetail(SimplePlace place) {
        showFragment(PlaceEditFragment.create(place), false);
    }

    private void openPremium() {
        Intent intent = new Intent(this, PremiumActivity.class);
        startActivity(intent);
    }

    private void showRefuelingEdit(Refueling r) {
        showFragment(RefuelingEditFragment.newInstance(viewModel.getCurrentVehicle(), r), false);
    }

    private void showRefuelingView(Refueling refueling) {
        Fragment fragment = RefuelingViewFragment.newInstance(viewModel.getCurrentVehicle(), refueling);
        showFragmentWithTransition(fragment, false, true);
    }

    private void showRefuelingList() {
        Fragment fragment = RefuelingListFragment.newInstance(viewModel.getCurrentVehicle());
        showFragmentWithTransition(fragment, true, true);
    }

    private void showReminderEdit(Reminder reminder) {
        showFragment(ReminderEditFragment.newInstance(viewModel.getCurrentVehicle(), reminder), false);
    }

    /**
     * Called right after the transaction commits. The guard starts fading out 250 ms later and
     * becomes GONE after a further 400 ms fade.
     */
    private void hideScreenGuardLater() {
        new Handler().postDelayed(this::fadeOutScreenGuard, 250);
    }

    private void showReports() {
        showFragment(ReportMainFragment.newInstance(viewModel.getCurrentVehicle()), true);
    }

    /**
     * Looks the fragment up by container id rather than by tag, so it returns whatever the last
     * committed transaction placed there, or null if nothing has been committed.
     */
    private Fragment currentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void showServiceEdit(Service service) {
        showFragment(ServiceEditFragment.newInstanceWithService(viewModel.getCurrentVehicle(), service), false);
    }

    /**
     * On success, showDefaultScreen decides whether a screen opens: a pending widget request opens
     * its editor, and otherwise the timeline opens. The vehicle list is observed in both cases. On
     * failure there is only a snackbar and a log entry, and the list is never observed.
     */
    private void handleVehicleState(Resource<Boolean> result, boolean showDefaultScreen) {
        if (result.status == Resource.Status.SUCCESS) {
            if (showDefaultScreen) {
                if (widgetRequest > 0)
                    openWidgetRequest();
                else
                    showTimeline();
            }
            observeVehicles();
        } else {
            UiUtils.showSnackbarResIdPlain(mDrawerLayout, R.string.vehicle_load_error);
            Log.e("Ralnolor#Main", "Couldn't load the vehicles: " + result.error);
        }
    }

    private void showServiceEditFromReminder(Reminder reminder) {
        Fragment fragment = ServiceEditFragment.newInstanceWithReminder(viewModel.getCurrentVehicle(), reminder);
        showFragment(fragment, false);
    }

    private void showServiceView(Service service) {
        Fragment fragment = ServiceViewFragment.newInstance(viewModel.getCurrentVehicle(), service);
        showFragmentWithTransition(fragment, false, true);
    }

    /**
     * A Validatable fragment that consumes the Back press makes onBackPressed do nothing else.
     */
    private boolean isFragmentBusy() {
        return currentFragment() instanceof Validatable
                && ((Validatable) currentFragment()).consumeBackPress();
    }

    private void showSettings() {
        showFragment(new SettingsFragment(), true);
    }

    /**
     * Unlike onBackPressed, the widget branch here skips the isFragmentBusy check. A save inside a
     * widget-launched editor therefore always lands on the timeline.
     */
    private void handleBack() {
        if (widgetRequest > 0) {
            showTimeline();
        } else {
            onBackPressed();
        }
    }

    private void showTimeline() {
        // Clearing widgetRequest ends the widget flow, so later Back presses and saves follow the
        // normal path.
        widgetRequest = -1;
        showFragment(TimelineFragment.newInstance(viewModel.getCurrentVehicle()), true);
    }

    /**
     * Statuses other than SUCCESS and ERROR are ignored, and so is SUCCESS with null data.
     */
    private void handleVehiclesResult(Resource<List<Vehicle>> resource) {
        Resource.Status status = resource.status;
        if (status == Resource.Status.SUCCESS) {
            if (resource.data != null)
                selectVehicle(resource.data);
        } else if (status == Resource.Status.ERROR) {
            UiUtils.showSnackbarResIdAction(mDrawerLayout, R.string.vehicle_list_load_error, null);
            Log.e("Ralnolor#Main", "Couldn't load the vehicles: " + resource.error);
        }
    }

    private void showTranslation() {
        showFragment(new TranslationFragment(), true);
    }

    /**
     * Drawer item and profile clicks are routed to onDrawerItemClick and onProfileClick. The
     * toggle is registered as a drawer listener so that its indicator follows the drawer's
     * movement.
     */
    private void setupDrawer(Bundle savedInstanceState) {
        drawer = new NavigationDrawer(this, savedInstanceState,
                this::onDrawerItemClick, this::onProfileClick);
        drawer.setupDrawerItems();
        drawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
    }

    private void showWhereToRefuel() {
        showFragment(WhereToRefuelFragment.newInstance(), true);
    }

    /**
     * Runs on every back-stack change and in onResume. The My places item is selectable only for
     * premium users. At the root (zero entries), the drawer can open and the hamburger shows. With
     * any entry pushed, the drawer is locked closed and the indicator is disabled, so the home
     * button reaches onOptionsItemSelected as Back.
     */
    private void updateDrawerState() {
        ModelAdapter<IDrawerItem<?>, IDrawerItem<?>> itemAdapter = drawer.getSlider().getItemAdapter();
        itemAdapter.getAdapterItem(itemAdapter.getAdapterPosition(R.id.my_places)).setSelectable(RalnolorApplication.isPremiumUser());
        boolean isRoot = getSupportFragmentManager().getBackStackEntryCount() == 0;
        if (isRoot) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerToggle.setDrawerIndicatorEnabled(true);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerToggle.setDrawerIndicatorEnabled(false);
        }
    }

    /**
     * Fades the guard out over 400 ms, then sets it to GONE through hideScreenGuard.
     */
    private void fadeOutScreenGuard() {
        YoYo.with(Techniques.FadeOut)
                .duration(400)
                .onEnd(this::hideScreenGuard)
                .playOn(mScreenGuard);
    }

    private void hideScreenGuard(Animator animator) {
        mScreenGuard.setVisibility(View.GONE);
    }

    private void resetExitPending() {
        exitPending = false;
    }

    /**
     * On success, starts the login screen, and finishAffinity closes this activity and those below
     * it in the task, so Back cannot return here. Otherwise a toast is shown and the user stays.
     */
    private void handleLogout(Boolean loggedOut) {
        if (loggedOut) {
            startActivity(new Intent(this, LoginActivity.class));
            finishAffinity();
        } else {
            Toast.makeText(this, R.string.logout_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs when the guard fade-in ends, so the fragment swap happens while the guard covers the
     * container.
     */
    private void commitAndHideGuard(FragmentTransaction transaction, Animator e) {
        transaction.commit();
        hideScreenGuardLater();
    }

    private void handleVehicleLoaded(boolean showDefault, Resource r) {
        handleVehicleState(r, showDefault);
    }

    /**
     * Moves the current vehicle to index 0 by swapping it with the first element, then binds the
     * list into the drawer. Example: vehicles [A, B, C] with current id of C stop the loop at i =
     * 2, then set(0, C) and set(2, A) give [C, B, A]. The list passed in is changed in place.
     */
    private void selectVehicle(List<Vehicle> vehicles) {
        String currentId = viewModel.getCurrentVehicle().getId();
        Vehicle target = null;
        int i = 0;
        for (Vehicle vehicle : vehicles) {
            if (vehicle.getId().equals(currentId)) {
                target = vehicle;
                break;
            }
            i++;
        }
        Vehicle first = vehicles.get(0);
        vehicles.set(0, target);
        vehicles.set(i, first);
        drawer.bindVehicles(vehicles);
    }

    private void logout() {
        viewModel.signOut2().observe(this, this::handleLogout);
    }

    /**
     * Maps widget request codes to an empty editor: 100 refueling, 101 service, 102 expense, 103
     * income, 104 reminder. Any other value throws IllegalArgumentException.
     */
    private void openWidgetRequest() {
        switch (widgetRequest) {
            case 100:
                showRefuelingEdit(null);
                break;
            case 101:
                showServiceEdit(null);
                break;
            case 102:
                showExpenseEdit(null);
                break;
            case 103:
                showIncomeEdit(null);
                break;
            case 104:
                showReminderEdit(null);
                break;
            default:
                throw new IllegalArgumentException("Invalid widget request");
        }
    }

    /**
     * The intent is built by the view model and started with FLAG_ACTIVITY_NEW_TASK. If no app can
     * take it, startActivity throws ActivityNotFoundException, and a toast is shown instead.
     */
    private void sendContactEmail() {
        try {
            Intent intent = viewModel.createEmailIntent(this);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("Ralnolor#Main", "No email client found to handle contact request");
            Toast.makeText(this, "No e-mail client was found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Makes the guard visible and fades it in over 400 ms. The transaction is committed only when
     * that animation ends, through commitAndHideGuard.
     */
    private void fadeInAndCommit(FragmentTransaction transaction) {
        mScreenGuard.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn)
                .duration(400)
                .onEnd(e -> commitAndHideGuard(transaction, e))
                .playOn(mScreenGuard);
    }

    /**
     * Each emission of the vehicle list, observed for this activity's lifecycle, is reordered and
     * rebound into the drawer profiles.
     */
    private void observeVehicles() {
        viewModel.getVehicleList().observe(this, resource -> handleVehiclesResult(resource));
    }

    /**
     * The selection result is observed with this activity as lifecycle owner, and
     * showDefaultScreen is carried through to handleVehicleState.
     */
    private void loadVehicle(String vehicleId, boolean showDefaultScreen) {
        viewModel.selectVehicle(vehicleId)
                .observe(this, resource -> this.handleVehicleLoaded(showDefaultScreen, resource));
    }

    private void showFragment(Fragment fragment, boolean destroy) {
        showFragmentWithTransition(fragment, destroy, false);
    }

    /**
     * destroy is true for drawer destinations and false for view or edit screens opened on top of
     * them. Only non-destroy screens get transaction.addToBackStack("main"). Only destroy clears "main"
     * entries, and only when getBackStackEntryCount() is above zero. fade defers the rest to the end of the guard
     * fade-in.
     */
    private void showFragmentWithTransition(Fragment fragment, boolean destroy, boolean fade) {
        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE. Because every pushed entry is named
        // "main", this empties the back stack before a drawer destination replaces the container.
        if (destroy)
            if (getSupportFragmentManager().getBackStackEntryCount() > 0)
                getSupportFragmentManager().popBackStack("main", 1);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        // Every screen shares the tag "main_fragment", so only the container id tells which
        // fragment is current.
        transaction.replace(R.id.container, fragment, "main_fragment");
        if (!destroy)
            transaction.addToBackStack("main");
        if (fade)
            fadeInAndCommit(transaction);
        else
            transaction.commit();
    }

    private void showAbout() {
        showFragment(new AboutFragment(), true);
    }

    private void showCategoryEdit(int type) {
        showFragment(CustomEntriesFragment.newInstance(type), false);
    }

    private void showCustomEntryEdit(int type, CustomEntry customEntry) {
        showFragment(CustomEntryEditFragment.newInstance(type, customEntry), false);
    }

    /**
     * Returns true only for contact and logout, which open no fragment. Every other id returns
     * false, and unknown ids only log.
     */
    private boolean handleNavigationItem(int id) {
        switch (id) {
            case R.id.timeline:
                showTimeline();
                break;
            case R.id.refuelings:
                showRefuelingList();
                break;
            case R.id.where_to_refuel:
                showWhereToRefuel();
                break;
            case R.id.reports:
                showReports();
                break;
            case R.id.my_places:
                showPlaces();
                break;
            case R.id.drivers:
                showDrivers();
                break;
            case R.id.premium_version:
                openPremium();
                break;
            case R.id.flex_calculator:
                showFlexCalculator();
                break;
            case R.id.settings:
                showSettings();
                break;
            case R.id.translation:
                showTranslation();
                break;
            case R.id.about:
                showAbout();
                break;
            case R.id.contact:
                sendContactEmail();
                return true;
            case R.id.logout:
                logout();
                return true;
            default:
                Log.d("Ralnolor#Main", "Action not implemented yet...");
        }
        return false;
    }

    private void showExpenseEdit(Expense expense) {
        showFragment(ExpenseEditFragment.newInstanceForExpense(viewModel.getCurrentVehicle(), expense), false);
    }

    @Override
    public void completeReminder(Reminder reminder) {
        // Type 0 opens an empty refueling editor and ignores the reminder. Types 1 and 2 open
        // service or expense editors built from the reminder. Other types do nothing.
        switch (reminder.getType()) {
            case 0:
                showRefuelingEdit(null);
                break;
            case 1:
                showServiceEditFromReminder(reminder);
                break;
            case 2:
                showExpenseEditFromReminder(reminder);
                break;
        }
    }

    @Override
    public void viewExpense(Expense expense) {
        showExpenseView(expense);
    }

    @Override
    public void openSection(int which) {
        showCategoryEdit(which);
    }

    @Override
    public void onPlaceChosen(SimplePlace place) {
        showPlaceDetail(place);
    }

    /**
     * Save callbacks from editors that a widget can open go through handleBack. Deletes and place
     * or custom-entry saves call onBackPressed directly.
     */
    @Override
    public void onReminderSaved() {
        handleBack();
    }

    @Override
    public void onEntryDeleted() {
        onBackPressed();
    }

    @Override
    public void onRefuelingSaved() {
        handleBack();
    }

    @Override
    public void onEntryAddRequested(int type) {
        showCustomEntryEdit(type, null);
    }

    @Override
    public void onRefuelingClick(Refueling refueling) {
        showRefuelingView(refueling);
    }

    @Override
    public void onEditExpense(Expense expense) {
        showExpenseEdit(expense);
    }

    @Override
    public void onEditService(Service service) {
        showServiceEdit(service);
    }

    @Override
    public void onEditIncome(Income income) {
        showIncomeEdit(income);
    }

    /**
     * colorPrimary and colorPrimaryDark are color resource ids, resolved through
     * getResources().getColor. In dark mode nothing changes. The status bar is colored only on
     * Lollipop and later, where FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor
     * to take effect.
     */
    @Override
    public void onScreenColorsChanged(int colorPrimary, int colorPrimaryDark) {
        if (UiUtils.isDarkMode(this))
            return;
        mToolbar.setBackgroundColor(getResources().getColor(colorPrimary));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(colorPrimaryDark));
        }
    }

    @Override
    public void onEditRefueling(Refueling refueling) {
        showRefuelingEdit(refueling);
    }

    @Override
    public void viewIncome(Income income) {
        showIncomeView(income);
    }

    /**
     * Drawer item identifiers are the menu ids handled in handleNavigationItem. A click on the
     * item that is already current and still selected returns false without reloading. Otherwise
     * the id becomes current before it is handled.
     */
    public boolean onDrawerItemClick(View view, IDrawerItem<?> drawerItem, int position) {
        int id = (int) drawerItem.getIdentifier();
        if ((id == currentDrawerItem) && drawerItem.isSelected())
            return false; // Prevent double selecting things
        currentDrawerItem = id;
        return handleNavigationItem(id);
    }

    @Override
    public void onEntrySaved() {
        onBackPressed();
    }

    /**
     * The profile tag holds the Vehicle, and a profile without a tag is ignored. The header
     * background uses the vehicle picture if there is one. Otherwise it uses the vehicle_backdrops
     * entry at index getType(), with img_default_car when that entry is not a resource. After the
     * current vehicle changes, the current drawer item runs again so its screen is rebuilt for
     * that vehicle.
     */
    public boolean onProfileClick(View view, IProfile accountProfile, boolean b) {
        Object tag = accountProfile.getTag();
        if (tag == null)
            return false;
        Vehicle vehicle = (Vehicle) tag;
        ImageView imageView = drawer.getHeaderView().getAccountHeaderBackground();
        if (vehicle.getPictureAsUri() != null) {
            UiUtils.loadImageUri(this, vehicle.getPictureAsUri(), imageView);
        } else {
            TypedArray backdrops = getResources().obtainTypedArray(R.array.vehicle_backdrops);
            int resId = backdrops.getResourceId(vehicle.getType(), R.drawable.img_default_car);
            // The obtained TypedArray is recycled as soon as the id is read, as the framework
            // requires.
            backdrops.recycle();
            UiUtils.loadImageResource(this, resId, imageView);
        }
        viewModel.setCurrentVehicle(vehicle);
        handleNavigationItem(currentDrawerItem);
        return false;
    }

    @Override
    public void editReminder(Reminder reminder) {
        showReminderEdit(reminder);
    }

    /**
     * Checks run in order: a fragment may consume back, a widget flow goes to the timeline, an open
     * drawer closes, and the first press at the root warns. Anything else uses the default
     * handling.
     */
    @Override
    public void onBackPressed() {
        if (isFragmentBusy())
            return;
        if (widgetRequest > 0) {
            showTimeline();
        } else if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else if ((getSupportFragmentManager().getBackStackEntryCount() == 0) && !exitPending) {
            Toast.makeText(this, R.string.confirm_exit, Toast.LENGTH_LONG).show();
            exitPending = true;
            // Example: the first Back at the root shows the toast and sets exitPending. A second
            // press within 5000 ms reaches super.onBackPressed(). After the delay the flag resets,
            // and the next press warns again.
            new Handler().postDelayed(this::resetExitPending, 5000);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Obtain the corresponding vehicle data
        viewModel = new ViewModelProvider(this, viewModelFactory).get(VehicleListViewModel.class);
        // The launching intent must carry either a parceled Vehicle under extra_vehicle or an id
        // under extra_vehicle_id. The object's id wins when both are present.
        Model extra = (Vehicle) Parcels.unwrap(getIntent().getParcelableExtra("extra_vehicle"));
        final String vehicleId = getIntent().getStringExtra("extra_vehicle_id");
        widgetRequest = getIntent().getIntExtra("extra_request_id", -1);
        if (TextUtils.isEmpty(vehicleId) && (extra == null))
            throw new IllegalArgumentException("Either vehicle object or vehicle id must not be null");
        String id = (extra != null) ? extra.getId() : vehicleId;
        boolean state;
        // After recreation, the saved widget request and drawer item replace the intent values.
        // state is false, so handleVehicleState opens no default screen over the fragment that the
        // FragmentManager restores.
        if (savedInstanceState != null) {
            widgetRequest = savedInstanceState.getInt("state_widget_request", widgetRequest);
            currentDrawerItem = savedInstanceState.getInt("state_current_drawer_item");
            state = false;
        } else {
            state = true;
        }
        // setupDrawer has to come before loadVehicle, because the vehicle callbacks and
        // updateDrawerState use drawer and drawerToggle.
        setupDrawer(savedInstanceState);
        loadVehicle(id, state);
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateDrawerState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent with a positive extra_request_id finishes this instance and starts again
        // with that intent, so onCreate reads the new request. Other new intents are ignored.
        int request = intent.getIntExtra("extra_request_id", -1);
        if (request > 0) {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home only while its hamburger indicator is enabled. With the
        // indicator disabled, home falls through and acts as Back.
        if (drawerToggle.onOptionsItemSelected(item))
            return true;
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the toggle indicator to the drawer's open or closed state once restoration is
        // done.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateDrawerState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The drawer's selection state and the two fields read back in onCreate are saved
        // together.
        drawer.getSlider().saveInstanceState(outState);
        outState.putInt("state_widget_request", widgetRequest);
        outState.putInt("state_current_drawer_item", currentDrawerItem);
    }

    @Override
    public void onRevealFinished(int id) {
        // Each reveal menu id opens the matching editor for a new entry. Unknown ids do nothing.
        switch (id) {
            case R.id.item_refueling:
                showRefuelingEdit(null);
                break;
            case R.id.item_service:
                showServiceEdit(null);
                break;
            case R.id.item_expense:
                showExpenseEdit(null);
                break;
            case R.id.item_income:
                showIncomeEdit(null);
                break;
            case R.id.item_reminder:
                showReminderEdit(null);
                break;
        }
    }

    @Override
    public void onEntrySelected(CustomEntry entry) {
        showCustomEntryEdit(entry.getType(), entry);
    }

    @Override
    public void onSaveSucceeded() {
        handleBack();
    }

    @Override
    public void onPlaceDeleted() {
        onBackPressed();
    }

    @Override
    public void onServiceSaved() {
        handleBack();
    }

    @Override
    public void onExpenseSaved() {
        handleBack();
    }

    @Override
    public void onScreenColorsReset() {
        // Undoes onScreenColorsChanged: the toolbar gets the default primary color and the status
        // bar becomes transparent. This is also skipped in dark mode.
        if (UiUtils.isDarkMode(this))
            return;
        mToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void viewService(Service service) {
        showServiceView(service);
    }

    @Override
    public void viewRefueling(Refueling refueling) {
        showRefuelingView(refueling);
    }

    @Override
    public void editRefueling(Refueling refueling) {
        showRefuelingEdit(refueling);
    }

    @Override
    public void editService(Service service) {
        showServiceEdit(service);
    }

    @Override
    public void editExpense(Expense expense) {
        showExpenseEdit(expense);
    }

    @Override
    public void editIncome(Income income) {
        showIncomeEdit(income);
    }

    @Override
    public void onPlaceSaved() {
        onBackPressed();
    }
}
