package com.solsazo.aipospm.autofill;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.service.autofill.InlinePresentation;
import android.view.inputmethod.InlineSuggestionsRequest;
import android.widget.inline.InlinePresentationSpec;

import androidx.autofill.inline.UiVersions;
import androidx.autofill.inline.v1.InlineSuggestionUi$Content$Builder;
import androidx.compose.material3.BadgeKt$$ExternalSyntheticLambda0;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.text.SaversKt$$ExternalSyntheticLambda3;

import com.solsazo.aipospm.MainActivity;
import com.solsazo.aipospm.ui.screens.ApiKeyListScreenKt$$ExternalSyntheticLambda32;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;

/**
 * Holds fixed composable lambdas, created once during class initialisation, plus the inline-chip
 * helpers.
 */
public abstract class InlinePresentationHelper {
    public static final ComposableLambdaImpl lambda$1915873382;
    public static final ComposableLambdaImpl _lambda$_772013591;
    public static final ComposableLambdaImpl lambda$414963751;
    public static final ComposableLambdaImpl _lambda$_1170822864;
    public static final ComposableLambdaImpl lambda$1819963923;
    public static final ComposableLambdaImpl _lambda$_1145088330;
    public static final ComposableLambdaImpl lambda$18492855;
    public static final ComposableLambdaImpl lambda$1468313625;
    public static final ComposableLambdaImpl _lambda$_1392727800;
    public static final ComposableLambdaImpl _lambda$_913739551;
    public static final ComposableLambdaImpl lambda$788134627;
    public static final ComposableLambdaImpl _lambda$_1934113499;
    public static final ComposableLambdaImpl lambda$758510530;
    public static final ComposableLambdaImpl _lambda$_2057170709;
    public static final ComposableLambdaImpl lambda$705201604;
    public static final ComposableLambdaImpl _lambda$_188702689;
    public static final ComposableLambdaImpl lambda$390384210;
    public static final ComposableLambdaImpl lambda$684082825;
    public static final ComposableLambdaImpl _lambda$_2146533561;
    public static final ComposableLambdaImpl lambda$1261278538;
    public static final ComposableLambdaImpl _lambda$_1569337848;
    public static final ComposableLambdaImpl lambda$1668458137;
    public static final ComposableLambdaImpl _lambda$_46341669;
    public static final ComposableLambdaImpl _lambda$_1198839399;
    public static final ComposableLambdaImpl _lambda$_1645009950;

