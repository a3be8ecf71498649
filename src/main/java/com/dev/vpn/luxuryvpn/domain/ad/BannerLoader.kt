/*
 * Declares an empty class with no fields or methods.
 */
package com.dev.vpn.luxuryvpn.domain.ad

class BannerLoader
