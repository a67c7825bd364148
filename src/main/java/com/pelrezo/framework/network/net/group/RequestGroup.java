package com.pelrezo.framework.network.net.group;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs several requests as one: start() issues them all; when the last one has answered the
 * listener hears onSuccess if every request succeeded, or onFail with the first error
 * (getResult().getError()). Accessories (a loading view, ...) are told when the group starts and
 * stops.
 */
public class RequestGroup {

    /** A request of a group: it runs and tells the callback once, with null or its error. */
    public interface Request {
        void execute(Callback callback);
    }

    public interface Callback {
        void onFinish(Request request, RequestError error);
    }

    public interface Accessory {
        void requestWillStart(RequestGroup group);

        void requestDidStop(RequestGroup group);
    }

    public interface Listener {
        void onSuccess(RequestGroup group);

        void onFail(RequestGroup group);
    }

    /** Why a request failed: its code and message. */
    public static class RequestError {
        private final int errorCode;
        private final String errorMessage;

        public RequestError(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    /** The outcome of the group: the first error, or none. */
    public static class Result {
        private RequestError error;

        public RequestError getError() {
            return error;
        }

        public boolean isSuccess() {
            return error == null;
        }
    }

    private final Context context;
    private final Request[] requests;
    private final List<Accessory> accessories = new ArrayList<>();
    private Listener listener;
    private Result result;
    private int pending;

    public RequestGroup(Context context, Request[] requests) {
        this.context = context;
        this.requests = requests == null ? new Request[0] : requests;
    }

    public Context getContext() {
        return context;
    }

    public void addAccessory(Accessory accessory) {
        if (accessory != null) {
            accessories.add(accessory);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Result getResult() {
        return result;
    }

    public void start() {
        result = new Result();
        pending = requests.length;
        for (Accessory accessory : accessories) {
            accessory.requestWillStart(this);
        }
        if (pending == 0) {
            finish();
            return;
        }
        for (Request request : requests) {
            request.execute(new Callback() {
                @Override
                public void onFinish(Request request, RequestError error) {
                    if (error != null && result.error == null) {
                        result.error = error;
                    }
                    if (--pending == 0) {
                        finish();
                    }
                }
            });
        }
    }

    private void finish() {
        for (Accessory accessory : accessories) {
            accessory.requestDidStop(this);
        }
        if (listener != null) {
            if (result.isSuccess()) {
                listener.onSuccess(this);
            } else {
                listener.onFail(this);
            }
        }
    }
}
