/*
 * Runs the device-activation screen. onCreate wires a progress bar, a web activation view model
 * and a route manager into the injected activation view model, then renders a Compose screen with
 * a web activation header. Route names sent by the route manager are matched in a when block and
 * lead to login, the dashboard, an external browser, legacy activation or a restart of web
 * activation. Long-pressing an image in a web view downloads the image off the main thread and
 * scans it for QR codes with ML Kit. If a text code is found, an item is added that copies the
 * code and opens the system eUICC activation.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues
import com.selnonia.generic.myaccountcommonui.activity.CommonWebView
import com.selnonia.generic.myaccountcommonui.activity.ProgressbarManager
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.CreateNewAccountActivity
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.DeviceTypeActivateRouteManager
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.IRouteListener
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.NavigatorDest
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.activation.DeviceActivateViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.activation.WebActivationViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.activation.WebActivationWebViewClient
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebJSInterface
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.activation.DeviceTypeActivateScreen
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.activation.WebActivationHeaderActivation
import dagger.hilt.android.AndroidEntryPoint
import java.io.ByteArrayOutputStream
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt injects the activation view model and navigator before onCreate's body runs, so both
 * lateinit fields can be used there straight away.
 */
@AndroidEntryPoint(BaseUIActivity::class)
class DeviceTypeActivity : Hilt_DeviceTypeActivity() {
    /**
     * Set in onCreate. onPause, onStop and onDestroy all read it, so it must be set before any of
     * them runs.
     */
    private lateinit var progressBarManager: ProgressbarManager

    @Inject
    lateinit var deviceActivateViewModel: DeviceActivateViewModel

    @Inject
    lateinit var generalNavigator: GeneralNavigator

    /**
     * Id of the disabled header item added for image long-presses.
     */
    private val CONTEXT_MENU_QR_URL_TITLE = 10
    /**
     * Id of the eSIM item. The click listener matches on this id, so the two ids must stay
     * distinct.
     */
    private val CONTEXT_MENU_QR_URL = 11

    /**
     * Created in onCreate and used for chat support, login navigation and the web view's own
     * context menu items.
     */
    lateinit var commonWebView: CommonWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        generalNavigator.reset()
        progressBarManager = ProgressbarManager(this, deviceActivateViewModel.progressBar)
        progressBarManager.init()
        progressBarManager.observeProgressBarUpdates()

        val url = CommonUIGlobalValues.getActivationUrl()
        deviceActivateViewModel.setUrlActivateDiffDevice(url)

        commonWebView = CommonWebView(this)

        // Registers the web activation view model on the activation view model before setContent,
        // so the header's get_nsaWebView call finds it during composition.
        setupInitWebActivation(deviceActivateViewModel)

        setContent {
            DeviceTypeActivateScreen(deviceActivateViewModel, generalNavigator) {
                val webViewModel = deviceActivateViewModel.get_nsaWebView()
                val webViewTitle = resources.getString(com.pelvatix.selnonia.myaccount_reimag_commonui.R.string.ci_webactivation_title)
                WebActivationHeaderActivation(
                    webViewModel,
                    title = webViewTitle,
                    onBackClick = { navigateToWebActivationEntrypoint() },
                    onClickChatSupport = { commonWebView.navigateToChatSupport() },
                )
            }
        }

        // Route names not listed here fall through the when block and are ignored.
        val deviceTypeActivateRouteManager = DeviceTypeActivateRouteManager(this, object : IRouteListener {
            override fun onRoute(route: NavigatorDest) {
                when (route.route) {
                    "Close" -> {
                        navigateBack()
                    }

                    "login" -> {
                        // extraData is passed as the login destination.
                        navigateToLoginScreen(route.extraData)
                        finish()
                    }

                    "navigateurl" -> {
                        // A blank URL returns from onRoute without building an intent.
                        if (route.extraData.isBlank()) return
                        val i = Intent(Intent.ACTION_VIEW, Uri.parse(route.extraData))
                        startActivity(i)
                    }

                    "launched_webview_other_activation" -> {
                        val activationUrl = CommonUIGlobalValues.getActivationUrl()
                        deviceActivateViewModel.startActivation(activationUrl)
                    }

                    "baunavigationscreen" -> {
                        navigateLegacyActivation()
                    }

                    "dashboard" -> {
                        // extraData is the fallback email that navigateBack uses when no OAuth
                        // email applies.
                        navigateBack(route.extraData)
                    }
                }
            }
        })

