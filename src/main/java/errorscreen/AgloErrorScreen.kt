/*
 * Draws a full-screen error state: an illustration, a title, a message and a column of action
 * buttons, each of which forwards to a callback supplied by the caller. The screen keeps no state
 * of its own. Which buttons appear is decided on each recomposition from the visible flag and the
 * getUpdatable lambda, so the caller owns both.
 */
package errorscreen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.R

import app.designsystem.PrimaryButton
import app.designsystem.SecondaryButton
import app.designsystem.TertiaryButton

import app.theme2.AgloTheme

@Composable
fun AgloErrorScreen(
	visible: Boolean,
	content: String,
	title: String?,
	getUpdatable: () -> Boolean,
	onClickUpdate: () -> Unit,
	onClickRefresh: () -> Unit,
	onClickMain: () -> Unit,
	modifier: Modifier = Modifier,
) {
	// The caller's modifier comes first in the chain, so whatever it adds wraps the themed
	// background.
	Box(
		modifier
			.background(AgloTheme.colors.background)
			.fillMaxSize(),
	) {
		// The column is centred in the box and scrolls vertically, so its content stays reachable
		// when the screen is shorter than the column.
		Column(
			Modifier
				.align(Alignment.Center)
				.verticalScroll(rememberScrollState()),
			horizontalAlignment = Alignment.CenterHorizontally,
		) {
			Image(
				painter = painterResource(R.drawable.img_error),
				contentDescription = null,
			)
			
			// A null title falls back to the generic error title string resource.
			Text(
				text = title ?: stringResource(R.string.error_title),
				modifier = Modifier
					.padding(
						top = 8.dp,
					),
				color = AgloTheme.colors.textPrimary,
				style = AgloTheme.typography.title,
			)
			
			Text(
				text = content,
				modifier = Modifier
					.padding(
						top = 8.dp,
						bottom = 32.dp,
					),
				color = AgloTheme.colors.textSecondary,
				textAlign = TextAlign.Center,
				style = AgloTheme.typography.body,
			)
			
			// Update button
			AnimatedVisibility(
				visible = getUpdatable(),
			) {
				// This button shows, with an enter and exit animation, only while getUpdatable
				// returns true. The lambda is re-read on every recomposition, so a changed result
				// shows or hides the button on the next one.
				PrimaryButton(
					text = stringResource(R.string.update),
					onClick = onClickUpdate,
					modifier = Modifier
						.width(240.dp)
						.padding(
							bottom = 12.dp,
						),
					contentPadding = PaddingValues(vertical = 16.dp),
				)
			}
			
			// The refresh button is always shown, whatever visible or getUpdatable say.
			SecondaryButton(
				text = stringResource(R.string.refresh),
				onClick = onClickRefresh,
				modifier = Modifier
					.width(240.dp),
				contentPadding = PaddingValues(vertical = 16.dp),
			)
			
			// main button
			if (!visible) {
				// This button is shown only when visible is false. Unlike the update button, it
				// appears and disappears without animation.
				TertiaryButton(
					text = stringResource(R.string.go_to_main),
					onClick = onClickMain,
					modifier = Modifier
						.padding(
							top = 12.dp,
						)
						.width(240.dp),
					contentPadding = PaddingValues(vertical = 16.dp),
				)
			}
		}
	}
}
