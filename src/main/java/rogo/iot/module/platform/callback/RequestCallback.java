package rogo.iot.module.platform.callback;

/**
 * Answer to a request that gives back a value of type T.
 */
public interface RequestCallback<T> {
}
