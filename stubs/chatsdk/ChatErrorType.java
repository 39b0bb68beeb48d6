// Stand-in for LiveChat's ChatWindowErrorType (chat-window SDK, not served).
package chatsdk;

public enum ChatErrorType {
    WebViewConsole,
    WebViewClient,
    InitialConfiguration,
    NoChatAvailable
}
