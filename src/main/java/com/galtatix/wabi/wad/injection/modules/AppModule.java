/*
 * Holds the Application given at construction and returns its application Context; this is the one
 * module the component's Builder requires.
 */
package com.galtatix.wabi.wad.injection.modules;

import android.app.Application;
import android.content.Context;

public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    Context provideApplicationContext() {
        return application.getApplicationContext();
    }

}
