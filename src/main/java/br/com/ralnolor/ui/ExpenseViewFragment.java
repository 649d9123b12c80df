/*
 * Shows the expenses of one vehicle in a swipeable pager, one page per expense, starting at the
 * expense passed in, with edit and delete actions in the options menu. When the activity is
 * created it unwraps the expense and vehicle arguments, starts an ExpenseHistoryViewModel, builds
 * the pager and then observes the expense list; each successful load replaces the pager contents.
 * The selected page index lives in the view model and is updated on every swipe. The id awaiting
 * deletion is kept in pendingEventId and in the saved instance state. Deletion goes through a
 * ConfirmDialogFragment tagged "confirm_delete", whose confirm and cancel callbacks arrive here
 * with request code 100.
 */
package br.com.ralnolor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import br.com.ralnolor.R;
import br.com.ralnolor.model.Expense;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.ui.helpers.UiUtils;
import br.com.ralnolor.viewmodel.ExpenseHistoryViewModel;
import br.com.ralnolor.viewmodel.Resource;
import br.com.ralnolor.viewmodel.ViewModelFactories.ViewModelFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.android.support.DaggerFragment;

import java.util.List;

import org.parceler.Parcels;

public class ExpenseViewFragment extends DaggerFragment implements RequestListener, ConfirmListener {

    /**
     * Implemented by the host activity, as onAttach checks. It receives the expense on screen when
     * edit is chosen.
     */
    interface ExpenseEditListener {

        void onEditExpense(Expense expense);

    }

    /**
     * Must be set before onActivityCreated, where it builds the view model.
     */
    ViewModelFactory viewModelFactory;

    @BindView(R.id.pager)
    ViewPager mPager;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    private ExpenseHistoryViewModel viewModel = null;

    /**
     * The latest successfully loaded list. The pager adapter's getItem also reads it directly.
     */
    private List<Expense> expenses = null;

    private ExpensePagerAdapter pagerAdapter = null;

    /**
     * If we ever need to remove an expense, we can store here the expense id after the user
     * confirms that they're really sure they want to delete this expense.
     */
    private String pendingEventId = null;

    /**
     * Called after each successful load. A null or empty list leaves the screen through a back
     * press. Otherwise the index comes from the initial expense on the first load, or is clamped
     * when the list has shrunk: index 4 with 3 expenses becomes 2.
     */
    private void updatePager() {
        if (expenses == null || expenses.size() == 0) {
            // Nothing to show, let's just go back to the list
            requireActivity().onBackPressed();
            return;
        }

        pagerAdapter.setExpenses(expenses);
        // If no position is set yet, start at the position of the initial expense
        if (viewModel.getSelectedIndex() < 0) {
            // indexOf uses equals and gives -1 if the initial expense is absent. That leaves the
            // index negative, so the lookup runs again on the next load.
            int indexOf = expenses.indexOf(viewModel.getSelectedEvent());
            viewModel.setSelectedIndex(indexOf);
        } else if (viewModel.getSelectedIndex() >= expenses.size()) {
            // The position is past the end of the list, so move it to the last entry
            int position = expenses.size() - 1;
            viewModel.setSelectedIndex(position);
        }
        // Passing false turns off the scroll animation, so the pager jumps straight to the page.
        mPager.setCurrentItem(viewModel.getSelectedIndex(), false);
    }

    /**
     * The progress bar is hidden first and shown again only for LOADING, so any final status
     * leaves it hidden.
     */
    private void onDeleteResult(Resource<Boolean> result) {
        showLoading(false);
        // The lower-cased label goes into both the success message and the error message.
        String eventName = getString(R.string.expense).toLowerCase();
        if (result.status == Resource.Status.LOADING) {
            showLoading(true);
        } else if (result.status == Resource.Status.SUCCESS) {
            Snackbar.make(requireView(),
                    getString(R.string.event_delete_success, eventName), Snackbar.LENGTH_LONG).show();
        } else {
            String errorMessage = getString(R.string.event_delete_error, eventName);
            UiUtils.showSnackbarAction(requireView(), errorMessage, null);
            Log.e("Ralnolor#ExpenseList", "Couldn't delete the expense: " + result.error);
        }
    }

