/*
 * Displays a vehicle's refuelings in a ViewPager with one page per refueling, and lets the user
 * edit or delete the page that is showing. onActivityCreated unwraps the arguments and starts the
 * view model. It then sets up the pager, rebinds any confirm dialog still present and observes the
 * view model's result; each successful load replaces the list and calls refreshPager. The selected
 * index lives in the view model and is updated by swipes and by the next and previous callbacks.
 * pendingEventId holds the id awaiting delete confirmation (request code 100) and is kept across
 * state saving.
 */
package br.com.ralnolor.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.ralnolor.R;
import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.ui.helpers.UiUtils;
import br.com.ralnolor.viewmodel.RefuelingHistoryViewModel;
import br.com.ralnolor.viewmodel.Resource;
import br.com.ralnolor.viewmodel.Resource.Status;
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import dagger.android.support.DaggerFragment;
import org.parceler.Parcels;

/**
 * Shows a vehicle's refuelings as swipeable pages and starts at the refueling passed in the
 * arguments. The host activity must implement RangeListener and EditListener, and it is also cast
 * to BaseRalnolorActivity in onStart.
 */
public class RefuelingViewFragment extends DaggerFragment implements RequestListener, ConfirmListener {

    @Inject
    ViewModelFactory viewModelFactory;
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    private RefuelingHistoryViewModel viewModel = null;
    /**
     * Latest loaded list, null until the first successful load; the options menu and the pager
     * adapter's getItem both read this field.
     */
    private List<Refueling> refuelings = null;
    private RefuelingViewFragment.RefuelingPagerAdapter pagerAdapter = null;
    /**
     * Id of the refueling chosen for deletion while the confirm dialog is open; onConfirm and
     * onCancel clear it, and it is saved in the instance state.
     */
    private String pendingEventId = null;

    /**
     * Pushes the list into the adapter and jumps to the stored index without animation. A null or
     * empty list leaves the screen through a back press, since there is no page to show.
     */
    private void refreshPager() {
        if (refuelings == null || refuelings.size() == 0) {
            requireActivity().onBackPressed();
            return;
        }
        pagerAdapter.setRefuelings(refuelings);
        if (viewModel.getSelectedIndex() < 0) {
            // No position chosen yet: start at the event passed as argument
            int index = refuelings.indexOf(viewModel.getSelectedEvent());
            viewModel.setSelectedIndex(index);
        } else if (viewModel.getSelectedIndex() >= refuelings.size()) {
            // Position out of range: clamp to the last item
            viewModel.setSelectedIndex(refuelings.size() - 1);
        }
        mPager.setCurrentItem(viewModel.getSelectedIndex(), false);
    }

    private void onDeleteResult(Resource<Boolean> resource) {
        // The bar is hidden first and shown again only for LOADING, so every status change leaves
        // it in the right state.
        showProgress(false);
        // Lowercased name of the entity, inserted into both the success and the error message.
        String refueling = getString(R.string.refueling).toLowerCase();
        if (resource.status == Status.LOADING) {
            showProgress(true);
        } else if (resource.status == Status.SUCCESS) {
            Snackbar.make(requireView(), getString(R.string.event_delete_success, refueling),
                    Snackbar.LENGTH_LONG).show();
        } else {
            String error = getString(R.string.event_delete_error, refueling);
            UiUtils.showSnackbarAction(requireView(), error, null);
            Log.e("Ralnolor#RefuelingList", "Couldn't delete the refueling: " + resource.error);
        }
    }

    private void onRefuelingsLoaded(Resource<List<Refueling>> resource) {
        // Same progress pattern as onDeleteResult: hide first, show again only while loading.
        showProgress(false);
        if (resource.status == Status.LOADING) {
            showProgress(true);
        } else if (resource.status == Status.SUCCESS) {
            refuelings = resource.data;
            refreshPager();
        } else {
            // The error snackbar and the logging happen only while the fragment still has a view.
            if (getView() != null) {
                UiUtils.showSnackbarResIdAction(getView(),
                        R.string.refueling_list_load_error, null);
                if (resource.error != null) {
                    Log.e("Ralnolor#RefuelingList", "Error while loading the refueling list: " +
                            resource.error.getMessage());
                    FirebaseCrashlytics.getInstance().log(resource.error.toString());
                }
            }
        }
    }

