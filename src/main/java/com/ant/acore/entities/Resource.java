package com.ant.acore.entities;

/**
 * One state of a request as it is posted to LiveData: loading, a result, a failure reported by the
 * server, an error, download progress or the next value of a sequence.
 */
public class Resource<T> {
    public static final int LOADING = 0;
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;
    public static final int ERROR = 3;
    public static final int PROGRESS = 4;
    public static final int NEXT = 5;

    public final int state;
    /** The result; for a server response, the whole ResObject. */
    public final T res;
    public final String message;
    public final Throwable error;
    public final long current;
    public final long total;

    private Resource(int state, T res, String message, Throwable error, long current, long total) {
        this.state = state;
        this.res = res;
        this.message = message;
        this.error = error;
        this.current = current;
        this.total = total;
    }

    public static <T> Resource<T> loading(String message) {
        return new Resource<>(LOADING, null, message, null, 0, 0);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(SUCCESS, data, null, null, 0, 0);
    }

    /**
     * A response the server marks as successful is kept whole in res; any other fails with the
     * server's message.
     */
    @SuppressWarnings("unchecked")
    public static <T> Resource<T> response(ResObject<?> object) {
        if (object.isSuccess()) {
            return new Resource<>(SUCCESS, (T) object, null, null, 0, 0);
        }
        return new Resource<>(FAILURE, null, object.getMsg(), null, 0, 0);
    }

    public static <T> Resource<T> error(Throwable error) {
        return new Resource<>(ERROR, null, null, error, 0, 0);
    }

    public static <T> Resource<T> progress(long current, long total) {
        return new Resource<>(PROGRESS, null, null, null, current, total);
    }

    public static <T> Resource<T> next(T value) {
        return new Resource<>(NEXT, value, null, null, 0, 0);
    }

    /**
     * Hands this state to the callback. A result, a failure and an error end the request, so
     * onCompleted follows them; a response's data is what reaches onSuccess.
     */
    @SuppressWarnings("unchecked")
    public void handler(OnHandleCallback<T> callback) {
        switch (state) {
            case LOADING:
                callback.onLoading(message);
                return;
            case PROGRESS:
                callback.onProgress(current, total);
                return;
            case NEXT:
                callback.onNext(res);
                return;
            case SUCCESS:
                callback.onSuccess(res instanceof ResObject ? ((ResObject<T>) res).getData() : res);
                break;
            case FAILURE:
                callback.onFailure(message);
                break;
            default:
                callback.onError(error);
                break;
        }
        callback.onCompleted();
    }

    public interface OnHandleCallback<T> {
        void onLoading(String msg);

        void onSuccess(T data);

        void onFailure(String msg);

        void onError(Throwable e);

        void onCompleted();

        void onProgress(long current, long total);

        void onNext(T t);
    }
}
