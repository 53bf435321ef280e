/*
 * Holds fixed pieces of home-screen UI as composable lambdas stored in read-only properties of one
 * object: a categories header, an empty-saved-prompts message and a bottom spacer for lazy lists,
 * and the titles, bodies, button labels and edit icons for the clear-recent, delete, rename and
 * saved-prompt dialogs. Each lambda is built once, when the object is first used, and the internal
 * getters hand out that same instance on every call. Because a lambda compares by reference,
 * Compose sees an unchanged argument across recompositions and can skip the slot.
 */
package com.lanvoza.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanvoza.ui.components.EmptyState
import com.lanvoza.ui.theme.AppDanger
import com.lanvoza.ui.theme.AppFavorite
import com.lanvoza.ui.theme.AppPurpleLight
import com.lanvoza.ui.theme.AppTextPrimary
import com.lanvoza.ui.theme.AppTextSecondary

// Shared, non-capturing composable lambdas used by the home screen.
internal object ComposableSingletonsHomeScreenKt {
    /**
     * Uses the LazyItemScope receiver so it can be passed straight as a lazy list item's content;
     * the header text is fixed.
     */
    private val categoriesTitleItem: @Composable LazyItemScope.() -> Unit = {
        SectionTitle("Categories")
    }
    /**
     * Passes EmptyState three positional strings: an escaped icon string, a headline and an
     * explanatory line.
     */
    private val noSavedPromptsItem: @Composable LazyItemScope.() -> Unit = {
        EmptyState(
            "\uD83D\uDCDD", "No saved prompts yet",
            "Fill a template and tap Save Prompt. Your customized prompts will appear here."
        )
    }
    /**
     * Adds 24 dp of blank height so the last list item is not flush with the bottom edge.
     */
    private val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(24.dp))
    }
    /**
     * Takes no receiver, which matches a plain dialog title slot.
     */
    private val clearRecentTitle: @Composable () -> Unit = {
        Text(
            text = "Clear recent prompts?",
            color = AppTextPrimary,
            fontWeight = FontWeight.Bold
        )
    }
    /**
     * Sets lineHeight to 20 sp so the wrapped sentence keeps even spacing.
     */
    private val clearRecentText: @Composable () -> Unit = {
        Text(
            text = "This will remove your recent prompt history from this device.",
            color = AppTextSecondary,
            lineHeight = 20.sp
        )
    }
    /**
     * Uses a RowScope receiver, the shape of a Material 3 button's content slot; the Cancel label
     * below has the same shape.
     */
    private val clearRecentConfirmLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Clear",
            color = AppFavorite,
            fontWeight = FontWeight.Bold
        )
    }
    private val clearRecentDismissLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Cancel",
            color = AppTextSecondary,
            fontWeight = FontWeight.Bold
        )
    }
    /**
     * Gets its size from the theme's titleLarge style instead of a fixed font size.
     */
    private val `lambda$-1902102076`: @Composable () -> Unit = {
        Text(
            text = "Delete this saved prompt?",
            color = AppTextPrimary,
            style = MaterialTheme.typography.titleLarge
        )
    }
    /**
     * Applies labelLarge and then sets fontWeight, and the explicit weight overrides whatever
     * weight that style carries.
     */
    private val `lambda$-1671085315`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Delete",
            color = AppDanger,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Bold
        )
    }
    private val `lambda$2079009407`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Cancel",
            color = AppTextSecondary,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Bold
        )
    }
    /**
     * Title for the rename dialog, styled the same way as the delete dialog title.
     */
    private val `lambda$318233048`: @Composable () -> Unit = {
        Text(
            text = "Rename saved prompt",
            color = AppTextPrimary,
            style = MaterialTheme.typography.titleLarge
        )
    }
    /**
     * Sets no color or style, so the text takes both from the surrounding composition locals.
     */
    private val `lambda$1662163635`: @Composable () -> Unit = {
        Text(
            text = "Prompt title"
        )
    }
    /**
     * Sets no color, so the label takes the content color its container provides.
     */
    private val `lambda$-1101292860`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Rename",
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Bold
        )
    }
    /**
     * Same text and styling as `lambda$2079009407`, but a separate instance, so the two are not
     * equal by reference.
     */
    private val `lambda$4377235`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Cancel",
            color = AppTextSecondary,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Bold
        )
    }
    /**
     * Draws the Edit icon at 18 dp; contentDescription gives screen readers a label because the
     * icon has no visible text.
     */
    private val `lambda$-2077154972`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Edit,
            contentDescription = "Rename saved prompt",
            modifier = Modifier.size(18.dp),
            tint = AppPurpleLight
        )
    }
    /**
     * Same icon, size and tint as `lambda$-2077154972`, held as its own instance.
     */
    private val `lambda$1430472288`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Edit,
            contentDescription = "Rename saved prompt",
            modifier = Modifier.size(18.dp),
            tint = AppPurpleLight
        )
    }
    /**
     * Copy, Delete and Close labels share bold weight and differ only in text and color.
     */
    private val savedPromptCopyLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Copy",
            color = AppPurpleLight,
            fontWeight = FontWeight.Bold
        )
    }
    private val savedPromptDeleteLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Delete",
            color = AppDanger,
            fontWeight = FontWeight.Bold
        )
    }
    private val savedPromptCloseLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Close",
            color = AppTextSecondary,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Returns the stored instance, so no new lambda is created per call or per recomposition.
     */
    internal fun getCategoriesTitleItem(): @Composable LazyItemScope.() -> Unit {
        return categoriesTitleItem
    }

    internal fun getNoSavedPromptsItem(): @Composable LazyItemScope.() -> Unit {
        return noSavedPromptsItem
    }

    internal fun getBottomSpacerItem(): @Composable LazyItemScope.() -> Unit {
        return bottomSpacerItem
    }

    internal fun getClearRecentTitle(): @Composable () -> Unit {
        return clearRecentTitle
    }

    internal fun getClearRecentText(): @Composable () -> Unit {
        return clearRecentText
    }

    internal fun getClearRecentConfirmLabel(): @Composable RowScope.() -> Unit {
        return clearRecentConfirmLabel
    }

    internal fun getClearRecentDismissLabel(): @Composable RowScope.() -> Unit {
        return clearRecentDismissLabel
    }

    /**
     * The getter name uses an underscore where the property name has a minus sign; the other
     * getters for negative-numbered properties follow the same pattern.
     */
    internal fun `getLambda$_1902102076`(): @Composable () -> Unit {
        return `lambda$-1902102076`
    }

    internal fun `getLambda$_1671085315`(): @Composable RowScope.() -> Unit {
        return `lambda$-1671085315`
    }

    internal fun `getLambda$2079009407`(): @Composable RowScope.() -> Unit {
        return `lambda$2079009407`
    }

    internal fun `getLambda$318233048`(): @Composable () -> Unit {
        return `lambda$318233048`
    }

    internal fun `getLambda$1662163635`(): @Composable () -> Unit {
        return `lambda$1662163635`
    }

    internal fun `getLambda$_1101292860`(): @Composable RowScope.() -> Unit {
        return `lambda$-1101292860`
    }

    internal fun `getLambda$4377235`(): @Composable RowScope.() -> Unit {
        return `lambda$4377235`
    }

    internal fun `getLambda$_2077154972`(): @Composable () -> Unit {
        return `lambda$-2077154972`
    }

    internal fun `getLambda$1430472288`(): @Composable () -> Unit {
        return `lambda$1430472288`
    }

    internal fun getSavedPromptCopyLabel(): @Composable RowScope.() -> Unit {
        return savedPromptCopyLabel
    }

    internal fun getSavedPromptDeleteLabel(): @Composable RowScope.() -> Unit {
        return savedPromptDeleteLabel
    }

    /**
     * Last getter; like the others it returns the stored property unchanged.
     */
    internal fun getSavedPromptCloseLabel(): @Composable RowScope.() -> Unit {
        return savedPromptCloseLabel
    }
}
