/*
 * Runs the app's REST tasks against a real HTTP server on a free loopback port, so headers,
 * cookies, redirects and status codes cross an actual socket. Before each call a test queues
 * replies in mReplies. The server handler records each request into mRequests and answers with the
 * next queued reply, so replies must be queued in the order the requests will arrive. Assertions
 * then check both what reached the task's callback and what went over the wire. The OTP test also
 * drives the challenge-and-resend path through the verification decorator and the OTP manager,
 * polling the main looper until its callbacks have run.
 */
package com.garvovo.networkingapi.network.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvovo.mobilebank.domainservices.data.model.feedback.FeedbackTopicListModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.feedback.GetFeedbackTopicsTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.ChangeContractCardPropertyTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.personalcabinet.ChangeContractCardPropertyTaskInteractor;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.VerificationModel;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.JsonBody;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;
import com.garvovo.networkingapi.network.rest.response.error.ApplicationLayerError;
import com.google.gson.JsonObject;
import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.manager.OtpManager;
import com.jaldaro.mobilebank.events.ApplicationRestartRequiredEvent;
import com.jaldaro.mobilebank.network.handler.personalcabinet.QuietPersonalCabinetTaskCallback;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

/** The app's own tasks against a server on 127.0.0.1 that answers what each test queues. */
@RunWith(RobolectricTestRunner.class)
public class TasksOverHttpTest {

    /**
     * Used both as the Content-Type of the queued replies and as the expected prefix of the
     * request's Accept header.
     */
    private static final String VND_JSON = "application/vnd.jaldaro.v1+json";

