/*
 * Turns on the connection-error alert at construction and recognizes the entry page by its URL
 * path alone.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.accountmgt

import com.selnonia.generic.myaccountlibrary.webProfileUrl
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.WebViewCommonClient
import java.net.URL

/** The profile page's client: its entry page gets the web-token cookie; lost connections show the screen's alert. */
class ContactInfoWebViewClient(viewModel: ContactInfoProfileViewModel) : WebViewCommonClient(viewModel) {

    init {
        displayConnectionError = true
    }

    override fun getCurrentFlow(): String = "contactinfoprofileview"

    override fun isInitialPage(url: String?): Boolean = try {
        // Only paths are compared, so host and query are ignored; a null or malformed URL, which
        // makes URL() throw, counts as not initial.
        url != null && URL(url).path == URL(webProfileUrl).path
    } catch (e: Exception) {
        false
    }
}
