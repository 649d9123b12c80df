/*
 * Reads legacy car records and their per-car child tables (expenses, refuelings, oil changes,
 * maintenances, insurances) through Room as RxJava Singles, and empties each of those tables with
 * a reusable DELETE statement. Each read method binds its query when called, but the cursor work
 * runs only when the returned Single is subscribed; rows are mapped by looking up column indices
 * by name and then copying each row into a Legacy object. Each clear method runs synchronously
 * inside its own transaction and must be called off the main thread. All queries and statements
 * share the one RoomDatabase passed to the constructor.
 */
package br.com.ralnolor.legacy.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import br.com.ralnolor.legacy.LegacyExpense;
import br.com.ralnolor.legacy.LegacyInsurance;
import br.com.ralnolor.legacy.LegacyMaintenance;
import br.com.ralnolor.legacy.LegacyOilChange;
import br.com.ralnolor.legacy.LegacyRefueling;
import br.com.ralnolor.legacy.LegacyVehicle;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RoomCarDataSource implements LegacyDao {
   /**
    * Shared by every read query and every DELETE statement below; each cursor read and each
    * transaction goes through this instance.
    */
   private final RoomDatabase database;

  /**
   * Each SharedSQLiteStatement keeps one compiled DELETE for reuse across calls, so every acquire
   * in a clear method must be paired with a release.
   */
  private final SharedSQLiteStatement deleteCarsStatement;

  private final SharedSQLiteStatement deleteExpensesStatement;

  private final SharedSQLiteStatement deleteInsurancesStatement;

  private final SharedSQLiteStatement deleteMaintenancesStatement;

  private final SharedSQLiteStatement deleteOilChangesStatement;

  private final SharedSQLiteStatement deleteRefuelingsStatement;

  /**
   * No SQL runs here; each anonymous statement only supplies its SQL through createQuery, which
   * Room calls when the statement is acquired and needs compiling.
   */
  public RoomCarDataSource(final RoomDatabase database) {
    this.database = database;
    this.deleteCarsStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // No WHERE clause, so executing this removes every row of car; the child tables are
        // emptied only by their own clear methods, so which tables are cleared and in what order
        // is left to the caller.
        final String _query = "DELETE FROM car";
        return _query;
      }
    };
    this.deleteExpensesStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM expense";
        return _query;
      }
    };
    this.deleteInsurancesStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM insurance";
        return _query;
      }
    };
    this.deleteMaintenancesStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM maintenance";
        return _query;
      }
    };
    this.deleteOilChangesStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM oilchange";
        return _query;
      }
    };
    this.deleteRefuelingsStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM refueling";
        return _query;
      }
    };
  }

  @Override
  public Single<List<LegacyExpense>> getExpenses(final long carId) {
    // The query object is taken from Room's pool with one argument slot, and it is built when
    // getExpenses is called, not when the Single is subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from expense WHERE car_id = ?", 1);
    int _argIndex = 1;
        // Binding is 1-based and fills the single placeholder; for example carId 7 makes the query
        // select only rows whose car_id is 7.
        _statement.bindLong(_argIndex, carId);
        // The Callable is deferred until subscription, and each subscription runs the same bound
        // query again, so every subscriber gets a fresh list.
        return RxRoom.createSingle(new Callable<List<LegacyExpense>>() {
          @Override
          public List<LegacyExpense> call() throws Exception {
            // The false argument asks for the cursor as returned rather than a copied in-memory
            // cursor, and null means no cancellation signal.
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
              // Column positions are looked up once by name before the loop; a missing column
              // makes getColumnIndexOrThrow throw, which ends the Single with that error.
              final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
              final int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "car_id");
              final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
              final int _cursorIndexOfTypeOther = CursorUtil.getColumnIndexOrThrow(_cursor, "type_other");
              final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
              final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage");
              final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
              final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
              final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
              // The list is sized to the row count up front; a car with no expense rows gives an
              // empty list rather than an error.
              final List<LegacyExpense> _result = new ArrayList<LegacyExpense>(_cursor.getCount());
              while(_cursor.moveToNext()) {
                final LegacyExpense _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpCarId;
                _tmpCarId = _cursor.getLong(_cursorIndexOfCarId);
                final long _tmpTypeId;
                _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
                final String _tmpTypeOther;
                _tmpTypeOther = _cursor.getString(_cursorIndexOfTypeOther);
                final long _tmpDate;
                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                final int _tmpMileage;
                _tmpMileage = _cursor.getInt(_cursorIndexOfMileage);
                final float _tmpCost;
                // Cost is read with getFloat, so the stored value is narrowed to float precision
                // before it reaches LegacyExpense.
                _tmpCost = _cursor.getFloat(_cursorIndexOfCost);
                final String _tmpDetail;
                _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
                final String _tmpLocation;
                _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                // Arguments are positional and must follow the LegacyExpense constructor order
                // exactly; swapping two longs such as date and typeId would compile but store
                // wrong values.
                _item = new LegacyExpense(_tmpId,_tmpCarId,_tmpTypeId,_tmpTypeOther,_tmpDate,_tmpMileage,_tmpCost,_tmpDetail,_tmpLocation);
                _result.add(_item);
              }
              return _result;
            } finally {
              // Closing in finally releases the cursor even when a column lookup or a row
              // conversion throws; the pooled query is not released here because later
              // subscriptions reuse it.
              _cursor.close();
            }
          }

          @Override
          protected void finalize() {
            // The pooled query goes back to RoomSQLiteQuery's pool only when this Callable is
            // finalized, which keeps its bound argument valid for every subscription until then.
            _statement.release();
          }
        });
  }

  @Override
  public Single<List<LegacyRefueling>> getRefuelings(final long carId) {
    // Same pattern as getExpenses: one argument slot, bound now, executed on each subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from refueling WHERE car_id = ?", 1);
    int _argIndex = 1;
        _statement.bindLong(_argIndex, carId);
        return RxRoom.createSingle(new Callable<List<LegacyRefueling>>() {
          @Override
          public List<LegacyRefueling> call() throws Exception {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
              final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
              final int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "car_id");
              // The refueling row has no type columns; price and cost are separate columns and
              // both are read as floats.
              final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
              final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage");
              final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
              final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
              final int _cursorIndexOfIsFull = CursorUtil.getColumnIndexOrThrow(_cursor, "is_full");
              final int _cursorIndexOfFuelType = CursorUtil.getColumnIndexOrThrow(_cursor, "fuel_type");
              final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
              final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
              final List<LegacyRefueling> _result = new ArrayList<LegacyRefueling>(_cursor.getCount());
              while(_cursor.moveToNext()) {
                final LegacyRefueling _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpCarId;
                _tmpCarId = _cursor.getLong(_cursorIndexOfCarId);
                final long _tmpDate;
                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                final int _tmpMileage;
                _tmpMileage = _cursor.getInt(_cursorIndexOfMileage);
                final float _tmpCost;
                _tmpCost = _cursor.getFloat(_cursorIndexOfCost);
                final float _tmpPrice;
                _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
                final boolean _tmpIsFull;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFull);
                // is_full is stored as an integer; any nonzero value maps to true, so 0 gives
                // false while 1 or 2 give true.
                _tmpIsFull = _tmp != 0;
                final int _tmpFuelType;
                // fuel_type is kept as the raw int from the column, with no mapping applied here.
                _tmpFuelType = _cursor.getInt(_cursorIndexOfFuelType);
                final String _tmpNotes;
                _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                final String _tmpLocation;
                _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                // Positional constructor call; the argument order must match LegacyRefueling, with
                // the boolean in seventh place.
                _item = new LegacyRefueling(_tmpId,_tmpCarId,_tmpDate,_tmpMileage,_tmpCost,_tmpPrice,_tmpIsFull,_tmpFuelType,_tmpNotes,_tmpLocation);
                _result.add(_item);
              }
              return _result;
            } finally {
              // The cursor is closed for both successful and failed mapping; the query stays bound
              // for the next subscription.
              _cursor.close();
            }
          }

          @Override
          protected void finalize() {
            _statement.release();
          }
        });
  }

  @Override
  public void clearMaintenances() {
    // Fails fast when called on the main thread unless the database is configured to allow
    // main-thread queries, because the delete runs synchronously.
    this.database.assertNotMainThread();
    // Returns the cached compiled statement, or compiles a separate one if another thread is using
    // the cached one.
    final SupportSQLiteStatement _stmt = this.deleteMaintenancesStatement.acquire();
    this.database.beginTransaction();
    try {
      // The count of deleted rows is discarded; emptying an already empty table is not treated as
      // an error.
      _stmt.executeUpdateDelete();
      // Only a transaction marked successful is committed by endTransaction; if
      // executeUpdateDelete throws, this line is skipped and the transaction rolls back.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Released after the transaction ends so the next clearMaintenances call can reuse the same
      // compiled statement.
      this.deleteMaintenancesStatement.release(_stmt);
    }
  }

  @Override
  public void clearRefuelings() {
    // Same fail-fast guard as the other clear methods, since this blocks the calling thread.
    this.database.assertNotMainThread();
    final SupportSQLiteStatement _stmt = this.deleteRefuelingsStatement.acquire();
    this.database.beginTransaction();
    try {
      // Deletes every refueling row for all cars at once, because the statement has no car filter.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Releasing is required here; otherwise the cached statement stays marked as in use and
      // later calls compile new ones.
      this.deleteRefuelingsStatement.release(_stmt);
    }
  }

  @Override
  public Single<List<LegacyOilChange>> getOilChanges(final long carId) {
    // One argument slot for car_id, bound immediately like the other per-car reads.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from oilchange WHERE car_id = ?", 1);
    int _argIndex = 1;
        _statement.bindLong(_argIndex, carId);
        return RxRoom.createSingle(new Callable<List<LegacyOilChange>>() {
          @Override
          public List<LegacyOilChange> call() throws Exception {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
              final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
              final int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "car_id");
              final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
              final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage");
              final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
              // Volume and next_change are read as float and int respectively; next_change is
              // passed on as the raw stored number.
              final int _cursorIndexOfVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "volume");
              final int _cursorIndexOfNextChange = CursorUtil.getColumnIndexOrThrow(_cursor, "next_change");
              final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
              final List<LegacyOilChange> _result = new ArrayList<LegacyOilChange>(_cursor.getCount());
              while(_cursor.moveToNext()) {
                final LegacyOilChange _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpCarId;
                _tmpCarId = _cursor.getLong(_cursorIndexOfCarId);
                final long _tmpDate;
                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                final int _tmpMileage;
                _tmpMileage = _cursor.getInt(_cursorIndexOfMileage);
                final float _tmpCost;
                _tmpCost = _cursor.getFloat(_cursorIndexOfCost);
                final float _tmpVolume;
                _tmpVolume = _cursor.getFloat(_cursorIndexOfVolume);
                final int _tmpNextChange;
                _tmpNextChange = _cursor.getInt(_cursorIndexOfNextChange);
                final String _tmpLocation;
                _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                // Argument order must match LegacyOilChange, with volume before nextChange.
                _item = new LegacyOilChange(_tmpId,_tmpCarId,_tmpDate,_tmpMileage,_tmpCost,_tmpVolume,_tmpNextChange,_tmpLocation);
                _result.add(_item);
              }
              return _result;
            } finally {
              _cursor.close();
            }
          }

          @Override
          protected void finalize() {
            // Returns the pooled query once this Callable is collected, after which the Single
            // should not be resubscribed.
            _statement.release();
          }
        });
  }

  @Override
  public void clearExpenses() {
    // Same rule as the other clears: must run on a background thread.
    this.database.assertNotMainThread();
    final SupportSQLiteStatement _stmt = this.deleteExpensesStatement.acquire();
    this.database.beginTransaction();
    try {
      // The DELETE on expense removes rows for every car in one statement inside the transaction.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Release happens in finally, so the cached statement is returned even when the delete
      // fails.
      this.deleteExpensesStatement.release(_stmt);
    }
  }

  @Override
  public void clearCars() {
    // Must be called off the main thread, like every clear method here.
    this.database.assertNotMainThread();
    final SupportSQLiteStatement _stmt = this.deleteCarsStatement.acquire();
    this.database.beginTransaction();
    try {
      // Removes all rows of car; expense, refueling and the other child rows are not touched by
      // this call.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Returned to its cache whether the delete committed or rolled back.
      this.deleteCarsStatement.release(_stmt);
    }
  }

  @Override
  public Single<List<LegacyVehicle>> getCars() {
    // Zero argument slots: the query has no placeholder, so it returns every car and nothing is
    // bound before createSingle.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from car", 0);
    return RxRoom.createSingle(new Callable<List<LegacyVehicle>>() {
      @Override
      public List<LegacyVehicle> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          // A car row has no car_id column; its own _id is what the per-car reads take as carId.
          final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage");
          final int _cursorIndexOfTankVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "tank_volume");
          final List<LegacyVehicle> _result = new ArrayList<LegacyVehicle>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LegacyVehicle _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTag;
            _tmpTag = _cursor.getString(_cursorIndexOfTag);
            final String _tmpBrand;
            _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
            final String _tmpModel;
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
            final int _tmpMileage;
            _tmpMileage = _cursor.getInt(_cursorIndexOfMileage);
            final float _tmpTankVolume;
            // tank_volume is read as a float and passed last to LegacyVehicle.
            _tmpTankVolume = _cursor.getFloat(_cursorIndexOfTankVolume);
            _item = new LegacyVehicle(_tmpId,_tmpTag,_tmpBrand,_tmpModel,_tmpMileage,_tmpTankVolume);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor closes in finally; the unbound query stays valid for later subscriptions
          // until finalize runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void clearInsurances() {
    // Synchronous delete, so the main-thread guard comes before acquiring the statement.
    this.database.assertNotMainThread();
    final SupportSQLiteStatement _stmt = this.deleteInsurancesStatement.acquire();
    this.database.beginTransaction();
    try {
      // Empties insurance for all cars; the result count is ignored.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Released after endTransaction, matching the other clear methods.
      this.deleteInsurancesStatement.release(_stmt);
    }
  }

  @Override
  public Single<List<LegacyMaintenance>> getMaintenances(final long carId) {
    // Same per-car pattern: one slot, bound now, queried on subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from maintenance WHERE car_id = ?", 1);
    int _argIndex = 1;
        _statement.bindLong(_argIndex, carId);
        return RxRoom.createSingle(new Callable<List<LegacyMaintenance>>() {
          @Override
          public List<LegacyMaintenance> call() throws Exception {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
              final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
              final int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "car_id");
              // Unlike expense, maintenance has type_id but no type_other column, so only the
              // numeric type is read.
              final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "type_id");
              final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
              final int _cursorIndexOfMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "mileage");
              final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
              final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
              final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
              final List<LegacyMaintenance> _result = new ArrayList<LegacyMaintenance>(_cursor.getCount());
              while(_cursor.moveToNext()) {
                final LegacyMaintenance _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpCarId;
                _tmpCarId = _cursor.getLong(_cursorIndexOfCarId);
                final long _tmpTypeId;
                _tmpTypeId = _cursor.getLong(_cursorIndexOfTypeId);
                final long _tmpDate;
                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                final int _tmpMileage;
                _tmpMileage = _cursor.getInt(_cursorIndexOfMileage);
                final float _tmpCost;
                _tmpCost = _cursor.getFloat(_cursorIndexOfCost);
                final String _tmpDetail;
                _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
                final String _tmpLocation;
                _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
                // Positional constructor call; the order must match LegacyMaintenance, with typeId
                // before date.
                _item = new LegacyMaintenance(_tmpId,_tmpCarId,_tmpTypeId,_tmpDate,_tmpMileage,_tmpCost,_tmpDetail,_tmpLocation);
                _result.add(_item);
              }
              return _result;
            } finally {
              _cursor.close();
            }
          }

          @Override
          protected void finalize() {
            _statement.release();
          }
        });
  }

  @Override
  public Single<List<LegacyInsurance>> getInsurances(final long carId) {
    // One argument slot for car_id, bound when getInsurances is called.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from insurance WHERE car_id = ?", 1);
    int _argIndex = 1;
        _statement.bindLong(_argIndex, carId);
        return RxRoom.createSingle(new Callable<List<LegacyInsurance>>() {
          @Override
          public List<LegacyInsurance> call() throws Exception {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
              final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
              final int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "car_id");
              final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
              // Insurance rows carry a due_date as well as a date, both read as long, and they
              // have no mileage column.
              final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "due_date");
              final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
              final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "company_name");
              // insurance_id is a text column read as a String and is separate from the row's own
              // numeric _id.
              final int _cursorIndexOfInsuranceId = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance_id");
              final int _cursorIndexOfEmergencyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "emergency_number");
              final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
              final List<LegacyInsurance> _result = new ArrayList<LegacyInsurance>(_cursor.getCount());
              while(_cursor.moveToNext()) {
                final LegacyInsurance _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpCarId;
                _tmpCarId = _cursor.getLong(_cursorIndexOfCarId);
                final long _tmpDate;
                _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                final long _tmpDueDate;
                _tmpDueDate = _cursor.getLong(_cursorIndexOfDueDate);
                final float _tmpCost;
                _tmpCost = _cursor.getFloat(_cursorIndexOfCost);
                final String _tmpCompanyName;
                _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
                final String _tmpInsuranceId;
                _tmpInsuranceId = _cursor.getString(_cursorIndexOfInsuranceId);
                final String _tmpEmergencyNumber;
                _tmpEmergencyNumber = _cursor.getString(_cursorIndexOfEmergencyNumber);
                final String _tmpDetail;
                _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
                // Argument order must match LegacyInsurance: the two long dates come before cost,
                // then the four strings.
                _item = new LegacyInsurance(_tmpId,_tmpCarId,_tmpDate,_tmpDueDate,_tmpCost,_tmpCompanyName,_tmpInsuranceId,_tmpEmergencyNumber,_tmpDetail);
                _result.add(_item);
              }
              return _result;
            } finally {
              _cursor.close();
            }
          }

          @Override
          protected void finalize() {
            _statement.release();
          }
        });
  }

  @Override
  public void clearOilChanges() {
    // Must run off the main thread; the whole delete happens within this call.
    this.database.assertNotMainThread();
    final SupportSQLiteStatement _stmt = this.deleteOilChangesStatement.acquire();
    this.database.beginTransaction();
    try {
      // Clears oil-change rows for all cars; a failure here rolls back because
      // setTransactionSuccessful is skipped.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Returns the compiled statement to its cache for the next clearOilChanges call.
      this.deleteOilChangesStatement.release(_stmt);
    }
  }
}
