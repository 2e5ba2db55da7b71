/*
 * Checks the reply-handling pieces without a network: ApiFunction turns a failed reply into
 * ApiException, ApiObserver toasts an error only when built with true, and a Gson-filled bean
 * prints back as its JSON.
 */
package com.peldeno.crm.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peldeno.crm.http.bean.HttpResult;
import com.peldeno.crm.http.bean.VersionData;
import com.peldeno.crm.http.error.ApiException;
import com.peldeno.crm.http.observer.ApiFunction;
import com.peldeno.crm.http.observer.ApiObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    @Before
    public void initUtils() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void failedAnswerThrowsApiExceptionWithCodeAndInfo() throws Exception {
        // The JSON has no rows, so getRows is null and isSuccess is false because 500 is not 200.
        HttpResult<VersionData> result = new Gson().fromJson("{\"code\":500,\"info\":\"server busy\"}",
                new TypeToken<HttpResult<VersionData>>() {}.getType());
        try {
            new ApiFunction<VersionData>().apply(result);
            // Reached only if apply returned instead of throwing for the failed reply.
            fail();
        } catch (ApiException e) {
            assertEquals(500, e.getCode());
            assertEquals("server busy", e.getMessage());
        }
    }

    @Test
    public void onlyToastingObserverShowsTheFailure() {
        new ApiObserver<VersionData>() {
            @Override
            public void onNext(VersionData versionData) {
            }
        }.onError(new ApiException(500, "quiet"));
        // The no-argument observer must swallow the error without a toast.
        assertNull(ShadowToast.getLatestToast());

        // Passing true turns on the toast, whose text is expected to be the exception's message.
        new ApiObserver<VersionData>(true) {
            @Override
            public void onNext(VersionData versionData) {
            }
        }.onError(new ApiException(500, "server busy"));
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("server busy", message.getText().toString());
    }

    @Test
    public void beanPrintsAsJson() {
        String json = "{\"version\":\"1.4.0\",\"content\":\"notes\",\"pubTime\":\"2026-12-01\",\"download\":\"http://example.test/a.apk\"}";
        VersionData data = new Gson().fromJson(json, VersionData.class);
        // Expects toString to reproduce the input exactly, fields in declaration order.
        assertEquals(json, data.toString());
        assertFalse(data.isNull());
    }
}
