package com.melrorio.xime.compat;

/** What the compiled-style Java files reach as kotlin.Result$Failure: a failed result's boxed exception. */
public final class Result$Failure {
    public final Throwable exception;

    public Result$Failure(Throwable exception) {
        this.exception = exception;
    }
}
