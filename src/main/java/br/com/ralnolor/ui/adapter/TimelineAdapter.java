/*
 * Drives a vehicle timeline list by mapping each event in one shared list to one of six row
 * layouts. It binds past records (refuelings, services, expenses, incomes), future reminders,
 * inline native ads and a premium header, and forwards row actions to a TimelineListener. Each row
 * looks at the previous list item to decide whether to repeat the month header and the day label.
 * Month headers read per-month counts built from the same list, so the list must only be replaced
 * through setEvents. Tapping a row expands or collapses its action buttons with a transition.
 * Expanding a refueling asks the listener for efficiency figures asynchronously and caches the
 * answer in the row's tag.
 */
package br.com.ralnolor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralnolor.R;
import br.com.ralnolor.permissions.DateUtils;
import br.com.ralnolor.util.UnitFormatter;
import br.com.ralnolor.model.Expense;
import br.com.ralnolor.model.ExpenseItem;
import br.com.ralnolor.model.FuelEntry;
import br.com.ralnolor.model.GenericEvent;
import br.com.ralnolor.model.Income;
import br.com.ralnolor.model.Refueling;
import br.com.ralnolor.model.Reminder;
import br.com.ralnolor.model.Service;
import br.com.ralnolor.model.ServiceItem;
import br.com.ralnolor.model.Vehicle;
import br.com.ralnolor.model.VehicleEvent;
import br.com.ralnolor.model.VehicleFutureEvent;
import br.com.ralnolor.model.VehiclePastEvent;
import br.com.ralnolor.model.timeline.NativeAdEvent;
import br.com.ralnolor.model.timeline.PremiumHeaderEvent;
import br.com.ralnolor.ui.PremiumActivity;
import br.com.ralnolor.ui.helpers.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.google.android.material.shape.ShapeAppearanceModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TimelineAdapter extends RecyclerView.Adapter {

	private final TimelineListener listener;
	private final Context context;
	private final UnitFormatter formatter;
	/**
	 * Supplies the distance unit for odometer text, reminder distances and efficiency text.
	 */
	private final Vehicle vehicle;
	private int currentOdometer;
	/**
	 * Holds the caller's list by reference. Changing it without setEvents leaves monthCounts and
	 * the row types stale.
	 */
	private List<GenericEvent> events;
	/**
	 * Number of past events per yyyyMM key, rebuilt whenever the list is set.
	 */
	private Map<String, Integer> monthCounts;

	public TimelineAdapter(TimelineListener listener, Context context, Vehicle vehicle, int currentOdometer,	List<GenericEvent> events) {
		this.listener = listener;
		this.context = context;
		this.formatter = UnitFormatter.getInstance(context);
		this.vehicle = vehicle;
		this.currentOdometer = currentOdometer;
		this.events = events;
		// Must run before any bind, because bindMonthHeader unboxes the count for each past
		// event's month.
		buildMonthCounts();
	}

	/**
	 * Only stores the value. Reminder rows already on screen keep the old remaining distance until
	 * they are bound again.
	 */
	public void setCurrentOdometer(int currentOdometer) {
		this.currentOdometer = currentOdometer;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return events != null ? events.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		GenericEvent event = events.get(position);
		// The last row gets its own layout for both the past and the future kinds. For example, a
		// reminder at the final position yields 4 and one before it yields 3.
		boolean isLastItem = position == getItemCount() - 1;

		if (event instanceof PremiumHeaderEvent) {
			return 6;
		}
		if (event instanceof NativeAdEvent) {
			return 5;
		}
		if (event instanceof VehicleFutureEvent) {
			return isLastItem ? 4 : 3;
		}

		// Anything that is not a header, an ad or a future event falls through to a past layout,
		// and onBindViewHolder then casts it to VehiclePastEvent.
		return isLastItem ? 2 : 1;
	}

	public void setEvents(List<GenericEvent> events) {
		this.events = events;
		// Counts are rebuilt before the notify so the rebind reads totals for the new list.
		buildMonthCounts();
		// A full refresh also re-queries the view types, since the item at the last position may
		// have changed.
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		GenericEvent event = events.get(position);

		if (holder instanceof PastEventViewHolder) {
			PastEventViewHolder pastHolder = (PastEventViewHolder) holder;
			// A recycled holder may arrive expanded, so every bind starts it collapsed.
			pastHolder.groupButtons.setVisibility(View.GONE);

			// Clears the fuel and efficiency views left by a previous refueling. bindRefueling
			// fills their content, but they only become visible when the row is expanded.
			hideOptionalViews(pastHolder);
			// The shared fields are bound first so the type-specific binders can override them.
			// For example, bindIncome recolours the cost and may hide the place.
			bindPastEvent((VehiclePastEvent) event, pastHolder, position);

			if (event instanceof Refueling) {
				bindRefueling((Refueling) event, pastHolder);
			} else if (event instanceof Service) {
				bindService((Service) event, pastHolder);
			} else if (event instanceof Expense) {
				bindExpense((Expense) event, pastHolder);
			} else if (event instanceof Income) {
				bindIncome((Income) event, pastHolder);
			}

		} else if (holder instanceof FutureEventViewHolder) {
			FutureEventViewHolder futureHolder = (FutureEventViewHolder) holder;
			futureHolder.groupButtons.setVisibility(View.GONE);

			bindFutureDate((VehicleFutureEvent) event, futureHolder, position);
			// The cast requires every future event in the list to be a Reminder.
			bindReminder((Reminder) event, futureHolder);

		} else if (holder instanceof NativeAdViewHolder) {
			bindNativeAd((NativeAdEvent) event, (NativeAdViewHolder) holder);

		} else if (holder instanceof HeaderViewHolder) {
			bindPremiumHeader((PremiumHeaderEvent) event, (HeaderViewHolder) holder);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// These numbers must match the ones returned by getItemViewType.
		if (viewType == 6) { // Header
			View view = inflater.inflate(R.layout.item_timeline_header, parent, false);
			return new HeaderViewHolder(view);
		} else if (viewType == 4) { // Last
			View view = inflater.inflate(R.layout.item_timeline_future_last, parent, false);
			return new FutureEventViewHolder(view);
		} else if (viewType == 3) { // Middle
			View view = inflater.inflate(R.layout.item_timeline_future_middle, parent, false);
			return new FutureEventViewHolder(view);
		} else if (viewType == 2) { // Last
			View view = inflater.inflate(R.layout.item_timeline_past_last, parent, false);
			return new PastEventViewHolder(view);
		} else if (viewType == 1) { // Middle
			View view = inflater.inflate(R.layout.item_timeline_past_middle, parent, false);
			return new PastEventViewHolder(view);
		} else if (viewType == 5) { // Native Ad
			View view = inflater.inflate(R.layout.item_timeline_native_ad, parent, false);
			return new NativeAdViewHolder(view);
		} else {
			// Reached only if getItemViewType returns a number not listed here.
			throw new IllegalArgumentException("Unknown timeline view type");
		}
	}

	@Override
	public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
		// Releases the native ad held by the template before the holder is reused. bindNativeAd
		// requests a new ad on the next bind.
		if (holder instanceof NativeAdViewHolder) {
			((NativeAdViewHolder) holder).templateView.destroyNativeAd();
		}
	}

	public GenericEvent getEvent(int position) {
		return events != null ? events.get(position) : null;
	}

	private void onPastViewClick(VehiclePastEvent event, View view) {
		listener.onItemClick(event);
	}

	private void onPastEditClick(VehiclePastEvent event, View view) {
		listener.onEdit(event);
	}

	private void onPastDeleteClick(VehiclePastEvent event, View view) {
		listener.onDelete(event);
	}

	/**
	 * The check button reports the reminder through onItemClick, the same callback the past rows
	 * use to open an event.
	 */
	private void onFutureCheckClick(VehicleFutureEvent event, View view) {
		listener.onItemClick(event);
	}

	private void onFutureEditClick(VehicleFutureEvent event, View view) {
		listener.onEdit(event);
	}

	private void onFutureDeleteClick(VehicleFutureEvent event, View view) {
		listener.onDelete(event);
	}

	private void onExpenseClick(PastEventViewHolder holder, boolean hasMultipleItems, StringBuilder allItemNames, String typeText, View view) {
		// The helper only computes the new state and starts the transition, so the visibility must
		// be applied here for anything to change.
		int visibility = toggleGroupVisibility(holder.groupButtons, view);
		holder.groupButtons.setVisibility(visibility);

		// Expanding swaps the short 'first (+n)' label for every item name on its own line.
		// Collapsing puts the short label back.
		if (hasMultipleItems && visibility == View.VISIBLE) {
			holder.textType.setText(allItemNames.toString());
		} else {
			holder.textType.setText(typeText);
		}
	}

	private void onPremiumCloseClick(HeaderViewHolder holder, View view) {
		// The header event is not removed from the list; only this card's visibility changes.
		dismissPremiumHeader();

		ViewGroup parent = (ViewGroup) holder.itemView.getParent();
		// Animates the row's parent so the rows below move up as the card collapses.
		TransitionManager.beginDelayedTransition(parent);
		holder.cardBenefits.setVisibility(View.GONE);
	}

	private void onPremiumSeeMoreClick(View view) {
		context.startActivity(new Intent(context, PremiumActivity.class));
	}

	private void onIncomeClick(PastEventViewHolder holder, View view) {
		int visibility = toggleGroupVisibility(holder.groupButtons, view);
		holder.groupButtons.setVisibility(visibility);
	}

	private void onRefuelingClick(PastEventViewHolder holder, Refueling refueling, Resources res, View view) {
		int visibility = toggleGroupVisibility(holder.groupButtons, view);
		holder.groupButtons.setVisibility(visibility);

		// The main fuel row always follows the toggle. The second and third rows follow it only
		// when that fuel exists, so unused rows stay hidden.
		holder.imageFuelTypeMain.setVisibility(visibility);
		holder.textFuelTypeMain.setVisibility(visibility);

		if (refueling.getFuelSecond() != null) {
			holder.imageFuelTypeSecond.setVisibility(visibility);
			holder.textFuelTypeSecond.setVisibility(visibility);
		}

		if (refueling.getFuelThird() != null) {
			holder.imageFuelTypeThird.setVisibility(visibility);
			holder.textFuelTypeThird.setVisibility(visibility);
		}

		holder.imageEfficiency.setVisibility(visibility);
		holder.textEfficiency.setVisibility(visibility);

		// The info icon is tied to the 'not available' text that showEfficiencyResult writes when
		// no efficiency is positive.
		boolean isNotAvailable = holder.textEfficiency.getText().toString().equals(res.getString(R.string.not_available_short));
		holder.imageEfficiencyInfo.setVisibility(visibility == View.VISIBLE && isNotAvailable ? View.VISIBLE : View.GONE);
		holder.imageEfficiencyInfo.setOnClickListener(this::onEfficiencyInfoClick);

		// A null tag means efficiency has not been loaded since this refueling was bound:
		// bindRefueling clears the tag and showEfficiencyResult sets it to the result map. Only
		// the first expansion starts a load, and the progress bar replaces the text until the
		// callback arrives.
		if (holder.itemView.getTag() == null && visibility == View.VISIBLE) {
			holder.textEfficiency.setVisibility(View.GONE);
			holder.imageEfficiencyInfo.setVisibility(View.GONE);
			holder.progressEfficiency.setVisibility(View.VISIBLE);
			listener.loadEfficiency(refueling, results -> onEfficiencyLoaded(holder, results));
		}

	}

	/**
	 * Notes appear only when the reminder has them. bindReminder sets their text but leaves them
	 * hidden until this expand.
	 */
	private void onReminderClick(FutureEventViewHolder holder, Reminder reminder, View view) {
		int visibility = toggleGroupVisibility(holder.groupButtons, view);
		if (!TextUtils.isEmpty(reminder.getNotes())) {
			holder.imageNotes.setVisibility(visibility);
			holder.textNotes.setVisibility(visibility);
		}
		holder.groupButtons.setVisibility(visibility);
	}

	private void onReminderViewClick(Reminder reminder, View view) {
		listener.onItemClick(reminder);
	}

	private void onServiceClick(PastEventViewHolder holder, boolean hasMultipleItems, StringBuilder allItemNames, String typeText, View view) {
		int visibility = toggleGroupVisibility(holder.groupButtons, view);
		holder.groupButtons.setVisibility(visibility);

		if (hasMultipleItems && visibility == View.VISIBLE) {
			holder.textType.setText(allItemNames.toString());

		} else {
			holder.textType.setText(typeText);
		}
	}

	private void onEfficiencyInfoClick(View view) {
		Toast.makeText(context, R.string.refueling_view_efficiency_info, Toast.LENGTH_LONG).show();
	}

	private void onEfficiencyLoaded(PastEventViewHolder pastHolder, Map<Integer, Double> results) {
		showEfficiencyResult(pastHolder, results);
	}

	/**
	 * Returns the opposite of the group's current visibility, so VISIBLE gives GONE and anything
	 * else gives VISIBLE. Callers apply the result after this call, so the delayed transition set
	 * up on the container animates the change. The container is cast to ViewGroup, so callers pass
	 * the row's item view.
	 */
	private int toggleGroupVisibility(View group, View container) {
		boolean isVisible = group.getVisibility() == View.VISIBLE;
		int visibility = isVisible ? View.GONE : View.VISIBLE;
		Transition transition = UiUtils.createContentTransition(context);
		TransitionManager.beginDelayedTransition((ViewGroup) container, transition);
		return visibility;
	}

	private void buildMonthCounts() {
		// A new map is made each time, so months that have left the list keep no count.
		monthCounts = new HashMap<>();

		if (events == null || events.size() == 0) {
			return;
		}

		// Only past events are counted, matching the rows that show month headers; ads, the header
		// and reminders are skipped.
		for (GenericEvent event : events) {
			if (!(event instanceof VehiclePastEvent)) {
				continue;
			}

			String monthKey = formatMonthKey(event.when());
			// For example, three past events in the same month set that key to 1, then 2, then 3.
			int monthCount = monthCounts.get(monthKey) != null ? monthCounts.get(monthKey) : 0;
			monthCount++;
			monthCounts.put(monthKey, monthCount);
		}
	}

	private void bindFutureActions(VehicleFutureEvent event, FutureEventViewHolder holder) {
		holder.imageItemCheck.setOnClickListener(v -> onFutureCheckClick(event, v));
		holder.imageItemEdit.setOnClickListener(v -> onFutureEditClick(event, v));
		holder.imageItemDelete.setOnClickListener(v -> onFutureDeleteClick(event, v));
	}

	private void dismissPremiumHeader() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		long currentTime = System.currentTimeMillis();
		// apply() commits the timestamp asynchronously without blocking the click handler.
		preferences.edit().putLong("pref_premium_header_close_time", currentTime).apply();
	}

	private void bindPastActions(VehiclePastEvent event, PastEventViewHolder holder) {
		holder.imageItemView.setOnClickListener(v -> onPastViewClick(event, v));
		holder.imageItemEdit.setOnClickListener(v -> onPastEditClick(event, v));
		holder.imageItemDelete.setOnClickListener(v -> onPastDeleteClick(event, v));
	}

	private void bindFutureDate(VehicleFutureEvent event, FutureEventViewHolder holder, int position) {
		Resources res = context.getResources();
		Date when = event.when();
		CharSequence date = null;

		// Reset first, because a recycled holder may have had its date hidden.
		holder.groupDate.setVisibility(View.VISIBLE);

		if (position > 0) {
			GenericEvent previousEvent = getEvent(position - 1);

			// Only a preceding future event on the same day hides the label. After an ad or a past
			// event, the date is shown again.
			if (previousEvent instanceof VehicleFutureEvent) {
				Date previousWhen = previousEvent.when();

				if (DateUtils.isSameDay(when, previousWhen)) {
					holder.groupDate.setVisibility(View.GONE);
					return;
				}
			}
		}

		// Checked before today, tomorrow and the rest, so a far-future reminder reads 'some day'
		// whatever its date.
		if (DateUtils.isFarFuture(when)) {
			date = res.getString(R.string.some_day);
		} else if (DateUtils.isToday(when)) {
			date = res.getString(R.string.today);
		} else if (DateUtils.isYesterday(when)) {
			date = res.getString(R.string.yesterday);
		} else if (DateUtils.isTomorrow(when)) {
			date = res.getString(R.string.tomorrow);
		} else if (DateUtils.isSameYear(when, new Date())) {
			// Same-year dates drop the year and add the weekday, in the locale's preferred field
			// order. Dates in other years get ', yyyy' after the month and day.
			date = DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEE, MMM d"), when);
		} else {
			date = DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMM d"), when) + ", " + DateFormat.format("yyyy", when);
		}

		holder.textDate.setText(date);
	}

	private void bindPastDate(VehiclePastEvent event, PastEventViewHolder holder, int position) {
		Resources res = context.getResources();
		Date when = event.when();
		CharSequence date = null;

		// Reset first, because a recycled holder may have had its date hidden.
		holder.groupDate.setVisibility(View.VISIBLE);

		if (position > 0) {
			GenericEvent previousEvent = getEvent(position - 1);

			if (previousEvent instanceof VehiclePastEvent) {
				Date previousWhen = previousEvent.when();

				if (DateUtils.isSameDay(when, previousWhen)) {
					holder.groupDate.setVisibility(View.GONE);
					return;
				}
			}
		}

		// Unlike bindFutureDate, there is no far-future or tomorrow branch here.
		if (DateUtils.isToday(when)) {
			date = res.getString(R.string.today);
		} else if (DateUtils.isYesterday(when)) {
			date = res.getString(R.string.yesterday);
		} else if (DateUtils.isSameYear(when, new Date())) {
			date = DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEE, MMM d"), when);
		} else {
			date = DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMM d"), when) + ", " + DateFormat.format("yyyy", when);
		}

		holder.textDate.setText(date);
	}

	private void bindExpense(Expense expense, PastEventViewHolder holder) {
		holder.imageType.setBackgroundResource(R.drawable.bg_item_expense_round);
		holder.imageType.setImageResource(R.drawable.ic_credit_card_minus_black_24dp);

		// An expense with no items shows the 'unknown' string and behaves as a single item.
		boolean hasMultipleItems = expense.getItems().size() > 1;
		String itemName = (expense.getItems().size() > 0) ?
				expense.getItems().get(0).getName() : context.getString(R.string.unknown);

		StringBuilder allItemNames = new StringBuilder();
		if (hasMultipleItems) {
			// For example, items A, B and C give the label 'A (+2)'.
			itemName = String.format("%s (+%d)", itemName, expense.getItems().size() - 1);
			for (ExpenseItem item : expense.getItems()) {
				allItemNames.append(item.getName());
				allItemNames.append("\n");
			}
			// Drops the trailing newline so the expanded text is 'A\nB\nC'. This branch always
			// appended at least two names, so a newline exists.
			allItemNames.deleteCharAt(allItemNames.lastIndexOf("\n"));
		}

		// An effectively final copy is needed because itemName is reassigned and the click lambda
		// captures it.
		String finalItemName = itemName;
		holder.textType.setText(finalItemName);
		holder.itemView.setOnClickListener(v -> onExpenseClick(holder, hasMultipleItems, allItemNames, finalItemName, v));
	}

	private void bindPremiumHeader(PremiumHeaderEvent event, HeaderViewHolder holder) {
		holder.ivPremiumIcon.setImageResource(event.getIcon());
		holder.tvPremiumBenefit.setText(event.getDescription());
		holder.btnClose.setOnClickListener(v -> onPremiumCloseClick(holder, v));
		holder.btnSeeMore.setOnClickListener(v -> onPremiumSeeMoreClick(v));
	}

	private void bindIncome(Income income, PastEventViewHolder holder) {
		holder.imageType.setBackgroundResource(R.drawable.bg_item_income_round);
		holder.imageType.setImageResource(R.drawable.ic_credit_card_plus_black_24dp);
		holder.textType.setText(income.getName());
		// Overrides the primary text colour set in bindPastEvent. The next bind of this holder
		// resets it there.
		holder.textCost.setTextColor(ContextCompat.getColor(context, R.color.colorValid));

		// An income without a place id hides the place row, overriding the VISIBLE set in
		// bindPastEvent.
		int locationVisibility = (!TextUtils.isEmpty(income.getPlaceId())) ? View.VISIBLE : View.GONE;
		holder.imagePlace.setVisibility(locationVisibility);
		holder.textPlace.setVisibility(locationVisibility);

		holder.itemView.setOnClickListener(v -> onIncomeClick(holder, v));
	}

	private void bindMonthHeader(VehicleEvent event, PastEventViewHolder holder, int position) {
		Resources res = context.getResources();
		Date when = event.when();

		// Reset first, because a recycled holder may have had its header hidden.
		holder.groupMonthCount.setVisibility(View.VISIBLE);

		if (position > 0) {
			GenericEvent previousEvent = getEvent(position - 1);

			// Only a preceding past event in the same month suppresses the header, so an ad
			// between two events of one month makes the header appear again.
			if (previousEvent instanceof VehiclePastEvent) {
				Date previousWhen = previousEvent.when();

				if (DateUtils.isSameMonth(when, previousWhen)) {
					holder.groupMonthCount.setVisibility(View.GONE);
					return;
				}
			}
		}

		String monthDate = (new SimpleDateFormat("MMMM yyyy", Locale.getDefault())).format(when);
		String key = formatMonthKey(when);
		// Unboxing needs a count for this month. buildMonthCounts adds one for every past event in
		// the current list, so the key exists as long as the list arrived through the constructor
		// or setEvents.
		int monthCount = monthCounts.get(key);

		holder.textMonthName.setText(monthDate);
		// The count picks the plural form and is also the format argument, so a count of 1 selects
		// the singular text.
		holder.textMonthCount.setText(res.getQuantityString(R.plurals.timeline_month_events, monthCount, monthCount));
	}

	private void bindNativeAd(NativeAdEvent event, NativeAdViewHolder holder) {
		// The connecting line takes the future or past timeline colour, matching the section the
		// ad sits in.
		if (event.isFutureEvent()) {
			holder.viewLine.setBackgroundColor(ContextCompat.getColor(context, R.color.colorTimelineFutureLine));
		} else {
			holder.viewLine.setBackgroundColor(ContextCompat.getColor(context, R.color.colorTimelinePastLine));
		}

		// The template stays hidden until an ad arrives, and stays hidden if none is delivered.
		holder.groupTemplate.setVisibility(View.GONE);
		ShapeAppearanceModel.Builder shapeBuilder = ShapeAppearanceModel.builder();
		shapeBuilder.setAllCornerSizes(ShapeAppearanceModel.PILL);
		holder.icon.setShapeAppearanceModel(shapeBuilder.build());

		String adUnitId = context.getString(R.string.admob_unit_native_timeline);
		// Each bind builds a new loader and requests a fresh ad, so binding the same row again
		// loads again.
		com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(context, adUnitId);
		builder.forUnifiedNativeAd(unifiedNativeAd -> {
			holder.templateView.setNativeAd(unifiedNativeAd);
			holder.groupTemplate.setVisibility(View.VISIBLE);
			// Fades the filled template in over 400 ms.
			YoYo.with(Techniques.FadeIn)
					.duration(400)
					.playOn(holder.templateView);
		});
		builder.build().loadAd(new AdRequest.Builder().build());
	}

	private void bindRefueling(Refueling refueling, PastEventViewHolder holder) {
		Resources res = context.getResources();
		String typeText = res.getString(R.string.refueling);
		holder.imageType.setBackgroundResource(R.drawable.bg_item_refueling_round);
		holder.imageType.setImageResource(R.drawable.ic_gas_station_black_24dp);
		holder.textType.setText(typeText);

		bindFuelEntry(holder.imageFuelTypeMain, holder.textFuelTypeMain, refueling.getFuelMain());

		if (refueling.getFuelSecond() != null) {
			bindFuelEntry(holder.imageFuelTypeSecond, holder.textFuelTypeSecond, refueling.getFuelSecond());
		}

		if (refueling.getFuelThird() != null) {
			bindFuelEntry(holder.imageFuelTypeThird, holder.textFuelTypeThird, refueling.getFuelThird());
		}

		// Clears any efficiency map cached by a previous refueling in this holder, so the first
		// expand loads again.
		holder.itemView.setTag(null);
		holder.itemView.setOnClickListener(v -> onRefuelingClick(holder, refueling, res, v));
	}

	private void bindFuelEntry(ImageView imageIcon, TextView textFuelType, FuelEntry entry) {
		int fuelType = entry.getFuelType();
		// fuelType is the index into fuel_icons, so it must lie within that array. The TypedArray
		// is recycled right after the lookup, as its API requires.
		TypedArray icons = context.getResources().obtainTypedArray(R.array.fuel_icons);
		imageIcon.setImageResource(icons.getResourceId(fuelType, 0));
		icons.recycle();

		// Produces 'fuel name (volume type)', with the volume and the type name formatted by
		// UnitFormatter.
		String text = String.format("%s (%s %s)", entry.getFuel().getName(),
				formatter.formatVolume(entry.getVolume()), formatter.fuelTypeName(fuelType));

		textFuelType.setText(text);
	}

	private void bindReminder(Reminder reminder, FutureEventViewHolder holder) {
		Resources res = context.getResources();
		// Overdue values use the theme's error colour; anything not overdue uses colorValid.
		int error = UiUtils.resolveThemeAttribute(context, R.attr.colorError);
		int success = res.getColor(R.color.colorValid);

		int typeColor = 0;
		int reminderType = reminder.getType();

		// Every optional view starts hidden, because holders are recycled across reminders of
		// different kinds.
		holder.imageOdometer.setVisibility(View.GONE);
		holder.textOdometer.setVisibility(View.GONE);
		holder.imageNotes.setVisibility(View.GONE);
		holder.textNotes.setVisibility(View.GONE);
		holder.imageAlarm.setVisibility(View.GONE);
		holder.textWhenDays.setVisibility(View.GONE);
		holder.textWhenDistance.setVisibility(View.GONE);
		holder.groupButtons.setVisibility(View.GONE);

		// Type 0 takes the refueling colour and pump icon, 1 the service look and 2 the expense
		// look. Any other value falls to the generic reminder colour and alarm icon.
		switch (reminderType) {
			case 0:
				typeColor = res.getColor(R.color.colorRefueling);
				holder.imageType.setImageResource(R.drawable.ic_gas_station_black_24dp);
				break;

			case 1:
				typeColor = res.getColor(R.color.colorService);
				holder.imageType.setImageResource(R.drawable.ic_oil_black_24dp);
				break;

			case 2:
				typeColor = res.getColor(R.color.colorExpense);
				holder.imageType.setImageResource(R.drawable.ic_credit_card_minus_black_24dp);
				break;

			default:
				typeColor = res.getColor(R.color.colorReminder);
				holder.imageType.setImageResource(R.drawable.ic_alarm_black_24dp);
				break;
		}

		ImageViewCompat.setImageTintList(holder.imageType, ColorStateList.valueOf(typeColor));
		holder.textType.setText(reminder.getSubTypeName(context));

		// A zero or negative next odometer means there is no odometer target, so the row stays
		// hidden.
		if (reminder.getNextOdometer() > 0) {
			holder.imageOdometer.setVisibility(View.VISIBLE);
			holder.textOdometer.setVisibility(View.VISIBLE);
			holder.textOdometer.setText(String.format("%d %s",
					reminder.getNextOdometer(),
					formatter.formatDistanceUnit(vehicle)));
		}

		// Sets only the text; onReminderClick controls visibility.
		if (!TextUtils.isEmpty(reminder.getNotes())) {
			holder.textNotes.setText(reminder.getNotes());
		}

		if (reminder.isByDate()) {
			Date when = reminder.when();
			// daysLeft drives both the text and the colour. For example, -3 shows the past string
			// with 3 in the error colour.
			long daysLeft = reminder.getRemainingDays();
			String relativeWhen = "";

			if (DateUtils.isToday(when)) {
				relativeWhen = context.getString(R.string.today);
			} else if (DateUtils.isTomorrow(when)) {
				relativeWhen = context.getString(R.string.tomorrow);
			} else if (DateUtils.isYesterday(when)) {
				relativeWhen = context.getString(R.string.yesterday);
			} else if (daysLeft > 0) {
				relativeWhen = context.getString(R.string.timeline_reminder_days_future, daysLeft);
			} else if (daysLeft < 0) {
				relativeWhen = context.getString(R.string.timeline_reminder_days_past, Math.abs(daysLeft));
			}

			// A date that is not today, tomorrow or yesterday but has zero days left keeps the
			// empty text.
			holder.textWhenDays.setText(relativeWhen);

			if (daysLeft < 0) {
				holder.textWhenDays.setTextColor(error);
				ImageViewCompat.setImageTintList(holder.imageAlarm, ColorStateList.valueOf(error));
			} else {
				holder.textWhenDays.setTextColor(success);
				ImageViewCompat.setImageTintList(holder.imageAlarm, ColorStateList.valueOf(success));
			}

			holder.imageAlarm.setVisibility(View.VISIBLE);
			holder.textWhenDays.setVisibility(View.VISIBLE);
		}

		if (reminder.isByDistance()) {
			// Measured against the adapter's current odometer. For example, -150 shows the past
			// text with 150 in the error colour. The date line and the distance line can both
			// show.
			int distanceLeft = reminder.getRemainingDistance(currentOdometer);

			if (distanceLeft < 0) {
				holder.textWhenDistance.setText(context.getString(R.string.timeline_reminder_distance_past,
						Math.abs(distanceLeft), formatter.formatDistanceUnit(vehicle)));
				holder.textWhenDistance.setTextColor(error);
			} else {
				holder.textWhenDistance.setText(context.getString(R.string.timeline_reminder_distance_future,
						distanceLeft, formatter.formatDistanceUnit(vehicle)));
				holder.textWhenDistance.setTextColor(success);
			}

			holder.textWhenDistance.setVisibility(View.VISIBLE);
		}

		// Service and expense reminders expose the action buttons
		if (1 == reminderType || 2 == reminderType) {
			bindFutureActions(reminder, holder);
			holder.itemView.setOnClickListener(v -> onReminderClick(holder, reminder, v));
		} else {
			// Other types have no buttons, so a tap goes straight to onItemClick.
			holder.itemView.setOnClickListener(v -> onReminderViewClick(reminder, v));
		}
	}

	private void bindService(Service service, PastEventViewHolder holder) {
		holder.imageType.setBackgroundResource(R.drawable.bg_item_service_round);
		holder.imageType.setImageResource(R.drawable.ic_oil_black_24dp);

		// Labels items the same way as bindExpense: items A, B and C read 'A (+2)' and expand to
		// all three names.
		boolean hasMultipleItems = service.getItems().size() > 1;
		String itemName = (service.getItems().size() > 0) ?
				service.getItems().get(0).getName() : context.getString(R.string.unknown);

		StringBuilder allItemNames = new StringBuilder();
		if (hasMultipleItems) {
			itemName = String.format("%s (+%d)", itemName, service.getItems().size() - 1);
			for (ServiceItem item : service.getItems()) {
				allItemNames.append(item.getName());
				allItemNames.append("\n");
			}
			allItemNames.deleteCharAt(allItemNames.lastIndexOf("\n"));
		}

		String finalItemName = itemName;
		holder.textType.setText(finalItemName);
		holder.itemView.setOnClickListener(v -> onServiceClick(holder, hasMultipleItems, allItemNames, finalItemName, v));
	}

	private void bindPastEvent(VehiclePastEvent event, PastEventViewHolder holder, int position) {
		bindMonthHeader(event, holder, position);
		bindPastDate(event, holder, position);
		bindPastActions(event, holder);

		// A non-positive odometer shows the short 'not available' string.
		if (event.getOdometer() > 0) {
			holder.textOdometer.setText(String.format("%d %s", event.getOdometer(),
					formatter.formatDistanceUnit(vehicle)));
		} else {
			holder.textOdometer.setText(context.getString(R.string.not_available_short));
		}

		// Reset to the theme's primary text colour so an income's green does not carry over to a
		// recycled holder.
		int color = UiUtils.resolveThemeAttribute(context, android.R.attr.textColorPrimary);
		holder.textCost.setTextColor(color);
		holder.textCost.setText(formatter.formatCost(event.getTotalCost()));
		// The place is shown by default; bindIncome may hide it afterwards.
		holder.imagePlace.setVisibility(View.VISIBLE);
		holder.textPlace.setVisibility(View.VISIBLE);

		if (event.getPlace() != null) {
			holder.textPlace.setText(event.getPlace().toString());
		} else {
			holder.textPlace.setText(R.string.place_not_specified);
		}
	}

	private void showEfficiencyResult(PastEventViewHolder holder, Map<Integer, Double> efficiencies) {
		StringBuilder result = new StringBuilder();
		int index = 0;

		// Entries are visited in the map's iteration order. index counts every entry, positive or
		// not, so ' | ' is written before any positive value that is not the map's first entry.
		for (Map.Entry<Integer, Double> pair : efficiencies.entrySet()) {
			int fuelType = pair.getKey();
			double efficiency = pair.getValue();

			if (efficiency > 0) {
				if (index > 0) {
					result.append(" | ");
				}
				result.append(formatter.formatEfficiency(efficiency, vehicle, fuelType));
			}

			index++;
		}

		// The text replaces the progress bar shown by onRefuelingClick.
		holder.textEfficiency.setVisibility(View.VISIBLE);
		holder.progressEfficiency.setVisibility(View.GONE);

		String text = result.toString();

		// With no positive efficiency the text is empty, so the row shows 'not available' with the
		// info icon.
		if (!TextUtils.isEmpty(text)) {
			holder.textEfficiency.setText(text);
			holder.imageEfficiencyInfo.setVisibility(View.GONE);
		} else {
			holder.textEfficiency.setText(R.string.not_available_short);
			holder.imageEfficiencyInfo.setVisibility(View.VISIBLE);
		}

		// Caching the map marks the row as loaded. onRefuelingClick skips reloading until
		// bindRefueling clears the tag.
		holder.itemView.setTag(efficiencies);
	}

	private String formatMonthKey(Date date) {
		// A fixed locale gives plain-digit yyyyMM keys whatever the device locale, and both
		// counting and lookup go through this method.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM", Locale.US);
		return sdf.format(date);
	}

	private void hideOptionalViews(PastEventViewHolder holder) {
		holder.imageFuelTypeMain.setVisibility(View.GONE);
		holder.textFuelTypeMain.setVisibility(View.GONE);
		holder.imageFuelTypeSecond.setVisibility(View.GONE);
		holder.textFuelTypeSecond.setVisibility(View.GONE);
		holder.imageFuelTypeThird.setVisibility(View.GONE);
		holder.textFuelTypeThird.setVisibility(View.GONE);
		holder.imageEfficiency.setVisibility(View.GONE);
		holder.textEfficiency.setVisibility(View.GONE);
		holder.imageEfficiencyInfo.setVisibility(View.GONE);
		holder.progressEfficiency.setVisibility(View.GONE);
	}

	/**
	 * Receives the row actions. After loadEfficiency, the row keeps its progress bar until the
	 * callback is invoked with a map from fuel type to efficiency, where non-positive values count
	 * as unknown.
	 */
	public interface TimelineListener {
		void onItemClick(VehicleEvent item);

		void onEdit(VehicleEvent item);

		void onDelete(VehicleEvent item);

		void loadEfficiency(Refueling item, EfficiencyCallback callback);
	}

	/**
	 * It has a single method, so the adapter passes a lambda.
	 */
	public interface EfficiencyCallback {
		void onEfficiencyResult(Map<Integer, Double> efficiencies);
	}

	/**
	 * Used for both the middle and the last past layouts; ButterKnife.bind fills the fields
	 * through the matching _ViewBinding class.
	 */
	static class PastEventViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_month_name)
		TextView textMonthName;
		@BindView(R.id.tv_month_count)
		TextView textMonthCount;
		@BindView(R.id.gp_month_count)
		Group groupMonthCount;
		@BindView(R.id.tv_date)
		TextView textDate;
		@BindView(R.id.gp_date)
		Group groupDate;
		@BindView(R.id.iv_type)
		ImageView imageType;
		@BindView(R.id.tv_type)
		TextView textType;
		@BindView(R.id.iv_place)
		ImageView imagePlace;
		@BindView(R.id.tv_place)
		TextView textPlace;
		@BindView(R.id.tv_odometer)
		TextView textOdometer;
		@BindView(R.id.tv_cost)
		TextView textCost;
		@BindView(R.id.iv_item_view)
		ImageView imageItemView;
		@BindView(R.id.iv_item_edit)
		ImageView imageItemEdit;
		@BindView(R.id.iv_item_delete)
		ImageView imageItemDelete;
		@BindView(R.id.gp_buttons)
		Group groupButtons;

		/** For {@link Refueling} items only */
		@BindView(R.id.iv_fuel_type_main)
		ImageView imageFuelTypeMain;
		@BindView(R.id.tv_fuel_type_main)
		TextView textFuelTypeMain;
		@BindView(R.id.iv_fuel_type_second)
		ImageView imageFuelTypeSecond;
		@BindView(R.id.tv_fuel_type_second)
		TextView textFuelTypeSecond;
		@BindView(R.id.iv_fuel_type_third)
		ImageView imageFuelTypeThird;
		@BindView(R.id.tv_fuel_type_third)
		TextView textFuelTypeThird;
		@BindView(R.id.iv_efficiency)
		ImageView imageEfficiency;
		@BindView(R.id.tv_efficiency)
		TextView textEfficiency;
		@BindView(R.id.iv_efficiency_info)
		ImageView imageEfficiencyInfo;
		@BindView(R.id.pb_efficiency)
		ProgressBar progressEfficiency;

		PastEventViewHolder(@NonNull View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Shared by the middle and the last future layouts, which must both contain every bound id.
	 */
	static class FutureEventViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_date)
		TextView textDate;
		@BindView(R.id.gp_date)
		Group groupDate;
		@BindView(R.id.iv_type)
		ImageView imageType;
		@BindView(R.id.tv_type)
		TextView textType;
		@BindView(R.id.iv_odometer)
		ImageView imageOdometer;
		@BindView(R.id.tv_odometer)
		TextView textOdometer;
		@BindView(R.id.iv_notes)
		ImageView imageNotes;
		@BindView(R.id.tv_notes)
		TextView textNotes;
		@BindView(R.id.iv_alarm)
		ImageView imageAlarm;
		@BindView(R.id.tv_when_days)
		TextView textWhenDays;
		@BindView(R.id.tv_when_distance)
		TextView textWhenDistance;
		@BindView(R.id.iv_item_check)
		ImageView imageItemCheck;
		@BindView(R.id.iv_item_edit)
		ImageView imageItemEdit;
		@BindView(R.id.iv_item_delete)
		ImageView imageItemDelete;
		@BindView(R.id.gp_buttons)
		Group groupButtons;

		FutureEventViewHolder(@NonNull View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	static class NativeAdViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.view_line)
		View viewLine;
		@BindView(R.id.ad_template)
		TemplateView templateView;
		@BindView(R.id.icon)
		ShapeableImageView icon;
		@BindView(R.id.gp_full_template)
		Group groupTemplate;

		NativeAdViewHolder(@NonNull View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	static class HeaderViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.card_benefits)
		CardView cardBenefits;
		@BindView(R.id.iv_main_icon)
		ImageView ivPremiumIcon;
		@BindView(R.id.tv_premium_benefit)
		TextView tvPremiumBenefit;
		@BindView(R.id.btn_see_more)
		Button btnSeeMore;
		@BindView(R.id.btn_close)
		Button btnClose;

		HeaderViewHolder(@NonNull View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
