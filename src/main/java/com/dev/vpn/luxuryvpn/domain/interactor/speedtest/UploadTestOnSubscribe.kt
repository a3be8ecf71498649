/*
 * Streams upload-speed samples from a SpeedTestSocket into a Flowable. It uploads to the use
 * case's URL as given, while the download test rewrites that URL. The repeat window, report
 * interval and upload size come from BuildConfig.
 */
package com.dev.vpn.luxuryvpn.domain.interactor.speedtest

import fr.bmartel.speedtest.SpeedTestSocket
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import com.dev.vpn.luxuryvpn.BuildConfig
import com.dev.vpn.luxuryvpn.domain.utils.failOnError
import com.dev.vpn.luxuryvpn.domain.utils.repeatListener

class UploadTestOnSubscribe(
    private val useCase: UploadTestUseCase,
    private val runner: SpeedTestSocket
) : FlowableOnSubscribe<Float> {

    override fun subscribe(emitter: FlowableEmitter<Float>) {
        // Error forwarding is attached before the upload is started.
        runner.failOnError(emitter)
        runner.startUploadRepeat(
            useCase.url,
            BuildConfig.TEST_REPEAT_WINDOW, BuildConfig.TEST_REPORT_INTERVAL,
            BuildConfig.FILE_SIZE_OCTET.toInt(),
            runner.repeatListener(emitter))
    }

}
