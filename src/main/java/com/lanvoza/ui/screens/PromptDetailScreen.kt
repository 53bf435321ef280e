/*
 * Renders the screen for one prompt template. The user fills one text box per input field, and a
 * live preview substitutes those values into the template text; the user can then copy, share or
 * save the result. PromptDetailScreen owns the typed-values map and the dialog flag.
 * PromptInputItemContent writes each box's edits back into that map, and each recomposition
 * rebuilds the preview through buildFinalPrompt. Saving opens SaveGeneratedPromptDialog, prefilled
 * by buildSuggestedPromptTitle, and the confirmed title is packed into a SavedGeneratedPrompt
 * handed to the caller.
 */
package com.lanvoza.ui.screens

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanvoza.R
import com.lanvoza.data.PromptInputField
import com.lanvoza.data.PromptTemplate
import com.lanvoza.data.SavedGeneratedPrompt
import com.lanvoza.ui.components.safeClickable
import com.lanvoza.ui.theme.AppAccentContainer
import com.lanvoza.ui.theme.AppBackground
import com.lanvoza.ui.theme.AppBackgroundGradient
import com.lanvoza.ui.theme.AppBlue
import com.lanvoza.ui.theme.AppBorder
import com.lanvoza.ui.theme.AppControlCornerRadius
import com.lanvoza.ui.theme.AppControlHeight
import com.lanvoza.ui.theme.AppFavorite
import com.lanvoza.ui.theme.AppFavoriteContainer
import com.lanvoza.ui.theme.AppPurple
import com.lanvoza.ui.theme.AppPurpleLight
import com.lanvoza.ui.theme.AppSurface
import com.lanvoza.ui.theme.AppSurfaceSoft
import com.lanvoza.ui.theme.AppTextMuted
import com.lanvoza.ui.theme.AppTextPrimary
import com.lanvoza.ui.theme.AppTextSecondary

/**
 * The screen stores nothing itself. isSaved comes from the caller, and the header toggle only
 * calls onSaveClick. A saved generated prompt is only passed out through onSaveGeneratedPrompt.
 * onPromptCopied fires after both the copy and the share actions.
 */
