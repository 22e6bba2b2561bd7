/*
 * Shows a web page in a WebView and sends any navigation the page should not handle itself to
 * external apps, the route navigator, or the system download and file viewer flow. Link clicks go
 * through CustomWebViewClient into resolveUrl, which either loads the link in place or hands it
 * off through launchUrl, an intent query or the route navigator; the first URL takes the same path
 * in onViewCreated. Downloads go from the WebView's download listener into DownloadManager, and a
 * completion broadcast opens finished PDFs. WebView state is captured in onStop, saved in
 * onSaveInstanceState, read in onCreate and restored in onViewCreated.
 */
package com.allevan.interfacekit.webview.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.MimeTypeMap
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localization.service.translateOrKey
import com.allevan.core.permissions.PermissionManager
import com.allevan.core.permissions.RationalePanelConfig
import com.allevan.core.utils.hasPermission
import com.allevan.interfacekit.R
import com.allevan.interfacekit.ViewModelFactoryProvider
import com.allevan.interfacekit.color.ColorGroup
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.color.DefaultColors
import com.allevan.interfacekit.databinding.WebViewScreenBinding
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.navigation.route.resolve
import com.allevan.interfacekit.textstyle.TextStyles
import com.allevan.interfacekit.ui.fragment.DataFragment
import com.allevan.interfacekit.ui.viewBinding
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandler
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.ToolbarNavigationHandler
import com.allevan.interfacekit.webview.data.WebViewDataContract
import com.allevan.interfacekit.webview.viewmodel.WebViewViewModel
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolveOrThrow
import com.allevan.toolkit.logging.error
import com.allevan.toolkit.logging.warn
import com.allevan.toolkit.versionprovider.VersionProvider
import java.io.File
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

public abstract class BaseWebViewFragment<T : WebViewDataContract<T>>(webViewBaseData: T?) : DataFragment<T>(webViewBaseData) {

    override val binding: WebViewScreenBinding by viewBinding(WebViewScreenBinding::inflate)

    /**
     * The toolbar starts with an empty title and takes its colors and text styles from the current
     * palette and text styles when the handler is created.
     */
    override fun createNavigationHandler(): NavigationHandler =
        ToolbarNavigationHandler(
            fragment = this,
            toolbar = binding.toolbar,
            colorScheme = ColorPalette.current.colorScheme(),
            topBarTextStyle = TextStyles.current.topBarTextStyles,
            title = ""
        )

    /**
     * Holds the last WebView state captured in onStop or read back in onCreate; it is public to
     * read but only this class writes it, and onViewCreated restores the page from it.
     */
    public var savedWebViewState: Bundle? = null
        private set
    /**
     * Set only when the download URL is the page's own URL; openDownloadedFile then leaves the
     * screen after opening the file and always clears the flag.
     */
    private var pendingDownloadFinish: Boolean = false

    override fun getStatusBarStyle(): DefaultColors.StatusBar = ColorGroup.defaultColors.statusBar

    /**
     * The navigator and the services below are resolved from the application's resolver on first
     * use, not when the fragment is built.
     */
    private val navigator: RouteNavigator by lazy {
        AppHolder.app.resolveOrThrow()
    }

    private val versionProvider: VersionProvider by lazy {
        AppHolder.app.resolveOrThrow()
    }

    private val permissionsService: PermissionManager by lazy {
        AppHolder.app.resolveOrThrow<PermissionManager>()
    }

    private val localizationService: Localizer by lazy {
        AppHolder.app.resolveOrThrow()
    }

    private val viewModel: WebViewViewModel by viewModels { ViewModelFactoryProvider(null)() }

    /**
     * Registered in onResume and unregistered in onPause, so a completion broadcast that arrives
     * while the fragment is paused is not handled here.
     */
    private val downloadCompleteReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                // A broadcast with no id extra yields 0, which the DownloadManager query in
                // openDownloadedFile is then filtered by.
                val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                openDownloadedFile(context, downloadId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedWebViewState = savedInstanceState?.getBundle(WEBVIEW_SAVED_STATE_KEY)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.webView.destroy()
    }

