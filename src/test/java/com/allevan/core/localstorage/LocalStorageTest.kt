/*
 * Exercises local storage on a container built from LocalStorageAssembly alone. Values written
 * through a project's user store reach its flows, survive a rebuilt container and feed URL
 * template substitution, and the cache key feeds the API signature. setUp builds the container
 * before each test, and start is called again inside a test to check that values persist.
 */
package com.allevan.core.localstorage

import android.content.Context
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.allevan.core.content.manager.CurrentProjectTagProvider
import com.allevan.core.networking.ApiSigner
import com.allevan.toolkit.AppBootstrap
import com.allevan.toolkit.app
import com.allevan.toolkit.di.resolver.resolve
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application

@RunWith(RobolectricTestRunner::class)
// rules on a container of their own, without the app's start
@Config(application = Application::class)
class LocalStorageTest {

    private fun start() = AppBootstrap.initialize(
        listOf(LocalStorageAssembly()), listOf(), ApplicationProvider.getApplicationContext<Context>()
    )

    /**
     * A new LocalStorage2 for project "demo" is made on each call, so reads after start() go
     * through the newly resolved StorageContainer.
     */
    private fun user() = LocalStorage2("demo", app.resolve<StorageContainer>()).user

    @Before
    fun setUp() = start()

    @Test
    fun appAndProjectValuesSurviveNewContainerAndFlowsFollowWrites() {
        val id = app.resolve<LocalStorage>().cacheKey().get()
        val flow = user().email.flow
        assertEquals(emptyMap<String, String?>(), flow.value)
        user().putValue(LocalStorageProvider.THUZI, "token")
        assertEquals(mapOf("thuzi" to "token"), flow.value)

        // Rebuilding the container must keep both the app-wide cache key and the project value
        // written before it.
        start()
        assertEquals(id, app.resolve<LocalStorage>().cacheKey().get())
        assertEquals(mapOf("thuzi" to "token"), user().email.value)
    }

    @Test
    fun urlTemplatesAreSubstitutedFromStoredProjectValues() {
        user().putValue(LocalStorageProvider.SHOWCLIX, "a b@c")
        val substitutor = app.resolve<UrlParameterSubstitutor>().withProject("demo")
        // The stored value is form-encoded, with the space becoming "+" and "@" becoming "%40". A
        // placeholder ending in "?" whose value is missing becomes empty.
        assertEquals(
            "https://x/a+b%40c?o=",
            substitutor.substitute("https://x/{@/user/email['showclix']}?o={@/user/none?}")
        )
    }

    @Test
    fun requiredParametersMissingEmptyOrOfWrongTypeThrow() {
        user().putValue(LocalStorageProvider.THUZI, " ")
        val substitutor = app.resolve<UrlParameterSubstitutor>().withProject("demo")
        // Each template fails for its own reason: a key that was never stored, a stored value that
        // is blank, and a path that names the whole email map rather than one entry of it.
        for (url in listOf("{@/user/none}", "{@/user/email['thuzi']}", "{@/user/email}")) {
            assertThrows(url, IllegalArgumentException::class.java) { substitutor.substitute(url) }
        }
    }

    @Test
    fun signatureIsCacheKeyAndHmacOfProjectAndCacheKey() {
        val storage = app.resolve<LocalStorage>()
        val signer = ApiSigner(storage, object : CurrentProjectTagProvider {
            override val projectTag: String = "demo"
            override val projectFlow = kotlinx.coroutines.flow.flowOf(projectTag)
        })
        val cacheKey = storage.cacheKey().get()
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("secret".toByteArray(), "HmacSHA256")) }
        // The expected value is rebuilt by hand as HMAC-SHA256 keyed with the secret over the
        // project tag followed by the cache key, Base64 without line breaks, and then joined to
        // the cache key with a colon.
        val expected = Base64.encodeToString(mac.doFinal("demo$cacheKey".toByteArray()), Base64.NO_WRAP)
        assertEquals("$cacheKey:$expected", signer.sign(secret = "secret"))
    }
}
