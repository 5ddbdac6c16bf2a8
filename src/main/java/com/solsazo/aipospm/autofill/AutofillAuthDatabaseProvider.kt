/*
 * When invoked, fetches the database through AppDatabase.getInstance, using the activity as
 * context.
 */
package com.solsazo.aipospm.autofill

import com.solsazo.aipospm.data.AppDatabase

class AutofillAuthDatabaseProvider(private val activity: AutofillAuthActivity) : () -> AppDatabase {
    override fun invoke(): AppDatabase = AppDatabase.getInstance(activity)
}
