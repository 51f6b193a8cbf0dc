package com.smd.aiexpense

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import app.assistant.WorkspaceViewModel

class MainActivity : ComponentActivity() {
    @JvmField
    val viewModelLazy: Lazy<WorkspaceViewModel> = viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelLazy.value
        setContent { MaterialTheme { Text(stringResource(R.string.app_name)) } }
    }
}
