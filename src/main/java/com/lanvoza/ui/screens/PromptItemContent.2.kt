package com.lanvoza.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.lanvoza.data.PromptInputField

class PromptItemContent(
    private val items: List<PromptInputField>,
    private val inputValues: MutableState<Map<String, String>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val field = items[index]
        // A token with no entry yet reads as an empty string.
        val value = inputValues.value[field.token].orEmpty()
        // Remembered per state holder and field so the callback is not recreated on every recomposition
        val onValueChange = remember(inputValues, field) {
            { newValue: String ->
                inputValues.value = inputValues.value + (field.token to newValue)
            }
        }
        // Each edit stores a new map rather than mutating the old one, so the state change is seen
        // and dependents recompose.
        PromptInputBox(field, value, onValueChange)
    }
}
