/*
 * Renders one own-ad card as a rounded, tappable column. It shows an optional image on top, then a
 * row with the ad label, the headline and an optional one-line body on the left, and an optional
 * call-to-action chip on the right. Text and image come from the ad and the image from the ad
 * state. A tap is forwarded to the screen actions together with that state. It must run inside a
 * BoxWithConstraints scope, because the chip width is capped from maxWidth.
 */
package ads

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.zennoza.vpn.R
import app.zennoza.vpn.data.api.OwnAd

import theme.readableTextColor

/**
 * The caller picks every colour; only the chip's text colour is derived here, from subtitleColor
 * through readableTextColor. An empty subtitle removes the chip and its spacer entirely.
 */
@Composable
fun BoxWithConstraintsScope.AdCardContent(
    backgroundColor: Color,
    ad: OwnAd,
    actions: MainScreenActions,
    adState: OwnAdState,
    titleColor: Color,
    subtitle: String,
    subtitleColor: Color,
) {
    // The call-to-action chip takes at most 45% of the available width
    val subtitleMaxWidth = maxWidth * .45f

    // Clip comes before background and clickable, so both the fill and the touch ripple follow the
    // 14dp rounded corners. When targetUrl is blank, clicks are disabled and the card is inert.
    // mergeDescendants makes the label, headline, body and chip one accessibility node.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(backgroundColor)
                .clickable(enabled = ad.targetUrl.isNotBlank()) {
                    // The whole ad state is handed on, not just the ad, so openAd works from the
                    // same state object the image was read from.
                    actions.openAd(adState)
                }.semantics(mergeDescendants = true) {},
    ) {
        // Ad Image
        adState.image?.let { bitmap ->
            val imageBitmap = remember(bitmap) { bitmap.asImageBitmap() }
            // remember keyed on the bitmap converts it again only when a different bitmap arrives.
            // FillWidth with wrapContentHeight scales the image to the card width and lets its
            // height follow the aspect ratio. The image has no content description, so the merged
            // texts describe the card.
            Image(
                bitmap = imageBitmap,
                contentDescription = null,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(titleColor.copy(alpha = .1f)),
                contentScale = ContentScale.FillWidth,
            )
        }

        // Ad Content
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 12.dp,
                        top = 9.dp,
                        end = 12.dp,
                        bottom = 11.dp,
                    ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Label, title and description
            Column(modifier = Modifier.weight(1f)) {
                // Ad Label
                Text(
                    text = stringResource(R.string.ad_label),
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(50))
                            .background(
                                titleColor.copy(
                                    alpha = .16f,
                                ),
                            ).padding(
                                horizontal = 6.dp,
                            ),
                    color = titleColor,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 15.sp,
                )
                // Title
                Text(
                    text = ad.headline,
                    modifier = Modifier.padding(top = 3.dp, end = 13.dp),
                    color = titleColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )

                // Description
                if (ad.body.isNotBlank()) {
                    // The body is skipped for blank text. Because its column has weight 1f, it
                    // shares whatever width the chip leaves and is cut to one ellipsized line.
                    Text(
                        text = ad.body,
                        modifier = Modifier.padding(top = 2.dp, end = 13.dp),
                        color = titleColor.copy(
                            alpha = .82f,
                        ),
                        fontSize = (
                            12.5
                        ).sp,
                        lineHeight = 17.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }

            // CTA Subtitle
            if (subtitle.length > 0) {
                // The gap exists only alongside the chip, so without a subtitle the text column
                // runs right up to the 12dp end padding.
                Spacer(Modifier.width(10.dp))
                // The width is capped at 45% of maxWidth, so with a 360dp box the chip is at most
                // 162dp and longer text is ellipsized on one line. Padding comes after background,
                // so the padded area is also filled.
                Text(
                    text = subtitle,
                    modifier =
                        Modifier
                            .widthIn(max = subtitleMaxWidth)
                            .clip(RoundedCornerShape(10.dp))
                            .background(subtitleColor)
                            .padding(horizontal = 12.dp, vertical = 7.dp),
                    color = readableTextColor(subtitleColor),
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}