    private void setupPager() {
        // Called before a new adapter is created for the child fragment manager.
        UiUtils.removeOldPages(this);
        pagerAdapter = new RefuelingViewFragment.RefuelingPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(pagerAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeping the position in the view model lets refreshPager restore it after a
                // reload, and lets next and previous step from it.
                viewModel.setSelectedIndex(position);
            }
        });
        mPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.event_view_item_margin));
    }

    /**
     * Wraps both objects with Parceler under the keys that onCreate checks and onActivityCreated
     * reads.
     */
    static RefuelingViewFragment newInstance(Vehicle vehicle, Refueling refueling) {
        Bundle args = new Bundle();
        args.putParcelable("arg_refueling", Parcels.wrap(refueling));
        args.putParcelable("arg_vehicle", Parcels.wrap(vehicle));
        RefuelingViewFragment fragment = new RefuelingViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindConfirmDialog() {
        // Looks up a dialog under the same tag that showConfirmDelete uses, as after recreation,
        // and sets this fragment as its listener again; nothing happens if no dialog is present.
        ConfirmDialogFragment dialog =
                (ConfirmDialogFragment) getParentFragmentManager()
                        .findFragmentByTag("confirm_delete");
        if (dialog != null) {
            dialog.setListener(this);
        }
    }

    private void showConfirmDelete() {
        ConfirmDialogFragment
                .newInstance(
                        100,
                        getString(R.string.action_delete),
                        getString(R.string.confirm_delete),
                        this
                )
                .show(getParentFragmentManager(),
                        "confirm_delete");
    }

    private void observeRefuelings() {
        // Tied to the view lifecycle, so updates stop when the view is destroyed.
        viewModel.getResult().observe(getViewLifecycleOwner(), this::onRefuelingsLoaded);
    }

    private void showProgress(boolean progress) {
        mProgressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCancel(int requestCode) {
        if (100 == requestCode) {
            pendingEventId = null;
        }
    }

    @Override
    public void onNextRequested() {
        // Steps one page forward from the stored index; onPageSelected then records the new
        // position.
        mPager.setCurrentItem(viewModel.getSelectedIndex() + 1, false);
    }

    @Override
    public void onConfirm(int requestCode) {
        if (100 == requestCode) {
            // The id is read before it is cleared. The observer uses the fragment itself as
            // lifecycle owner rather than its view.
            viewModel.deleteRefueling(pendingEventId).observe(this, this::onDeleteResult);
            pendingEventId = null;
        }
    }

    @Override
    public void onPreviousRequested() {
        mPager.setCurrentItem(viewModel.getSelectedIndex() - 1, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The view model must exist before observeRefuelings runs, and requireNonNull fails at
        // once if a wrapped value came back null.
        super.onActivityCreated(savedInstanceState);
        Refueling refueling =
                (Refueling) Parcels.unwrap(requireArguments().getParcelable("arg_refueling"));
        Vehicle vehicle =
                (Vehicle) Parcels.unwrap(requireArguments().getParcelable("arg_vehicle"));
        viewModel = new ViewModelProvider(this, viewModelFactory).get(RefuelingHistoryViewModel.class);
        viewModel.start(Objects.requireNonNull(vehicle), Objects.requireNonNull(refueling));
        setupPager();
        bindConfirmDialog();
        observeRefuelings();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here means the later casts to RangeListener and EditListener in onStart and
        // onOptionsItemSelected cannot fail.
        if (!(context instanceof RangeListener)) {
            throw new IllegalArgumentException("Activity must implement " +
                    RangeListener.class.getName());
        }
        if (!(context instanceof EditListener)) {
            throw new IllegalArgumentException("Activity must implement " +
                    EditListener.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both argument keys are checked early so that onActivityCreated can unwrap them without
        // further checks.
        if (!requireArguments().containsKey("arg_refueling")) {
            throw new IllegalArgumentException("Must pass a refueling as argument to this fragment");
        }
        if (!requireArguments().containsKey("arg_vehicle")) {
            throw new IllegalArgumentException("Must pass a vehicle as argument to this fragment");
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_default_view, menu);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_view, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int selectedIndex = viewModel.getSelectedIndex();
        // Menu items are passed to the superclass while no list is loaded or the stored index is
        // outside it.
        if (refuelings == null || selectedIndex < 0 || selectedIndex >= refuelings.size()) {
            return super.onOptionsItemSelected(item);
        }
        Refueling selectedEvent = refuelings.get(selectedIndex);
        if (R.id.action_edit == item.getItemId()) {
            ((EditListener) requireActivity())
                    .onEditRefueling(selectedEvent);
            return true;
        }
        // Delete stores the id, shows the dialog and still falls through to the superclass, unlike
        // edit, which consumes the item.
        if (R.id.action_delete == item.getItemId()) {
            pendingEventId = selectedEvent.getId();
            showConfirmDelete();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // Restored in onViewStateRestored, so a confirmation answered after recreation still knows
        // its target.
        outstate.putString("state_pending_event_id", pendingEventId);
    }

    @Override
    public void onStart() {
        // Colors and title are applied on every start, including a return from another screen.
        super.onStart();
        ((RangeListener) requireActivity()).onScreenColorsChanged(R.color.colorRefueling,
                R.color.colorRefuelingDark);
        ((BaseRalnolorActivity) requireActivity()).setTitleRes(R.string.refueling);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            pendingEventId = savedInstanceState.getString("state_pending_event_id");
        }
    }

    /**
     * Adapter that creates one item fragment per refueling. getCount reads the adapter's own list,
     * but getItem reads the outer fragment's list; refreshPager keeps both pointing at the same
     * list.
     */
    private class RefuelingPagerAdapter extends FragmentStatePagerAdapter {

        private List<Refueling> refuelings = null;

        RefuelingPagerAdapter(FragmentManager fm) {
            // Only the page on screen is resumed; pages next to it stay created but not resumed.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return refuelings != null ? refuelings.size() : 0;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each page also receives its neighbours, null at the ends: with 3 refuelings,
            // position 0 gets no previous page and position 2 gets no next page.
            Refueling previous = position > 0 ? RefuelingViewFragment.this.refuelings.get(position-1) : null;
            Refueling next = position < RefuelingViewFragment.this.refuelings.size() - 1 ? RefuelingViewFragment.this.refuelings.get(position+1) : null;
            return RefuelingViewItemFragment.newInstance(
                    RefuelingViewFragment.this.refuelings.get(position),
                    previous,
                    next);
        }

        void setRefuelings(List<Refueling> refuelings) {
            this.refuelings = refuelings;
            notifyDataSetChanged();
        }

        // Makes the pager rebuild every page when the data changes
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

    }

    interface EditListener {
        void onEditRefueling(Refueling refueling);
    }

}
