package com.dev.vpn.luxuryvpn.domain.interactor.speedtest

import fr.bmartel.speedtest.inter.IRepeatListener
import fr.bmartel.speedtest.SpeedTestReport
import fr.bmartel.speedtest.SpeedTestSocket
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import com.dev.vpn.luxuryvpn.BuildConfig
import com.dev.vpn.luxuryvpn.domain.utils.MathUtils
import com.dev.vpn.luxuryvpn.domain.utils.failOnError

class DownloadTestOnSubscribe(
    private val useCase: DownloadTestUseCase,
    private val runner: SpeedTestSocket
) : FlowableOnSubscribe<Float> {

    override fun subscribe(emitter: FlowableEmitter<Float>) {
        // Download reuses the upload endpoint's location, swapping the script name for the image
        // file to fetch.
        val downloadUrl = useCase.url.replace("upload.php", "random3000x3000.jpg")
        runner.failOnError(emitter)
        runner.startDownloadRepeat(
            downloadUrl,
            BuildConfig.TEST_REPEAT_WINDOW,
            BuildConfig.TEST_REPORT_INTERVAL,
            object : IRepeatListener {
                // On completion the runner is stopped and released before the stream is completed,
                // so it is not left running.
                override fun onCompletion(report: SpeedTestReport) {
                    runner.forceStopTask()
                    runner.closeSocket()
                    if (!emitter.isCancelled) emitter.onComplete()
                }

                override fun onReport(report: SpeedTestReport) {
                    // If the subscriber has gone, the runner is stopped instead of emitting, which
                    // ends the test early.
                    if (!emitter.isCancelled) {
                        // Value in MB rounded to two decimals, e.g. 1,572,864 gives 1.5.
                        val mbs = report.transferRateOctet.toDouble() / DownloadTestUseCase.sampleSize
                        emitter.onNext(MathUtils.roundToTwoDecimals(mbs.toFloat()))
                    } else {
                        runner.forceStopTask()
                        runner.closeSocket()
                    }
                }
            })
    }

}
