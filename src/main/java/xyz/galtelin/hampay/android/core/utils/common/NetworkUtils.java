package xyz.galtelin.hampay.android.core.utils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import xyz.galtelin.hampay.android.core.common.Const;

/**
 * Whether the device has a network, and whether the internet answers through it.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Opens a connection to the ping host's web port; blocks, so not on the main thread. */
    public static boolean isInternetReachable() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(Const.NETWORK.PING_TEST_URL, 80), 3000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