@Composable
fun PromptDetailScreen(
    template: PromptTemplate,
    isSaved: Boolean,

    onBackClick: () -> Unit,
    onSaveClick: () -> Unit,

    onPromptCopied: () -> Unit = {},
    onSaveGeneratedPrompt: (SavedGeneratedPrompt) -> Unit = {}
) {
    // The clipboard receives the preview text when Copy is pressed.
    val clipboardManager = LocalClipboardManager.current
    // The context is used both to start the share chooser and to show the toast after a generated
    // prompt is saved.
    val context = LocalContext.current

    // Keyed on template.id, so the map is rebuilt with every token blank when another template is
    // shown. While the id stays the same, typed values survive recomposition.
    val inputValues = remember(template.id) {
        // Each token maps to the raw text typed for it. Values are stored untrimmed, and trimming
        // happens only where they are read.
        mutableStateOf(
            template.inputFields.associate { field ->
                field.token to ""
            }
        )
    }

    // This flag is also keyed on template.id, so showing another template discards an open save
    // dialog instead of carrying it over.
    val showSaveGeneratedDialog = remember(template.id) {
        mutableStateOf(false)
    }

    // The preview is recomputed from the current map on every recomposition. Copy, share and save
    // all use this same string, so what leaves the screen always matches what is displayed.
    val finalPrompt = buildFinalPrompt(template, inputValues.value)

    // Save is enabled only once some field holds non-whitespace text. A field containing only "
    // " does not count, which matches buildFinalPrompt treating such a value as empty and dropping
    // its line.
    val hasUsedTemplate = inputValues.value.values.any { value ->
        value.trim().isNotEmpty()
    }

    // The system back gesture goes to the same callback as the on-screen back button, so the
    // caller handles both the same way.
    BackHandler {
        onBackClick()
    }

    Scaffold(
        containerColor = AppBackground
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(AppBackgroundGradient),
            contentPadding = PaddingValues(
                start = 14.dp,
                top = 16.dp,
                end = 14.dp,
                bottom = 24.dp
            ),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            item {
                TextButton(
                    onClick = onBackClick,
                    contentPadding = PaddingValues(horizontal = 6.dp, vertical = 0.dp)
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = stringResource(R.string.back),
                        tint = AppTextPrimary
                    )

                    Text(
                        text = stringResource(R.string.back),
                        color = AppTextPrimary,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // The header only reflects isSaved; toggling it is left entirely to onSaveClick.
            item {
                DetailHeader(
                    template = template,
                    isSaved = isSaved,
                    onSaveClick = onSaveClick
                )
            }

            item {
                HowToUseCard()
            }

            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Fill Details",
                        modifier = Modifier.weight(1f),
                        color = AppTextPrimary,
                        style = MaterialTheme.typography.titleMedium
                    )

                    Text(
                        text = "Reset",
                        modifier = Modifier
                            .safeClickable {
                                // Reset swaps in a whole new map with every token blank rather
                                // than editing entries. The state change is then observed, and
                                // every box, the preview and the Save button's enabled state
                                // recompose. An open save dialog is not affected.
                                inputValues.value = template.inputFields.associate { field ->
                                    field.token to ""
                                }
                            },
                        color = AppPurpleLight,
                        style = MaterialTheme.typography.labelLarge,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // One lazy item per input field. The count comes from template.inputFields, and
            // PromptInputItemContent indexes that same list, so both must read one list or an
            // index could fall outside it.
            items(
                count = template.inputFields.size,
                contentType = PromptItemsContentTypeAt(PromptItemsDefaultContentType, template.inputFields)
            ) { index ->
                PromptInputItemContent(template.inputFields, inputValues)(this, index)
            }

            item {
                // The preview is read-only with a no-op change handler, so its text can change
                // only through the input boxes above.
                OutlinedTextField(
                    value = finalPrompt,
                    onValueChange = {},
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 220.dp),
                    readOnly = true,
                    shape = RoundedCornerShape(22.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = AppTextPrimary,
                        unfocusedTextColor = AppTextPrimary,
                        focusedContainerColor = AppSurface,
                        unfocusedContainerColor = AppSurface,
                        focusedBorderColor = AppPurpleLight,
                        unfocusedBorderColor = AppBorder,
                        cursorColor = AppPurpleLight
                    )
                )
            }

            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Copy places the preview on the clipboard as an unstyled AnnotatedString and
                    // then notifies the caller.
                    Button(
                        onClick = {
                            clipboardManager.setText(
                                AnnotatedString(finalPrompt)
                            )
                            onPromptCopied()
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height(AppControlHeight),
                        shape = RoundedCornerShape(AppControlCornerRadius),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = AppPurple,
                            contentColor = Color.White
                        ),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Default.ContentCopy,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp)
                        )

                        Spacer(modifier = Modifier.width(7.dp))

                        Text(
                            text = stringResource(R.string.copy),
                            fontWeight = FontWeight.Bold
                        )
                    }

                    // Share launches the system chooser and then calls onPromptCopied, the same
                    // callback used by Copy, so the caller sees both actions alike.
                    OutlinedButton(
                        onClick = {
                            sharePrompt(context, finalPrompt)
                            onPromptCopied()
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height(AppControlHeight),
                        shape = RoundedCornerShape(AppControlCornerRadius),
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = AppPurpleLight
                        ),
                        border = BorderStroke(
                            width = 1.dp,
                            color = AppPurpleLight.copy(alpha = 0.8f)
                        ),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Default.Share,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp)
                        )

                        Spacer(modifier = Modifier.width(7.dp))

                        Text(
                            text = stringResource(R.string.share),
                            fontWeight = FontWeight.Bold
                        )
                    }

                    // Pressing Save only opens the title dialog. Nothing is handed to the caller
                    // until the dialog confirms.
                    Button(
                        onClick = {
                            showSaveGeneratedDialog.value = true
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height(AppControlHeight),
                        enabled = hasUsedTemplate,
                        shape = RoundedCornerShape(AppControlCornerRadius),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = AppBlue,
                            contentColor = Color.White,
                            disabledContainerColor = AppSurfaceSoft,
                            disabledContentColor = AppTextMuted
                        ),
                        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Default.Save,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp)
                        )

                        Spacer(modifier = Modifier.width(7.dp))

                        Text(
                            text = stringResource(R.string.save_pr),
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            softWrap = false,
                            overflow = TextOverflow.Clip
                        )
                    }
                }
            }

            // The reminder appears exactly while the Save button is disabled, since both depend on
            // hasUsedTemplate.
            if (!hasUsedTemplate) {
                item {
                    Text(
                        text = stringResource(R.string.save_prompt_reminder),
                        color = AppTextMuted,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }

            item {
                Spacer(modifier = Modifier.height(40.dp))
            }
        }
    }

    // The dialog is composed outside the Scaffold and exists only while the flag is true. Dismiss
    // and confirm both clear the flag to close it.
    if (showSaveGeneratedDialog.value) {
        // The suggestion is derived from the current inputs each time this block composes. Because
        // the dialog's editable title is keyed on it, a different suggestion would replace
        // whatever the user had typed.
        val suggestedTitle = buildSuggestedPromptTitle(
            template = template,
            inputValues = inputValues.value
        )

        // On confirm, the saved record takes its id from the template id plus the current
        // millisecond time; for example, template "email" saved at 1700000000000 gets
        // "email_1700000000000". The text is the finalPrompt of this composition, and the flag is
        // cleared before the toast is shown.
        SaveGeneratedPromptDialog(
            suggestedTitle = suggestedTitle,
            onDismiss = {
                showSaveGeneratedDialog.value = false
            },
            onSave = { customTitle ->
                val now = System.currentTimeMillis()

                onSaveGeneratedPrompt(
                    SavedGeneratedPrompt(
                        id = "${template.id}_$now",
                        templateId = template.id,
                        templateTitle = template.title,
                        title = customTitle,
                        category = template.category,
                        tag = template.tag,
                        promptText = finalPrompt,
                        createdAt = now
                    )
                )

                showSaveGeneratedDialog.value = false

                Toast.makeText(
                    context,
                    "Generated prompt saved",
                    Toast.LENGTH_SHORT
                ).show()
            }
        )
    }
}

