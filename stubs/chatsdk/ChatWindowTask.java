// Stand-in for the LiveChat chat-window SDK's posted window task (not served): kind 0 hides the
// chat window, any other kind shows it.
package chatsdk;

import com.livechatinc.inappchat.ChatWindowViewImpl;

public class ChatWindowTask implements Runnable {
    private final ChatWindowViewImpl view;
    private final int kind;

    public ChatWindowTask(ChatWindowViewImpl view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            view.hideChatWindow();
        } else {
            view.showChatWindow();
        }
    }
}
