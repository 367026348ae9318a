// Stand-in for the host app's third-party sign-in SDK: plain, lets the project's code run. The
// user always agrees: authorize() answers on the main thread with a fresh one-time code for this
// app, which the product's backend (the stub server) exchanges for its user.
package signin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class SignInSdk {

    public interface Callback {
        void onAuthorized(String code);
    }

    private SignInSdk() {
    }

    public static void authorize(Context context, Callback callback) {
        String code = context.getPackageName() + ":" + UUID.randomUUID();
        new Handler(Looper.getMainLooper()).post(() -> callback.onAuthorized(code));
    }
}
