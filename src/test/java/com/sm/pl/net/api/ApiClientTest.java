/*
 * Exercises services built by ApiClient.create, whose calls return LiveData of ApiResult. JSON the
 * server sends comes through as the result's code, message and data, including a non-success code
 * that still carries data. An HTTP error status and a refused connection both become F_NET_ERROR,
 * with a message naming the status or the port. To switch gateways, the URL is saved and both
 * BaseUrlManager and ApiClient are released, so the next create builds against the new address.
 */
package com.sm.pl.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import com.sm.pl.AppTest;
import com.sm.pl.data.http.param.BaseParam;
import com.sm.pl.data.http.param.CheckRegisterParam;
import com.sm.pl.data.http.service.LoginService;
import com.sm.pl.data.model.RegisterToken;
import com.sm.pl.data.model.manager.BaseUrlManager;
import com.sm.pl.data.repository.BaseUrlRepo;
import com.sm.pl.net.api.result.ApiResult;
import com.sm.pl.net.api.result.ResultCode;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/** The REST core: a service's LiveData carries the served answer, or a readable failure. */
public class ApiClientTest extends AppTest {

    /**
     * The lambda cannot assign a local, so the value goes into an array cell; observeForever needs
     * no lifecycle owner, and the wait ends at the first value posted.
     */
    private static <T> ApiResult<T> answer(LiveData<ApiResult<T>> call) {
        Object[] out = new Object[1];
        call.observeForever(r -> out[0] = r);
        waitFor("the answer", () -> out[0] != null);
        @SuppressWarnings("unchecked") ApiResult<T> result = (ApiResult<T>) out[0];
        return result;
    }

    private static LiveData<ApiResult<RegisterToken>> checkRegister(String phone) {
        return ApiClient.create(LoginService.class).checkRegister(new BaseParam<>(new CheckRegisterParam(COUNTRY_CODE, phone)));
    }

    /** Points the app at another gateway; the address discovery of the app's start may still be saving its own. */
    private static void gateway(String url) {
        // Saving and releasing are repeated until the read-back address matches, since a later
        // save from startup discovery would replace this one.
        do {
            new BaseUrlRepo().saveGw(url);
            BaseUrlManager.release();
        } while (!url.equals(BaseUrlManager.getBaseUrl()));
        // ApiClient is released only after the address is confirmed, so services created
        // afterwards use it.
        ApiClient.release();
    }

    @Test
    public void servedJsonBecomesTheResultWithItsCodeAndData() {
        String phone = newPhone();
        server().createAccount("Known", COUNTRY_CODE, phone, PASSWORD);
        assertTrue(answer(checkRegister(phone)).isSuccess());

        ApiResult<RegisterToken> unknown = answer(checkRegister(newPhone()));
        // An unknown phone gets F_NEED_REG with its message, yet the data still holds a non-empty
        // register token.
        assertEquals(ResultCode.F_NEED_REG, unknown.getCode());
        assertEquals("please sign up", unknown.getMessage());
        assertFalse(unknown.getData().getRegisterToken().isEmpty());
    }

    @Test
    public void httpErrorAndDeadPortComeBackAsNetworkErrors() throws IOException {
        // Port 0 lets the system pick a free port; the handler answers 503 with length -1, meaning
        // no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", ex -> {
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        failing.start();
        try {
            gateway("http://127.0.0.1:" + failing.getAddress().getPort());
            ApiResult<RegisterToken> error = answer(checkRegister(newPhone()));
            assertEquals(ResultCode.F_NET_ERROR, error.getCode());
            // The message is also the assertion text, so a failure shows what came back.
            assertTrue(error.getMessage(), error.getMessage().startsWith("HTTP 503"));
        } finally {
            failing.stop(0);
        }

        int port;
        // The socket is bound only to learn a free port and closed at once, leaving nothing
        // listening there, so connecting is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        gateway("http://127.0.0.1:" + port);
        ApiResult<RegisterToken> dead = answer(checkRegister(newPhone()));
        assertEquals(ResultCode.F_NET_ERROR, dead.getCode());
        // The refused-connection message must name the port it tried.
        assertTrue(dead.getMessage(), dead.getMessage().contains(String.valueOf(port)));
        assertFalse(dead.isSuccess());
    }
}
