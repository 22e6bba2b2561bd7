package com.allevan.interfacekit.imageservice

import android.content.Context
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.get
import com.allevan.toolkit.di.resolver.resolve

/**
 * Binds the [ImageService].
 */
class ImageServiceModule : Assembly {
    override fun register(registrar: Binder) {
        registrar.bind(ImageService::class, Lifetime.SINGLETON, Unit) {
            ContentImageService(resolve<Context>().resources, get(), get(), get())
        }
    }
}