/**
 * Edits a title prefilled with the suggestion. The trimmed text is what gets validated and what
 * gets passed to onSave, so a whitespace-only title disables Save and surrounding spaces never
 * reach the caller.
 */
@Composable
private fun SaveGeneratedPromptDialog(
    suggestedTitle: String,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit
) {
    // Keying on suggestedTitle resets the field whenever a different suggestion arrives; otherwise
    // the user's edits persist across recompositions.
    val editableTitle = remember(suggestedTitle) {
        mutableStateOf(suggestedTitle)
    }

    // The 60-character counter below measures the untrimmed text, while the saved title is this
    // trimmed copy.
    val cleanTitle = editableTitle.value.trim()
    val isTitleValid = cleanTitle.isNotEmpty()

    AlertDialog(
        onDismissRequest = onDismiss,
        shape = RoundedCornerShape(24.dp),
        containerColor = AppSurface,
        title = {
            Text(
                text = stringResource(R.string.save_generated_prompt),
                color = AppTextPrimary,
                fontWeight = FontWeight.Bold
            )
        },
        text = {
            Column {
                Text(
                    text = "Use the suggested title or make it your own.",
                    color = AppTextSecondary,
                    style = MaterialTheme.typography.bodyMedium
                )

                Spacer(modifier = Modifier.height(12.dp))

                // Single-line field; the supporting text shows the current length against the
                // limit.
                OutlinedTextField(
                    value = editableTitle.value,
                    onValueChange = { newValue ->
                        // Titles are limited to 60 characters
                        if (newValue.length <= 60) {
                            // An edit that would exceed the limit is rejected whole. A paste that
                            // pushes past 60 characters therefore leaves the title unchanged
                            // instead of being cut to fit.
                            editableTitle.value = newValue
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    label = {
                        Text(
                            text = stringResource(R.string.title)
                        )
                    },
                    supportingText = {
                        Text(
                            text = "${editableTitle.value.length}/60"
                        )
                    },
                    shape = RoundedCornerShape(AppControlCornerRadius),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = AppTextPrimary,
                        unfocusedTextColor = AppTextPrimary,
                        focusedContainerColor = AppSurfaceSoft.copy(alpha = 0.45f),
                        unfocusedContainerColor = AppSurfaceSoft.copy(alpha = 0.45f),
                        focusedBorderColor = AppPurpleLight,
                        unfocusedBorderColor = AppBorder,
                        cursorColor = AppPurpleLight,
                        focusedLabelColor = AppPurpleLight,
                        unfocusedLabelColor = AppTextSecondary,
                        focusedSupportingTextColor = AppTextMuted,
                        unfocusedSupportingTextColor = AppTextMuted
                    )
                )
            }
        },
        confirmButton = {
            Button(
                onClick = { onSave(cleanTitle) },
                enabled = isTitleValid,
                shape = RoundedCornerShape(AppControlCornerRadius),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppPurple,
                    contentColor = Color.White,
                    disabledContainerColor = AppSurfaceSoft,
                    disabledContentColor = AppTextMuted
                ),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
            ) {
                Text(
                    text = stringResource(R.string.save),
                    fontWeight = FontWeight.Bold
                )
            }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp)
            ) {
                Text(
                    text = stringResource(R.string.cancel),
                    color = AppTextSecondary,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    )
}

/**
 * Picks the first line of a filled field as the title, favouring fields whose label contains an
 * earlier preferred word. If no field has text, it falls back to the template title. The result is
 * cut to 60 characters and tidied.
 */
private fun buildSuggestedPromptTitle(
    template: PromptTemplate,
    inputValues: Map<String, String>
): String {
    // List position is the rank: a label matching "title" beats one matching "subject", and so on
    // down to "message".
    val preferredLabels = listOf(
        "title",
        "subject",
        "topic",
        "purpose",
        "task",
        "goal",
        "request",
        "idea",
        "product",
        "message"
    )

    // Collects (field, first line) pairs for filled fields only, in inputFields order, and then
    // keeps the best-ranked pair's text.
    val firstUsefulField = template.inputFields
        .mapNotNull { field ->
            val value = inputValues[field.token].orEmpty()

            // Only the first line of a multi-line value is used, and runs of whitespace such as
            // tabs or double spaces collapse to single spaces. For example, "  sleep\t
            // habits\nmore" becomes "sleep habits".
            val firstLine = value
                .lineSequence()
                .firstOrNull()
                .orEmpty()
                .replace(Regex("\\s+"), " ")
                .trim()

            // A field whose value is blank or whose first line is blank is dropped here, so it can
            // never be chosen even when its label ranks highest.
            if (firstLine.isNotBlank()) {
                field to firstLine
            } else {
                null
            }
        }
        // Fields whose label matches an earlier preferred label come first
        .sortedBy { (field, _) ->
            val index = preferredLabels.indexOfFirst { label ->
                field.label.contains(label, ignoreCase = true)
            }

            // Labels that match no preferred word rank 10, after every match. Matching is by
            // substring, so "Subtitle" ranks 0 through "title". sortedBy is stable, so equal ranks
            // keep field order. With "Audience" = "teens" and "Topic" = "sleep", Topic ranks 2
            // against 10 and "sleep" wins.
            if (index == -1) {
                preferredLabels.size
            } else {
                index
            }
        }
        .firstOrNull()
        ?.second

    // The text is cut to 60 characters to fit the dialog's limit, then trimmed, trailing . , : ; -
    // characters removed, and a lowercase first letter title-cased. For example, "sleep habits."
    // becomes "Sleep habits". An empty template title yields an empty suggestion, which leaves the
    // dialog's Save disabled.
    return (firstUsefulField ?: template.title)
        .take(60)
        .trim()
        .trimEnd('.', ',', ':', ';', '-')
        .replaceFirstChar { firstChar ->
            if (firstChar.isLowerCase()) {
                firstChar.titlecase()
            } else {
                firstChar.toString()
            }
        }
}

/**
 * Labeled text box for one field. Single-line fields are fixed at 54dp and one line. Multi-line
 * fields show 3 to 6 lines within 96 to 180dp.
 */
@Composable
private fun PromptInputBox(
    field: PromptInputField,
    value: String,
    onValueChange: (String) -> Unit
) {
    Column {
        Text(
            text = field.label,
            color = AppTextSecondary,
            style = MaterialTheme.typography.labelLarge
        )

        Spacer(modifier = Modifier.height(8.dp))

        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(
                    min = if (field.singleLine) 54.dp else 96.dp,
                    max = if (field.singleLine) 54.dp else 180.dp
                ),
            placeholder = {
                Text(
                    text = field.placeholder,
                    color = AppTextMuted
                )
            },
            singleLine = field.singleLine,
            maxLines = if (field.singleLine) 1 else 6,
            minLines = if (field.singleLine) 1 else 3,
            shape = RoundedCornerShape(18.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = AppTextPrimary,
                unfocusedTextColor = AppTextPrimary,
                focusedContainerColor = AppSurface,
                unfocusedContainerColor = AppSurface,
                focusedBorderColor = AppPurpleLight,
                unfocusedBorderColor = AppBorder,
                cursorColor = AppPurpleLight
            )
        )
    }
}

