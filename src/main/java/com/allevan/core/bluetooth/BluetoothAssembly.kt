package com.allevan.core.bluetooth

import com.allevan.core.conditions.conditionchecker.BindingProvider
import com.allevan.core.conditions.conditionchecker.ConditionEvaluator
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime

internal class BluetoothAssembly : Assembly {

    override fun register(registrar: Binder) {
        // The condition binding below resolves BluetoothService with the Unit key, so this
        // registration must keep that key. One service serves the app, so its state receiver and
        // permission collector are registered once.
        registrar.bind(BluetoothService::class, Lifetime.SINGLETON, Unit, BluetoothServiceFactory::createService)
        // Registered under the condition's KEY so this evaluator is looked up by that key.
        registrar.bind(
            ConditionEvaluator::class,
            Lifetime.PROVIDER,
            BluetoothPermissionCondition.KEY,
            BindingProvider(BluetoothConditionAdapter(BluetoothConditionFactory::createPermissionCondition)::resolveCondition)
        )
    }
}
