// Stand-in for LiveChat's ChatWindowView.ChatWindowEventsListener (chat-window SDK, not served).
package chatsdk;

import android.content.Intent;
import android.net.Uri;

import chatmodel.ChatMessage;

public interface ChatWindowEventsListener {
    void onChatWindowVisibilityChanged(boolean visible);

    void onNewMessage(ChatMessage message, boolean windowVisible);

    void onStartFilePickerActivity(Intent intent, int requestCode);

    void onRequestAudioPermissions(String[] permissions, int requestCode);

    boolean onError(ChatErrorType errorType, int errorCode, String errorDescription);

    boolean handleUri(Uri uri);

    void onWindowInitialized();
}
