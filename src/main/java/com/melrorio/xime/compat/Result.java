package com.melrorio.xime.compat;

/** What the compiled-style Java files reach as kotlin.Result: its static members on a boxed value. */
public final class Result {
    private Result() {
    }

    public static Throwable exceptionOrNull_impl(Object value) {
        return value instanceof Result$Failure ? ((Result$Failure) value).exception : null;
    }
}
