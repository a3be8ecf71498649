package com.dev.vpn.luxuryvpn

import org.greenrobot.eventbus.EventBus

/**
 * Robolectric makes a new application for every test while static singletons live on: drop
 * them after each test, so the next test's LuxuryApp starts from a clean process state.
 */
fun resetApp() {
    listOf(
        "data.storage.AppData", "data.storage.LocalRepository", "domain.features.rating.RatingManager",
        "domain.features.billing.BillingManager", "domain.features.ads.AdStorage",
        "domain.features.vpn.l2tp.VpnNotificationManager"
    ).forEach { name ->
        val type = Class.forName("com.dev.vpn.luxuryvpn.$name")
        // Only static fields of the class's own type are cleared, that is the held instance; other
        // statics keep their values.
        type.declaredFields.filter { it.type == type && java.lang.reflect.Modifier.isStatic(it.modifiers) }.forEach {
            it.isAccessible = true
            it.set(null, null)
        }
    }
    // This drops EventBus's static cache of subscriber methods.
    EventBus.clearCaches()
    // Subscribers still registered are read from the private typesBySubscriber map. The keys are
    // copied first because unregister changes the map.
    EventBus.getDefault().let { bus ->
        val field = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }
        (field.get(bus) as Map<*, *>).keys.toList().forEach { bus.unregister(it) }
    }
}
