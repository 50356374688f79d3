package com.dordavex.blend.api.net.response;

/**
 * The server's answer: state 1 with data, or another state with the reason in msg.
 */
public class ApiResponse<T> {
    public int state;
    public String msg;
    /**
     * Its type comes from the caller's TypeToken. It stays null when the answer carries no data.
     */
    private T data;

    public T getData() {
        return data;
    }
}
