package com.smd.aiexpense

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.assistant.WorkspaceViewModel
import app.assistant.ScreenContent

class MainActivity : ComponentActivity() {
    @JvmField
    val viewModelLazy: Lazy<WorkspaceViewModel> = viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelLazy.value
        setContent { ScreenContent(this)() }
    }
}
