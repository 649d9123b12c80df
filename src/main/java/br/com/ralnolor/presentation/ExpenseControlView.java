/*
 * Shows one expense of one car at a time and lets the user move back and forth through that car's
 * expenses by swipe or by menu, and add, edit or delete them. The car id comes from saved state or
 * from the launching intent's data URI. The id of the expense on screen lives in mExpenseId and is
 * kept across recreation through the saved instance state. Each navigation asks an
 * ExpenseController for a neighbouring id, stores it, and fillData reloads the expense and
 * rewrites every label. onResume repeats that reload, so changes made in other activities show up
 * on return.
 */
package br.com.ralnolor.presentation;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralnolor.R;
import br.com.ralnolor.controller.ExpenseController;
import br.com.ralnolor.core.Expense;
import br.com.ralnolor.provider.model.ExpenseModel;
import br.com.ralnolor.util.ImprovedCalendar;
import br.com.ralnolor.util.MeasurementUnits;

import java.util.Date;
import java.util.Formatter;

public class ExpenseControlView extends FlingerActivity {

	private Long mCarId = null;
	/**
	 * Id of the expense on screen. While it is null, fillData shows the car's last expense and
	 * then sets this field to that expense's id.
	 */
	private Long mExpenseId = null;
	private Expense mExpense = null;
	/**
	 * Year, month and day as returned by the deprecated java.util.Date getters. The year counts
	 * from 1900 and the month from 0, the same convention that updateExpenseDate feeds back into
	 * the Date constructor.
	 */
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	private ScrollView mScrollView = null;
	private TextView mLblExpenseDateValue = null;
	private TextView mLblDateDiff = null;
	private TextView mLblExpenseTypeValue = null;
	private TextView mLblExpenseTypeOther = null;
	private TextView mLblExpenseTypeOtherValue = null;
	private TextView mLblExpenseCostValue = null;
	private TextView mLblMileageValue = null;
	private TextView mLblExpenseDetailValue = null;
	private TextView mLblExpenseLocationValue = null;
	private MeasurementUnits mMeasurementUnits = null;
	/**
	 * Cost is shown with two decimal places, so 12.5 becomes 12.50, using the decimal separator of
	 * the default locale.
	 */
	private String mDecimalFormat = "%.2f";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Did the new expense activity give us the new expense id?
		if (requestCode == 1 && resultCode == RESULT_OK) {
			android.os.Bundle extras = data.getExtras();
			if (extras != null) {
				mExpenseId = data.getExtras().getLong("_id");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FlingerActivity overrides this to put the layout inside its flipper and gesture overlay,
		// and those exist only after super.onCreate has run.
		setContentView(R.layout.expense_control_view);

		// initializeUOMLabels reads mMeasurementUnits, so it must be created before that call.
		mMeasurementUnits = new MeasurementUnits(this);

		// preencher os labels das unidades de medicao com os valores de acordo
		// com o pais

		initializeUOMLabels();

		// Veiculo de referencia
		if (savedInstanceState != null) {
			// onSaveInstanceState writes this key every time, so a recreated activity keeps its
			// car. The expense id is written only when one is set, which is why it is checked
			// before being read.
			mCarId = savedInstanceState.getLong("car_id");
			if (savedInstanceState.containsKey("expense_id")) {
				mExpenseId = savedInstanceState.getLong("expense_id");
			}
		}

		if (mCarId == null) {
			Uri carUri = getIntent().getData();
			if (carUri != null) {
				// The car id is the path segment at index 1 of the data URI, so a path like /a/42
				// gives 42. A segment that is not a number makes parseLong throw.
				String token = carUri.getPathSegments().get(1);
				mCarId = Long.parseLong(token);
			}
		}

		// Somente inicializar se o veiculo de referencia estiver definido.
		if (mCarId == null) {
			Log.e("ExpenseControlView", "No car id was supplied. Can not start the expenses control tab.");
			finish();
		}

		Log.d("ExpenseControlView", "Starting to control the expenses for the car with id " + mCarId);

		mScrollView = (ScrollView) findViewById(R.id.scrollview);
		mLblExpenseDateValue = (TextView) findViewById(R.id.lblExpenseDateValue);
		mLblDateDiff = (TextView) findViewById(R.id.lblDateDiff);
		mLblExpenseTypeValue = (TextView) findViewById(R.id.lblExpenseTypeValue);
		mLblExpenseTypeOther = (TextView) findViewById(R.id.lblExpenseTypeOther);
		mLblExpenseTypeOtherValue = (TextView) findViewById(R.id.lblExpenseTypeOtherValue);
		mLblExpenseCostValue = (TextView) findViewById(R.id.lblExpenseCostValue);
		mLblMileageValue = (TextView) findViewById(R.id.lblMileageValue);
		mLblExpenseDetailValue = (TextView) findViewById(R.id.lblExpenseDetailValue);
		mLblExpenseLocationValue = (TextView) findViewById(R.id.lblExpenseLocationValue);

		// Touches on the scroll view also reach the fling detector, so a swipe over the scrolling
		// content switches expenses.
		setFlingListener(mScrollView);
	}

	@Override
	protected void onFlingLeft() {
		// A left fling moves to the next expense and a right fling to the previous one. A
		// non-positive id from the controller means there is none, and setCurrentExpense then only
		// shows a toast.
		ExpenseController expenseController = new ExpenseController(this);
		long expId = expenseController.getNextExpenseId(mCarId, mExpenseId);
		setCurrentExpense(expId);
	}

	@Override
	protected void onFlingRight() {
		ExpenseController expenseController = new ExpenseController(this);
		long expId = expenseController.getPreviousExpenseId(mCarId, mExpenseId);
		setCurrentExpense(expId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		fillData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// mCarId is unboxed here, so this relies on it having been set in onCreate.
		outState.putLong("car_id", mCarId);
		if (mExpenseId != null) {
			outState.putLong("expense_id", mExpenseId);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The item ids 0 to 4 are the ones matched in onOptionsItemSelected. Because the items are
		// added in this order, onPrepareOptionsMenu can reach the same items by position with
		// getItem.
		menu.add(0, 0, 0, R.string.menu_previous).setIcon(R.drawable.ic_arrow_left);
		menu.add(0, 1, 0, R.string.menu_next).setIcon(R.drawable.ic_arrow_right);
		menu.add(0, 2, 0, R.string.menu_new).setIcon(android.R.drawable.ic_menu_add);
		menu.add(0, 3, 0, R.string.menu_edit).setIcon(android.R.drawable.ic_menu_edit);
		menu.add(0, 4, 0, R.string.menu_delete).setIcon(android.R.drawable.ic_menu_delete);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		ExpenseController expenseController = new ExpenseController(this);

		switch (item.getItemId()) {
			case 0:
				long expId = expenseController.getPreviousExpenseId(mCarId, mExpenseId);
				setCurrentExpense(expId);
				break;

			case 1:
				expId = expenseController.getNextExpenseId(mCarId, mExpenseId);
				setCurrentExpense(expId);
				break;

			case 2:
				// Started for a result with request code 1, so onActivityResult can adopt the new
				// expense's id.
				Intent i = new Intent(Intent.ACTION_INSERT, ExpenseModel.getContentUri(mCarId));
				startActivityForResult(i, 1);
				break;

			case 3:
				// The edit target is the car's expense content URI with the expense id appended.
				// This item is disabled while no expense is shown.
				Intent intent = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(ExpenseModel.getContentUri(mCarId), mExpenseId));
				startActivity(intent);
				break;

			case 4:
				showConfirmDeleteDialog();
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// With no expense shown, previous, next, edit and delete are disabled because each one
		// needs mExpenseId. Only new stays enabled.
		if (mExpenseId == null) {
			menu.getItem(4).setEnabled(false);
			menu.getItem(3).setEnabled(false);
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
		}
		else {
			menu.getItem(4).setEnabled(true);
			menu.getItem(3).setEnabled(true);
			menu.getItem(0).setEnabled(true);
			menu.getItem(1).setEnabled(true);
		}

		return true;
	}

	/**
	 * Delete an expense
	 */
	private void deleteExpense() {
		ExpenseController expenseController = new ExpenseController(this);
		// The expense to show afterwards is found before deleting, while the current id still
		// exists. It is the previous expense, or the next one when there is no previous (a
		// non-positive id).
		long expId = expenseController.getPreviousExpenseId(mCarId, mExpenseId);

		if (expId <= 0) {
			expId = expenseController.getNextExpenseId(mCarId, mExpenseId);
		}

		expenseController.deleteExpense(mExpenseId, mCarId);
		mExpenseId = expId;

		// A non-positive id means the car has no other expense left, so the screen is cleared and
		// mExpenseId goes back to null.
		if (mExpenseId > 0) {
			fillData();
		}
		else {
			resetData();
		}

		Toast.makeText(this, R.string.car_tab_exp_delete_text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Fill the form with the data in database if present
	 */
	private void fillData() {

		// Modelo de referencia definido?
		if (mCarId != null) {
			ExpenseController expenseController = new ExpenseController(this);

			// expense_id nulo, obtem a ultima despesa atualizada

			if (mExpenseId == null) {
				// This branch is taken on first display and after resetData, when no expense id is
				// known yet.
				mExpense = expenseController.getLastCarExpense(mCarId);
			}
			else {
				mExpense = expenseController.getExpenseById(mExpenseId, mCarId);
			}

			if (mExpense != null) {
				// Reset para a tela nao permanecer com residuos de navegacao
				// anterior
				resetFields();

				// Adopting the loaded id makes later previous/next lookups start from the expense
				// actually shown, including when it was fetched as the last expense.
				mExpenseId = mExpense.getId();

				// Only year, month and day are kept, so the time of day is dropped before the date
				// is formatted and compared with today.
				mYear = mExpense.getDate().getYear();
				mMonth = mExpense.getDate().getMonth();
				mDay = mExpense.getDate().getDate();

				updateExpenseDate();

				Formatter formatter = new Formatter();
				String cost = formatter.format(mDecimalFormat, mExpense.getCost()).toString();

				mLblExpenseCostValue.setText(cost);

				// The type id indexes the car_tab_exp_type string array, so it must stay within
				// that array's bounds. Type 0 is the only type whose free-text description is
				// shown.
				mLblExpenseTypeValue.setText(getResources().getStringArray(R.array.car_tab_exp_type)[(int) mExpense.getTypeId()]);

				// Preencher a descricao de "outros" se necessario
				if (mExpense.getTypeId() == 0 && !TextUtils.isEmpty(mExpense.getTypeOther())) {
					mLblExpenseTypeOther.setVisibility(View.VISIBLE);
					mLblExpenseTypeOtherValue.setVisibility(View.VISIBLE);
					mLblExpenseTypeOtherValue.setText(mExpense.getTypeOther());
				}

				mLblMileageValue.setText(String.valueOf(mExpense.getMileage()));

				// Preencher somente se estiver com valor. Muitos podem nao
				// informar detalhes sobre a despesa

				if (!TextUtils.isEmpty(mExpense.getDetail())) {
					mLblExpenseDetailValue.setText(String.valueOf(mExpense.getDetail()));
				}

				if (!TextUtils.isEmpty(mExpense.getLocation())) {
					mLblExpenseLocationValue.setText(mExpense.getLocation());
				}
			}
		}
	}

	/**
	 * Reset expense id and fields.
	 */
	private void resetData() {
		// With the id cleared, the next fillData falls back to the car's last expense.
		mExpenseId = null;
		resetFields();
	}

	/**
	 * Clear all fields.
	 */
	private void resetFields() {

		// Limpar os labels caso seja a primeira despesa do modelo de
		// carro

		mLblExpenseDateValue.setText(R.string.not_avaliable);
		mLblDateDiff.setText("");
		mLblExpenseTypeValue.setText(R.string.not_avaliable);
		mLblExpenseTypeOtherValue.setText("");
		mLblExpenseCostValue.setText(R.string.not_avaliable);
		mLblMileageValue.setText(R.string.not_avaliable);
		mLblExpenseDetailValue.setText(R.string.not_avaliable);
		mLblExpenseLocationValue.setText(R.string.not_avaliable);

		// The "other" labels start hidden here and are made visible again by fillData only for
		// type 0 with non-empty text.
		mLblExpenseTypeOther.setVisibility(View.INVISIBLE);
		mLblExpenseTypeOtherValue.setVisibility(View.INVISIBLE);
	}

	/**
	 * Set the specified expense id as the current one.
	 * 
	 * @param newId
	 */
	private void setCurrentExpense(long newId) {
		// Ids of zero or below are how the controller reports that there is no neighbour in that
		// direction, and the current expense then stays on screen.
		if (newId > 0) {
			mExpenseId = newId;
			fillData();
		}
		else {
			Toast.makeText(this, R.string.car_tab_exp_no_more_expenses, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Update the date and the difference between today and the expense date. See the following pattern:
	 * "2 days ago" or "Yesterday".
	 */
	private void updateExpenseDate() {
		// This deprecated constructor takes the year minus 1900 and a zero-based month, matching
		// the getters used in fillData. The result is midnight in local time.
		Date expenseDate = new Date(mYear, mMonth, mDay);
		String expenseDateLabel = DateFormat.getDateFormat(this).format(expenseDate);
		mLblExpenseDateValue.setText(expenseDateLabel);

		ImprovedCalendar today = new ImprovedCalendar(System.currentTimeMillis());
		ImprovedCalendar calDate = new ImprovedCalendar(expenseDate.getTime());

		// The result is treated as a day count: 1 shows "yesterday", more than 1 fills the plural
		// string with the count (3 gives the text for three days), and 0 shows "today". A negative
		// value leaves the label as it was, which is empty when the call comes through fillData.
		long diff = calDate.diffDayPeriods(today);

		if (diff > 0) {
			if (diff == 1) {
				mLblDateDiff.setText(getString(R.string.car_tab_view_date_diff_yesterday));
			}
			else {
				mLblDateDiff.setText(getString(R.string.car_tab_view_date_diff_plural, diff));
			}
		}
		else {
			if (diff == 0) {
				mLblDateDiff.setText(R.string.car_tab_view_date_diff_today);
			}
		}
	}

	/**
	 * Define the text for all UOM (unit of measure) labels.
	 */
	private void initializeUOMLabels() {
		TextView lblMileage = (TextView) findViewById(R.id.lblMileage);
		// The distance unit from MeasurementUnits fills the placeholder in the mileage label text.
		lblMileage.setText(getString(R.string.car_mileage, mMeasurementUnits.getTraveledDistanceUnity()));
	}

	/**
	 * Show a dialog, ask the user if he/she really wants to delete the expense.
	 */
	private void showConfirmDeleteDialog() {
		// Deletion happens only from the positive button. The negative button has no listener and
		// just closes the dialog.
		new AlertDialog.Builder(this).setTitle(R.string.menu_delete).setMessage(R.string.user_confirm).setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						deleteExpense();
					}
				}).setNegativeButton(R.string.no, null)
				.show();
	}
}
