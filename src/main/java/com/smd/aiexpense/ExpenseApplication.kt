/*
 * Keeps one database and one repository per application, each built lazily on first access by
 * ExpenseComponentFactory (kind 0 and kind 1) and cast to its type.
 */
package com.smd.aiexpense

import android.app.Application
import app.assistant.ExpenseComponentFactory
import app.claim.ExpenseRepository
import com.smd.aiexpense.data.ExpenseDatabase

/** The app's process-wide parts (database and repository, see app.assistant.ExpenseComponentFactory). */
class ExpenseApplication : Application() {
    val database: ExpenseDatabase by lazy { ExpenseComponentFactory(this, 0)() as ExpenseDatabase }
    val repository: ExpenseRepository by lazy { ExpenseComponentFactory(this, 1)() as ExpenseRepository }
}
