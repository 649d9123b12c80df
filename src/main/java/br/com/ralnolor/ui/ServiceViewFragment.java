/*
 * The host creates it through newInstance with a vehicle and a service, and onActivityCreated
 * unwraps both, starts ServiceHistoryViewModel with them, builds the pager and observes the loaded
 * list. Each successful load goes through onServicesLoaded into refreshPager, which hands the list
 * to ServicePagerAdapter and picks the page to show. The view model's selected index is the shared
 * state: the page listener writes it on every swipe, while the arrow requests from child pages and
 * the edit and delete menu actions read it. Deletion takes two steps: the id is kept in
 * pendingEventId, and the view model is called once the confirm dialog answers with request code
 * 100.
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
import br.com.ralnolor.model.Service;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.ui.helpers.UiUtils;
import br.com.ralnolor.viewmodel.Resource;
import br.com.ralnolor.viewmodel.Resource.Status;
import br.com.ralnolor.viewmodel.ServiceHistoryViewModel;
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.android.support.DaggerFragment;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.parceler.Parcels;

/**
 * Pages through the services loaded by ServiceHistoryViewModel, starting at the service passed in,
 * and offers edit and delete from the menu. The host activity must implement RangeListener and
 * ServiceEditListener, and it is also cast to BaseRalnolorActivity in onStart.
 */
public class ServiceViewFragment extends DaggerFragment implements RequestListener, ConfirmListener {

    /**
     * Implemented by the host activity, which onAttach checks; the edit menu action hands it the
     * service on the current page.
     */
    interface ServiceEditListener {
        void onEditService(Service service);
    }

    /**
     * Set by Dagger injection before onActivityCreated builds the view model with it.
     */
    @Inject
    ViewModelFactory viewModelFactory;
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Null until onActivityCreated; it is scoped to this fragment, so each ServiceViewItemFragment
     * gets the same instance by asking with its parent fragment.
     */
    private ServiceHistoryViewModel viewModel = null;
    /**
     * The last list delivered with SUCCESS; the adapter receives this same list, and the menu
     * actions index into it.
     */
    private List<Service> services = null;
    /**
     * Created in setupPager, before the load result is observed.
     */
    private ServicePagerAdapter pagerAdapter = null;
    /**
     * Holds the id picked for deletion while the confirm dialog is open. It is saved across
     * recreation and cleared on confirm or cancel.
     */
    private String pendingEventId = null;

    /**
     * A negative index in the view model means no page has been chosen yet.
     */
    private void refreshPager() {
        if (services == null || services.size() == 0) {
            // Nothing left to show (e.g. the last service was deleted): back to the list
            requireActivity().onBackPressed();
            return;
        }
        // Together with POSITION_NONE in the adapter, this rebuilds every page, so the neighbours
        // and arrows follow the new list.
        pagerAdapter.setServices(services);
        if (viewModel.getSelectedIndex() < 0) {
            // No position chosen yet: start at the service passed as argument
            viewModel.setSelectedIndex(services.indexOf(viewModel.getSelectedEvent()));
        } else if (viewModel.getSelectedIndex() >= services.size()) {
            // Position out of range: clamp to the last item
            viewModel.setSelectedIndex(services.size() - 1);
        }
        // With 5 services and a stored index of 7, the clamp above sets 4 and page 4 is shown;
        // false jumps there without animation.
        mPager.setCurrentItem(viewModel.getSelectedIndex(), false);
    }

    private void onDeleteResult(Resource<Boolean> resource) {
        // The bar is hidden first, so every status other than LOADING leaves it hidden.
        showProgress(false);
        // The lowercased word for a service is inserted into both the success and the error
        // message.
        String service = getString(R.string.service).toLowerCase();
        if (resource.status == Status.LOADING) {
            showProgress(true);
        } else if (resource.status == Status.SUCCESS) {
            Snackbar.make(requireView(), getString(R.string.event_delete_success, service),
                    Snackbar.LENGTH_LONG).show();
        } else {
            UiUtils.showSnackbarAction(requireView(), getString(R.string.event_delete_error, service), null);
            Log.e("Ralnolor#ServiceList", "Couldn't delete the service: " + resource.error);
        }
    }

