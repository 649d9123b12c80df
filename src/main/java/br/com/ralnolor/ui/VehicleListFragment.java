/*
 * Shows the user's vehicles in a grid and routes taps to the hosting activity, which must
 * implement VehicleListNavigator. The vehicles come from a ViewModel built by an injected factory.
 * A tap either opens or edits a vehicle, depending on the edit-mode argument. A selection kept in
 * the ViewModel's adapter drives a contextual action mode that offers edit and a confirmed delete.
 * A per-item options dialog leads to details, editing, or choosing a new picture; the vehicle's id
 * is parked in the ViewModel until the picker returns. Load, delete, picture and logout results
 * arrive as observed values that switch the progress bar and snackbars.
 */
package br.com.ralnolor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralnolor.R;
import br.com.ralnolor.usecase.LegacyImportUseCase;
import br.com.ralnolor.viewmodel.Resource;
import br.com.ralnolor.viewmodel.VehicleListViewModel2;
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.permissions.PremiumDialogs;
import br.com.ralnolor.ui.adapter.VehicleListAdapter;
import br.com.ralnolor.ui.adapter.multiselect.SelectionActionCallback;
import br.com.ralnolor.ui.adapter.multiselect.SelectionHost;
import br.com.ralnolor.ui.adapter.multiselect.SelectionTracker;
import br.com.ralnolor.ui.decoration.SpacingItemDecoration;
import br.com.ralnolor.ui.helpers.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Acts as selection host, confirm-dialog listener, per-item options listener and options-dialog
 * listener at once, so the adapter and dialogs all call back into the methods below.
 */
