@file:JvmName("SettingsWidgets")

package app.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.ui.button.MessageLevel
import app.ui.button.compactButton
import app.ui.theme.Palette

/*
 * The settings screens' own widgets, in source form. Compiled-form code reaches them through the facades
 * fa.a0_2.b (top bar), s9.a_2.d (list row), hd.l.J (notice), u9.d_2.d (section title) and yb.a_2.a (list).
 */

private fun color(packed: Long) = Color(packed.toULong())

/** Back button and title, below the status bar. */
@Composable
fun TopBar(title: String, modifier: Modifier, onBack: () -> Unit, backLabel: String) {
    Row(
        modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 4.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 48dp circle gives the back icon a full touch target. It is clipped before clickable
        // so the ripple stays round.
        Box(
            Modifier.size(48.dp).clip(CircleShape).clickable(role = Role.Button, onClick = onBack),
            contentAlignment = Alignment.Center,
        ) {
            // The auto-mirrored arrow flips in right-to-left layouts. backLabel is the description
            // that accessibility services read out.
            Image(Icons.AutoMirrored.Filled.ArrowBack, backLabel, colorFilter = ColorFilter.tint(color(Palette.mist)))
        }
        Text(title, color = color(Palette.mist), style = MaterialTheme.typography.titleLarge)
    }
}

/** A row of a card: optional leading slot, title and subtitle, optional trailing slot; clickable with [onClick]. */
@Composable
fun ListRow(
    title: String,
    modifier: Modifier,
    subtitle: String?,
    leading: (@Composable () -> Unit)?,
    trailing: (@Composable () -> Unit)?,
    enabled: Boolean,
    onClick: (() -> Unit)?,
) {
    // Without onClick the row gets no clickable modifier at all, so enabled has an effect only
    // when onClick is given.
    val clickable = if (onClick != null) Modifier.clickable(enabled = enabled, onClick = onClick) else Modifier
    // clickable comes before padding, so the ripple and touch area cover the padded row, not just
    // its content.
    Row(
        modifier.fillMaxWidth().then(clickable).padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        leading?.invoke()
        // The weight lets the texts take the space left by the slots, so the trailing slot stays
        // at the end even with a long title.
        Column(Modifier.weight(1f)) {
            Text(title, color = color(Palette.mist), style = MaterialTheme.typography.bodyLarge)
            if (subtitle != null) {
                Text(subtitle, color = color(Palette.sage), style = MaterialTheme.typography.bodySmall)
            }
        }
        trailing?.invoke()
    }
}

/** A row with a switch; the whole row toggles. */
@Composable
fun SwitchRow(title: String, subtitle: String?, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // The toggle is on the whole row with Role.Switch. The drawn switch below has no handler of
    // its own, and accessibility announces the row as one switch.
    Row(
        Modifier.fillMaxWidth().toggleable(checked, role = Role.Switch, onValueChange = onCheckedChange)
            .padding(horizontal = c7.c_2.e.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Column(Modifier.weight(1f)) {
            Text(title, color = color(Palette.mist), style = MaterialTheme.typography.bodyLarge)
            if (subtitle != null) {
                Text(subtitle, color = color(Palette.sage), style = MaterialTheme.typography.bodySmall)
            }
        }
        val track = if (checked) color(Palette.mint) else color(Palette.lineStrong)
        // The track is 26dp high with 3dp padding, which leaves 26 - 2 * 3 = 20dp, exactly the
        // thumb's size. The alignment moves the thumb to the end when checked.
        Box(
            Modifier.size(44.dp, 26.dp).clip(CircleShape).background(track).padding(3.dp),
            contentAlignment = if (checked) Alignment.CenterEnd else Alignment.CenterStart,
        ) {
            Box(Modifier.size(20.dp).clip(CircleShape).background(color(if (checked) Palette.iceInk else Palette.mist)))
        }
    }
}

/** A round mark: filled when [selected] (the apps chosen for ONLY or EXCEPT). */
@Composable
fun SelectionMark(selected: Boolean) {
    // Both states share this size and clip, so selected and unselected marks line up as the same
    // 22dp circle.
    val mark = Modifier.size(22.dp).clip(CircleShape)
    if (selected) {
        Box(mark.background(color(Palette.mint)), contentAlignment = Alignment.Center) {
            Box(Modifier.size(8.dp).clip(CircleShape).background(color(Palette.iceInk)))
        }
    } else {
        Box(mark.border(2.dp, color(Palette.lineStrong), CircleShape))
    }
}

/** A notice of the given [level] with an action button (e.g. "reconnect to apply"). */
@Composable
fun NoticeBanner(text: String, modifier: Modifier, level: MessageLevel, actionLabel: String, onAction: () -> Unit) {
    // This when is used as a value and must cover every MessageLevel. A new level needs its own
    // background and foreground pair here.
    val (background, foreground) = when (level) {
        MessageLevel.Info -> Palette.infoBg to Palette.iceBright
        MessageLevel.Success -> Palette.successBg to Palette.successText
        MessageLevel.Warning -> Palette.warningBg to Palette.warningText
        MessageLevel.Error -> Palette.errorBg to Palette.errorText
    }
    // The clip comes before the background so the fill takes the rounded shape.
    Row(
        modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(color(background))
            .padding(start = 14.dp, end = 6.dp, top = 6.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, Modifier.weight(1f), color = color(foreground), style = MaterialTheme.typography.bodyMedium)
        // The defaults mask 0b10100 has bits 2 and 4 set. So modifier and textColor, the third and
        // fifth arguments, take their default values.
        compactButton(actionLabel, onAction, null, true, 0L, currentComposer, 0, 0b10100)
    }
}

/** A section title above a card, with an optional trailing action. */
@Composable
fun SectionTitle(text: String, modifier: Modifier, trailing: (@Composable () -> Unit)?) {
    // The top padding is larger than the bottom padding, so the title sits close to the card it
    // heads.
    Row(
        modifier.fillMaxWidth().padding(start = 20.dp, end = 12.dp, top = 12.dp, bottom = 2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, Modifier.weight(1f), color = color(Palette.sage), style = MaterialTheme.typography.labelLarge)
        trailing?.invoke()
    }
}

/** A plain line of secondary text (hints, empty lists). */
@Composable
fun HintText(text: String) {
    Text(
        text, Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
        color = color(Palette.sage), style = MaterialTheme.typography.bodyMedium,
    )
}

/** The scrolling list of a settings screen. */
@Composable
fun SettingsList(modifier: Modifier, content: LazyListScope.() -> Unit) {
    LazyColumn(modifier, content = content)
}
