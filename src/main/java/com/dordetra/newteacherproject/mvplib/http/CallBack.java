package com.dordetra.newteacherproject.mvplib.http;

import com.dordetra.newteacherproject.R;
import com.dordetra.newteacherproject.utils.ResUtils;

import java.io.IOException;

import rx.Subscriber;

/**
 * The subscriber every server call ends in: beginStart before the request, successful with the
 * parsed reply, onError (from Observer) when the call fails.
 * <p>
 * Error mapping, applied by TransformUtils before onError sees the failure (see mapError):
 * a failure to reach the server (any IOException: timeout, refused connection, unknown host,
 * broken stream) arrives with the message R.string.netexception ("timeout"); an HTTP error reply
 * arrives as Retrofit's HttpException, whose message reads "HTTP 404 Not Found" for a 404
 * (R.string.HTTP404); anything else arrives unchanged. The presenters turn these two messages into
 * R.string.NetException and R.string.ServiceException.
 */
public abstract class CallBack<T> extends Subscriber<T> {

    @Override
    public void onStart() {
        beginStart();
    }

    @Override
    public void onNext(T t) {
        successful(t);
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Called before the request is sent.
     */
    public abstract void beginStart();

    /**
     * Called with the server's parsed reply.
     */
    public abstract void successful(T body);

    /**
     * Maps a failed call to the error onError receives, as described on this class.
     */
    public static Throwable mapError(Throwable e) {
        if (e instanceof IOException) {
            String netException = ResUtils.getString(R.string.netexception);
            if (!netException.equals(e.getMessage())) {
                return new IOException(netException, e);
            }
        }
        return e;
    }
}