    private fun downloadFile(url: String, mimeType: String) {
        lifecycleScope.launch {
            // Only the first value of the permission flow counts; if it is false the coroutine
            // ends and nothing is enqueued or shown.
            if (viewModel.observeStoragePermission(activity).first()) {
                val request = DownloadManager.Request(Uri.parse(url))
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setMimeType(mimeType)
                val fileName = url.split("/").last()
                val extension =
                        MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: ""
                val finalFileName =
                        if (fileName.endsWith(extension)) fileName else "$fileName.$extension"
                request.setDestinationInExternalPublicDir(
                        Environment.DIRECTORY_DOWNLOADS,
                        finalFileName
                )

                request.allowScanningByMediaScanner()
                // The application Context is used for the system service, so the enqueue does not
                // depend on the fragment still being attached.
                val context: Context = AppHolder.app.resolveOrThrow()
                val downloadManager =
                        ContextCompat.getSystemService(context, DownloadManager::class.java)
                downloadManager?.enqueue(request)

                // If the fragment lost its context after the enqueue, the download still runs but
                // no toast or progress indicator is shown.
                val toastContext = this@BaseWebViewFragment.context ?: return@launch
                Toast.makeText(toastContext, getString(R.string.download_started), Toast.LENGTH_LONG)
                        .show()

                // When the page URL itself was the download, the indicator spins until
                // openDownloadedFile opens the file and backs out of this screen.
                if (url == argumentData.url) {
                    pendingDownloadFinish = true
                    binding.progressIndicator.apply {
                        isIndeterminate = true
                        show()
                    }
                }
            }
        }
    }