    private HttpServer mServer;
    private URI mBase;
    /**
     * The server's handler thread writes this list and the test thread reads it, hence the lock
     * around additions; a header the request lacked is stored as null, since getFirst returns null
     * for it.
     */
    private final List<String[]> mRequests = new ArrayList<>(); // {request line, Accept, Cookie, Authorization, Content-Type, body}
    /**
     * Consumed one per request in FIFO order; indexes 3 onward are optional header name and value
     * pairs, so a reply has three elements or three plus an even count.
     */
    private final Queue<String[]> mReplies = new ArrayDeque<>(); // {status, Content-Type, body, extra header name, value}

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the OS pick a free port, and the real one is read back after start to build
        // mBase; a backlog of 0 means the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            // The request body is read to the end before replying, so the recorded body is
            // complete, as the PUT's JSON in the OTP test needs.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            synchronized (mRequests) {
                mRequests.add(new String[]{exchange.getRequestMethod() + " " + exchange.getRequestURI(),
                        exchange.getRequestHeaders().getFirst("Accept"), exchange.getRequestHeaders().getFirst("Cookie"),
                        exchange.getRequestHeaders().getFirst("Authorization"),
                        exchange.getRequestHeaders().getFirst("Content-Type"), body.toString(StandardCharsets.UTF_8)});
            }
            // Each request takes exactly one reply; with nothing queued, remove throws
            // NoSuchElementException inside the handler instead of answering.
            String[] reply = mReplies.remove();
            exchange.getResponseHeaders().add("Content-Type", reply[1]);
            // A five-element reply adds one header from indexes 3 and 4, and a three-element reply
            // adds none; an unpaired trailing name is skipped by the loop bound.
            for (int i = 3; i + 1 < reply.length; i += 2) {
                exchange.getResponseHeaders().add(reply[i], reply[i + 1]);
            }
            byte[] bytes = reply[2].getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows, which the bodiless 302 needs;
            // 0 would instead announce a chunked body.
            exchange.sendResponseHeaders(Integer.parseInt(reply[0]), bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        mServer.start();
        mBase = URI.create("http://127.0.0.1:" + mServer.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        mServer.stop(0);
    }

    @Test
    public void getTaskSendsHeadersAndCookiesAndConvertsTheJsonReply() {
        // The Set-Cookie changes the session cookie's value from s1 to s2 in the store the
        // response carries.
        mReplies.add(new String[]{"200", VND_JSON, "{\"items\":[{\"id\":\"t1\",\"name\":\"Cards\",\"description\":\"About cards\"}]}",
                "Set-Cookie", "cabinet_session=s2; Path=/"});

        CallResult<FeedbackTopicListModel> result = topicsTask().call();

        // The error's text is the assertion message, so a failed call shows why it failed.
        assertTrue(String.valueOf(result.error()), result.isSuccess());
        assertEquals("Cards", result.value().body().getItems().get(0).getName());
        assertEquals("s2", cookie(result.value(), "cabinet_session"));
        String[] sent = mRequests.get(0);
        assertEquals("GET /feedback/topics/", sent[0]);
        // startsWith leaves room for parameters or further media types after the vendor type.
        assertTrue(sent[1], sent[1].startsWith(VND_JSON));
        assertEquals("cabinet_session=s1", sent[2]); // the cookie of another host stays home
    }

    @Test
    public void wrongMediaTypeRedirectAndServerErrorEndWhereTheCallersExpect() {
        // This one recording callback serves the first and third calls; its error stays null until
        // the 500 arrives, which the null check after the first call relies on.
        RecordingCallback<VoidBody, FeedbackTopicListModel> inner = new RecordingCallback<>();

        // A reply that is not the vendor's JSON means the session is gone: the app restarts.
        mReplies.add(new String[]{"200", "text/html", "<html>sign in</html>"});
        topicsTask().execute(new QuietPersonalCabinetTaskCallback<>(inner, ContextManager.instance().getPersonalCabinetContext()));
        // restartRequested removes the sticky event, so each check sees only a restart raised
        // since the previous check.
        assertTrue(restartRequested());
        // The quiet callback handles the lost session itself and passes no failure on to the
        // screen's callback.
        assertNull(inner.error);

        // A short-circuit task does not follow a redirect: the app restarts too.
        mReplies.add(new String[]{"302", "text/html", "", "Location", mBase + "login"});
        // The task gets its own cookie store over the session cookies and an empty JSON body,
        // since only its handling of the redirect is checked.
        Task<JsonBody, JsonObject> put = new ChangeContractCardPropertyTask.Builder().contractId("c101").cardId("k1")
                .tag("t").requestEntity(new BasicRequestEntity.Builder<JsonBody>().uri(mBase)
                        .cookieStore(new InMemoryCookieStore(sessionCookies())).body(new JsonBody(new JsonObject())).build())
                .build();
        put.execute(new QuietPersonalCabinetTaskCallback<>(new RecordingCallback<>(), ContextManager.instance().getPersonalCabinetContext()));
        assertTrue(restartRequested());
        // Two requests in all, the GET and the PUT: the Location target was never fetched.
        assertEquals(2, mRequests.size());

        // A 500 reaches the screen's callback, whose alert shows the body's text.
        mReplies.add(new String[]{"500", VND_JSON,
                "{\"code\":\"E1\",\"userInformation\":{\"title\":\"Card blocked\",\"detail\":\"Call the bank\"}}"});
        topicsTask().execute(new QuietPersonalCabinetTaskCallback<>(inner, ContextManager.instance().getPersonalCabinetContext()));
        assertTrue(inner.error instanceof ApplicationLayerError);
        // The alert's title and message come from the title and detail under userInformation in
        // the 500 body.
        assertEquals("Card blocked", ErrorAlertParamsFactory.makeParams(inner.error, RuntimeEnvironment.getApplication()).getTitle().toString());
        assertEquals("Call the bank", ErrorAlertParamsFactory.makeParams(inner.error, RuntimeEnvironment.getApplication()).getMessage().toString());
    }

    @Test
    public void otpChallengeIsAnsweredByResendingWithTheCode() {
        // The PUT is answered with a 401 whose WWW-Authenticate header carries a VerificationCode
        // challenge; the decorator parses it into the VerificationModel checked below.
        mReplies.add(new String[]{"401", VND_JSON, "{}", "WWW-Authenticate", "VerificationCode ttl=\"300\", attempts=\"3\", "
                + "msisdn=\"+37491000001\", mask=\"####\", resendattempts=\"3\", resendafter=\"30\""});
        // Queued now for the resend that carries the code, because the server answers strictly in
        // queue order.
        mReplies.add(new String[]{"200", VND_JSON, "{\"id\":\"k1\"}"});
        JsonObject change = new JsonObject();
        change.addProperty("debitOperationsAllowed", false);
        // The first PUT and the resend both come from this one interactor; the loop at the end
        // confirms it by finding the same method, path, body and cookie in each request.
        ChangeContractCardPropertyTaskInteractor interactor = new ChangeContractCardPropertyTaskInteractor(
                mBase, sessionCookies(), DefaultHttpHeaders.newHeaders(), change, "c101", "k1");
        RecordingCallback<JsonBody, JsonObject> screen = new RecordingCallback<>();
        OtpManager otp = OtpManager.instance("demo", mBase.toString());
        // These holders and the one-element array below are effectively final, so the anonymous
        // callbacks can write results into them for the test body to read.
        AtomicReference<String> requestId = new AtomicReference<>();
        AtomicReference<VerificationModel> verification = new AtomicReference<>();

        // As CardManageFragment does: a challenge holds the request for the OTP screen.
        interactor.performRequest(new OtpManager.BaseOtpCallbackDecorator<JsonBody, JsonObject>(screen) {
            @Override
            protected void handleVerificationRequired(ResponseEntity<byte[]> response, VerificationModel model) {
                verification.set(model);
                // The returned id names the held request, which the later sendRequest call
                // resends.
                requestId.set(otp.holdOtpRequest(interactor, screen));
            }

            @Override
            protected void onDone() {
            }

            @Override
            protected void onForbidden() {
            }
        });
        // Waits for either the challenge or a failure, so a failure ends the wait early and
        // surfaces in the assertions below.
        waitFor(() -> requestId.get() != null || screen.error != null);
        assertEquals(3, verification.get().getAttempts());
        assertEquals("+37491000001", verification.get().getMsisdn());

        // As OtpFragmentNewApi does with the code typed.
        boolean[] done = new boolean[1];
        otp.sendRequest(requestId.get(), "0001", new OtpManager.IOtpManagerCallback() {
            @Override
            public void onDone() {
                done[0] = true;
            }

            @Override
            public void onForbidden() {
            }

            @Override
            public void onRegularError(IErrorAlertParamsHolder error) {
            }

            @Override
            public void onVerificationRequired(ResponseEntity<byte[]> originalResponse, VerificationModel model) {
            }
        });
        waitFor(() -> done[0] || screen.error != null);

        assertTrue(done[0]);
        assertEquals("k1", screen.entity.body().get("id").getAsString());
        // The challenged PUT and the resend, with no other request.
        assertEquals(2, mRequests.size());
        for (String[] sent : mRequests) {
            assertEquals("PUT /banking/contracts/c101/cards/k1", sent[0]);
            assertEquals("{\"debitOperationsAllowed\":false}", sent[5]);
            assertTrue(sent[4], sent[4].startsWith("application/json"));
            assertEquals("cabinet_session=s1", sent[2]);
        }
        // Only the resend carries the code: the first PUT went without an Authorization header.
        assertNull(mRequests.get(0)[3]);
        assertEquals("VerificationCode code=\"0001\"", mRequests.get(1)[3]);
    }

    // Helpers

    private Task<VoidBody, FeedbackTopicListModel> topicsTask() {
        // Builds a new task with a new InMemoryCookieStore over freshly created session cookies on
        // every call.
        return new GetFeedbackTopicsTask.Builder().tag("topics").requestEntity(new BasicRequestEntity.Builder<VoidBody>()
                .uri(mBase).headers(DefaultHttpHeaders.newHeaders()).cookieStore(new InMemoryCookieStore(sessionCookies()))
                .build()).build();
    }

    private static HttpCookie[] sessionCookies() {
        return new HttpCookie[]{
                new HttpCookie("cabinet_session", "s1", "127.0.0.1", "/", HttpCookie.SESSION, false, true),
                new HttpCookie("tracking_id", "x", "bank.example.com", "/", HttpCookie.SESSION, false, false)};
    }

    private static String cookie(ResponseEntity<?> entity, String name) {
        // Returns the value of the first cookie with that name in the response's store, or null
        // when none matches.
        for (HttpCookie cookie : entity.cookieStore().getCookies()) {
            if (cookie.getName().equals(name)) {
                return cookie.getValue();
            }
        }
        return null;
    }

    private static boolean restartRequested() {
        // removeStickyEvent returns the removed event or null, so this both detects a restart
        // request and clears it.
        return Application.getEventBus().removeStickyEvent(ApplicationRestartRequiredEvent.class) != null;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // Polls for up to ten seconds; on timeout it just returns and leaves the failure to the
        // assertions that follow.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs everything posted to the main looper, which under Robolectric's paused looper
            // would otherwise never run.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Keeps the last success entity and the last failure, for the test to read once waitFor
     * returns.
     */
    private static final class RecordingCallback<Ti, To> extends CallbackDecorator<Ti, To> {
        ResponseEntity<To> entity;
        RestApiError error;

        @Override
        public void onSuccess(Call<Ti> call, ResponseEntity<To> entity) {
            this.entity = entity;
        }

        @Override
        public void onFailure(Call<Ti> call, RestApiError error) {
            this.error = error;
        }
    }
}
