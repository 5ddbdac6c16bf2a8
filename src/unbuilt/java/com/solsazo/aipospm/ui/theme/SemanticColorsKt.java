package com.solsazo.aipospm.ui.theme;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

import com.solsazo.aipospm.ui.screens.HomeScreenKt$$ExternalSyntheticLambda32;

/**
 * Light and dark palettes are built once from ColorKt constants; a theme picks one and provides it
 * through LocalSemanticColors.
 */
public abstract class SemanticColorsKt {
    public static final SolsazoSemanticColors LightSemanticColors = new SolsazoSemanticColors(ColorKt.SuccessLight, ColorKt.SuccessContainerLight, ColorKt.OnSuccessContainerLight, ColorKt.WarningLight, ColorKt.WarningContainerLight, ColorKt.OnWarningContainerLight, ColorKt.DangerLight, ColorKt.DangerContainerLight, ColorKt.OnDangerContainerLight);
    public static final SolsazoSemanticColors DarkSemanticColors = new SolsazoSemanticColors(ColorKt.SuccessDark, ColorKt.SuccessContainerDark, ColorKt.OnSuccessContainerDark, ColorKt.WarningDark, ColorKt.WarningContainerDark, ColorKt.OnWarningContainerDark, ColorKt.DangerDark, ColorKt.DangerContainerDark, ColorKt.OnDangerContainerDark);
    /**
     * Static locals recompose the whole subtree under the provider when the value changes, which
     * suits values set once per theme.
     */
    public static final StaticProvidableCompositionLocal LocalSemanticColors = new StaticProvidableCompositionLocal(new HomeScreenKt$$ExternalSyntheticLambda32((byte) 28), (byte) 0);
    public static final StaticProvidableCompositionLocal LocalIsDarkTheme = new StaticProvidableCompositionLocal(new HomeScreenKt$$ExternalSyntheticLambda32((byte) 29), (byte) 0);
    /**
     * Shares the default factory of LocalIsDarkTheme, so both fall back to the same value when
     * nothing is provided.
     */
    public static final StaticProvidableCompositionLocal LocalReducedMotion = new StaticProvidableCompositionLocal(new HomeScreenKt$$ExternalSyntheticLambda32((byte) 29), (byte) 0);
}
