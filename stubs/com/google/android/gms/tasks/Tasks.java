// Stand-in for Google Play services Tasks: Tasks.forResult / forException make the completed
// tasks that the other stand-ins return (and that a test may hand to the app itself).
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Task<>(null, e);
    }
}