    private inner class CustomWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url: String = request.url.toString()
            // True means the URL was handed off elsewhere and the WebView must not load it; false
            // lets the WebView load it in place.
            return resolveUrl(url)
        }
    }

    /**
     * Tries the route navigator with the launchable check first; if no activity is found, https
     * links are given back to the WebView and other schemes are resolved again without that check.
     */
    private fun openUrlWithRoute(url: String): Boolean {
        try {
            navigator.resolve(
                    route = Route.External(url),
                    from = this,
                    retainSelf = true,
                    checkLaunchable = true
            )
        } catch (activityNotFound: ActivityNotFoundException) {
            // Retry with the default navigation options unless the link is https
            if (url.startsWith("https:")) {
                return false
            }
            navigator.resolve(
                    route = Route.External(url),
                    from = this,
                    retainSelf = true
            )
        }

        return true
    }

    /**
     * Used below API level R: non-http(s) schemes always go out through the navigator, while
     * http(s) URLs go out only when a resolved activity's match flags overlap the combined scheme
     * and host categories; otherwise false keeps the page inside the WebView.
     */
    private fun openUrlWithIntent(context: Context, url: String): Boolean {
        val packageManager: PackageManager = context.packageManager
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        if (browserIntent.scheme == "http" || browserIntent.scheme == "https") {
            val activities: List<ResolveInfo> =
                    packageManager.queryIntentActivities(
                            browserIntent,
                            PackageManager.MATCH_ALL
                    )
            for (info in activities) {
                if (info.match and (IntentFilter.MATCH_CATEGORY_SCHEME + IntentFilter.MATCH_CATEGORY_HOST) > 0) {
                    // An installed app matches this URL more specifically than a plain scheme handler
                    return openExternally(url)
                }
            }
        } else {
            return openExternally(url)
        }
        return false
    }

    private fun openExternally(url: String): Boolean {
        navigator.resolve(
                route = Route.External(url),
                from = this,
                retainSelf = true
        )
        return true
    }

    private fun resolveUrl(url: String): Boolean {
        // With no context the URL cannot be resolved, so it is left for the WebView to load.
        val context = context ?: return false
        val deeplinkScheme = context.resources.getString(R.string.deeplink_scheme)

        if (!url.startsWith(deeplinkScheme)) {
            if (url.startsWith("file:///")) {
                return false
            }
            if (!url.endsWith(".pdf")) {
                return if (versionProvider.sdkVersion < Build.VERSION_CODES.R) {
                    openUrlWithIntent(context, url)
                } else {
                    openUrlWithRoute(url)
                }
            }
        }
        launchUrl(context, url)
        return true
    }

    private inner class CustomWebChromeClient : WebChromeClient() {

        /**
         * Requests for a new window are first sent to an external viewer using the link under the
         * last touch; if that throws, a throwaway WebView is handed to the requester so the new
         * window's first URL can be caught and opened externally. Returning true tells the WebView
         * the window request was accepted.
         */
        override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
        ): Boolean {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(view.hitTestResult.extra))
                view.context.startActivity(intent)
            } catch (e: Throwable) {
                WebView(view.context).apply {
                    webViewClient = object : WebViewClient() {
                        override fun onPageStarted(
                            webView: WebView?,
                            url: String?,
                            favicon: Bitmap?
                        ) {
                            if (url != null) {
                                try {
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                    view.context.startActivity(intent)
                                } catch (e: Throwable) {
                                    AppHolder.app.logger.warn("Failed to parse external url", throwable = e)
                                }
                                // Destroying is posted to the main looper so the temporary WebView
                                // is not torn down inside its own callback.
                                webView?.let { Handler(Looper.getMainLooper()).post { it.destroy() } }
                            }
                            super.onPageStarted(view, url, favicon)
                        }
                    }
                    (resultMsg?.obj as? WebView.WebViewTransport)?.webView = this
                    resultMsg?.sendToTarget()
                }
            }

            return true
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String,
            callback: GeolocationPermissions.Callback,
        ) {
            // With coarse location already granted, the origin is allowed at once; the false third
            // argument means the choice is not kept for later requests.
            if (requireContext().hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                callback.invoke(origin, true, false)
                return
            }

            lifecycleScope.launch {
                permissionsService
                    .requestPermissionsWithPanels(
                        activity = requireActivity(),
                        rationalePanelConfig = RationalePanelConfig(
                            title = localizationService.translateOrKey("webview.permission.location.title"),
                            message = localizationService.translateOrKey("webview.permission.location.message"),
                            positiveButtonString = getString(android.R.string.ok)
                        ),
                        settingsPanelConfig = null,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                    ).collectLatest { granted ->
                        callback.invoke(origin, granted, false)
                    }
            }
        }

        /**
         * Only video capture is handled: it is granted at once if the camera permission is held,
         * or after a prompt if the user grants it; a request for any other resource is neither
         * granted nor denied here.
         */
        override fun onPermissionRequest(request: PermissionRequest) {
            if (requireContext().hasPermission(Manifest.permission.CAMERA) &&
                request.resources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
            ) {
                request.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                return
            }
            val permissions = request.resources

            if (permissions.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                lifecycleScope.launch {
                    permissionsService
                        .requestPermissionsWithPanels(
                            activity = requireActivity(),
                            rationalePanelConfig = RationalePanelConfig(
                                title = localizationService.translateOrKey("webview.permission.camera.title"),
                                message = localizationService.translateOrKey("webview.permission.camera.message"),
                                positiveButtonString = getString(android.R.string.ok),
                            ),
                            settingsPanelConfig = null,
                            Manifest.permission.CAMERA
                        ).collectLatest { granted ->
                            if (granted) {
                                request.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
                            }
                        }
                }
            }
        }

        override fun getDefaultVideoPoster(): Bitmap? {
            // Fall back to an empty bitmap when no default poster is available
            return if (super.getDefaultVideoPoster() == null) {
                // The fallback is a 50 by 50 bitmap with an alpha channel, so the video area shows
                // no placeholder image.
                Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
            } else {
                super.getDefaultVideoPoster()
            }
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Only update the indicator while the fragment still has its view
            if (isAdded && this@BaseWebViewFragment.view != null) {
                binding.progressIndicator.setProgressCompat(newProgress, true)
                // Progress 100 hides the indicator; any lower value shows it again, so each new
                // page load brings it back.
                if (newProgress == 100) {
                    binding.progressIndicator.hide()
                } else {
                    binding.progressIndicator.show()
                }
            }
        }
    }

    /**
     * Acting only on ACTION_UP makes one back press step back once in the WebView history instead
     * of twice for the down and up events; when there is no history, false lets the back press go
     * on as usual.
     */
    private fun handleBackKey(webView: SafeWebView, view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (
            keyCode == KeyEvent.KEYCODE_BACK &&
            event.action == KeyEvent.ACTION_UP &&
            webView.canGoBack()
        ) {
            webView.goBack()
            return true
        }
        return false
    }

    /**
     * Only the URL and MIME type are used to start the download.
     */
    private fun handleDownloadStart(
            url: String,
            userAgent: String?,
            contentDisposition: String?,
            mimeType: String,
            contentLength: Long
    ) {
        downloadFile(url, mimeType)
    }

    /**
     * Reads the status, local URI and media type of the finished download; only a successful
     * download whose media type contains "pdf" is opened in a viewer, and any read or open error
     * is logged and skipped. The cursor is closed and the pending flag cleared on every path, even
     * when the id matches no row.
     */
    private fun openDownloadedFile(context: Context, downloadId: Long) {
        val downloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        val query = DownloadManager.Query().setFilterById(downloadId)
        val cursor = downloadManager.query(query)

        if (cursor.moveToFirst()) {
            try {
                val columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
                val status = cursor.getInt(columnIndex)
                val columnLocalUri =
                        cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)
                val localUriString = cursor.getString(columnLocalUri)
                val columnMediaType =
                        cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_MEDIA_TYPE)

                val mimeType = cursor.getString(columnMediaType)

                if (status == DownloadManager.STATUS_SUCCESSFUL && mimeType.contains("pdf")) {
                    val localUri = Uri.parse(localUriString)
                    openFileWithViewer(context, localUri, mimeType)
                    // The download came from the page's own URL, so there is nothing left to show
                    // and the host activity goes back.
                    if (pendingDownloadFinish) {
                        val hostActivity = activity
                        hostActivity?.onBackPressed()

                    }
                }
            } catch (e: Exception) {
                AppHolder.app.logger.error("Could not open downloaded file")
            }
        }
        cursor.close()
        pendingDownloadFinish = false
    }

    private fun openFileWithViewer(context: Context, uri: Uri, mimeType: String) {
        val fileUri =
                if (ContentResolver.SCHEME_FILE == uri.scheme) {
                    val file = File(uri.path!!)
                    FileProvider.getUriForFile(context, context.packageName + ".provider", file)
                } else {
                    uri
                }

        val viewIntent = Intent(Intent.ACTION_VIEW)
        viewIntent.setDataAndType(fileUri, mimeType)
        // The read grant lets the receiving viewer open the content URI without its own storage
        // permission.
        viewIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

        try {
            context.startActivity(viewIntent)
        } catch (e: ActivityNotFoundException) {
            AppHolder.app.logger.error("Could not find activity to open file")
        }
    }

    /**
     * Pausing timers affects all WebViews in the process, which is why onResume resumes them
     * again.
     */
    override fun onPause() {
        super.onPause()

        binding.webView.onPause()
        binding.webView.pauseTimers()

        activity?.unregisterReceiver(downloadCompleteReceiver)
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
        binding.webView.resumeTimers()
        activity?.registerReceiver(
            downloadCompleteReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes whatever onStop last captured, or the bundle read in onCreate if onStop has not
        // run since.
        outState.putBundle(WEBVIEW_SAVED_STATE_KEY, savedWebViewState)
    }

    override fun onStop() {
        super.onStop()
        // Captured in onStop while the view still exists, since onDestroyView destroys the WebView
        // afterwards.
        val webviewState = Bundle()
        binding.webView.saveState(webviewState)
        savedWebViewState = webviewState
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A PDF starting URL is opened with an external viewer and the fragment is popped, so the
        // WebView is never set up or loaded.
        if (argumentData.url.endsWith(".pdf")) {
            val context = view.context
            launchUrl(context, argumentData.url)
            parentFragmentManager.popBackStack()
        } else {
            binding.root.setBackgroundColor(ColorPalette.current.backgroundColor)
            val webView: SafeWebView = binding.webView
            webView.setWebViewClient(CustomWebViewClient())
            webView.webChromeClient = CustomWebChromeClient()
            // Removes the share and web search items from the text selection menu.
            webView.settings.setDisabledActionModeMenuItems(WebSettings.MENU_ITEM_SHARE or WebSettings.MENU_ITEM_WEB_SEARCH)
                webView.settings.javaScriptEnabled = true
                webView.settings.domStorageEnabled = true
                webView.settings.builtInZoomControls = true
                webView.settings.useWideViewPort = true
                webView.settings.loadWithOverviewMode = true
                // Turning on multiple windows is what makes the page's new window requests reach
                // onCreateWindow.
                webView.settings.setSupportMultipleWindows(true)
            webView.setOnKeyListener { v, keyCode, event ->
                handleBackKey(webView, v, keyCode, event)
            }
            webView.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
                handleDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength)
            }
            // restoreState returns null when the bundle cannot be restored; only then does the
            // starting URL go through resolveUrl again.
            if (savedWebViewState != null && webView.restoreState(savedWebViewState!!) != null) {
                // Do nothing, state already restored
            } else {
                // If the starting URL was handed off elsewhere, this screen would stay empty, so
                // it goes back right away.
                if (resolveUrl(argumentData.url)) {
                    activity?.onBackPressed()
                } else {
                    webView.loadUrl(argumentData.url)
                }
            }
        }
    }

    private companion object {
        private const val WEBVIEW_SAVED_STATE_KEY: String = "savedWebviewStateKey"

        /**
         * Opens the URL with a plain ACTION_VIEW intent; if no app handles it, the error is logged
         * and nothing else happens.
         */
        fun launchUrl(context: Context, data: String) {
            val webpage = Uri.parse(data)
            val intent = Intent(Intent.ACTION_VIEW, webpage)
            try {
                context.startActivity(intent)
            } catch (activityNotFound: ActivityNotFoundException) {
                AppHolder.app.logger.error("Couldn't find activity for " + data)
            }
        }
    }
}
