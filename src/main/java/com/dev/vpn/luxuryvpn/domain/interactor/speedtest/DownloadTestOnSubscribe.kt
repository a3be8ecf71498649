/*
 * Streams download-speed samples from a SpeedTestSocket into a Flowable. It derives a download URL
 * from the use case's upload URL, attaches error forwarding to the emitter, then starts a repeated
 * download whose listener reports progress. The repeat window and report interval come from
 * BuildConfig.
 */
package com.dev.vpn.luxuryvpn.domain.interactor.speedtest

import fr.bmartel.speedtest.SpeedTestSocket
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import com.dev.vpn.luxuryvpn.BuildConfig
import com.dev.vpn.luxuryvpn.domain.utils.failOnError
import com.dev.vpn.luxuryvpn.domain.utils.repeatListener

class DownloadTestOnSubscribe(
    private val useCase: DownloadTestUseCase,
    private val runner: SpeedTestSocket
) : FlowableOnSubscribe<Float> {

    override fun subscribe(emitter: FlowableEmitter<Float>) {
        val downloadUrl = useCase.url.replace("upload.php", "random3000x3000.jpg")
        // Error forwarding is attached before the download is started.
        runner.failOnError(emitter)
        runner.startDownloadRepeat(
            downloadUrl,
            BuildConfig.TEST_REPEAT_WINDOW,
            BuildConfig.TEST_REPORT_INTERVAL,
            runner.repeatListener(emitter))
    }

}
