/*
 * Draws the developer menu with Jetpack Compose from four StateFlows of DeveloperMenuViewModel,
 * sending switch and environment changes to it and tool requests to the channel. One-off side
 * effects of the view model are collected for as long as the screen is composed and turned into
 * toasts or into tool screens opened through the channel. Mock features are listed with their
 * functions under them, each with a switch, and a pending restart covers the screen with a dialog
 * that ends the app.
 */
package de.melretix.devmenu.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewTreeViewModelStoreOwner
import de.melretix.core.FeatureMocking
import de.melretix.core.MockFunction
import de.melretix.core.network.connection.ConnectionConfigHelper
import de.melretix.core.network.connection.Environments
import de.melretix.coreui.compose.component.SecondaryButton
import de.melretix.coreui.compose.component.TextDropdownMenu
import de.melretix.coreui.utils.CoreUiUtility
import de.melretix.devmenu.DeveloperMenuWrapperContainerChannel
import de.melretix.devmenu.viewmodel.DeveloperMenuViewModel

/**
 * The developer menu: app and connection info, the environment to use after a restart, the
 * mockable features and the developer tools, each opened through [channel].
 */
@Composable
fun devMenuScreen(
    channel: DeveloperMenuWrapperContainerChannel,
    viewModel: DeveloperMenuViewModel = ViewModelProvider(ViewTreeViewModelStoreOwner.get(LocalView.current)!!)
        .get(DeveloperMenuViewModel::class.java)
) {
    // collectAsState without an initial value only exists for StateFlow, so each of these starts
    // from the flow's current value and recomposes the screen when it changes.
    val state by viewModel.state.collectAsState()
    val restartRequired by viewModel.restartRequired.collectAsState()
    val appBundleInfo by viewModel.appBundleInfo.collectAsState()
    val mockFeatures by viewModel.mockFeatures.collectAsState()

    // Keyed on viewModel: the collection runs once per view model, survives recompositions and is
    // cancelled when the screen leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.sideEffects.collect { effect -> handleSideEffect(effect, channel) }
    }

    // onDismissRequest does nothing, so back presses and taps outside leave the dialog open; the
    // OK button is the only way out.
    if (restartRequired) {
        AlertDialog(
            onDismissRequest = {},
            title = ComposableSingletonsDevMenuScreenKt.warningTitle,
            text = ComposableSingletonsDevMenuScreenKt.restartRequiredText,
            confirmButton = {
                // The environment applies on the next start, so the app ends here.
                TextButton(
                    onClick = { CoreUiUtility.exitApp(false) },
                    content = ComposableSingletonsDevMenuScreenKt.okButtonContent
                )
            }
        )
    }

    Column(modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
        // The indicator sits above the content, which stays visible and usable while loading.
        if (state == DeveloperMenuViewModel.State.Loading) {
            CircularProgressIndicator()
        }
        // When no bundle info has arrived yet, the three info lines are left out.
        appBundleInfo?.let {
            Text(text = "Version: ${it.versionName} (${it.versionCode})")
            Text(text = "Diffusion: ${it.diffusionUrl}:${it.connectedPort}")
            Text(text = "MW: ${it.connectedMwUrl}")
        }
        // The menu works on enum names: initialItem is the stored config's name and the picked
        // name is turned back with valueOf, so the items list must hold exactly the Environments
        // names.
        TextDropdownMenu(
            initialItem = ConnectionConfigHelper.getStoredConfig().name,
            items = Environments.values().map { it.name }
        ) { viewModel.switchEnvironment(Environments.valueOf(it)) }
        Divider()
        // Each feature row is followed by rows for its functions, if any; features and functions
        // report through the same onMockFeatureChecked, told apart only by id.
        mockFeatures.forEach { feature ->
            MockRow(feature.featureName, feature.featureInfo, feature.isChecked) {
                viewModel.onMockFeatureChecked(feature.featureId, it)
            }
            feature.functions?.forEach { function ->
                MockRow(function.functionName, function.functionInfo, function.isChecked) {
                    viewModel.onMockFeatureChecked(function.functionId, it)
                }
            }
        }
        Divider()
        SecondaryButton(text = "Feature toggles") { channel.showFeatureToggleDialog() }
        SecondaryButton(text = "Export log") { channel.exportLogcat() }
    }
}

@Composable
private fun MockRow(name: String, info: String, checked: Boolean, onChecked: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth()) {
        // weight(1f) gives the texts all width left over, which keeps the switch at the end of the
        // row.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = name, style = MaterialTheme.typography.body1)
            Text(text = info, style = MaterialTheme.typography.caption)
        }
        Switch(checked = checked, onCheckedChange = onChecked)
    }
}

/**
 * A mock that is switched on opens the tool that uses it; the FCM token comes back as a message.
 */
private fun handleSideEffect(effect: DeveloperMenuViewModel.SideEffect, channel: DeveloperMenuWrapperContainerChannel) {
    // Info becomes a toast; for MockConfig, isMocked is read when the effect arrives, so turning a
    // mock off opens nothing.
    when (effect) {
        is DeveloperMenuViewModel.SideEffect.Info -> channel.showToast(effect.message)
        is DeveloperMenuViewModel.SideEffect.MockConfig -> if (FeatureMocking.isMocked(effect.id)) {
            // Ids without an entry here fall through and open nothing.
            when (effect.id) {
                MockFunction.MD_ALERTING -> channel.showMockingPreferencesDialog()
                MockFunction.SEND_NOTIFICATION -> channel.showSendNotificationsDialog()
                MockFunction.SHOW_PUSH_TRIGGER_PAGE -> channel.showPushNotificationTrigger()
                MockFunction.SHOW_CREDIT_CARD_PAGE -> channel.showCreditCardTriggerPage()
                MockFunction.CREATE_SESSION_TOKEN -> channel.showCreateTokenDialog()
                MockFunction.JAVASCRIPT_BRIDGING -> channel.openWebViewBridgingForResult()
                else -> Unit
            }
        }
    }
}
