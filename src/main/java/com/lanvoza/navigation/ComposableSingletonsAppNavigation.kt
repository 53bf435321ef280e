/*
 * Keeps one shared composable lambda, with RowScope as its receiver so it can fill a button's row
 * content slot.
 */
package com.lanvoza.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAppNavigationKt {
  // Content of the "Go Back" button.
  val goBackButtonContent: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "Go Back")
  }
}
