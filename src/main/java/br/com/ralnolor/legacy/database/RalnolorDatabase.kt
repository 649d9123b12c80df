/*
 * Declares the Room database over six legacy tables at schema version 13, builds it with one 12→13
 * migration, and copies the raw database file to external storage once before first use. The
 * migration rebuilds each table in turn: it creates a _tmp table with the new schema, copies the
 * rows over, drops the old table and renames the copy, renaming a few columns on the way. The
 * export is guarded by the pref_is_wizard_finished preference, which LegacyImportViewModel also
 * sets, so whichever sets it first stops further exports.
 */
package br.com.ralnolor.legacy.database

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import android.preference.PreferenceManager
import android.util.Log

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import br.com.ralnolor.legacy.LegacyExpense
import br.com.ralnolor.legacy.LegacyInsurance
import br.com.ralnolor.legacy.LegacyMaintenance
import br.com.ralnolor.legacy.LegacyOilChange
import br.com.ralnolor.legacy.LegacyRefueling
import br.com.ralnolor.legacy.LegacyVehicle
import br.com.ralnolor.permissions.DateUtils

import com.google.common.io.Files

import java.io.File

/**
 * Room compares this version with the one stored in the file and runs the registered migrations to
 * reach it. After migrating, it checks the tables against these six entity classes, so the CREATE
 * TABLE statements below must match their columns, types and nullability.
 */
@Database(
    entities = [
        LegacyVehicle::class,
        LegacyExpense::class,
        LegacyInsurance::class,
        LegacyMaintenance::class,
        LegacyOilChange::class,
        LegacyRefueling::class
    ],
    version = 13
)
abstract class RalnolorDatabase : RoomDatabase() {

    /**
     * Room generates the body of this accessor in its generated subclass.
     */
    abstract fun legacyDao(): LegacyDao

