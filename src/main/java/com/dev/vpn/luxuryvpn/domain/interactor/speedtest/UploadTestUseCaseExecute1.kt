package com.dev.vpn.luxuryvpn.domain.interactor.speedtest

import b.a.b.a.a_2
import b.a.b.c_2
import b.a.b.d_2
import c.b.j
import c.b.k
import com.dev.vpn.luxuryvpn.BuildConfig
import com.dev.vpn.luxuryvpn.domain.utils.MathUtils

class UploadTestUseCaseExecute1(
    private val useCase: UploadTestUseCase,
    private val runner: d_2
) : k<Float> {

    override fun a(emitter: j<Float>) {
        val url = useCase.url

        // Same 1 MB divisor as the download test, so both results are in matching units.
        val sampleSize = 1024 * 1024 // 1MB

        runner.a(
            url,
            BuildConfig.TEST_REPEAT_WINDOW, BuildConfig.TEST_REPORT_INTERVAL,
            BuildConfig.FILE_SIZE_OCTET.toInt(),
            object : a_2 {
                override fun a() {
                    runner.d()
                    runner.n()
                    if (!emitter.a()) emitter.c()
                }

                // Stops the runner once the subscriber is gone, so no uploads continue unobserved.
                override fun a(report: c_2) {
                    if (!emitter.a()) {
                        val mbs = report.a().toDouble() / sampleSize
                        emitter.a(MathUtils.roundToTwoDecimals(mbs.toFloat()))
                    } else {
                        runner.d()
                        runner.n()
                    }
                }

            })
    }

}
