/*
 * Declares a speed test repository type that has no members.
 */
package com.dev.vpn.luxuryvpn.domain.storage

interface ISpeedtestRepository