    companion object {

        // Rebuilds every legacy table with the schema of version 13, copying the existing rows
        private val MIGRATION_12_13 = object : Migration(12, 13) {

            // Each rebuild follows the same four steps: create the _tmp table, copy, drop the old
            // table, rename. The copy must run before the drop, and the rename must follow the
            // drop because the name car is still taken until then. Columns of car that the SELECT
            // does not list are left out of the new table.
            private fun rebuildCarTable(database: SupportSQLiteDatabase) {
                val newTableQuery = "CREATE TABLE car_tmp (" +
                        "_id INTEGER PRIMARY KEY NOT NULL, " +
                        "tag TEXT NOT NULL, " +
                        "brand TEXT NOT NULL, " +
                        "model TEXT NOT NULL, " +
                        "mileage INTEGER NOT NULL, " +
                        "tank_volume REAL NOT NULL)"
                database.execSQL(newTableQuery)

                // INSERT ... SELECT fills columns by position, not by name, so the SELECT list
                // must keep the order of the CREATE TABLE above. A NULL in any column now declared
                // NOT NULL makes the insert fail, and the migration with it.
                val copyQuery = "INSERT INTO car_tmp " +
                        "SELECT _id, tag, brand, model, mileage, tank_volume " +
                        "FROM car"
                database.execSQL(copyQuery)

                database.execSQL("DROP TABLE car")
                database.execSQL("ALTER TABLE car_tmp RENAME TO car")
            }

            private fun rebuildExpenseTable(database: SupportSQLiteDatabase) {
                val newTableQuery = "CREATE TABLE expense_tmp (" +
                        "_id INTEGER PRIMARY KEY NOT NULL, " +
                        "car_id INTEGER NOT NULL, " +
                        "cost REAL NOT NULL, " +
                        "date INTEGER NOT NULL, " +
                        "detail TEXT, " +
                        "location TEXT, " +
                        "mileage INTEGER NOT NULL, " +
                        "type_id INTEGER NOT NULL, " +
                        "type_other TEXT)"
                database.execSQL(newTableQuery)

                val copyQuery = "INSERT INTO expense_tmp " +
                        "SELECT _id, car_id, cost, date, detail, location, mileage, type_id, type_other " +
                        "FROM expense"
                database.execSQL(copyQuery)

                database.execSQL("DROP TABLE expense")
                database.execSQL("ALTER TABLE expense_tmp RENAME TO expense")
            }

            private fun rebuildInsuranceTable(database: SupportSQLiteDatabase) {
                val newTableQuery = "CREATE TABLE insurance_tmp (" +
                        "_id INTEGER PRIMARY KEY NOT NULL, " +
                        "car_id INTEGER NOT NULL, " +
                        "company_name TEXT NOT NULL, " +
                        "cost REAL NOT NULL, " +
                        "date INTEGER NOT NULL, " +
                        "due_date INTEGER NOT NULL, " +
                        "detail TEXT, " +
                        "emergency_number TEXT, " +
                        "insurance_id TEXT NOT NULL )"
                database.execSQL(newTableQuery)

                val copyQuery = "INSERT INTO insurance_tmp " +
                        "SELECT _id, car_id, company_name, cost, date, due_date, detail, " +
                        "emergency_number, insurance_id " +
                        "FROM insurance"
                database.execSQL(copyQuery)

                database.execSQL("DROP TABLE insurance")
                database.execSQL("ALTER TABLE insurance_tmp RENAME TO insurance")
            }

            private fun rebuildMaintenanceTable(database: SupportSQLiteDatabase) {
                val newTableQuery = "CREATE TABLE maintenance_tmp (" +
                        "_id INTEGER PRIMARY KEY NOT NULL, " +
                        "car_id INTEGER NOT NULL, " +
                        "cost REAL NOT NULL, " +
                        "date INTEGER NOT NULL, " +
                        "detail TEXT NOT NULL, " +
                        "location TEXT, " +
                        "mileage INTEGER NOT NULL, " +
                        "type_id INTEGER NOT NULL)"
                database.execSQL(newTableQuery)

                // change_location is copied into location here, and the rename works through
                // position: the sixth selected column lands in the sixth new column.
                val copyQuery = "INSERT INTO maintenance_tmp " +
                        "SELECT _id, car_id, cost, date, detail, change_location, mileage, type_id " +
                        "FROM maintenance"
                database.execSQL(copyQuery)

                database.execSQL("DROP TABLE maintenance")
                database.execSQL("ALTER TABLE maintenance_tmp RENAME TO maintenance")
            }

            private fun rebuildOilChangeTable(database: SupportSQLiteDatabase) {
                val newTableQuery = "CREATE TABLE oilchange_tmp (" +
                        "_id INTEGER PRIMARY KEY NOT NULL, " +
                        "car_id INTEGER NOT NULL, " +
                        "cost REAL NOT NULL, " +
                        "date INTEGER NOT NULL, " +
                        "location TEXT, " +
                        "mileage INTEGER NOT NULL, " +
                        "next_change INTEGER NOT NULL, " +
                        "volume REAL NOT NULL)"
                database.execSQL(newTableQuery)

                // As in maintenance, change_location becomes location; this new table has no
                // detail column.
                val copyQuery = "INSERT INTO oilchange_tmp " +
                        "SELECT _id, car_id, cost, date, change_location, mileage, next_change, volume " +
                        "FROM oilchange"
                database.execSQL(copyQuery)

                database.execSQL("DROP TABLE oilchange")
                database.execSQL("ALTER TABLE oilchange_tmp RENAME TO oilchange")
            }

            private fun rebuildRefuelingTable(database: SupportSQLiteDatabase) {
                val newTableQuery = "CREATE TABLE refueling_tmp (" +
                        "_id INTEGER PRIMARY KEY NOT NULL, " +
                        "car_id INTEGER NOT NULL, " +
                        "cost REAL NOT NULL, " +
                        "date INTEGER NOT NULL, " +
                        "fuel_type INTEGER NOT NULL, " +
                        "location TEXT, " +
                        "is_full INTEGER NOT NULL, " +
                        "mileage INTEGER NOT NULL, " +
                        "notes TEXT, " +
                        "price REAL NOT NULL)"
                database.execSQL(newTableQuery)

                // gas_station is copied into location and price_per_unit into price, each matched
                // by its place in the list.
                val copyQuery = "INSERT INTO refueling_tmp " +
                        "SELECT _id, car_id, cost, date, fuel_type, gas_station, is_full, mileage, notes, price_per_unit " +
                        "FROM refueling"
                database.execSQL(copyQuery)

                database.execSQL("DROP TABLE refueling")
                database.execSQL("ALTER TABLE refueling_tmp RENAME TO refueling")
            }

            // Runs the rebuilds in this order; each touches only its own table, so none depends on
            // another having run.
            override fun migrate(database: SupportSQLiteDatabase) {
                rebuildCarTable(database)
                rebuildExpenseTable(database)
                rebuildInsuranceTable(database)
                rebuildMaintenanceTable(database)
                rebuildOilChangeTable(database)
                rebuildRefuelingTable(database)
            }
        }

        /**
         * Each call creates a new database object on the file ralnolor.db. Only the 12→13 path is
         * registered and no fallback is set, so Room throws when it opens a file of any other
         * older version.
         */
        fun buildDatabase(context: Context): RalnolorDatabase {
            val builder = Room.databaseBuilder(context, RalnolorDatabase::class.java, "ralnolor.db")
            builder.addMigrations(MIGRATION_12_13)

            return builder.build()
        }

        // Called from the Application's onCreate, before any query. Room runs MIGRATION_12_13 on
        // the file only when a built database is first queried, so the copy is of the file the old
        // provider wrote, unless an earlier run already opened it through Room.
        fun init(context: Context) {
            exportLegacyDatabase(context)
        }

        // Copies the legacy database file to external storage once; the wizard flag marks it as done
        fun exportLegacyDatabase(context: Context) {
            Log.i("Ralnolor#Database", "Exporting old database...")
            val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            // A true flag means that either an earlier export succeeded or the wizard marked
            // itself finished; either way no copy is made.
            if (preferences.getBoolean("pref_is_wizard_finished", false)) {
                Log.i("Ralnolor#Database", "Database already exported")
                return
            }

            val storageDir = Environment.getExternalStorageDirectory()
            val backupsDir = storageDir.resolve("Ralnolor").resolve("backups")
            if (!backupsDir.exists()) {
                backupsDir.mkdirs()
            }

            // The backup is named from DateUtils.currentTimestamp() plus .back; Guava's Files.copy
            // replaces a file of the same name.
            val outputFile = backupsDir.resolve("${DateUtils.currentTimestamp()}.back")
            val inputFile = File(context.getDatabasePath("ralnolor.db").absolutePath)
            // If the database file cannot be read, for example because it does not exist yet,
            // nothing is copied and the flag stays false, so the export is tried again on the next
            // call.
            if (inputFile.canRead()) {
                try {
                    Files.copy(inputFile, outputFile)
                    // The flag is set only after the copy returns, so a failed copy leaves it
                    // false; apply() writes it to disk asynchronously.
                    preferences.edit().apply {
                        putBoolean("pref_is_wizard_finished", true)
                        apply()
                    }
                } catch (e: Exception) {
                    // Failures are only logged; the method returns normally and init goes on.
                    Log.w("Ralnolor#Database", "Could not export old database: $e")
                }
            }
        }
    }
}
