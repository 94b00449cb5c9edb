/*
 * Draws a WebView header that slides down from the top when shown and back up when hidden. Before
 * the animation, it keeps press-tracking sources for the back, close and refresh controls and
 * reads their pressed flags. It hands these, along with the model, title, state and callbacks, to
 * WebViewNavContent, which draws the header.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.webnav

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.pelvatix.nsawebview.WebViewViewModel
import com.pelvatix.theme.BrandCoolGrey
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * Selnonia WebView navigation header.
 */
@Composable
fun WebViewNav(
    wvModel: WebViewViewModel,
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    title: String = stringResource(R.string.page_title),
    state: NavState = NavState.DEFAULT,
    onBack: () -> Unit = {},
    onReload: () -> Unit = {},
    onClose: () -> Unit = {},
    headerClickFunc: () -> Unit = {}
) {
    val PrimaryText = BrandCoolGrey
    // remember keeps one source per control across recompositions, so press events and the pressed
    // flag read below stay tied to the same object.
    val icBackInteraction  = remember { MutableInteractionSource() }
    val icCloseInteraction = remember { MutableInteractionSource() }
    val icRefreshInteraction = remember { MutableInteractionSource() }

    // Reading .value subscribes this composable, so it recomposes when a press starts or ends and
    // passes the fresh flag down.
    val isBackPressed    = icBackInteraction.collectIsPressedAsState().value
    val isClosePressed   = icCloseInteraction.collectIsPressedAsState().value
    val isRefreshPressed = icRefreshInteraction.collectIsPressedAsState().value



    // Animate header in/out from top
    val enterTransition: EnterTransition = slideInVertically(initialOffsetY = { -it })
    // When visible turns false, the exit slide mirrors the entry, and AnimatedVisibility drops the
    // content once that slide finishes.
    AnimatedVisibility(
        visible = visible,
        enter = enterTransition,
        exit = slideOutVertically(targetOffsetY = { -it })
    ) {
      // All callbacks default to empty lambdas, so taps do nothing unless the caller supplies
      // handlers.
      WebViewNavContent(
          modifier = modifier,
          icBackInteraction = icBackInteraction,
          model = wvModel,
          onBack = onBack,
          onClose = onClose,
          isBackPressed = isBackPressed,
          PrimaryText = PrimaryText,
          title = title,
          state = state,
          isRefreshPressed = isRefreshPressed,
          icRefreshInteraction = icRefreshInteraction,
          onReload = onReload,
          isClosePressed = isClosePressed,
          headerClickFunc = headerClickFunc
      )
    }
}