/**
 * Card showing the category and tag chips, a save toggle, the title and the description. The
 * toggle's background, icon, tint and label all switch on isSaved, and clicks go straight to
 * onSaveClick.
 */
@Composable
private fun DetailHeader(
    template: PromptTemplate,
    isSaved: Boolean,
    onSaveClick: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = AppBorder.copy(alpha = 0.55f),
                shape = RoundedCornerShape(24.dp)
            ),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(
            containerColor = AppSurface
        ),
        elevation = CardDefaults.cardElevation(3.dp)
    ) {
        Column(
            modifier = Modifier.padding(18.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The chip row takes the remaining width (weight 1f), which keeps the save pill
                // pushed to the right edge.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Box(
                        modifier = Modifier
                            .background(
                                color = AppSurfaceSoft,
                                shape = RoundedCornerShape(50.dp)
                            )
                            .padding(horizontal = 10.dp, vertical = 6.dp)
                    ) {
                        Text(
                            text = template.category,
                            color = AppPurpleLight,
                            style = MaterialTheme.typography.labelMedium,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    Spacer(modifier = Modifier.width(10.dp))

                    Box(
                        modifier = Modifier
                            .background(
                                color = AppAccentContainer,
                                shape = RoundedCornerShape(50.dp)
                            )
                            .padding(horizontal = 10.dp, vertical = 6.dp)
                    ) {
                        Text(
                            text = template.tag,
                            color = AppPurpleLight,
                            style = MaterialTheme.typography.labelMedium
                        )
                    }
                }

                // The whole pill, icon plus label, is the click target, because the click modifier
                // sits on the Row before its inner padding.
                Row(
                    modifier = Modifier
                        .background(
                            color = if (isSaved) {
                                AppFavoriteContainer
                            } else {
                                AppSurfaceSoft
                            },
                            shape = RoundedCornerShape(50.dp)
                        )
                        .safeClickable(onClick = onSaveClick)
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = if (isSaved) {
                            Icons.Filled.Favorite
                        } else {
                            Icons.Filled.FavoriteBorder
                        },
                        contentDescription = null,
                        modifier = Modifier.size(17.dp),
                        tint = if (isSaved) {
                            AppFavorite
                        } else {
                            AppTextSecondary
                        }
                    )

                    Spacer(modifier = Modifier.width(5.dp))

                    Text(
                        text = if (isSaved) "Saved" else "Save",
                        color = if (isSaved) {
                            AppFavorite
                        } else {
                            AppTextSecondary
                        },
                        style = MaterialTheme.typography.labelLarge,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            Spacer(modifier = Modifier.height(18.dp))

            Text(
                text = template.title,
                color = AppTextPrimary,
                style = MaterialTheme.typography.headlineSmall
            )

            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = template.description,
                color = AppTextSecondary,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}

/**
 * Builds the preview. Literal backslash-n pairs in the template become real newlines, filled
 * tokens are replaced by trimmed values, and any line still containing an unfilled token is
 * removed. With text "Write about {topic}.\nFor: {aud}\nBe brief." and only topic = "sleep", the
 * result is "Write about sleep.\nBe brief."
 */
private fun buildFinalPrompt(
    template: PromptTemplate,
    inputValues: Map<String, String>
): String {
    // The template may store line breaks as the two characters backslash and n; converting them
    // first lets the line filtering below see real lines.
    var finalPrompt = template.promptText.replace("\\n", "\n")

    val removedTokens = mutableListOf<String>()

    // Replacement runs in inputFields order over the running text, and String.replace fills every
    // occurrence. A token used twice is filled in both places, and a typed value that contains a
    // later field's token text is substituted too.
    template.inputFields.forEach { field ->
        val value = inputValues[field.token].orEmpty().trim()

        if (value.isNotEmpty()) {
            finalPrompt = finalPrompt.replace(
                oldValue = field.token,
                newValue = value
            )
        } else {
            // Unfilled tokens are only recorded here and still sit in the text; the filter below
            // removes their whole lines.
            removedTokens.add(field.token)
        }
    }

    // Lines that still contain an unfilled token are dropped
    val cleanedPrompt = finalPrompt
        .lines()
        .filter { line ->
            removedTokens.none { token -> line.contains(token) }
        }
        .joinToString("\n")
        .replace(Regex("\n{3,}"), "\n\n")
        .trim()

    return cleanedPrompt
}

/**
 * Sends the text as plain text through ACTION_SEND wrapped in a chooser, so the user picks the
 * target app each time. It is started from the given context.
 */
private fun sharePrompt(context: Context, prompt: String) {
    val sendIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, prompt)
    }

    context.startActivity(
        Intent.createChooser(sendIntent, "Share prompt with")
    )
}

/**
 * Bordered card with the same border and 24dp shape as DetailHeader but 2dp elevation. Its body is
 * the howToUseCardContent lambda.
 */
@Composable
internal fun HowToUseCard() {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = AppBorder.copy(alpha = 0.55f),
                shape = RoundedCornerShape(24.dp)
            ),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(
            containerColor = AppSurface
        ),
        elevation = CardDefaults.cardElevation(2.dp),
        content = ComposableSingletonsPromptDetailScreenKt.howToUseCardContent
    )
}

