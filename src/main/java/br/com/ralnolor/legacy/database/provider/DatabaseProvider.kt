package br.com.ralnolor.legacy.database.provider

import android.content.Context
import br.com.ralnolor.legacy.database.RalnolorDatabase

/**
 * Every call delegates to RalnolorDatabase.buildDatabase with the given context.
 */
class DatabaseProvider {
    fun getDatabase(context: Context): RalnolorDatabase =
        RalnolorDatabase.buildDatabase(context)
}