    static {
        // Each field name carries its key: a leading underscore pair stands for a minus sign. For
        // example, _lambda$_772013591 holds -772013591. The byte passed to each lambda picks its
        // variant, so a key and its byte must stay paired.
        SaversKt$$ExternalSyntheticLambda3 lambda = new SaversKt$$ExternalSyntheticLambda3((byte) 23);
        lambda$1915873382 = new ComposableLambdaImpl(1915873382, false, lambda);
        ApiKeyListScreenKt$$ExternalSyntheticLambda32 lambda1 = new ApiKeyListScreenKt$$ExternalSyntheticLambda32((byte) 3);
        _lambda$_772013591 = new ComposableLambdaImpl(-772013591, false, lambda1);
        ApiKeyListScreenKt$$ExternalSyntheticLambda32 lambda2 = new ApiKeyListScreenKt$$ExternalSyntheticLambda32((byte) 4);
        lambda$414963751 = new ComposableLambdaImpl(414963751, false, lambda2);
        BadgeKt$$ExternalSyntheticLambda0 lambda3 = new BadgeKt$$ExternalSyntheticLambda0((byte) 7);
        _lambda$_1170822864 = new ComposableLambdaImpl(-1170822864, false, lambda3);
        ApiKeyListScreenKt$$ExternalSyntheticLambda32 lambda4 = new ApiKeyListScreenKt$$ExternalSyntheticLambda32((byte) 5);
        lambda$1819963923 = new ComposableLambdaImpl(1819963923, false, lambda4);
        SaversKt$$ExternalSyntheticLambda3 lambda5 = new SaversKt$$ExternalSyntheticLambda3((byte) 24);
        _lambda$_1145088330 = new ComposableLambdaImpl(-1145088330, false, lambda5);
        SaversKt$$ExternalSyntheticLambda3 lambda6 = new SaversKt$$ExternalSyntheticLambda3((byte) 25);
        lambda$18492855 = new ComposableLambdaImpl(18492855, false, lambda6);
        SaversKt$$ExternalSyntheticLambda3 lambda7 = new SaversKt$$ExternalSyntheticLambda3((byte) 26);
        lambda$1468313625 = new ComposableLambdaImpl(1468313625, false, lambda7);
        BadgeKt$$ExternalSyntheticLambda0 lambda8 = new BadgeKt$$ExternalSyntheticLambda0((byte) 5);
        _lambda$_1392727800 = new ComposableLambdaImpl(-1392727800, false, lambda8);
        SaversKt$$ExternalSyntheticLambda3 lambda9 = new SaversKt$$ExternalSyntheticLambda3((byte) 27);
        _lambda$_913739551 = new ComposableLambdaImpl(-913739551, false, lambda9);
        SaversKt$$ExternalSyntheticLambda3 lambda10 = new SaversKt$$ExternalSyntheticLambda3((byte) 28);
        lambda$788134627 = new ComposableLambdaImpl(788134627, false, lambda10);
        SaversKt$$ExternalSyntheticLambda3 lambda11 = new SaversKt$$ExternalSyntheticLambda3((byte) 29);
        _lambda$_1934113499 = new ComposableLambdaImpl(-1934113499, false, lambda11);
        ApiKeyListScreenKt$$ExternalSyntheticLambda32 lambda12 = new ApiKeyListScreenKt$$ExternalSyntheticLambda32((byte) 1);
        lambda$758510530 = new ComposableLambdaImpl(758510530, false, lambda12);
        ApiKeyListScreenKt$$ExternalSyntheticLambda32 lambda13 = new ApiKeyListScreenKt$$ExternalSyntheticLambda32((byte) 2);
        _lambda$_2057170709 = new ComposableLambdaImpl(-2057170709, false, lambda13);
        BadgeKt$$ExternalSyntheticLambda0 lambda14 = new BadgeKt$$ExternalSyntheticLambda0((byte) 6);
        lambda$705201604 = new ComposableLambdaImpl(705201604, false, lambda14);
        ApiKeyListScreenKt$$ExternalSyntheticLambda32 lambda15 = new ApiKeyListScreenKt$$ExternalSyntheticLambda32((byte) 6);
        _lambda$_188702689 = new ComposableLambdaImpl(-188702689, false, lambda15);
        ApiKeyListScreenKt$$ExternalSyntheticLambda32 lambda16 = new ApiKeyListScreenKt$$ExternalSyntheticLambda32((byte) 7);
        lambda$390384210 = new ComposableLambdaImpl(390384210, false, lambda16);
        ApiKeyListScreenKt$$ExternalSyntheticLambda32 lambda17 = new ApiKeyListScreenKt$$ExternalSyntheticLambda32((byte) 8);
        lambda$684082825 = new ComposableLambdaImpl(684082825, false, lambda17);
        ApiKeyListScreenKt$$ExternalSyntheticLambda32 lambda18 = new ApiKeyListScreenKt$$ExternalSyntheticLambda32((byte) 9);
        _lambda$_2146533561 = new ComposableLambdaImpl(-2146533561, false, lambda18);
        ApiKeyListScreenKt$$ExternalSyntheticLambda32 lambda19 = new ApiKeyListScreenKt$$ExternalSyntheticLambda32((byte) 10);
        lambda$1261278538 = new ComposableLambdaImpl(1261278538, false, lambda19);
        ApiKeyListScreenKt$$ExternalSyntheticLambda32 lambda20 = new ApiKeyListScreenKt$$ExternalSyntheticLambda32((byte) 11);
        _lambda$_1569337848 = new ComposableLambdaImpl(-1569337848, false, lambda20);
        BadgeKt$$ExternalSyntheticLambda0 lambda21 = new BadgeKt$$ExternalSyntheticLambda0((byte) 8);
        lambda$1668458137 = new ComposableLambdaImpl(1668458137, false, lambda21);
        ApiKeyListScreenKt$$ExternalSyntheticLambda32 lambda22 = new ApiKeyListScreenKt$$ExternalSyntheticLambda32((byte) 12);
        _lambda$_46341669 = new ComposableLambdaImpl(-46341669, false, lambda22);
        ApiKeyListScreenKt$$ExternalSyntheticLambda32 lambda23 = new ApiKeyListScreenKt$$ExternalSyntheticLambda32((byte) 13);
        _lambda$_1198839399 = new ComposableLambdaImpl(-1198839399, false, lambda23);
        BadgeKt$$ExternalSyntheticLambda0 lambda24 = new BadgeKt$$ExternalSyntheticLambda0((byte) 9);
        _lambda$_1645009950 = new ComposableLambdaImpl(-1645009950, false, lambda24);
    }

