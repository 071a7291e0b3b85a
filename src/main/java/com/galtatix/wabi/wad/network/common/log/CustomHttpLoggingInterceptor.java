/*
 * OkHttp interceptor that logs each call at the current level: nothing, the start and end lines,
 * those plus headers, or those plus bodies. Before passing the request on, it logs the request
 * line, all headers on one comma-separated line and, at BODY, a buffered copy of the request body.
 * After the response arrives, it logs the status, elapsed time and headers, and buffers the
 * response body so it can print a copy while leaving the bytes for the caller. Line feeds are
 * stripped so each body takes one log line, and encoded or binary-looking bodies are replaced by a
 * note.
 */
package com.galtatix.wabi.wad.network.common.log;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.platform.Platform;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Logs HTTP requests and responses; headers and bodies are each written on a single line.
 */
public class CustomHttpLoggingInterceptor implements Interceptor {

    /**
     * Fallback used whenever a body's content type names no charset.
     */
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * Destination for every log line; pass a custom one to redirect output.
     */
    public interface Logger {
        void log(String message);

        /** A {@link Logger} defaults output appropriate for the current platform. */
        Logger DEFAULT = new Logger() {
            @Override public void log(String message) {
                Platform.get().log(Platform.INFO, message, null);
            }
        };
    }

    public enum Level {
        /** No logs. */
        NONE,
        /** Logs request and response lines. */
        BASIC,
        /** Logs request and response lines and their respective headers. */
        HEADERS,
        /** Logs request and response lines and their respective headers and bodies (if present). */
        BODY
    }

    private final Logger logger;

    /**
     * Volatile so a setLevel call on one thread is seen by calls running on other threads;
     * defaults to NONE, so nothing is logged until a level is set.
     */
    private volatile Level level = Level.NONE;

    public CustomHttpLoggingInterceptor() {
        this(Logger.DEFAULT);
    }

    public CustomHttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    /**
     * Change the level at which this interceptor logs.
     */
    public CustomHttpLoggingInterceptor setLevel(Level level) {
        // A null level is rejected instead of being treated as NONE.
        if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
        this.level = level;
        return this;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        // Reads the volatile field once, so the whole call logs at one level even if setLevel runs
        // meanwhile.
        Level level = this.level;

        Request request = chain.request();
        if (level == Level.NONE) {
            // At NONE the request passes straight through, with no timing or buffering.
            return chain.proceed(request);
        }

        boolean logBody = level == Level.BODY;
        // BODY implies HEADERS, so the levels nest: BASIC, then HEADERS, then BODY.
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        Connection connection = chain.connection();
        // When the chain has no connection, the start line shows HTTP/1.1.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        String requestStartMessage = "--> " + request.method() + ' ' + request.url() + ' ' + protocol;
        if (!logHeaders && hasRequestBody) {
            // The body size goes on the start line only at BASIC; at higher levels it appears in
            // the header or END lines. contentLength() is -1 when the length is unknown.
            requestStartMessage += " (" + requestBody.contentLength() + "-byte body)";
        }
        logger.log(requestStartMessage);

        if (logHeaders) {
            StringBuilder requestHeaders = new StringBuilder();
            if (hasRequestBody) {
                // Log the body's own content type and length first.
                if (requestBody.contentType() != null) {
                    requestHeaders.append("Content-Type: ").append(requestBody.contentType()).append(", ");
                }
                // -1 means the length is unknown, so it is left out.
                if (requestBody.contentLength() != -1) {
                    requestHeaders.append("Content-Length: ").append(requestBody.contentLength()).append(", ");
                }
            }

            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                // Skip headers from the request body as they are explicitly logged above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    requestHeaders.append(name).append(": ").append(headers.value(i)).append(", ");
                }
            }
            logger.log("Request Headers: " + requestHeaders.toString());

