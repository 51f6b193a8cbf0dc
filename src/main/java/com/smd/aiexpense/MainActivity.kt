package com.smd.aiexpense

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.assistant.ActivityGetter
import app.assistant.WorkspaceViewModel
import app.expense.ui.ExpenseApp

class MainActivity : ComponentActivity() {
    @JvmField
    val viewModelLazy: Lazy<WorkspaceViewModel> = ViewModelLazy(WorkspaceViewModel::class, { ActivityGetter(this, 0)() as ViewModelStore },
        { ActivityGetter(this, 1)() as ViewModelProvider.Factory }, { ActivityGetter(this, 2)() as CreationExtras })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelLazy.value
        setContent { ExpenseApp(this) }
    }
}
