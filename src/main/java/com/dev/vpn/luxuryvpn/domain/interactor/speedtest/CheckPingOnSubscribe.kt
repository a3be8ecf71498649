/*
 * Measures round-trip latency to the use case's host. It runs the system ping binary for four echo
 * requests and averages the reported times. Because it runs inside Single.create, the subscribing
 * thread blocks until ping exits; CheckPingUseCase places it on the io scheduler. A nonzero exit
 * code, output that is too short or any parse failure ends in CheckPingUseCase.signalPingError,
 * and no value is emitted.
 */
package com.dev.vpn.luxuryvpn.domain.interactor.speedtest

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import com.dev.vpn.luxuryvpn.domain.utils.readText

class CheckPingOnSubscribe(private val useCase: CheckPingUseCase) : SingleOnSubscribe<Int> {

    override fun subscribe(emitter: SingleEmitter<Int>) {
        val runtime = Runtime.getRuntime()
        try {
            // -c 4 sends four requests and -w 8 limits the whole run to eight seconds.
            // Runtime.exec(String) splits this command on whitespace.
            val ping = "/system/bin/ping -c 4 -w 8 ${useCase.host}"
            val proc = runtime.exec(ping)
            // Blocks until the process ends, so exitValue below is defined.
            proc.waitFor()
            val exitValue = proc.exitValue()
            if (exitValue == 0) {
                val output = proc.inputStream.readText().split('\n')
                if (output.size > 4) {
                    // Takes the text between "time=" (skipping its 5 characters) and " ms". For
                    // "icmp_seq=1 ttl=57 time=12.3 ms" this yields "12.3". If a line lacks either
                    // marker, substring or toFloat throws, and the catch turns that into an error.
                    val ms1 = output[1].substring(
                        output[1].indexOf("time=") + 5,
                        output[1].indexOf(" ms")
                    ).toFloat()
                    val ms2 = output[2].substring(
                        output[2].indexOf("time=") + 5,
                        output[2].indexOf(" ms")
                    ).toFloat()
                    val ms3 = output[3].substring(
                        output[3].indexOf("time=") + 5,
                        output[3].indexOf(" ms")
                    ).toFloat()
                    val ms4 = output[4].substring(
                        output[4].indexOf("time=") + 5,
                        output[4].indexOf(" ms")
                    ).toFloat()
                    // Example: 12.3, 15.1, 11.8 and 14.0 sum to 53.2, which divided by 4 gives
                    // 13.3; toInt then truncates it to 13.
                    val average = (ms1 + ms2 + ms3 + ms4) / 4
                    emitter.onSuccess(average.toInt())
                } else {
                    // Fewer than five lines means the four reply lines are not all present.
                    CheckPingUseCase.signalPingError(emitter)
                }
            } else {
                CheckPingUseCase.signalPingError(emitter)
            }
        } catch (exception: Exception) {
            // Catches failures of exec, interruption of waitFor and parse errors alike.
            CheckPingUseCase.signalPingError(emitter)
        }
    }

}
