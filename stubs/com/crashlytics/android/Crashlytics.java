/*
 * A small stand-in for Crashlytics' com.crashlytics.android.Crashlytics (crashlytics 2.9.4 is not
 * served here), written from the app's callers (WADApplication): a kit bundling Answers and
 * CrashlyticsCore, so Fabric.with registers both.
 */
package com.crashlytics.android;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

import java.util.Arrays;
import java.util.Collection;

public class Crashlytics extends Kit {
    public final Answers answers;
    public final CrashlyticsCore core;

    Crashlytics(Answers answers, CrashlyticsCore core) {
        this.answers = answers;
        this.core = core;
    }

    @Override
    protected Collection<? extends Kit> getKits() {
        return Arrays.asList(answers, core);
    }

    public static class Builder {
        private Answers answers;
        private CrashlyticsCore core;

        public Builder answers(Answers answers) {
            this.answers = answers;
            return this;
        }

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(answers != null ? answers : new Answers(),
                    core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
