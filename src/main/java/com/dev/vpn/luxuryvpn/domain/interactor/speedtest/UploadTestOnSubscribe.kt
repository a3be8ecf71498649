package com.dev.vpn.luxuryvpn.domain.interactor.speedtest

import fr.bmartel.speedtest.inter.IRepeatListener
import fr.bmartel.speedtest.SpeedTestReport
import fr.bmartel.speedtest.SpeedTestSocket
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import com.dev.vpn.luxuryvpn.BuildConfig
import com.dev.vpn.luxuryvpn.domain.utils.MathUtils
import com.dev.vpn.luxuryvpn.domain.utils.failOnError

class UploadTestOnSubscribe(
    private val useCase: UploadTestUseCase,
    private val runner: SpeedTestSocket
) : FlowableOnSubscribe<Float> {

    override fun subscribe(emitter: FlowableEmitter<Float>) {
        runner.failOnError(emitter)
        runner.startUploadRepeat(
            useCase.url,
            BuildConfig.TEST_REPEAT_WINDOW, BuildConfig.TEST_REPORT_INTERVAL,
            BuildConfig.FILE_SIZE_OCTET.toInt(),
            object : IRepeatListener {
                override fun onCompletion(report: SpeedTestReport) {
                    runner.forceStopTask()
                    runner.closeSocket()
                    if (!emitter.isCancelled) emitter.onComplete()
                }

                // Stops the runner once the subscriber is gone, so no uploads continue unobserved.
                override fun onReport(report: SpeedTestReport) {
                    if (!emitter.isCancelled) {
                        // Same 1 MB divisor as the download test, so both results are in matching
                        // units.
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