    private void onServicesLoaded(Resource<List<Service>> resource) {
        // Hidden first and shown again only while loading, as in onDeleteResult.
        showProgress(false);
        if (resource.status == Status.LOADING) {
            showProgress(true);
        } else if (resource.status == Status.SUCCESS) {
            // A null or empty list is passed on too; refreshPager then leaves the screen.
            services = resource.data;
            refreshPager();
        } else if (getView() != null) {
            UiUtils.showSnackbarResIdAction(getView(), R.string.timeline_events_load_error, null);
            // The message is logged and the error sent to Crashlytics only when the resource
            // carries one.
            if (resource.error != null) {
                Log.e("Ralnolor#ServiceList", "Error while loading the service list: " +
                        resource.error.getMessage());
                FirebaseCrashlytics.getInstance().log(resource.error.toString());
            }
        }
    }

    private void setupPager() {
        UiUtils.removeOldPages(this);
        // The child fragment manager makes this fragment the parent of each page, which
        // ServiceViewItemFragment needs for its arrows and its view model lookup.
        pagerAdapter = new ServicePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(pagerAdapter);
        // Keeps the view model's index in step with swipes, so refreshPager and the menu actions
        // act on the page on screen.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                viewModel.setSelectedIndex(position);
            }
        });
        // Leaves a gap of event_view_item_margin between adjacent pages.
        mPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.event_view_item_margin));
    }

    /**
     * Both arguments are required; onCreate throws if either is absent.
     */
    static ServiceViewFragment newInstance(Vehicle vehicle, Service service) {
        // Both values are wrapped with Parceler under the keys that onCreate checks and
        // onActivityCreated unwraps.
        Bundle args = new Bundle();
        args.putParcelable("arg_service", Parcels.wrap(service));
        args.putParcelable("arg_vehicle", Parcels.wrap(vehicle));
        ServiceViewFragment fragment = new ServiceViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A dialog restored after recreation is reconnected here so its answer still reaches this
     * fragment.
     */
    private void bindConfirmDialog() {
        // Looked up by the same tag that showConfirmDelete uses.
        ConfirmDialogFragment dialog =
                (ConfirmDialogFragment) getParentFragmentManager().findFragmentByTag("confirm_delete");
        if (dialog != null) {
            dialog.setListener(this);
        }
    }

    private void showConfirmDelete() {
        // Request code 100 is the one onConfirm and onCancel match, and the tag lets
        // bindConfirmDialog find the dialog again.
        ConfirmDialogFragment
                .newInstance(100, getString(R.string.action_delete), getString(R.string.confirm_delete), this)
                .show(getParentFragmentManager(), "confirm_delete");
    }

    private void showProgress(boolean progress) {
        mProgressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCancel(int requestCode) {
        // Any other request code is ignored.
        if (100 == requestCode) {
            pendingEventId = null;
        }
    }

    /**
     * Called by a child page's next arrow. From index 2 it shows page 3, and the page listener
     * then stores 3 as the new index.
     */
    @Override
    public void onNextRequested() {
        // Moves one page forward without animation.
        mPager.setCurrentItem(viewModel.getSelectedIndex() + 1, false);
    }

    @Override
    public void onConfirm(int requestCode) {
        if (100 == requestCode) {
            // Observed with this fragment as owner rather than the view's lifecycle; the id is
            // read here before the next line clears it.
            viewModel.deleteService(pendingEventId).observe(this, this::onDeleteResult);
            pendingEventId = null;
        }
    }

    /**
     * Called by a child page's previous arrow; that arrow is invisible on the first page, so it
     * takes no click there.
     */
    @Override
    public void onPreviousRequested() {
        // Moves one page back without animation.
        mPager.setCurrentItem(viewModel.getSelectedIndex() - 1, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Objects.requireNonNull below throws if either argument unwraps to null.
        Service service = Parcels.unwrap(requireArguments().getParcelable("arg_service"));
        Vehicle vehicle = Parcels.unwrap(requireArguments().getParcelable("arg_vehicle"));
        // The fragment itself is the owner, so the view model and its selected index outlive
        // configuration changes of this fragment.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(ServiceHistoryViewModel.class);
        viewModel.start(Objects.requireNonNull(vehicle), Objects.requireNonNull(service));
        // The adapter must exist before observing, because onServicesLoaded reaches pagerAdapter
        // through refreshPager.
        setupPager();
        // Runs on every creation and does nothing when no dialog with the tag exists.
        bindConfirmDialog();
        // Tied to the view's lifecycle, so results stop reaching the pager once the view is
        // destroyed.
        viewModel.getResult().observe(getViewLifecycleOwner(), this::onServicesLoaded);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checked at attach so that the casts in onStart and onOptionsItemSelected hold later.
        if (!(context instanceof RangeListener)) {
            throw new IllegalArgumentException("Activity must implement " + RangeListener.class.getName());
        }
        if (!(context instanceof ServiceEditListener)) {
            throw new IllegalArgumentException("Activity must implement " + ServiceEditListener.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before onActivityCreated unwraps them; newInstance always writes both keys.
        if (!requireArguments().containsKey("arg_service")) {
            throw new IllegalArgumentException("Must pass a service as argument to this fragment");
        }
        if (!requireArguments().containsKey("arg_vehicle")) {
            throw new IllegalArgumentException("Must pass a vehicle as argument to this fragment");
        }
        // Without this the menu callbacks below are not called.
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
        // Binds mPager and mProgressBar, which setupPager and showProgress use.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int index = viewModel.getSelectedIndex();
        // Before the first load, or while the index is unset or out of range, the item goes to the
        // default handling.
        if (services == null || index < 0 || index >= services.size()) {
            return super.onOptionsItemSelected(item);
        }
        // Both actions target the page currently shown, as tracked by the view model.
        Service selectedService = services.get(index);
        if (R.id.action_edit == item.getItemId()) {
            ((ServiceEditListener) requireActivity()).onEditService(selectedService);
            return true;
        }
        if (R.id.action_delete == item.getItemId()) {
            // Kept until the dialog answers.
            pendingEventId = selectedService.getId();
            showConfirmDelete();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a delete awaiting confirmation still targets the same service after
        // recreation; it is read back in onViewStateRestored.
        outState.putString("state_pending_event_id", pendingEventId);
    }

    @Override
    public void onStart() {
        // Runs on every start, so the colours and title are set again each time this screen
        // starts.
        super.onStart();
        ((RangeListener) requireActivity()).onScreenColorsChanged(R.color.colorService, R.color.colorServiceDark);
        ((BaseRalnolorActivity) requireActivity()).setTitleRes(R.string.service);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // savedInstanceState is null on first creation, which leaves pendingEventId untouched.
            pendingEventId = savedInstanceState.getString("state_pending_event_id");
        }
    }

    /**
     * Its list field shadows the fragment's field and is set to that same list in refreshPager.
     */
    private class ServicePagerAdapter extends FragmentStatePagerAdapter {

        private List<Service> services = null;

        ServicePagerAdapter(FragmentManager fm) {
            // Only the page on screen is resumed; the pages kept beside it stop at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            // Zero until setServices is first called, so no page is built before the first load.
            return services != null ? services.size() : 0;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The neighbours are null at either end of the list.
            Service previous = position > 0 ? services.get(position - 1) : null;
            // With 3 services at position 2, previous is item 1 and next is null, since 2 is not
            // below 2.
            Service next = position < services.size() - 1 ? services.get(position + 1) : null;
            return ServiceViewItemFragment.newInstance(services.get(position), previous, next);
        }

        void setServices(List<Service> services) {
            this.services = services;
            // Changes the count and, through getItemPosition, discards the existing pages.
            notifyDataSetChanged();
        }

        // Makes the pager rebuild every page when the data changes
        @Override
        public int getItemPosition(@NonNull Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