            if (logBody && hasRequestBody) {
                // Encoded bodies, such as compressed ones, are not decoded; only a note is logged.
                if (isEncoded(request.headers())) {
                    logger.log("--> END " + request.method() + " (encoded body omitted)");
                } else {
                    Buffer buffer = new Buffer();
                    // Copies the body into a separate buffer for inspection; the request still
                    // carries its RequestBody.
                    requestBody.writeTo(buffer);

                    Charset charset = UTF8_CHARSET;
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        // Uses the charset parameter of the content type when there is one, else
                        // UTF-8.
                        charset = contentType.charset(UTF8_CHARSET);
                    }

                    logger.log("");
                    if (isPlainText(buffer)) {
                        String bodyString = buffer.readString(charset);
                        // Removes line feeds so a multi-line body logs as one line; carriage
                        // returns stay.
                        bodyString = bodyString.replaceAll("\n", "");
                        logger.log(bodyString);
                        logger.log("--> END " + request.method()
                            + " (" + requestBody.contentLength() + "-byte body)");
                    } else {
                        logger.log("--> END " + request.method() + " (binary "
                            + requestBody.contentLength() + "-byte body omitted)");
                    }
                }
            } else {
                // Reached at HEADERS level, or at BODY when the request has no body.
                logger.log("--> END " + request.method());
            }
        }

        // Timing covers only chain.proceed, the rest of the chain and the network round trip, not
        // the request logging above.
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // The failure is logged and the same exception rethrown, so callers see it unchanged.
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        // Taken from the declared length before any buffering; -1 is shown as "unknown-length".
        long contentLength = responseBody.contentLength();
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        logger.log("<-- " + response.code() + ' ' + response.message() + ' '
            + response.request().url() + " (" + tookMs + "ms"
            + (!logHeaders ? ", " + bodySize + " body" : "") + ')');

        if (logHeaders) {
            StringBuilder responseHeaders = new StringBuilder();
            Headers headers = response.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                responseHeaders.append(headers.name(i)).append(": ").append(headers.value(i)).append(", ");
            }
            logger.log("Response Headers: " + responseHeaders.toString());

            // HttpHeaders.hasBody decides from the response's status and headers whether a body is
            // expected.
            if (logBody && HttpHeaders.hasBody(response)) {
                if (isEncoded(response.headers())) {
                    logger.log("<-- END HTTP (encoded body omitted)");
                } else {
                    BufferedSource source = responseBody.source();
                    // Asking for Long.MAX_VALUE bytes pulls the whole body into the source's
                    // buffer, so it can be logged without consuming what the caller will read.
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    Buffer buffer = source.buffer();

                    Charset charset = UTF8_CHARSET;
                    MediaType contentType = responseBody.contentType();
                    if (contentType != null) {
                        try {
                            charset = contentType.charset(UTF8_CHARSET);
                        } catch (UnsupportedCharsetException e) {
                            logger.log("");
                            logger.log("Couldn't decode the response body; charset is likely malformed.");
                            logger.log("<-- END HTTP");
                            // An unsupported charset stops body logging early, but the response is
                            // still returned as received.
                            return response;
                        }
                    }

                    if (!isPlainText(buffer)) {
                        logger.log("");
                        // Here the size is buffer.size(), the bytes actually buffered, not the
                        // declared Content-Length.
                        logger.log("<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                        return response;
                    }

                    // A declared length of zero skips printing an empty body line; an unknown
                    // length (-1) is still printed.
                    if (contentLength != 0) {
                        logger.log("");
                        // Reads from a clone, so the buffered bytes stay available to whoever
                        // consumes the response.
                        String bodyString = buffer.clone().readString(charset);
                        bodyString = bodyString.replaceAll("\n", "");
                        logger.log(bodyString);
                    }

                    logger.log("<-- END HTTP (" + buffer.size() + "-byte body)");
                }
            } else {
                logger.log("<-- END HTTP");
            }
        }

        return response;
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    static boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Samples at most the first 64 bytes and, within them, at most 16 code points; a
            // 10-byte body is checked in full.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Control characters other than whitespace mark the body as binary; a NUL byte
                // fails the check, while tab and newline pass.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    private boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // Only a Content-Encoding other than "identity" counts as encoded, compared ignoring case,
        // so "GZIP" and "gzip" both count and a missing header does not.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }
}
