/*
 * Specializes the shared web view client for activation. It treats a page as the starting one when
 * its URL path contains "mobile-activation-flow", and it reports "webviewActivation" as its flow
 * name.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.activation

import androidx.lifecycle.ViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebViewCommonClient
import java.net.URL

class WebActivationWebViewClient(viewModel: ViewModel) : WebViewCommonClient(viewModel) {
    override fun isInitialPage(url: String?): Boolean {
        if(url!=null)
        {
            try {
                // A malformed URL throws inside the try, and the empty catch makes it fall through
                // to false. For example, the path "/a/Mobile-Activation-Flow" returns true because
                // case is ignored.
                val target = URL(url)
                if(target.path!=null)
                {

                    if(target.path.trim().contains("mobile-activation-flow", ignoreCase = true))
                    {
                        return true
                    }
                }
            }catch (e:Exception)
            {

            }
        }
        return false
    }

    override fun getCurrentFlow(): String {
        // Matches the route name that DeviceActivateViewModel uses for the web activation entry.
        return "webviewActivation"
    }

}
