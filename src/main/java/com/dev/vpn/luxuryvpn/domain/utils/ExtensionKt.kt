/*
 * Adds helpers on streams, HTTP clients and speed test sockets. A stream can be read fully into a
 * string, or wrapped in a pull parser already placed on its first tag. A client can run a blocking
 * GET. For speed tests, repeatListener and failOnError both feed one Flowable emitter: the
 * listener pushes each rate report and then completes, while the error listener ends the stream
 * with a failure.
 */
@file:JvmName("ExtensionKt")

package com.dev.vpn.luxuryvpn.domain.utils

import android.util.Xml
import fr.bmartel.speedtest.SpeedTestReport
import fr.bmartel.speedtest.SpeedTestSocket
import fr.bmartel.speedtest.inter.IRepeatListener
import fr.bmartel.speedtest.inter.ISpeedTestListener
import fr.bmartel.speedtest.model.SpeedTestError
import com.dev.vpn.luxuryvpn.domain.interactor.speedtest.DownloadTestUseCase
import io.reactivex.FlowableEmitter
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

@Throws(IOException::class)
fun InputStream.readText(): String {
    // use closes the reader, and with it the stream, even when reading throws.
    return bufferedReader().use(BufferedReader::readText)
}

@Throws(XmlPullParserException::class, IOException::class)
fun InputStream.createXmlParser(): XmlPullParser {
    val xmlFactoryObject = Xml.newPullParser()!!
    xmlFactoryObject.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
    xmlFactoryObject.setFeature(XmlPullParser.FEATURE_PROCESS_DOCDECL, false)
    xmlFactoryObject.setInput(this, null)
    // Skips the prolog to the first tag and throws if the first event that is not whitespace is
    // not a tag, so callers start at the root element.
    xmlFactoryObject.nextTag()
    return xmlFactoryObject
}

@Throws(IOException::class)
fun OkHttpClient.makeCall(url: String): Response {
    val request = Request.Builder().url(url).build()
    // execute blocks the calling thread, and the caller owns the returned Response and has to
    // close it.
    return this.newCall(request).execute()
}

/**
 * A failed transfer ends a repeat test without its completion, so the failure ends the stream.
 */
fun SpeedTestSocket.failOnError(emitter: FlowableEmitter<Float>) =
    addSpeedTestListener(object : ISpeedTestListener {
        override fun onCompletion(report: SpeedTestReport) {}

        override fun onProgress(percent: Float, report: SpeedTestReport) {}

        override fun onError(speedTestError: SpeedTestError, errorMessage: String?) {
            if (!emitter.isCancelled) emitter.onError(Exception(errorMessage))
        }
    })

/**
 * Emits each report of a download or upload repeat test in MB, and completes the stream when the
 * test ends.
 */
fun SpeedTestSocket.repeatListener(emitter: FlowableEmitter<Float>) = object : IRepeatListener {
    override fun onCompletion(report: SpeedTestReport) {
        forceStopTask()
        closeSocket()
        if (!emitter.isCancelled) emitter.onComplete()
    }

    override fun onReport(report: SpeedTestReport) {
        if (!emitter.isCancelled) {
            // The octets-per-second rate is divided by DownloadTestUseCase.sampleSize. For a
            // divisor of 1000000, a rate of 1234567 gives 1.234567, which is rounded to 1.23.
            val mbs = report.transferRateOctet.toDouble() / DownloadTestUseCase.sampleSize
            emitter.onNext(MathUtils.roundToTwoDecimals(mbs.toFloat()))
        } else {
            // Once the subscriber has cancelled, the next report stops the task and closes the
            // socket, since nothing reads the values any more.
            forceStopTask()
            closeSocket()
        }
    }
}
