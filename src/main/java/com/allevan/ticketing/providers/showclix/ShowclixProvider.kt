/*
 * Showclix-backed provider whose params decode into Data holding an API URL. fetchTickets loads
 * tickets from the member repository at that URL and stores them in the project's Showclix
 * storage, and getTickets reads that stored list back without fetching. clear wipes the Showclix
 * token, member id, the user storage's Showclix entry and the stored tickets. Any fetch failure is
 * rewrapped as a ProviderException, and an HTTP 401 becomes UnauthorizedException. setParameters
 * has to run before fetchTickets because data starts unset.
 */
package com.allevan.ticketing.providers.showclix

import com.allevan.core.data.KiboSerializable
import com.allevan.core.localstorage.LocalStorageProvider
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.core.localstorage.set
import com.allevan.core.localstorage.userLocalStorage
import com.allevan.ticketing.models.Ticket
import com.allevan.ticketing.providers.ParameterizedProvider
import com.allevan.ticketing.providers.ProviderException
import com.allevan.ticketing.providers.ProviderInfo
import com.allevan.ticketing.providers.showclix.repository.ShowclixMemberRepository
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.httpclient.HttpException
import com.allevan.toolkit.logging.error
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

class ShowclixProvider(
  private val showclixMemberRepository: ShowclixMemberRepository,
  private val localStorage: UrlParameterSubstitutor,
) : ParameterizedProvider<ShowclixProvider.Data>() {
  companion object {
    /**
     * Key that a ProviderInfo carries to select this provider when it is resolved by key.
     */
    val key: ProviderInfo.Key = ProviderInfo.Key("Ticketing.Provider.Showclix", 1)
  }

  /**
   * Until setParameters succeeds, reading this in fetchTickets throws
   * UninitializedPropertyAccessException, which the catch there rewraps as a plain
   * ProviderException.
   */
  private lateinit var data: Data

  override fun parseParameters(providerParameters: JsonElement): Data {
    val companion = KiboSerializable.Companion
    val json = Resolvers.get(AppHolder.app().resolve(Json::class, Unit, Params())) as Json
    val decoded = try {
      // Data's serializer comes from the resolved Json's serializers module by type, so that
      // instance's configuration governs decoding.
      json.decodeFromJsonElement(json.serializersModule.serializer(typeOf<Data>()), providerParameters)
    } catch (e: SerializationException) {
      AppHolder.app().logger.error("JsonElement decoding of ${companion.javaClass} went wrong: ${e.message}")
      throw e
    }
    return decoded as Data
  }

  override fun setData(data: Data) {
    this.data = data
  }

  @Throws(ProviderException::class)
  override suspend fun fetchTickets(): List<Ticket> = try {
    showclixMemberRepository.fetchTickets(data.apiUrl).also {
      // The list is stored only after the fetch returns, so a failed fetch leaves the previous
      // list for getTickets.
      localStorage.projectStorage.showclixStorage().tickets.set(it)
    }
  } catch (e: Throwable) {
    // A 401 means the stored Showclix credentials were rejected.
    if ((e as? HttpException.StatusCodeException)?.statusCode == 401) throw ProviderException.UnauthorizedException(e)
    else throw ProviderException(e)
  }

  override fun getTickets(): List<Ticket> =
    localStorage.projectStorage.showclixStorage().tickets.get()

  /**
   * Once this runs, getTickets returns an empty list and the stored Showclix credentials are gone.
   */
  override suspend fun clear() {
    localStorage.projectStorage.showclixStorage().token.set(null)
    localStorage.projectStorage.showclixStorage().memberId.set(null)
    localStorage.projectStorage.userLocalStorage().set(LocalStorageProvider.SHOWCLIX, null)
    localStorage.projectStorage.showclixStorage().tickets.set(emptyList())
  }

  @Serializable
  data class Data(val apiUrl: String) : KiboSerializable<Data> {
    override fun getSerializer(): KSerializer<Data>
      = serializer()
  }
}
