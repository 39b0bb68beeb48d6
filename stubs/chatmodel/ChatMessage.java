// Stand-in for LiveChat's NewMessageModel (chat-window SDK, not served): a message from the agent.
package chatmodel;

public class ChatMessage {
}
