/*
 * Holds the single process-wide Socket.IO socket, built lazily from the stored chat server URL and
 * the request credentials. getSocket returns null while no access token is available, so callers
 * must handle null. The socket uses only the websocket transport, reconnects automatically, and
 * sends tenant, authorization token and device id as query parameters. reset only drops the
 * reference, so the next getSocket builds a fresh socket with the current credentials.
 */
package chat.socket;

import app.api.RequestHeaders;

import android.text.TextUtils;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.cybenex.util.Utilities;

import app.prefs.HubPrefs;

public class ChatSocketHolder {
    public static Socket socket;

    public static synchronized void reset(){
        if(socket != null){
            socket = null;
        }
    }

    public static synchronized Socket getSocket(){
        try{
            if(socket == null){
                synchronized (Socket.class) {
                    if(socket == null && !TextUtils.isEmpty(RequestHeaders.getAccessToken())){
                        IO.Options options = new IO.Options();
                        // forceNew gives each built socket its own connection instead of sharing a
                        // cached manager for the same URL.
                        options.forceNew = true;
                        options.reconnection = true;
                        options.transports = new String[] { "websocket" };
                        options.query = "tenant="+ RequestHeaders.getTenant()+"&authorization="+ RequestHeaders.getAccessToken()+ "&deviceId=" + RequestHeaders.getDeviceId();
                        String chatSocketUrl = HubPrefs.chatServerUrl;
                        // Logs the tenant and device id but leaves the token out.
                        Utilities.e("Credentials for chat", "tenant="+ RequestHeaders.getTenant()+ "&deviceId=" + RequestHeaders.getDeviceId());
                        socket = IO.socket("https://"+chatSocketUrl, options);
                    }
                }
            }
        }catch (Exception e){
            // A failure here, such as an unparsable URL, is logged, and getSocket returns the
            // current value, which is null.
            Utilities.Log(e);
        }

        return socket;
    }
}
