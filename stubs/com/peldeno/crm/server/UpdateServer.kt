/*
 * Stand-in for the app's update server (RetrofitApi's host), which can't be had here. On this
 * machine it answers GET /datAppVersion/getAndroidVersion with the newest release (latest publish
 * time) of a releases file, read at each request: one release a line, tab-separated: version,
 * publish time (yyyy-MM-dd ...), download link (may be empty), release notes. With no release in the
 * file the answer's code is 404.
 */
package com.peldeno.crm.server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class UpdateServer(private val releases: File) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val port: Int
        get() = server.address.port

    init {
        server.createContext("/datAppVersion/getAndroidVersion") { exchange ->
            val body = Gson().toJson(newest()).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    private fun newest(): Map<String, Any?> {
        val release = releases.readLines(Charsets.UTF_8).filter { it.isNotBlank() }
            .map { it.split("\t", limit = 4) }.maxByOrNull { it[1] }
            ?: return mapOf("code" to 404, "info" to "no release")
        val rows = mapOf("version" to release[0], "pubTime" to release[1],
            "download" to release[2].ifEmpty { null }, "content" to release.getOrElse(3) { "" })
        return mapOf("code" to 200, "info" to "success", "rows" to rows)
    }

    fun start() = server.start()

    fun stop() = server.stop(0)
}
