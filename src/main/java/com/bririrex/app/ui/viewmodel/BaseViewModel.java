/*
 * Holds UI state that subclasses push to observers: an error, a string-resource message, two
 * progress indicators and a refresh flag, each exposed as LiveData created on first access.
 * Subclasses post values through the protected helpers, which use postValue so they can be called
 * from any thread. Rx subscriptions registered with addDisposable are cleared when the ViewModel
 * is cleared, and the destroy flag records that this happened.
 */
package com.bririrex.app.ui.viewmodel;

import androidx.annotation.CallSuper;
import androidx.annotation.StringRes;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.bririrex.app.sdk.utils.gson.GsonUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base ViewModel with shared progress, message and error state.
 */
public class BaseViewModel extends ViewModel {

    /**
     * Created lazily by addDisposable, so it stays null if no subscription is ever registered;
     * onCleared checks for that before clearing.
     */
    private CompositeDisposable compositeDisposable;

    protected final Gson gson = GsonUtils.getGson();

    private MutableLiveData<Throwable> error;

    private MutableLiveData<Integer> message;

    /**
     * Each accessor creates its LiveData on the first call and returns the same instance
     * afterwards, so observers and posters share one object.
     */
    public MutableLiveData<Throwable> error() {
        if (error == null) {
            error = new MutableLiveData<>();
        }
        return error;
    }

    public MutableLiveData<Integer> message() {
        if (message == null) {
            message = new MutableLiveData<>();
        }
        return message;
    }

    public MutableLiveData<Boolean> progress() {
        if (progress == null) {
            progress = new MutableLiveData<>();
        }
        return progress;
    }

    public MutableLiveData<Integer> progressWithMessage() {
        if (progressWithMessage == null) {
            progressWithMessage = new MutableLiveData<>();
        }
        return progressWithMessage;
    }

    public MutableLiveData<Boolean> refresh() {
        if (refresh == null) {
            refresh = new MutableLiveData<>();
        }
        return refresh;
    }

    @Override
    @CallSuper
    protected void onCleared() {
        destroy = true;
        // clear disposes every registered subscription but leaves the container usable, unlike
        // dispose.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        super.onCleared();
    }

    public boolean isDestroy() {
        return destroy;
    }

    public void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    protected void postError(Throwable throwable) {
        error().postValue(throwable);
    }

    public void postMessage(@StringRes int message) {
        message().postValue(message);
    }

    protected void showProgressWithMessage(@StringRes int message) {
        progressWithMessage().postValue(message);
    }

    protected void hideProgressWithMessage() {
        // Posts 0, which is never a valid resource ID, as the hide value, distinct from any
        // message passed to showProgressWithMessage.
        progressWithMessage().postValue(0);
    }

    protected void showProgress() {
        progress().postValue(true);
    }

    protected void hideProgress() {
        progress().postValue(false);
    }

    private boolean destroy;
    private MutableLiveData<Boolean> progress;
    private MutableLiveData<Integer> progressWithMessage;
    private MutableLiveData<Boolean> refresh;
}
