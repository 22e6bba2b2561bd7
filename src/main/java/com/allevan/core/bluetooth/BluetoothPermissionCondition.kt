/*
 * Reports the inverse of the service's ready state, so the condition holds while Bluetooth is off
 * or its permissions are missing.
 */
package com.allevan.core.bluetooth

import com.allevan.core.conditions.ConditionInfo
import com.allevan.core.conditions.conditionchecker.ConstantCondition
import kotlinx.coroutines.flow.Flow

class BluetoothPermissionCondition internal constructor(
    private val service: BluetoothService,
) : ConstantCondition() {

    companion object {
        val KEY: ConditionInfo.Key = ConditionInfo.Key("Core.Bluetooth.Permissions", 1)
    }

    /**
     * Example: adapter on and permissions granted gives state true, so this returns false.
     */
    override fun evaluate(): Boolean =
        !service.state.value

    /**
     * Emits the inverted current value first, since a StateFlow replays it to new collectors, then
     * each change.
     */
    override fun evaluateFlow(): Flow<Boolean> =
        PermissionStateFlow(service.state)
}
