/*
 * Holds fixed pieces of screen UI as composable lambda values in one object, so each caller reuses
 * the same lambda instance instead of building a new one. Each lambda's receiver type sets where
 * it can go: RowScope values fill button or row slots, LazyItemScope values are list items, the
 * ColumnScope value is a card body, and receiver-less values fill dialog slots. None of them reads
 * state or takes arguments, so their output never changes.
 */
package com.lanvoza.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanvoza.ui.theme.AppTextMuted
import com.lanvoza.ui.theme.AppTextPrimary
import com.lanvoza.ui.theme.AppTextSecondary

// Static composable content shared by the prompt detail screen.
internal object ComposableSingletonsPromptDetailScreenKt {
  /**
   * Icon and label for the back action; the null content description leaves the icon unlabeled, so
   * the "Back" text is what identifies the action.
   */
  internal val backButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        Icons.AutoMirrored.Filled.ArrowBack,
        null,
        Modifier.size(18.dp),
        AppTextSecondary
    )
    Spacer(Modifier.width(5.dp))
    Text(
        "Back",
        color = AppTextSecondary,
        style = MaterialTheme.typography.labelLarge
    )
  }

  /**
   * A list item whose whole content comes from HowToUseCard.
   */
  internal val howToUseCardItem: @Composable LazyItemScope.() -> Unit = {
    HowToUseCard()
  }

  internal val generatedPromptHeaderItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        "Generated Prompt",
        color = AppTextPrimary,
        style = MaterialTheme.typography.titleMedium
    )
  }

  /**
   * No color is passed, so the text takes its color from the style or the surrounding content
   * color; the same holds for the share, save-prompt and save labels.
   */
  internal val copyButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        "Copy",
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelLarge
    )
  }

  internal val shareButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        "Share",
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelLarge
    )
  }

  internal val savePromptButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        "Save Prompt",
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelLarge
    )
  }

  /**
   * Muted hint text that says saving is enabled once any detail is filled in.
   */
  internal val fillInHintItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        "Fill in any detail to enable saving.",
        color = AppTextMuted,
        style = MaterialTheme.typography.bodySmall
    )
  }

  internal val tipItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        "Tip: Fill only the details you need, then copy the generated prompt into any AI app.",
        color = AppTextMuted,
        style = MaterialTheme.typography.bodyMedium
    )
  }

  /**
   * Blank space at the end of the list so the last item does not sit against the bottom edge.
   */
  internal val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
  }

  /**
   * Title and label slots for the naming dialog; neither takes a scope receiver.
   */
  internal val nameDialogTitle: @Composable () -> Unit = {
    Text(
        "Name your prompt",
        color = AppTextPrimary,
        style = MaterialTheme.typography.titleLarge
    )
  }

  internal val promptTitleLabel: @Composable () -> Unit = {
    Text("Prompt title")
  }

  internal val saveButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        "Save",
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelLarge
    )
  }

  /**
   * Unlike the other button labels, this one sets the secondary text color explicitly.
   */
  internal val cancelButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        "Cancel",
        color = AppTextSecondary,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelLarge
    )
  }

  /**
   * Adds its own 18dp padding inside whatever container receives this body, stacking a heading and
   * three numbered steps.
   */
  internal val howToUseCardContent: @Composable ColumnScope.() -> Unit = {
    Column(Modifier.padding(18.dp)) {
      Text(
          "How to use this template",
          color = AppTextPrimary,
          style = MaterialTheme.typography.titleSmall
      )
      // Gaps of 12dp after the heading and 10dp between steps.
      Spacer(Modifier.height(12.dp))
      // Step numbers are passed as literal strings, so their order is fixed by the order of these
      // calls.
      HowToUseStep(
          "1",
          "Fill only the details you need."
      )
      Spacer(Modifier.height(10.dp))
      HowToUseStep(
          "2",
          "Review the generated prompt."
      )
      Spacer(Modifier.height(10.dp))
      HowToUseStep(
          "3",
          "Copy or share it to any AI app."
      )
    }
  }
}
