/*
 * ServicePagerAdapter creates one fragment per page through newInstance, passing the service and
 * its neighbours. onAttach injects the factory and checks the parent, and onCreate validates and
 * unwraps the three arguments. onViewCreated then reads the vehicle from the parent's view model
 * before populateViews fills every view. The neighbours decide only whether each arrow shows, and
 * a tap on an arrow is forwarded to the parent, which moves the pager.
 */
package br.com.ralnolor.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralnolor.R;
import br.com.ralnolor.model.Service;
import br.com.ralnolor.model.ServiceItem;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.permissions.DateUtils;
import br.com.ralnolor.ui.adapter.ServiceItemAdapter;
import br.com.ralnolor.ui.helpers.UiUtils;
import br.com.ralnolor.util.UnitFormatter;
import br.com.ralnolor.viewmodel.ServiceHistoryViewModel;
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dagger.android.support.AndroidSupportInjection;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.parceler.Parcels;

/**
 * Shows one service: its place, cost, odometer, date, items and notes. It must sit inside a parent
 * fragment that implements RequestListener; the previous and next services only drive the arrows.
 */
public class ServiceViewItemFragment extends BaseEventItemFragment {

    /**
     * Both are set in onViewCreated and read by populateViews; the vehicle gives the odometer its
     * distance unit.
     */
    private UnitFormatter formatter = null;
    private Vehicle vehicle = null;

    /**
     * Unwrapped in onCreate from the arguments, so they come back with the arguments after
     * recreation.
     */
    private Service service = null;
    /**
     * Null at the end of the list, which hides the next arrow.
     */
    private Service nextService = null;
    /**
     * Null at the start of the list, which hides the previous arrow.
     */
    private Service previousService = null;

    @BindView(R.id.tv_place) TextView mTextPlace;
    @BindView(R.id.tv_total_cost_value) TextView mTextTotalCost;
    @BindView(R.id.tv_odometer) TextView mTextOdometer;
    @BindView(R.id.tv_days_ago) TextView mTextDaysAgo;
    @BindView(R.id.iv_previous) ImageView mImagePrevious;
    @BindView(R.id.iv_next) ImageView mImageNext;
    @BindView(R.id.tv_date) TextView mTextDate;
    @BindView(R.id.rv_items) RecyclerView mRecyclerServiceList;
    @BindView(R.id.tv_notes_value) TextView mTextNotes;

    /**
     * Filled by AndroidSupportInjection in onAttach and used to reach the parent's view model.
     */
    @Inject ViewModelFactory viewModelFactory;

    /**
     * All three keys are always written, even when previous or next is null. onCreate rejects a
     * bundle missing any key, and a wrapped null unwraps back to null.
     */
    public static ServiceViewItemFragment newInstance(@NonNull Service current,
                                                      @Nullable Service previous,
                                                      @Nullable Service next) {
        // The keys match the three that onCreate requires.
        final Bundle b = new Bundle();
        b.putParcelable("arg_service", Parcels.wrap(current));
        b.putParcelable("arg_service_next", Parcels.wrap(next));
        b.putParcelable("arg_service_previous", Parcels.wrap(previous));

        final ServiceViewItemFragment fragment = new ServiceViewItemFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so viewModelFactory is set before it is used.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);

        // The arrow clicks cast the parent to RequestListener.
        if (!(getParentFragment() instanceof RequestListener)) {
            throw new IllegalArgumentException("Parent fragment must implement "
                    + RequestListener.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws when no bundle was set.
        Bundle args = requireArguments();
        if (!args.containsKey("arg_service")) {
            throw new IllegalArgumentException("Must pass a service as argument to this fragment");
        }
        if (!args.containsKey("arg_service_next")) {
            throw new IllegalArgumentException("Must pass the next service as argument to this fragment");
        }
        if (!args.containsKey("arg_service_previous")) {
            throw new IllegalArgumentException("Must pass the previous service as argument to this fragment");
        }

        service = Parcels.unwrap(args.getParcelable("arg_service"));
        nextService = Parcels.unwrap(args.getParcelable("arg_service_next"));
        previousService = Parcels.unwrap(args.getParcelable("arg_service_previous"));
        setEvent(service);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Inflates the same menu resource as ServiceViewFragment.
        menuInflater.inflate(R.menu.menu_default_view, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_service_item, container, false);
        // Binds the views and the two arrow click handlers.
        ButterKnife.bind(this, root);
        return root;
    }

    @OnClick(R.id.iv_next)
    void onNextService() {
        // Does nothing without a parent; otherwise the cast matches the check made in onAttach.
        if (getParentFragment() != null) {
            ((RequestListener) getParentFragment()).onNextRequested();
        }
    }

    @OnClick(R.id.iv_previous)
    void onPreviousService() {
        // Same as onNextService, but for the previous arrow.
        if (getParentFragment() != null) {
            ((RequestListener) getParentFragment()).onPreviousRequested();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The vehicle comes from the parent's view model, shared by every item.
        vehicle = new ViewModelProvider(requireParentFragment(), viewModelFactory)
                .get(ServiceHistoryViewModel.class).getVehicle();
        formatter = UnitFormatter.getInstance(requireContext());

        // Runs last because it reads both vehicle and formatter.
        populateViews();
    }

    private void populateViews() {
        // A service without a place shows the place_not_specified text.
        if (service.getPlace() != null) {
            mTextPlace.setText(service.getPlace().toString());
        } else {
            mTextPlace.setText(R.string.place_not_specified);
        }
        mTextTotalCost.setText(formatter.formatCurrency(service.getTotalCost()));
        // An odometer of 0 or less shows not_available_short; 12500 shows as 12500 followed by the
        // vehicle's distance unit.
        if (service.getOdometer() > 0) {
            mTextOdometer.setText(String.format("%d %s",
                    service.getOdometer(), formatter.getDistanceUnit(vehicle)));
        } else {
            mTextOdometer.setText(R.string.not_available_short);
        }

        // INVISIBLE keeps the arrow's space, so the header does not shift at the ends of the list.
        mImagePrevious.setVisibility(previousService != null ? View.VISIBLE : View.INVISIBLE);
        mImageNext.setVisibility(nextService != null ? View.VISIBLE : View.INVISIBLE);

        // Whole days, truncated; today and yesterday go by calendar day and come first.
        long daysAgo = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - service.getDate().getTime());
        // daysAgo is used only in the last branch; a service 80 hours old gives 3, since toDays
        // drops the remainder.
        String daysAgoStr;
        if (DateUtils.isToday(service.getDate())) {
            daysAgoStr = getString(R.string.today);
        } else if (DateUtils.isYesterday(service.getDate())) {
            daysAgoStr = getString(R.string.yesterday);
        } else {
            daysAgoStr = getString(R.string.timeline_reminder_days_past, daysAgo);
        }
        mTextDaysAgo.setText(daysAgoStr);

        // Short date and short time in the default locale.
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        mTextDate.setText(dateFormat.format(service.getDate()));

        // The adapter gets a copy, so nothing done in the list reaches the service shown here.
        List<ServiceItem> items = service.getItems() != null
                ? new ArrayList<>(service.getItems()) : new ArrayList<>();
        // A new layout manager and a new adapter are set on every call.
        mRecyclerServiceList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerServiceList.setAdapter(new ServiceItemAdapter(items));

        UiUtils.setTextOrNotAvailable(mTextNotes, service.getNotes());
    }
}