        deviceActivateViewModel.setRouteManager(deviceTypeActivateRouteManager)
        deviceTypeActivateRouteManager.observeRouteUpdate()
    }

    /**
     * Guest users reopen this activity with an empty ActivationRequestDataHolder and
     * Calling_Activity set to Login_Activity. Other users go to ActivationFastTrackActivity.
     */
    private fun navigateLegacyActivation() {
        if (GlobalOauthValues.isGuestUser()) {

            val intent = Intent(this@DeviceTypeActivity, DeviceTypeActivity::class.java)
            val activationDataHolder = ActivationRequestDataHolder()
            intent.putExtra("Calling_Activity", "Login_Activity")
            intent.putExtra("DATA_HOLDER", activationDataHolder)
            startActivity(intent)

        } else {
            var loyaltyRewardsInfo: LoyaltyRewardsInfo? = null
            var isLoyaltyRewardsEnrolled = false

            // Reads the extras from the intent that launched this activity. The local intent
            // declared below shadows this one.
            intent?.let {
                loyaltyRewardsInfo = it.getParcelableExtra("loyaltyRewardsInfo")
                isLoyaltyRewardsEnrolled = it.getBooleanExtra("isLoyaltyRewardsEnrolled", false)
            }

            val intent = Intent(this, ActivationFastTrackActivity::class.java)
            intent.putExtra("Calling_Activity", "AddDeviceActivity")
            // Only the enrolment flag is forwarded, and only when a loyaltyRewardsInfo parcel was
            // present. For example, a true flag with no parcel adds no extra.
            loyaltyRewardsInfo?.let {
                intent.putExtra("isLoyaltyRewardsEnrolled", isLoyaltyRewardsEnrolled)
            }
            startActivity(intent)
        }
    }

    /**
     * Delegates to commonWebView with the destination, then closes this activity.
     */
    private fun navigateToLoginScreen(dest: String) {
        commonWebView.navigateToLoginScreen(dest)
        finish()
    }

    private fun navigateToWebActivationEntrypoint() {
        generalNavigator.navigate(
            NavigatorDest("webviewActivation")
        )
    }

    /**
     * A blank email opens HomeActivity with CLEAR_TOP and NEW_TASK, marks the arrival as coming
     * from web activation, and finishes. A non-blank email is handed to the new-account handler
     * instead.
     */
    private fun navigateToHomeActivity(email: String) {
        if (email.isBlank()) {
            val homeIntent = Intent(this, HomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("IS_COMING_FROM_WEBACTIVATION", true)
            }
            startActivity(homeIntent)
            finish()
        } else {
            CreateNewAccountActivity.onNewAccountCreated(this, email)
        }
    }

    /**
     * The WebActivationViewModel is scoped to this activity through ViewModelProvider. It gets a
     * JS interface and a web view client that reports to the activation view model, and the two
     * view models are then linked in both directions.
     */
    private fun setupInitWebActivation(deviceActivateViewModel: DeviceActivateViewModel) {
        deviceActivateViewModel.dialogNavigator.setViewModel(deviceActivateViewModel)

        val url = CommonUIGlobalValues.getActivationUrl()
        deviceActivateViewModel.setUrlActivateDiffDevice(url)

        val webViewViewModel = ViewModelProvider(this)[WebActivationViewModel::class.java]
        webViewViewModel.setWebJSInterface(WebJSInterface(webViewViewModel))
        webViewViewModel.setWebViewClient(WebActivationWebViewClient(deviceActivateViewModel))

        webViewViewModel.setWebViewModel(deviceActivateViewModel)
        deviceActivateViewModel.setNSAWebView(webViewViewModel)
    }

    /**
     * Both commonWebView and the QR handling add their own items to the same menu. Each receives a
     * callback that returns to the web activation entry point.
     */
    override fun onCreateContextMenu(
        menu: ContextMenu?,
        v: View?,
        menuInfo: ContextMenu.ContextMenuInfo?,
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)

        commonWebView.showContextMenu(v, menu) { navigateToWebActivationEntrypoint() }
        // MainScope keeps the coroutine's resumption on the main thread, where the eSIM item is
        // added after the download.
        showContextQRMenu(MainScope(), v, menu) { navigateToWebActivationEntrypoint() }
    }

    /**
     * Reads the image in 4096-byte chunks and stops once more than 1,000,000 bytes are held. The
     * result is therefore at most 1,004,096 bytes. Any exception is swallowed, and the bytes read
     * so far are returned, which may be none.
     */
    private fun getImageBytes(imageUrl: String): ByteArray {
        val maxSize = 1_000_000 // ~1 MB
        val output = ByteArrayOutputStream()

        try {
            URL(imageUrl).openStream().use { input ->
                val buffer = ByteArray(4096)
                var bytesRead: Int

                // read returns -1 at end of stream, which ends the loop. A read of zero bytes just
                // loops again.
                while (input.read(buffer).also { bytesRead = it } >= 0) {
                    output.write(buffer, 0, bytesRead)
                    if (output.size() > maxSize) break
                }
            }
        } catch (ex : Exception){
        }
        return output.toByteArray()
    }

    /**
     * v must be a WebView, or the cast throws. Only hits on an image add items; any other hit type
     * leaves the menu untouched.
     */
    fun showContextQRMenu(
        cScope: CoroutineScope,
        v: View?,
        menu: ContextMenu?,
        goEntry: () -> Unit
    ) {
        val self = v as WebView
        val result: WebView.HitTestResult = self.hitTestResult

        if (result.type == WebView.HitTestResult.IMAGE_TYPE) {
            menu as ContextMenu
            val title = self.context?.resources?.getString(R.string.ci_link_text) ?: "Link"

            // disabled title item of the context menu
            val item = menu.add(0, CONTEXT_MENU_QR_URL_TITLE, 0, title)
            item.setEnabled(false)

            // load the image and look for a QR code in it
            val url = result.getExtra()
            if (null != url) {
                // The download runs on the IO dispatcher, and the result is handed to
                // addContextMenu on the scope's own dispatcher.
                cScope.launch() {

                    val bytes = withContext(Dispatchers.IO) {
                        getImageBytes(url)
                    }
                    addContextMenu(self.context, menu, v, bytes)
                }
            }
        }
    }

    /**
     * Decodes the bytes, scans them for QR codes and adds at most one eSIM item. A failure in
     * decoding or scanner setup is caught below, and no item is added.
     */
    private fun addContextMenu(
        ctx: Context,
        menu: ContextMenu?,
        v: View?,
        bs: ByteArray?
    ) {
        // decode the image as Bitmap and check for QR code
        if (null != bs) {
            try {
                val bitmap = BitmapFactoryInstrumentation.decodeStream(bs.inputStream())
                val image = InputImage.fromBitmap(bitmap, 0)

                // Copies the item's tag to the clipboard with the label LPA, then starts eUICC
                // activation with the QR scanner extra. It returns true only when that activity
                // starts. Other ids, a missing tag or a failed start return false.
                val onMenuItemClickListener = MenuItem.OnMenuItemClickListener {
                    when (it.itemId) {
                        CONTEXT_MENU_QR_URL -> {
                            val value = it.actionView?.tag

                            if (null != value) {
                                // save LPA code to clipboard
                                val clipboard =
                                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                clipboard.setPrimaryClip(ClipData.newPlainText("LPA", value.toString()))

                                // start activation
                                try {
                                    val intent = Intent("android.telephony.euicc.action.START_EUICC_ACTIVATION").apply {
                                        putExtra("android.telephony.euicc.extra.USE_QR_SCANNER", true)
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    }
                                    ctx.startActivity(intent)
                                    return@OnMenuItemClickListener true
                                } catch (ex: Exception) {}
                            }
                        }
                    }
                    return@OnMenuItemClickListener false
                }

                val options =
                    BarcodeScannerOptions.Builder()
                        .setBarcodeFormats(Barcode.FORMAT_QR_CODE).build()

                // The scanner only looks for QR codes. process runs asynchronously, so the item is
                // added after the menu has already been built.
                val scanner = BarcodeScanning.getClient(options)
                scanner.process(image)
                    .addOnSuccessListener { barcodes ->

                        // process barcodes
                        val values = ArrayList<String>();
                        // Keeps trimmed, non-blank text codes in first-seen order and drops
                        // repeats. For example, " A ", "A" and "B" give [A, B].
                        for (barcode in barcodes) {
                            // only process text codes
                            if (barcode.valueType == Barcode.TYPE_TEXT) {
                                val value = barcode.displayValue?.trim()
                                if (!value.isNullOrBlank()) {
                                    if (!values.contains(value)) {
                                        values.add(value)
                                    }
                                }
                            }
                        }

                        menu as ContextMenu
                        // create text for menu item
                        val text = ctx.resources?.getString(R.string.ci_add_esim_menuitem) ?: "Add eSIM"
                        // does not use multiple codes. just get one
                        for (i in 0 until minOf(1, values.size)) {
                            // minOf(1, values.size) adds zero or one item. For [A, B], only A is
                            // used.
                            val value = values[i]

                            val item = menu.add(0, CONTEXT_MENU_QR_URL, 0, text)

                            // keep the code on the item's action view
                            if (null == item.actionView) {
                                // The action view is borrowed from v when the item has none. Its
                                // tag carries the code to the click listener.
                                item.actionView = v
                            }
                            item.actionView?.tag = value

                            // add callback
                            item.setOnMenuItemClickListener(onMenuItemClickListener)
                        }
                    }
            } catch (ex: Exception) {}
        }
    }

    override fun onPause() {
        // Dismisses only when showing. onStop and onDestroy dismiss without that check.
        if (progressBarManager.isShowing) progressBarManager.dismiss()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        progressBarManager.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        progressBarManager.dismiss()
    }

    /**
     * Uses the OAuth email only when reset-notifications is set, and otherwise falls back to the
     * given email. For example, the flag off with email "x" gives "x". When both are blank, the
     * user goes home.
     */
    private fun navigateBack(email: String = "") {
        val oauthEmail: String = if (GlobalLibraryValues.isResetNotifications()) {
            GlobalOauthValues.getOauthEmail()
        } else {
            ""
        }
        navigateToHomeActivity(oauthEmail.ifBlank { email })
    }
}
