/*
 * Opens the old SQLite file through Room at schema version 13 and hands out the one LegacyDao that
 * reads it. createOpenHelper builds a RoomOpenHelper delegate whose hooks Room calls in turn:
 * createAllTables for a file with no tables, onPreMigrate and onPostMigrate around migration
 * steps, onValidateSchema to compare each table with its expected shape, then onOpen.
 * createInvalidationTracker names the same six tables so that Room's change tracking covers them.
 * clearAllTables empties them in one transaction. legacyDao builds the DAO lazily and shares it
 * among all callers.
 */
package br.com.ralnolor.legacy.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Found by Room.databaseBuilder through its name. The six tables are those of the old provider's
 * file in the shape MIGRATION_12_13 leaves them at version 13, which is what a new file gets and
 * what onValidateSchema checks after the migration (the reminder table is not an entity and is
 * left alone).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RalnolorDatabase_Impl extends RalnolorDatabase {
  // Read without a lock on the fast path of legacyDao. Volatile makes a DAO assigned under the
  // lock visible, fully built, to threads that only read the field.
  private volatile LegacyDao _legacyDao;

  // The callback built here decides whether the file is created, migrated or only checked. The
  // file name and the helper factory come from the builder's configuration.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The identity hash is written by hand (MD5 of the CREATE statements below). Files of the old
    // provider carry no room_master_table; Room writes this hash into it after the migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      // Room runs this only on a file that has no tables yet. IF NOT EXISTS keeps a table that is
      // already there untouched. Any column change here must also be made in onValidateSchema and
      // in both copies of the identity hash, or the new file fails its own check.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // car._id is the value the other five tables hold in car_id. No FOREIGN KEY clause links
        // them, so removing a car leaves its rows in the other tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `car` (`_id` INTEGER NOT NULL, `tag` TEXT NOT NULL, `brand` TEXT NOT NULL, `model` TEXT NOT NULL, `mileage` INTEGER NOT NULL, `tank_volume` REAL NOT NULL, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `expense` (`_id` INTEGER NOT NULL, `car_id` INTEGER NOT NULL, `type_id` INTEGER NOT NULL, `type_other` TEXT, `date` INTEGER NOT NULL, `mileage` INTEGER NOT NULL, `cost` REAL NOT NULL, `detail` TEXT, `location` TEXT, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `insurance` (`_id` INTEGER NOT NULL, `car_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `due_date` INTEGER NOT NULL, `cost` REAL NOT NULL, `company_name` TEXT NOT NULL, `insurance_id` TEXT NOT NULL, `emergency_number` TEXT, `detail` TEXT, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `maintenance` (`_id` INTEGER NOT NULL, `car_id` INTEGER NOT NULL, `type_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `mileage` INTEGER NOT NULL, `cost` REAL NOT NULL, `detail` TEXT NOT NULL, `location` TEXT, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `oilchange` (`_id` INTEGER NOT NULL, `car_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `mileage` INTEGER NOT NULL, `cost` REAL NOT NULL, `volume` REAL NOT NULL, `next_change` INTEGER NOT NULL, `location` TEXT, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `refueling` (`_id` INTEGER NOT NULL, `car_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `mileage` INTEGER NOT NULL, `cost` REAL NOT NULL, `price` REAL NOT NULL, `is_full` INTEGER NOT NULL, `fuel_type` INTEGER NOT NULL, `notes` TEXT, `location` TEXT, PRIMARY KEY(`_id`))");
        // The fixed id and INSERT OR REPLACE keep a single hash row, even when the tables are
        // created again. On a later open Room compares this hash with the one passed to
        // RoomOpenHelper and refuses to open the file if they differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0f2a7216914377fa51d9f651f4a359d1')");
      }

      // Room calls this for a destructive migration, and then calls createAllTables.
      // room_master_table is not dropped here; createAllTables later overwrites its row. Callbacks
      // hear of the drop only after all six tables are gone, in the order they were registered.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `car`");
        _db.execSQL("DROP TABLE IF EXISTS `expense`");
        _db.execSQL("DROP TABLE IF EXISTS `insurance`");
        _db.execSQL("DROP TABLE IF EXISTS `maintenance`");
        _db.execSQL("DROP TABLE IF EXISTS `oilchange`");
        _db.execSQL("DROP TABLE IF EXISTS `refueling`");
        // Null when the builder registered no callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file, so builder callbacks see the six empty tables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The order matters. The connection is stored first so the base class can work on it, then
      // change tracking is set up on it, and only then do callbacks receive the open database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes Room's FTS sync triggers before migrations change tables. These six tables are
      // plain ones, so this drops something only if the file holds such triggers.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing is needed after a migration because no FTS table has to be synced again.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares car, expense, insurance, maintenance, oilchange and refueling in that order and
      // stops at the first difference. Room then throws with the returned message, and the file is
      // not opened. Column arguments are name, type, not-null flag, primary key position (1 for
      // _id, 0 for all others) and default value. For example, a file whose expense.detail was
      // declared NOT NULL reads back with the not-null flag true. That differs from the false set
      // here, so expense fails.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCar = new HashMap<String, TableInfo.Column>(6);
        _columnsCar.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("brand", new TableInfo.Column("brand", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("model", new TableInfo.Column("model", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("mileage", new TableInfo.Column("mileage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCar.put("tank_volume", new TableInfo.Column("tank_volume", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCar = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCar = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCar = new TableInfo("car", _columnsCar, _foreignKeysCar, _indicesCar);
        // Reads the live table's shape from the open file. If the table is missing, the result has
        // no columns and never equals the expected shape.
        final TableInfo _existingCar = TableInfo.read(_db, "car");
        if (! _infoCar.equals(_existingCar)) {
          // The message names the table and its entity, then prints both shapes in full, so the
          // differing column shows up in the exception.
          return new RoomOpenHelper.ValidationResult(false, "car(br.com.ralnolor.legacy.LegacyVehicle).\n"
                  + " Expected:\n" + _infoCar + "\n"
                  + " Found:\n" + _existingCar);
        }

        final HashMap<String, TableInfo.Column> _columnsExpense = new HashMap<String, TableInfo.Column>(9);
        _columnsExpense.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("car_id", new TableInfo.Column("car_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("type_id", new TableInfo.Column("type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Columns without NOT NULL in createAllTables carry false here. Both places have to agree,
        // column by column.
        _columnsExpense.put("type_other", new TableInfo.Column("type_other", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("mileage", new TableInfo.Column("mileage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("cost", new TableInfo.Column("cost", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExpense = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExpense = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExpense = new TableInfo("expense", _columnsExpense, _foreignKeysExpense, _indicesExpense);
        final TableInfo _existingExpense = TableInfo.read(_db, "expense");
        if (! _infoExpense.equals(_existingExpense)) {
          return new RoomOpenHelper.ValidationResult(false, "expense(br.com.ralnolor.legacy.LegacyExpense).\n"
                  + " Expected:\n" + _infoExpense + "\n"
                  + " Found:\n" + _existingExpense);
        }

        final HashMap<String, TableInfo.Column> _columnsInsurance = new HashMap<String, TableInfo.Column>(9);
        _columnsInsurance.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsurance.put("car_id", new TableInfo.Column("car_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsurance.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsurance.put("due_date", new TableInfo.Column("due_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsurance.put("cost", new TableInfo.Column("cost", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsurance.put("company_name", new TableInfo.Column("company_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsurance.put("insurance_id", new TableInfo.Column("insurance_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsurance.put("emergency_number", new TableInfo.Column("emergency_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInsurance.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInsurance = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInsurance = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInsurance = new TableInfo("insurance", _columnsInsurance, _foreignKeysInsurance, _indicesInsurance);
        final TableInfo _existingInsurance = TableInfo.read(_db, "insurance");
        if (! _infoInsurance.equals(_existingInsurance)) {
          return new RoomOpenHelper.ValidationResult(false, "insurance(br.com.ralnolor.legacy.LegacyInsurance).\n"
                  + " Expected:\n" + _infoInsurance + "\n"
                  + " Found:\n" + _existingInsurance);
        }

        final HashMap<String, TableInfo.Column> _columnsMaintenance = new HashMap<String, TableInfo.Column>(8);
        _columnsMaintenance.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenance.put("car_id", new TableInfo.Column("car_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenance.put("type_id", new TableInfo.Column("type_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenance.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenance.put("mileage", new TableInfo.Column("mileage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenance.put("cost", new TableInfo.Column("cost", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Unlike the detail columns of expense and insurance, maintenance.detail must be NOT NULL.
        // A file that allows nulls in it fails here.
        _columnsMaintenance.put("detail", new TableInfo.Column("detail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenance.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMaintenance = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMaintenance = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMaintenance = new TableInfo("maintenance", _columnsMaintenance, _foreignKeysMaintenance, _indicesMaintenance);
        final TableInfo _existingMaintenance = TableInfo.read(_db, "maintenance");
        if (! _infoMaintenance.equals(_existingMaintenance)) {
          return new RoomOpenHelper.ValidationResult(false, "maintenance(br.com.ralnolor.legacy.LegacyMaintenance).\n"
                  + " Expected:\n" + _infoMaintenance + "\n"
                  + " Found:\n" + _existingMaintenance);
        }

        final HashMap<String, TableInfo.Column> _columnsOilchange = new HashMap<String, TableInfo.Column>(8);
        _columnsOilchange.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOilchange.put("car_id", new TableInfo.Column("car_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOilchange.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOilchange.put("mileage", new TableInfo.Column("mileage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOilchange.put("cost", new TableInfo.Column("cost", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOilchange.put("volume", new TableInfo.Column("volume", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOilchange.put("next_change", new TableInfo.Column("next_change", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOilchange.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOilchange = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOilchange = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOilchange = new TableInfo("oilchange", _columnsOilchange, _foreignKeysOilchange, _indicesOilchange);
        final TableInfo _existingOilchange = TableInfo.read(_db, "oilchange");
        if (! _infoOilchange.equals(_existingOilchange)) {
          return new RoomOpenHelper.ValidationResult(false, "oilchange(br.com.ralnolor.legacy.LegacyOilChange).\n"
                  + " Expected:\n" + _infoOilchange + "\n"
                  + " Found:\n" + _existingOilchange);
        }

        final HashMap<String, TableInfo.Column> _columnsRefueling = new HashMap<String, TableInfo.Column>(10);
        _columnsRefueling.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRefueling.put("car_id", new TableInfo.Column("car_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRefueling.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRefueling.put("mileage", new TableInfo.Column("mileage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRefueling.put("cost", new TableInfo.Column("cost", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRefueling.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRefueling.put("is_full", new TableInfo.Column("is_full", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRefueling.put("fuel_type", new TableInfo.Column("fuel_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRefueling.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRefueling.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRefueling = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRefueling = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRefueling = new TableInfo("refueling", _columnsRefueling, _foreignKeysRefueling, _indicesRefueling);
        final TableInfo _existingRefueling = TableInfo.read(_db, "refueling");
        if (! _infoRefueling.equals(_existingRefueling)) {
          return new RoomOpenHelper.ValidationResult(false, "refueling(br.com.ralnolor.legacy.LegacyRefueling).\n"
                  + " Expected:\n" + _infoRefueling + "\n"
                  + " Found:\n" + _existingRefueling);
        }
        // Reached only after all six tables compare equal.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0f2a7216914377fa51d9f651f4a359d1");
    // A null name gives an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder; by default it is the framework SQLite helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The empty maps mean there are no FTS shadow tables and no views. Tracking covers only the
  // tables listed by name, so a table added to the schema but left out here would not notify
  // observers when it changes.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "car","expense","insurance","maintenance","oilchange","refueling");
  }

  // Throws on the main thread unless the builder allows main-thread queries. getWritableDatabase
  // opens the file first, so creation, migration or a failed schema check can surface here.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction. If any statement throws, setTransactionSuccessful
      // is skipped and endTransaction rolls every table back, so the tables are never left partly
      // emptied. room_master_table is not touched, so the identity hash stays.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `car`");
      _db.execSQL("DELETE FROM `expense`");
      _db.execSQL("DELETE FROM `insurance`");
      _db.execSQL("DELETE FROM `maintenance`");
      _db.execSQL("DELETE FROM `oilchange`");
      _db.execSQL("DELETE FROM `refueling`");
      super.setTransactionSuccessful();
    } finally {
      // The checkpoint and VACUUM run even after a failed delete. The checkpoint moves write-ahead
      // log content into the main file, and VACUUM rebuilds the file to give back freed pages.
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking. The first caller builds a RoomCarDataSource over this database under
  // the lock, and every later call returns that same instance without locking.
  @Override
  public LegacyDao legacyDao() {
    if (_legacyDao != null) {
      return _legacyDao;
    } else {
      synchronized(this) {
        if(_legacyDao == null) {
          _legacyDao = new RoomCarDataSource(this);
        }
        return _legacyDao;
      }
    }
  }
}