    /**
     * Returns null instead of throwing if any step fails, so callers must handle a missing chip.
     * offset sets the request code, for example offset 3 gives request code 71003.
     */
    public static InlinePresentation buildChip(SolsazoAutofillService service, InlinePresentationSpec spec, String title, String subtitle, int iconRes, String contentDescription, boolean pinned, int offset) {
        // Chip request codes start at 71000
        int requestCode = offset + 71000;
        try {
            Intent intent = new Intent(service, (Class<?>) MainActivity.class);
            // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
            PendingIntent pendingIntent = PendingIntent.getActivity(service, requestCode, intent, 201326592);
            // Distinct request codes keep the PendingIntents apart. With the same code and intent,
            // FLAG_UPDATE_CURRENT would reuse one PendingIntent for every chip.
            InlineSuggestionUi$Content$Builder builder = new InlineSuggestionUi$Content$Builder(pendingIntent);
            builder.mStartIcon = Icon.createWithResource(service, iconRes);
            builder.mContentDescription = contentDescription;
            // A null or blank title is left unset rather than shown empty.
            if (title != null && !StringsKt.isBlank(title)) {
                builder.mTitle = title;
            }
            // The subtitle is shown only if it is non-blank and differs from the title. Title "a"
            // with subtitle "a" shows only the title.
            if (subtitle != null && !StringsKt.isBlank(subtitle) && !subtitle.equals(title)) {
                builder.mSubtitle = subtitle;
            }
            SolsazoAutofillService$$ExternalSyntheticApiModelOutline7.m();
            return SolsazoAutofillService$$ExternalSyntheticApiModelOutline7.m(builder.build().mSlice, spec, pinned);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Returns the request's specs, in their original order, whose style declares the v1 inline UI
     * version.
     */
    public static List getSupportedSpecs(InlineSuggestionsRequest request) {
        // A null request or a maximum count of zero or less gives an empty list, so no chips are
        // built.
        if (request == null || request.getMaxSuggestionCount() <= 0) {
            return EmptyList.INSTANCE;
        }
        Iterable inlinePresentationSpecs = request.getInlinePresentationSpecs();
        ArrayList arrayList = new ArrayList();
        for (Object obj : inlinePresentationSpecs) {
            boolean z = false;
            try {
                Bundle style = ((InlinePresentationSpec) obj).getStyle();
                HashSet hashSet = UiVersions.UI_VERSIONS;
                ArrayList arrayList2 = new ArrayList();
                // Version strings not in UiVersions.UI_VERSIONS are dropped before the v1 check. A
                // style without the key yields no versions.
                ArrayList stringArrayList = style.getStringArrayList("androidx.autofill.inline.ui.version:key");
                if (stringArrayList != null) {
                    for (Object obj2 : stringArrayList) {
                        String str = (String) obj2;
                        if (UiVersions.UI_VERSIONS.contains(str)) {
                            arrayList2.add(str);
                        }
                    }
                }
                z = arrayList2.contains("androidx.autofill.inline.ui.version:v1");
            } catch (Exception unused) {
            }
            // A spec whose style cannot be read, for example because it is null, is treated as
            // unsupported and skipped.
            if (z) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }
}
