/*
 * Retrofit call-adapter factory that lets RxJava2's adapter build each call and then rewrites its
 * outcome, so callers see either a success value or a typed error. An HTTP error body is parsed as
 * WBBaseResponse and becomes a WBApiError, or a WBNetworkError when that body cannot be read. A
 * 2xx reply whose envelope is not successful also becomes a WBApiError. An
 * UNSUPPORTED_CLIENT_VERSION code also notifies the injected UnsupportedVersionHandler.
 */
package com.galtatix.wabi.wad.network.wabi.service;

import com.galtatix.wabi.wad.network.wabi.error.WBApiError;
import com.galtatix.wabi.wad.network.wabi.error.WBNetworkError;
import com.galtatix.wabi.wad.network.wabi.model.response.WBBaseResponse;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import timber.log.Timber;

public class WBErrorHandlerAdapterFactory extends CallAdapter.Factory {

    private final Gson gson;
    private final RxJava2CallAdapterFactory rxCallAdapterFactory;
    private final UnsupportedVersionHandler versionHandler;

    private WBErrorHandlerAdapterFactory(
            Gson gson,
            RxJava2CallAdapterFactory rxCallAdapterFactory,
            UnsupportedVersionHandler versionHandler
    ) {
        this.gson = gson;
        this.rxCallAdapterFactory = rxCallAdapterFactory;
        this.versionHandler = versionHandler;
    }

    public static CallAdapter.Factory create(
            Gson gson,
            RxJava2CallAdapterFactory rxCallAdapterFactory,
            UnsupportedVersionHandler versionHandler
    ) {
        return new WBErrorHandlerAdapterFactory(gson, rxCallAdapterFactory, versionHandler);
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new RxCallAdapterWrapper<>(
                gson, rxCallAdapterFactory.get(type, annotations, retrofit), versionHandler);
    }

    private static class RxCallAdapterWrapper<R> implements CallAdapter {

        private final Gson gson;
        private final CallAdapter<R, ?> adapter;
        private final UnsupportedVersionHandler versionHandler;

        public RxCallAdapterWrapper(
                Gson gson,
                CallAdapter<R, ?> adapter,
                UnsupportedVersionHandler versionHandler) {
            this.gson = gson;
            this.adapter = adapter;
            this.versionHandler = versionHandler;
        }

        @Override
        public Type responseType() {
            return adapter.responseType();
        }

        @Override
        public Object adapt(Call call) {
            return adaptToSingle(call);
        }

        /**
         * The delegate's result is cast to Single, so this only works for service methods that
         * return Single; any other return type fails at the cast.
         */
        @SuppressWarnings("unchecked")
        public Single<R> adaptToSingle(Call<R> call) {
            return ((Single) adapter.adapt(call))
                    .onErrorResumeNext(error -> {
                        if (error instanceof HttpException) {
                            WBBaseResponse response;
                            // Reads the raw error body and parses it with Gson. A null body, a
                            // read failure or malformed JSON all land in the catch and surface as
                            // a WBNetworkError that carries the cause.
                            try {
                                Response<?> errorResponse = ((HttpException) error).response();
                                response = gson.fromJson(errorResponse.errorBody().string(), WBBaseResponse.class);
                            } catch (Exception e) {
                                Timber.e(e, "Couldn't parse error response");
                                return Single.error(new WBNetworkError(e));
                            }

                            // If the envelope parsed to null or reports SUCCESS, control falls
                            // through and the original HttpException is passed on instead.
                            if (response != null && !response.isSuccessful()) {
                                // The handler is only notified; the caller still receives the
                                // WBApiError, and a null handler just skips the notification.
                                if ("UNSUPPORTED_CLIENT_VERSION".equals(response.getErrorCode())) {
                                    if (versionHandler != null) {
                                        versionHandler.onUnsupportedVersion();
                                    }
                                }
                                return Single.error(WBApiError.fromResponse(response));
                            }
                        }

                        // Every other failure, including HTTP errors not turned into WBApiError
                        // above, is logged and passed on unchanged.
                        if (error instanceof Throwable) {
                            Throwable throwable = (Throwable) error;
                            Timber.e(throwable, "Api Request ERROR!");
                            return Single.error(throwable);
                        }

                        Timber.e("Api Request ERROR! %s", error);

                        return Single.error(new Exception());
                    })
                    .flatMap((Function<Object, Object>) response -> {
                        // Successful calls are checked as well: an HTTP 200 whose body status is
                        // not SUCCESS becomes a WBApiError, while values of other types pass
                        // through untouched.
                        if (response instanceof WBBaseResponse) {
                            WBBaseResponse baseResponse = (WBBaseResponse) response;
                            if (!baseResponse.isSuccessful()) {
                                return Single.error(WBApiError.fromResponse(baseResponse));
                            }
                        }

                        return Single.just(response);
                    });
        }
    }
}
