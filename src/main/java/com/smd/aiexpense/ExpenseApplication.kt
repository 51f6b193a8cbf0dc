package com.smd.aiexpense

import android.app.Application

/** The app's process-wide parts (database and repository, see app.assistant.ExpenseComponentFactory). */
class ExpenseApplication : Application()