public class VehicleListFragment extends Fragment implements
    SelectionHost, ConfirmListener, VehicleListAdapter.OptionsClickListener,
    VehicleListMoreOptionsDialogFragment.VehicleOptionsListener {

  @BindView(R.id.progress_bar)
  ProgressBar mProgressBar;

  @BindView(R.id.rv_vehicle_list)
  RecyclerView mRvVehicles;

  @BindView(R.id.fab_add_vehicle)
  FloatingActionButton mFabAddVehicle;

  @BindView(R.id.fab_import_data)
  FloatingActionButton mFabImportData;

  @BindView(R.id.vg_empty_list)
  ViewGroup mEmptyLayout;

  @Inject
  ViewModelFactory viewModelFactory;

  @Inject
  LegacyImportUseCase userSession;

  /* package */ interface VehicleListNavigator {

    /**
     * Receives the whole Vehicle, found by id from the options dialog. openVehicle is used instead
     * for a plain tap outside edit mode.
     */
    void showVehicleDetails(Vehicle vehicle);

    void openVehicle(Vehicle vehicle);

    /**
     * Takes only the id. It is reached from the action mode, from the options dialog and from taps
     * in edit mode.
     */
    void editVehicle(String vid);

    void addVehicle();
  }

  /**
   * Created in onActivityCreated; setupList, loadVehicles and every handler that uses it must run
   * after that.
   */
  private VehicleListViewModel2 viewModel = null;

  /**
   * Stays null until a load returns at least one vehicle. After that, the same instance receives
   * each new list.
   */
  private VehicleListAdapter adapter = null;

  private SelectionActionCallback selectionCallback = null;

  /**
   * Non-null only while the contextual selection bar is shown; onDestroyActionMode resets it to
   * null.
   */
  private ActionMode actionMode = null;

  /**
   * Decides whether a tap edits or opens a vehicle.
   */
  private boolean editMode = false;

  @Override
  public void onAttach(final Context context) {
    // Injection runs before super.onAttach, so the @Inject fields are filled before any later
    // lifecycle step reads them.
    dagger.android.support.AndroidSupportInjection.inject(this);
    super.onAttach(context);

    // Only an Activity context that is not a VehicleListNavigator fails. A context that is not an
    // Activity at all passes this check.
    boolean validActivity = true;
    if (context instanceof Activity) {
      if (!(context instanceof VehicleListNavigator)) {
        validActivity = false;
      }
    }

    if (!validActivity) {
      throw new IllegalArgumentException(
          "Activity must implement " + VehicleListNavigator.class.getName());
    }
  }

  /**
   * With editMode true, tapping a vehicle opens the editor instead of the vehicle, and
   * loadVehicles is called with false.
   */
  public static VehicleListFragment newInstance(final boolean editMode) {
    final Bundle args = new Bundle();
    args.putBoolean(Consts.ARG_EDIT_MODE, editMode);
    final VehicleListFragment fragment = new VehicleListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needed so that onCreateOptionsMenu is called and can add the logout item.
    setHasOptionsMenu(true);
    // Defaults to false when the argument is absent.
    editMode = requireArguments().getBoolean(Consts.ARG_EDIT_MODE, false);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                           final Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_vehicle_list, container, false);
    // Binds the @BindView fields and @OnClick methods to this view. setupList and the handlers
    // rely on these fields being set.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_vehicle_list_logout, menu);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    // Only logout is handled here; any other item id goes to the superclass.
    if (R.id.logout == item.getItemId()) {
      logout();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    ((BaseRalnolorActivity) requireActivity()).setTitleAndHomeUp(R.string.vehicle_list, editMode);

    // Obtain the ViewModel through the injected factory
    viewModel = new ViewModelProvider(this, viewModelFactory)
        .get(VehicleListViewModel2.class);

    // setupList reads viewModel, so the ViewModel must be obtained first. Loading starts only once
    // the grid and any restored action mode are ready.
    setupList();
    loadVehicles();
  }

  private void setupList() {
    final AppCompatActivity activity =
        (AppCompatActivity) requireActivity();
    // The import button is shown only when the ViewModel reports a legacy import.
    if (viewModel.hasLegacyImport()) {
      mFabImportData.setVisibility(View.VISIBLE);
    } else {
      mFabImportData.setVisibility(View.GONE);
    }
    // The callback wraps the ViewModel's adapter, the same object getTracker returns. Selection
    // state therefore lives with the ViewModel rather than with this fragment's views.
    selectionCallback =
        new SelectionActionCallback(viewModel.getAdapter()) {

          @Override
          public void onDestroyActionMode(final ActionMode mode) {
            super.onDestroyActionMode(mode);
            // Finishing the mode always drops the selection and brings back the add button.
            // finishSelection and handleDeleteResult depend on this side effect.
            getSelection().clearSelection();
            VehicleListFragment.this.actionMode = null;
            UiUtils.animateFabVisibility(VehicleListFragment.this.mFabAddVehicle, true);
          }

          @Override
          public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
            super.onCreateActionMode(mode, menu);
            activity
                .getMenuInflater()
                .inflate(R.menu.menu_vehicle_list, menu);
            // The add button stays hidden for as long as the action mode lives;
            // onDestroyActionMode shows it again.
            UiUtils.animateFabVisibility(VehicleListFragment.this.mFabAddVehicle, false);
            return true;
          }

          @Override
          public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
            super.onPrepareActionMode(mode, menu);
            // Example: with two checked items, the title uses the plural for 2, edit is hidden and
            // delete is shown. With one checked item, both actions are shown.
            final int selectedItems = getSelection().getCheckedPositions().size();
            VehicleListFragment.this.updateSelectionTitle(mode, selectedItems);
            menu.findItem(R.id.action_edit).setVisible(selectedItems == 1);
            menu.findItem(R.id.action_delete).setVisible(selectedItems > 0);
            return true;
          }

          @Override
          public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
            final Vehicle vehicle;
            if (item.getItemId() == R.id.action_edit) {
              // Uses the first checked position, which is the only one, since edit is visible only
              // with exactly one checked item. If the adapter returns null, the selection stays
              // and the click still counts as handled.
              vehicle = VehicleListFragment.this.adapter.getVehicle(getSelection().getCheckedPositions().get(0));
              if (vehicle != null) {
                ((VehicleListNavigator) VehicleListFragment.this.requireActivity()).editVehicle(vehicle.getId());
                VehicleListFragment.this.finishSelection();
              }
              return true;
            } else if (item.getItemId() == R.id.action_delete) {
              // This only asks for confirmation. The vehicles are removed later, from onConfirm.
              VehicleListFragment.this.confirmDelete();
              return true;
            }
            return false;
          }

        };

    // The column count comes from an integer resource, so it can vary with the device
    // configuration.
    final int columns = getResources().getInteger(R.integer.vehicle_list_columns);
    final GridLayoutManager flm = new GridLayoutManager(requireContext(), columns);
    mRvVehicles.setLayoutManager(flm);
    mRvVehicles.setHasFixedSize(true);
    SpacingItemDecoration staggeredSpacingItemDecoration = new SpacingItemDecoration(
        columns,
        getResources().getDimensionPixelSize(R.dimen.margin_medium),
        true);
    mRvVehicles.addItemDecoration(staggeredSpacingItemDecoration);

    // If ViewModel still is in selection mode, recreate the selection, but do not clear the
    // selection when started. This is done to ensure there will be a consistent state.
    if (viewModel.getAdapter().getSelectionMode()) {
      selectionCallback.setClearOnStart(false);
      actionMode = activity.startSupportActionMode(selectionCallback);
    }

    // Find the confirm dialog (if any) that was created before the screen rotation.
    // (e.g: The user clicked on delete and then rotated the device)
    final ConfirmDialogFragment confirmDialogFragment =
        (ConfirmDialogFragment) getParentFragmentManager().findFragmentByTag(Consts.Tag.CONFIRM_DIALOG);
    if (confirmDialogFragment != null) {
      // Points the restored dialog at this new instance so that a confirm reaches onConfirm here.
      confirmDialogFragment.setListener(this);
    }
  }

  private void logout() {
    // Observed with the fragment itself as owner, unlike loading, which uses the view lifecycle
    // owner.
    viewModel.signOut3().observe(this, this::handleLogout);
  }

  private void handleLogout(final Boolean isSuccess) {
    if (isSuccess) {
      startActivity(new Intent(requireContext(), LoginActivity.class));
      // finishAffinity closes this activity and the ones below it in the task that share its
      // affinity, which leaves the login screen on its own.
      requireActivity().finishAffinity();
    } else {
      Toast.makeText(requireContext(), R.string.logout_error, Toast.LENGTH_LONG).show();
    }
  }

  private void confirmDelete() {
    // DELETE_CONFIRMATION_ID comes back in onConfirm and onCancel so the answer can be matched to
    // this request. The tag lets setupList find the dialog again after recreation.
    final ConfirmDialogFragment fragment = ConfirmDialogFragment
        .newInstance(
            VehicleListFragment.Consts.DELETE_CONFIRMATION_ID,
            getString(R.string.action_delete),
            getString(R.string.confirm_delete),
            this);
    fragment.show(getParentFragmentManager(), VehicleListFragment.Consts.Tag.CONFIRM_DIALOG);
  }

  @OnClick(R.id.fab_import_data)
  /* package */ void onImportData() {
    final Intent intent = new Intent(requireContext(), WizardActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.fab_add_vehicle)
  /* package */ void addNewVehicle() {
    ((VehicleListNavigator) requireActivity()).addVehicle();
  }

  @Override
  public void onConfirm(final int requestId) {
    // Any other request id is ignored.
    if (requestId == Consts.DELETE_CONFIRMATION_ID) {
      deleteSelectedVehicles();
    }
  }

  @Override
  public void onCancel(final int requestId) {
  }

  private void deleteSelectedVehicles() {
    final List<String> vehicleIds = new ArrayList<>();
    Vehicle vehicle;
    // Positions come from the ViewModel's tracker, but vehicles come from this fragment's adapter.
    // Positions with no vehicle are skipped.
    for (final int pos : getTracker().getCheckedPositions()) {
      vehicle = adapter.getVehicle(pos);
      if (vehicle != null) {
        vehicleIds.add(vehicle.getId());
      }
    }

    // With no ids collected, the ViewModel is not called and no progress is shown.
    if (vehicleIds.size() > 0) {
      viewModel
          .deleteVehicles(vehicleIds)
          .observe(this, this::handleDeleteResult);
    }
  }

  private void finishSelection() {
    if (actionMode != null) {
      actionMode.finish();
    }
  }

  private void handleDeleteResult(final Resource<Boolean> result) {
    // The bar is hidden first and shown again only for LOADING, so every status leaves it in the
    // matching state.
    showProgress(false);
    if (result.status == Resource.Status.LOADING) {
      showProgress(true);
    } else if (result.status == Resource.Status.SUCCESS) {
      // Counted before finishSelection, because finishing the action mode clears the selection and
      // the count would then read 0. Example: three deleted vehicles produce the plural message
      // for 3.
      final int deletedItems = viewModel.getAdapter().getCheckedPositions().size();
      finishSelection();
      UiUtils.showSnackbarMessage(
          requireView(),
          getResources().getQuantityString(
              R.plurals.vehicle_list_delete_success,
              deletedItems,
              deletedItems));
    } else {
      UiUtils.showSnackbarResIdAction(requireView(), R.string.vehicle_list_delete_error, null);
      Log.e(Consts.Tag.LOG, "Couldn't delete the vehicles: " + result.error);
    }
  }

  private void loadVehicles() {
    // Observed with the view lifecycle owner, so results arrive only while this view exists.
    viewModel
        .loadVehicles(!editMode)
        .observe(getViewLifecycleOwner(), this::handleLoadResult);
  }

  private void handleLoadResult(final Resource<List<Vehicle>> result) {
    showProgress(false);
    if (result.status == Resource.Status.LOADING) {
      showProgress(true);
    } else if (result.status == Resource.Status.SUCCESS) {
      // result.data may be null; showVehicles treats null the same as an empty list.
      showVehicles(result.data);
    } else {
      UiUtils.showSnackbarResIdAction(requireView(), R.string.vehicle_list_load_error, null);
      Log.e(Consts.Tag.LOG, "Couldn't load the vehicles: " + result.error);
    }
  }

  @Override
  public SelectionTracker getTracker() {
    // The selection lives in the ViewModel's adapter, not in the grid's adapter, so it outlasts
    // this fragment's views.
    return viewModel.getAdapter();
  }

  private void showProgress(final boolean showProgress) {
    // INVISIBLE rather than GONE keeps the bar's space in the layout, so the screen does not shift
    // when it toggles.
    mProgressBar.setVisibility(showProgress ? View.VISIBLE : View.INVISIBLE);
  }

  private void showVehicles(final List<Vehicle> vehicles) {
    // A null or empty list shows the empty layout and hides the grid, and leaves any existing
    // adapter untouched.
    if (vehicles == null || vehicles.size() <= 0) {
      mEmptyLayout.setVisibility(View.VISIBLE);
      mRvVehicles.setVisibility(View.INVISIBLE);
    } else {
      mEmptyLayout.setVisibility(View.INVISIBLE);
      mRvVehicles.setVisibility(View.VISIBLE);
      if (adapter == null) {
        // Created once with this fragment as its callbacks. Later loads replace the data on the
        // same instance.
        adapter = new VehicleListAdapter(vehicles, this, this);
      } else {
        adapter.setVehicles(vehicles);
      }
      // Set again on every non-empty load, including after a view recreation, when the new
      // RecyclerView has no adapter yet.
      mRvVehicles.setAdapter(adapter);
    }

  }

  @Override
  public void onItemToggled(int position) {
    // Invalidating re-runs onPrepareActionMode, which recomputes the title and which menu items
    // are visible.
    actionMode.invalidate();
  }

  @Override
  public void onSelectionChanged() {
    // Start the action mode without clearing the current selection
    selectionCallback.setClearOnStart(false);
    // Replaces any earlier reference with the mode just started.
    actionMode =
        ((AppCompatActivity) requireActivity())
            .startSupportActionMode(selectionCallback);
  }

  private void updateSelectionTitle(ActionMode mode, int checkedItemsCount) {
    // Skips setting the title while detached from an activity.
    if (getActivity() == null) {
      return;
    }
    mode.setTitle(
        checkedItemsCount >= 0 ?
            getActivity()
                .getResources()
                .getQuantityString(
                    R.plurals.plural_selected_items,
                    checkedItemsCount,
                    checkedItemsCount)
            : "");
  }

  @Override
  public void onItemClicked(int position) {
    // Reads from whichever adapter is currently set on the RecyclerView. requireNonNull throws if
    // none has been set.
    Vehicle vehicle = ((VehicleListAdapter) Objects.requireNonNull(mRvVehicles.getAdapter()))
        .getVehicle(position);
    if (vehicle != null) {
      VehicleListNavigator navigator = (VehicleListNavigator) requireActivity();
      if (editMode) {
        navigator.editVehicle(vehicle.getId());
      } else {
        navigator.openVehicle(vehicle);
      }
    }
  }

  @Override
  public void onOptionsClick(int position) {
    Vehicle vehicle = adapter.getVehicle(position);
    if (vehicle != null) {
      // The title is toString, plus " - " and the plate when a plate is present. A vehicle printed
      // as T with plate P gives "T - P".
      String title = vehicle.toString();
      if (!TextUtils.isEmpty(vehicle.getLicensePlate())) {
        title += " - " + vehicle.getLicensePlate();
      }
      VehicleListMoreOptionsDialogFragment
          .newInstance(vehicle.getId(), title)
          .show(getChildFragmentManager(), Consts.Tag.VEHICLE_DETAILS);
    }
  }

  @Override
  public void onOptionOneSelected(String vehicleId) {
    // search item by vehicleId
    for (Vehicle i : adapter.getVehicles()) {
      // The first vehicle with a matching id wins. An id that is no longer in the list does
      // nothing.
      if (i.getId().equals(vehicleId)) {
        ((VehicleListNavigator) requireActivity()).showVehicleDetails(i);
        break;
      }
    }
  }

  @Override
  public void onPictureSelected(String vehicleId) {
    // Returns without opening the picker when the premium check fails.
    if (!PremiumDialogs.checkPremium(requireContext()))
      return;

    // The vehicle id is parked in the ViewModel under the search query. onActivityResult reads it
    // there to know which vehicle the picked image belongs to.
    viewModel.setSearchQuery(vehicleId);
    ImagePicker.Builder builder = ImagePicker.Companion.with(this);
    // The 16:9 crop matches the 1024x576 size cap, which is also 16:9.
    builder.crop(16.0F, 9.0F);
    builder.maxResultSize(1024, 576);
    builder.compress(512);
    builder.saveDir(requireContext().getCacheDir());
    // Request code 10 must match the check in onActivityResult.
    builder.start(10);
  }

  @Override
  public void onEditSelected(String vehicleId) {
    ((VehicleListNavigator) requireActivity()).editVehicle(vehicleId);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
      final String query = viewModel.getSearchQuery();
      // Needs both a returned URI and a parked vehicle id; without either, nothing is updated.
      if ((data != null) && (data.getData() != null) && (query != null)) {
        viewModel
            .updatePicture(query, data.getData())
            .observe(getViewLifecycleOwner(), this::handlePictureResult);
      }
      // Cleared after every OK result, whether or not an update was started.
      viewModel.setSearchQuery(null);
    }
  }

  private void handlePictureResult(Resource<Boolean> resource) {
    showProgress(false);
    if (resource.status == Resource.Status.LOADING) {
      showProgress(true);
      // LOADING also shows a progress snackbar on top of the progress bar.
      UiUtils.showSnackbarResId(requireView(), R.string.vehicle_list_option_picture_progress);
    } else if (resource.status == Resource.Status.SUCCESS) {
      UiUtils.showSnackbarStringRes(
          requireView(),
          R.string.vehicle_list_option_picture_success);
    } else {
      UiUtils.showSnackbarResIdAction(requireView(), R.string.vehicle_list_option_picture_error, null);
      if (resource.error != null) {
        // Besides the local log, the error text is sent to Crashlytics.
        FirebaseCrashlytics.getInstance().log(resource.error.toString());
        Log.e(Consts.Tag.LOG, "Couldn't load the vehicles: " + resource.error);
      }
    }

  }

  private static class Consts {

    static final String ARG_EDIT_MODE = "arg_edit_mode";
    /**
     * Passed to the confirm dialog in confirmDelete and checked again in onConfirm.
     */
    private static final int DELETE_CONFIRMATION_ID = 100;

    private static class Tag {

      private static final String LOG = "Ralnolor#VehicleList";
      /**
       * Used both to show the confirm dialog and to find it again in setupList after recreation.
       */
      private static final String CONFIRM_DIALOG = "confirm_delete";
      private static final String VEHICLE_DETAILS = "vehicle_options";

    }

  }

}
