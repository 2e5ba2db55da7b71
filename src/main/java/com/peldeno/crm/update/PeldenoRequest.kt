/*
 * Wraps the service's version call: ApiFunction maps the HttpResult to VersionData, the request
 * runs on the IO scheduler, and results are delivered on the Android main thread.
 */
package com.peldeno.crm.update

import com.peldeno.crm.http.RetrofitApi
import com.peldeno.crm.http.bean.VersionData
import com.peldeno.crm.http.observer.ApiFunction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object PeldenoRequest {
    fun getLatestVersion()= RetrofitApi.getApiService().getLatestVersion()
        .map(object : ApiFunction<VersionData>() {})
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}
