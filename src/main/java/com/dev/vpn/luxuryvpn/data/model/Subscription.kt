/*
 * Holds a subscription's title, price and subtitle, with equality, hash and text form all built
 * from those same three fields; only subtitle can be reassigned.
 */
package com.dev.vpn.luxuryvpn.data.model

class Subscription(title: String, price: String, subtitle: String) {
    val title: String = title
    val price: String = price
    var subtitle: String = subtitle

    override fun equals(other: Any?) =
        this === other || (other is Subscription && title == other.title
                && price == other.price
                && subtitle == other.subtitle)

    /**
     * Hashes the same three fields that equals compares, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + subtitle.hashCode()
        return result
    }

    override fun toString() = "Subscription(title=$title, price=$price, subtitle=$subtitle)"
}
