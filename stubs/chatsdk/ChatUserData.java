// Stand-in for LiveChat's visitor data (chat-window SDK, not served): the visitor's name and email.
package chatsdk;

public class ChatUserData {
    public final String visitorName;
    public final String visitorEmail;

    public ChatUserData(String visitorName, String visitorEmail) {
        this.visitorName = visitorName;
        this.visitorEmail = visitorEmail;
    }
}