/**
 * One instruction row: a rounded purple pill holding the step label, then the text. The number is
 * a String, so the caller decides its exact form.
 */
@Composable
internal fun HowToUseStep(
    number: String,
    text: String
) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .background(
                    color = AppPurple,
                    shape = RoundedCornerShape(50.dp)
                )
                .padding(horizontal = 10.dp, vertical = 5.dp)
        ) {
            Text(
                text = number,
                color = Color.White,
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.Bold
            )
        }

        Spacer(modifier = Modifier.width(10.dp))

        Text(
            text = text,
            color = AppTextSecondary,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * One input box per index of the template's fields, writing into the shared input map.
 */
private class PromptInputItemContent(
    private val items: List<PromptInputField>,
    private val inputValues: MutableState<Map<String, String>>
) {
    /**
     * Draws the box for items[index]. The index must lie within items, which holds because the
     * lazy list's count is taken from the same list.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // A field missing from the map reads as an empty box instead of failing.
        val field = items[index]
        val value = inputValues.value[field.token].orEmpty()
        // Remembered per state holder and field so the callback is not recreated on every recomposition
        val onValueChange = remember(inputValues, field) {
            { newValue: String ->
                inputValues.value = inputValues.value + (field.token to newValue)
            }
        }
        // Each keystroke stores a new map with this token's raw value. Assigning a new map is what
        // triggers the preview, hasUsedTemplate and Save state to recompute in PromptDetailScreen.
        PromptInputBox(field, value, onValueChange)
    }
}
