package com.dev.vpn.luxuryvpn.domain.interactor.speedtest

import b.a.b.a.a_2
import b.a.b.c_2
import b.a.b.d_2
import c.b.j
import c.b.k
import com.dev.vpn.luxuryvpn.BuildConfig
import com.dev.vpn.luxuryvpn.domain.utils.MathUtils

class DownloadTestUseCaseExecute1(
    private val useCase: DownloadTestUseCase,
    private val runner: d_2
) : k<Float> {

    override fun a(emitter: j<Float>) {
        val url = useCase.url
        // Download reuses the upload endpoint's location, swapping the script name for the image
        // file to fetch.
        val tmp = url.replace("upload.php", "random3000x3000.jpg")
        runner.a(
            tmp,
            BuildConfig.TEST_REPEAT_WINDOW,
            BuildConfig.TEST_REPORT_INTERVAL,
            object : a_2 {
                // On completion the runner is stopped and released before the stream is completed,
                // so it is not left running.
                override fun a() {
                    runner.d()
                    runner.n()
                    if (!emitter.a()) emitter.c()
                }

                override fun a(report: c_2) {
                    // If the subscriber has gone, the runner is stopped instead of emitting, which
                    // ends the test early.
                    if (!emitter.a()) {
                        // Value in MB rounded to two decimals, e.g. 1,572,864 gives 1.5.
                        val mbs = report.a().toDouble() / DownloadTestUseCase.sampleSize
                        emitter.a(MathUtils.roundToTwoDecimals(mbs.toFloat()))
                    } else {
                        runner.d()
                        runner.n()
                    }
                }
            })
    }

}
