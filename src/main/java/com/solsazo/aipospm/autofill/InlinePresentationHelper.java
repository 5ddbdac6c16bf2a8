/*
 * Builds inline autofill suggestion chips and filters a keyboard's presentation specs down to
 * those that accept the v1 inline UI style. getSupportedSpecs narrows a request's specs to the
 * v1-capable ones, and buildChip turns one such spec, plus text and an icon, into an
 * InlinePresentation whose tap opens MainActivity. Both methods catch exceptions instead of
 * throwing them, so a failed chip comes back as null and a spec that fails to read is left out.
 */
package com.solsazo.aipospm.autofill;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.service.autofill.InlinePresentation;
import android.view.inputmethod.InlineSuggestionsRequest;
import android.widget.inline.InlinePresentationSpec;

import androidx.autofill.inline.UiVersions;
import androidx.autofill.inline.v1.InlineSuggestionUi;

import com.solsazo.aipospm.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.text.StringsKt;

/**
 * The inline-chip helpers.
 */
public abstract class InlinePresentationHelper {
    /**
     * Callers must handle a null return, since any exception while building the chip returns null.
     * The offset keeps chips apart: offset 3 gives request code 71003, and two chips with the same
     * offset would get one shared PendingIntent for the same MainActivity intent.
     */
    public static InlinePresentation buildChip(SolsazoAutofillService service, InlinePresentationSpec spec, String title, String subtitle, int iconRes, String contentDescription, boolean pinned, int offset) {
        // Chip request codes start at 71000
        int requestCode = offset + 71000;
        try {
            Intent intent = new Intent(service, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(service, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            InlineSuggestionUi.Content.Builder builder = InlineSuggestionUi.newContentBuilder(pendingIntent);
            builder.setStartIcon(Icon.createWithResource(service, iconRes));
            builder.setContentDescription(contentDescription);
            if (title != null && !StringsKt.isBlank(title)) {
                builder.setTitle(title);
            }
            // The subtitle is dropped when it equals the title, so a title "Work" with subtitle
            // "Work" shows "Work" only once.
            if (subtitle != null && !StringsKt.isBlank(subtitle) && !subtitle.equals(title)) {
                builder.setSubtitle(subtitle);
            }
            // The slice from the v1 content builder is paired with the spec it was made for, and
            // pinned is passed through unchanged.
            return new InlinePresentation(builder.build().getSlice(), spec, pinned);
        } catch (Exception ignored) {
            return null;
        }
    }

    public static List<InlinePresentationSpec> getSupportedSpecs(InlineSuggestionsRequest request) {
        // With no request, or a maximum suggestion count of zero, no chip can be shown, so an
        // empty list is returned and no chips are built.
        if (request == null || request.getMaxSuggestionCount() <= 0) {
            return Collections.emptyList();
        }
        List<InlinePresentationSpec> inlinePresentationSpecs = request.getInlinePresentationSpecs();
        List<InlinePresentationSpec> supportedSpecs = new ArrayList<>();
        for (InlinePresentationSpec spec : inlinePresentationSpecs) {
            boolean supportsV1 = false;
            // A missing style or a bundle read that throws leaves supportsV1 false, so that spec
            // is skipped and the loop goes on to the next one.
            try {
                Bundle style = spec.getStyle();
                Set<String> uiVersions = UiVersions.getUiVersions();
                List<String> knownVersions = new ArrayList<>();
                // Version strings not in UiVersions.getUiVersions() are dropped before the v1 check. A
                // style without the key yields no versions.
                ArrayList<String> declaredVersions = style.getStringArrayList("androidx.autofill.inline.ui.version:key");
                if (declaredVersions != null) {
                    for (String version : declaredVersions) {
                        if (uiVersions.contains(version)) {
                            knownVersions.add(version);
                        }
                    }
                }
                // For example, a style that declares only an unrecognised version leaves
                // knownVersions empty, and the spec is excluded.
                supportsV1 = knownVersions.contains(UiVersions.INLINE_UI_VERSION_1);
            } catch (Exception ignored) {
            }
            if (supportsV1) {
                supportedSpecs.add(spec);
            }
        }
        // The surviving specs keep the order the request gave them.
        return supportedSpecs;
    }
}
