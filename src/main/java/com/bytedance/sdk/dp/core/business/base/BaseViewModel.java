package com.bytedance.sdk.dp.core.business.base;

import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;

/** View-model base: results go out through LiveData; {@code progressLiveData} drives the page's loading view. */
public abstract class BaseViewModel {
    protected final MutableLiveData<Result<ProgressCommand>> progressLiveData = new MutableLiveData<>();

    /** Sets the value on the main thread, posts it from any other thread. */
    protected <T> void post(MutableLiveData<T> liveData, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }

    public enum Status { SUCCESS, FAILED }

    public enum ProgressCommand { SHOW_PROGRESS, DISMISS_PROGRESS }

    public static class Result<T> {
        private final T data;
        private Status status;
        private Object extra;

        public Result(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }

        public void setResult(Status status) {
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }

        /** "Has more pages" travels in the extra slot as a Boolean. */
        public void setHasMore(boolean hasMore) {
            this.extra = hasMore;
        }

        public Object getExtra() {
            return extra;
        }
    }
}
