// Stand-in for the task library's task: a finished task holding a result or a failure.
package com.google.android.gms.tasks;

public final class Task {
    private final Object result;
    private final Exception failure;

    private Task(Object result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    /**
     * The result; a failure of the given type is thrown as it is, any other
     * failure wrapped in an IllegalStateException.
     */
    public <X extends Throwable> Object getResult(Class<X> type) throws X {
        if (failure != null) {
            if (type.isInstance(failure)) {
                throw type.cast(failure);
            }
            throw new IllegalStateException(failure);
        }
        return result;
    }
}
