// Stand-in for the HTTP helper library's callback: told the body on a 2xx answer, else the failure.
package com.net.http.request.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class HttpCallback {
    public abstract void onFailure(Call call, Response response, Exception e, int id);

    public abstract void onSuccess(String response, int id);
}