    /**
     * Progress is handled the same way as in onDeleteResult. On an error the pager keeps whatever
     * it showed before.
     */
    private void onExpensesLoaded(Resource<List<Expense>> expensesResource) {
        showLoading(false);
        if (expensesResource.status == Resource.Status.LOADING) {
            showLoading(true);
        } else if (expensesResource.status == Resource.Status.SUCCESS) {
            expenses = expensesResource.data;
            updatePager();
        } else {
            UiUtils.showSnackbarResIdAction(requireView(), R.string.expense_list_load_error, null);
            // The error is optional, so logging is skipped when the resource carries none.
            if (expensesResource.error != null) {
                Log.e("Ralnolor#ExpenseList", "Error while loading the expense list: " + expensesResource.error.getMessage());
                FirebaseCrashlytics.getInstance().log(expensesResource.error.toString());
            }
        }
    }

    /**
     * Builds a new adapter on the child fragment manager each time the view is set up. The page
     * listener writes every swipe into the view model, so the position outlives the view and
     * updatePager can restore it.
     */
    private void setupPager() {
        UiUtils.removeOldPages(this);
        pagerAdapter = new ExpensePagerAdapter(getChildFragmentManager());
        mPager.setAdapter(pagerAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                viewModel.setSelectedIndex(position);
            }

        });
        Resources res = getResources();
        mPager.setPageMargin(res.getDimensionPixelSize(R.dimen.event_view_item_margin));
    }

    /**
     * Both objects are wrapped with Parceler under the keys that onCreate checks and
     * onActivityCreated reads.
     */
    static ExpenseViewFragment newInstance(Vehicle vehicle, Expense expense) {
        Bundle args = new Bundle();
        args.putParcelable("arg_expense", Parcels.wrap(expense));
        args.putParcelable("arg_vehicle", Parcels.wrap(vehicle));

        ExpenseViewFragment fragment = new ExpenseViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Here we reattach the listener to the dialog, after it was recreated
     * by the framework due to a rotation.
     */
    private void reattachDeleteDialog() {
        // The tag must match the one used in showDeleteConfirmation. If no dialog is showing,
        // nothing happens.
        ConfirmDialogFragment dialog = (ConfirmDialogFragment) getParentFragmentManager()
                .findFragmentByTag("confirm_delete");
        if (dialog != null) {
            dialog.setListener(this);
        }
    }

    private void showDeleteConfirmation() {
        String title = getString(R.string.action_delete);
        String message = getString(R.string.confirm_delete);
        // onConfirm and onCancel compare against this same code to recognise this dialog's answer.
        final int requestCode = 100;
        ConfirmDialogFragment.newInstance(requestCode, title, message, this)
                .show(getParentFragmentManager(), "confirm_delete");
    }

    private void observeExpenses() {
        viewModel.getResult().observe(getViewLifecycleOwner(), this::onExpensesLoaded);
    }

    private void showLoading(boolean loading) {
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Cancelling drops the stored id, so a later confirm cannot delete this expense.
     */
    @Override
    public void onCancel(int requestCode) {
        if (100 == requestCode) {
            pendingEventId = null;
        }
    }

    /**
     * Moves one page forward from the stored index, without animation.
     */
    @Override
    public void onNextRequested() {
        mPager.setCurrentItem(viewModel.getSelectedIndex() + 1, false);
    }

    /**
     * The pending id is passed to the view model before it is cleared. The delete result is
     * observed with the fragment as lifecycle owner, not its view.
     */
    @Override
    public void onConfirm(int requestCode) {
        if (100 == requestCode) {
            viewModel.deleteExpense(pendingEventId)
                    .observe(this, this::onDeleteResult);
            pendingEventId = null;
        }
    }

    @Override
    public void onPreviousRequested() {
        mPager.setCurrentItem(viewModel.getSelectedIndex() - 1, false);
    }

    /**
     * The order matters: the view model must exist before the pager's page listener and before
     * observing, and the adapter must exist before the first load reaches updatePager.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Expense expense = Parcels.unwrap(getArguments().getParcelable("arg_expense"));
        Vehicle vehicle = Parcels.unwrap(getArguments().getParcelable("arg_vehicle"));

        ViewModelProvider provider = new ViewModelProvider(this, viewModelFactory);
        viewModel = provider.get(ExpenseHistoryViewModel.class);
        viewModel.start(vehicle, expense);

        setupPager();
        reattachDeleteDialog();
        observeExpenses();
    }

    /**
     * Throws at attach time if the activity lacks either callback interface, so the later
     * RangeListener and ExpenseEditListener casts cannot fail.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof RangeListener)) {
            throw new IllegalArgumentException("Activity must implement " + RangeListener.class.getName());
        }
        if (!(context instanceof ExpenseEditListener)) {
            String message = "Activity must implement " + ExpenseEditListener.class.getName();
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Both arguments are required, and a missing one throws here, before any view is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() == null || !getArguments().containsKey("arg_expense")) {
            throw new IllegalArgumentException("Must pass a expense as argument to this fragment");
        }
        if (!getArguments().containsKey("arg_vehicle")) {
            throw new IllegalArgumentException("Must pass a vehicle as argument to this fragment");
        }

        // Needed for onCreateOptionsMenu to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_default_view, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_event_view, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Acts only when the stored index points inside the loaded list; otherwise the menu item goes
     * to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int position = viewModel.getSelectedIndex();
        if (expenses == null || position < 0 || position >= expenses.size()) {
            return super.onOptionsItemSelected(item);
        }
        final Expense selectedexpense = expenses.get(position);
        if (R.id.action_edit == item.getItemId()) {
            ((ExpenseViewFragment.ExpenseEditListener) getActivity()).onEditExpense(selectedexpense);
            return true;
        } else if (R.id.action_delete == item.getItemId()) {
            // The id is stored before the dialog opens, because the confirm callback carries only
            // the request code.
            pendingEventId = selectedexpense.getId();
            showDeleteConfirmation();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Saved so a pending deletion survives recreation; onViewStateRestored reads it back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("state_pending_event_id", pendingEventId);
    }

    /**
     * Runs on every start, so the colors and the title are applied again whenever the screen
     * returns to the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Notify the activity of the colors for this screen
        ((RangeListener) getActivity()).onScreenColorsChanged(R.color.colorExpense, R.color.colorExpenseDark);

        ((BaseRalnolorActivity) getActivity()).setTitleRes(R.string.expense);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            pendingEventId = savedInstanceState.getString("state_pending_event_id");
        }
    }

    /**
     * getCount uses the list passed to setExpenses, while getItem reads the outer fragment's list;
     * updatePager passes that same list to setExpenses.
     */
    private class ExpensePagerAdapter extends FragmentStatePagerAdapter {

        private List<Expense> expenses = null;

        ExpensePagerAdapter(FragmentManager fm) {
            // Only the visible page's fragment is resumed; its neighbours stay at a lower
            // lifecycle state.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return (expenses != null) ? expenses.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its neighbours for navigation. With three expenses, position 0 has no
            // previous and position 2 has no next.
            final Expense previous = (position > 0) ? ExpenseViewFragment.this.expenses.get(position - 1) : null;
            final Expense next = (position < ExpenseViewFragment.this.expenses.size() - 1)
                    ? ExpenseViewFragment.this.expenses.get(position + 1) : null;
            return ExpenseViewItemFragment.newInstance(ExpenseViewFragment.this.expenses.get(position), previous, next);
        }

        /**
         * notifyDataSetChanged together with POSITION_NONE makes every page be rebuilt from the
         * new list.
         */
        void setExpenses(List<Expense> expenses) {
            this.expenses = expenses;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // This tells the PagerAdapter that all items may have changed, so it'll
            // recreate the fragments.
            return POSITION_NONE;
        }

    }

}
