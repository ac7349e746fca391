package app.ui.theme;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;

import c1.Composers;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The app theme's body (ContentLambda kind 0): the colour scheme, shapes and typography around the content.
 */
public final class ThemedContent implements Function2<Object, Object, Object> {
    public final Function2<? super Composer, ? super Integer, Unit> content;

    public ThemedContent(Function2<? super Composer, ? super Integer, Unit> content) {
        this.content = content;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // Bit 0 of changed forces the body to run even when its inputs look unchanged.
        int forceFlag = changed & 1;
        // Low bits 3 equal to 2 mean nothing changed, so the composer may skip; bit 0
        // forces rendering anyway.
        boolean shouldRender = (changed & 3) != 2;
        if (Composers.O(composer, forceFlag, shouldRender)) {
            ColorScheme colorScheme = Palette.colorScheme;
            Typography typography = TypographyDefaults.typography;
            // 6 | 48 | 384 marks the first three argument slots as static. These values come from
            // fields that never change, and only content is left to compare.
            AppThemeKt.ThemeLocals(colorScheme, Shapes.roundedShapes, typography, content,
                    composer, 6 | 48 | 384);
        } else {
            // Skipping keeps the output of the previous composition.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
