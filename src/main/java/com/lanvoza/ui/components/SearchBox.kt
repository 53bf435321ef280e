/*
 * Draws a single-line search field whose text is owned by the caller. Each keystroke goes out
 * through onSearchChange, and the field shows only the searchQuery that the caller passes back in.
 * The only local state is focus, which sets the border colour. When the query is not blank, a
 * clear glyph sits over the field's right end and sends an empty string through the same callback.
 */
package com.lanvoza.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanvoza.ui.theme.AppBorder
import com.lanvoza.ui.theme.AppControlCornerRadius
import com.lanvoza.ui.theme.AppControlHeight
import com.lanvoza.ui.theme.AppPurpleLight
import com.lanvoza.ui.theme.AppSurface
import com.lanvoza.ui.theme.AppTextMuted
import com.lanvoza.ui.theme.AppTextPrimary

@Composable
fun SearchBox(searchQuery: String, onSearchChange: (String) -> Unit) {
    // Starts false and is kept across recompositions; it is set only by onFocusChanged and is read
    // only for the border colour.
    var isFocused by remember { mutableStateOf(false) }
    // The 14dp horizontal padding applies to both children, so the clear glyph sits 14dp inside
    // the right border.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(AppControlHeight)
            .background(AppSurface.copy(alpha = 0.75f), RoundedCornerShape(AppControlCornerRadius))
            .border(1.dp, if (isFocused) AppPurpleLight else AppBorder, RoundedCornerShape(AppControlCornerRadius))
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // Typed text shows up only if the caller stores the new value and passes it back as
        // searchQuery. The 30dp end padding, added only while the query is not blank, keeps text
        // from running under the glyph.
        BasicTextField(
            value = searchQuery,
            onValueChange = onSearchChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = if (searchQuery.isBlank()) 0.dp else 30.dp)
                .onFocusChanged { isFocused = it.isFocused },
            textStyle = TextStyle(
                color = AppTextPrimary,
                fontSize = MaterialTheme.typography.bodyLarge.fontSize,
                fontWeight = FontWeight.Medium,
                lineHeight = MaterialTheme.typography.bodyLarge.lineHeight
            ),
            singleLine = true,
            cursorBrush = SolidColor(AppPurpleLight),
            decorationBox = { inner ->
                if (searchQuery.isBlank()) {
                    // The check uses isBlank, so a query of only spaces, such as "   ", still
                    // shows this hint.
                    Text(
                        text = "Search prompts...",
                        color = AppTextMuted,
                        style = MaterialTheme.typography.bodyLarge,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                inner()
            }
        )
        // Uses the same blank test as the end padding, so the glyph and its reserved space appear
        // together.
        if (searchQuery.isNotBlank()) {
            // A click sends "", which makes the query blank on the next composition, so the glyph
            // disappears and the hint comes back.
            Text(
                text = "×",
                color = AppTextMuted,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .safeClickable { onSearchChange("") }
            )
        }
    }
}
