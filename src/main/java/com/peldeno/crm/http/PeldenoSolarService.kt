/*
 * Declares the Retrofit GET endpoint that fetches the latest Android version, wrapped in
 * HttpResult, under a path prefix that defaults to UPDATE_PREFIX.
 */
package com.peldeno.crm.http

import com.peldeno.crm.http.bean.HttpResult
import com.peldeno.crm.http.bean.VersionData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface PeldenoSolarService {
    @GET("{updatePath}/datAppVersion/getAndroidVersion")
    fun getLatestVersion(@Path("updatePath") path: String = UPDATE_PREFIX):Observable<HttpResult<VersionData>>

    companion object{
        val UPDATE_PREFIX = ""
    }
}
